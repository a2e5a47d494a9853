// Stand-in for Google Play services' GoogleApiClient (Play services are not served).
// The player who picks an account at the account picker is set by the run with pickAccount;
// none set, connect fails with SIGN_IN_REQUIRED.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Player;

public class GoogleApiClient {

    private static String pickedAccountName;
    private static Player pickedPlayer;

    private ConnectionCallbacks callbacks;
    private OnConnectionFailedListener failedListener;
    private String accountName;
    private Player player;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static void pickAccount(String accountName, Player player) {
        pickedAccountName = accountName;
        pickedPlayer = player;
    }

    /** Answers later on the main thread, as the real sign-in does. */
    public void connect() {
        // Nothing is contacted: the account and player are read from pickAccount's statics only
        // when the posted task runs, so a pick made later in the same main-thread turn still
        // counts.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isConnected()) {
                    return;
                }
                if (pickedPlayer == null) {
                    failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
                    return;
                }
                accountName = pickedAccountName;
                player = pickedPlayer;
                callbacks.onConnected(null);
            }
        });
    }

    public void disconnect() {
        accountName = null;
        player = null;
    }

    public boolean isConnected() {
        return player != null;
    }

    public String getAccountName() {
        return accountName;
    }

    public Player getPlayer() {
        return player;
    }

    public static class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
        }

        /**
         * The API is dropped, while the real builder records it and connects to that service.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListener = listener;
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }
}
