// Stand-in for the Facebook SDK 3.x UiLifecycleHelper: nothing to follow here, as no login activity runs.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class UiLifecycleHelper {

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }
}
