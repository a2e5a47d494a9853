// Stand-in for Google Play games services' Games entry points.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class Games {

    public static final Api API = new Api();

    public static class Players {
        public static Player getCurrentPlayer(GoogleApiClient client) {
            return client.getPlayer();
        }
    }

    public static String getCurrentAccountName(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return client.getAccountName();
    }

    public static void signOut(GoogleApiClient client) {
        // Only clears the client's account and player, while the real call returns a
        // PendingResult.
        client.disconnect();
    }
}
