/*
 * Background task whose work method does nothing and returns null.
 */
package org.dorbeno.NPL;

import android.os.AsyncTask;

public class HelpShiftTask extends AsyncTask<ST, Void, Void> {

	@Override
	protected Void doInBackground(ST... params) {
		return null;
	}

}
