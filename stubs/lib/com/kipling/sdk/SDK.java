// Stand-in for the kipling payment/user SDK's entry: the main thread and the game id (setting kipling.gameId).
package com.kipling.sdk;

import android.os.Handler;
import android.os.Looper;

public class SDK {

    private static SDK instance;

    public static synchronized SDK getInstance() {
        if (instance == null) {
            instance = new SDK();
        }
        return instance;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public String getGameID() {
        return System.getProperty("kipling.gameId", "");
    }
}
