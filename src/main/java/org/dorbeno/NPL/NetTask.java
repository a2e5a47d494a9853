/*
 * Connects the shared Net.sfsClient to Net.getIP() and Net.getPort() in the background, and only
 * logs when the first argument or the client is null.
 */
package org.dorbeno.NPL;

import android.os.AsyncTask;
import android.util.Log;

public class NetTask extends AsyncTask<Net, Void, Void> {
	protected Void doInBackground(Net... args) {    		
		if (args[0] == null || Net.sfsClient == null) {
			Log.d("NetTask", "Connect >>>>>> NULL");
			return null;
		}
		
		Net.sfsClient.connect(Net.getIP(), Net.getPort());
        return null;
	}
}
