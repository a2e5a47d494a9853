/*
 * Wraps a GoogleApiClient with the Games API. Connecting signs the player in, onConnected turns
 * the current player into a JSON object for GoogleManager.onSignInSucceeded, and
 * fetchTokenInBackground hands the account's token to GoogleManager.onGetToken. init must run
 * before any other method because it builds the client; init and enableDebugLog return this so
 * they can be chained.
 */
package com.dorbeno.npl.sns.google;

import android.app.Activity;
import android.os.Bundle;

import com.dorbeno.npl.sns.LogB;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the player in to Google Play games services and fetches the account's token; the results
 * go to GoogleManager.
 */
public class GooglePlayHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "GooglePlayHelper";
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/games";

    private Activity activity;
    private GoogleApiClient client;
    private boolean debugLog = false;

    public GooglePlayHelper(Activity activity) {
        this.activity = activity;
    }

    public GooglePlayHelper init() {
        client = new GoogleApiClient.Builder(activity)
                .addApi(Games.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        return this;
    }

    public GooglePlayHelper enableDebugLog() {
        debugLog = true;
        return this;
    }

    /**
     * Signs the current player out and in again; a signed-in player goes to onSignInSucceeded.
     */
    public void doSwitchAccount() {
        // Signing out first makes the connect that follows go through sign-in again instead of
        // keeping the connected session; when the client was not connected, signOut does nothing
        // and connect runs alone.
        signOut();
        client.connect();
    }

    public void signOut() {
        if (client.isConnected()) {
            Games.signOut(client);
            client.disconnect();
        }
    }

    /**
     * Gets the signed-in account's token off the main thread; null when it could not be had.
     */
    public void fetchTokenInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String token = null;
                try {
                    // GoogleAuthUtil.getToken blocks on the network and must not be called on the
                    // main thread, hence the worker thread; any failure leaves token null, and
                    // that null is still delivered.
                    token = GoogleAuthUtil.getToken(activity, Games.getCurrentAccountName(client), SCOPE);
                } catch (Exception e) {
                    log("get token err " + e.toString());
                }
                // GoogleManager.onGetToken is called on this worker thread, not on the main
                // thread.
                GoogleManager.inst().onGetToken(token);
            }
        }).start();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Player player = Games.Players.getCurrentPlayer(client);
        JSONObject json = new JSONObject();
        try {
            json.put("userName", player.getDisplayName());
            json.put("userId", player.getPlayerId());
            json.put("platform", "googleplay");
            json.put("iconUrl", player.getIconImageUrl());
            // The level is sent as text, so level 7 becomes "7".
            json.put("level", String.valueOf(player.getLevelInfo().getCurrentLevel().getLevelNumber()));
            json.put("displayName", player.getDisplayName());
        } catch (JSONException e) {
            log("player json err " + e.toString());
        }
        // This runs even after a JSONException, so GoogleManager may get only the keys that were
        // put before the failure.
        GoogleManager.inst().onSignInSucceeded(json);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        client.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // This only logs, and only when debug logging is on; GoogleManager gets no callback for a
        // failed sign-in.
        log("sign in failed, error " + result.getErrorCode());
    }

    private void log(String content) {
        if (debugLog) {
            LogB.i(TAG, content);
        }
    }
}
