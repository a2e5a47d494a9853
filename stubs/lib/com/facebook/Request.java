// Stand-in for the Facebook SDK 3.x Request: the me-request answers the account that opened the session.
package com.facebook;

import android.os.AsyncTask;

import com.facebook.model.GraphUser;

public class Request {

    private final Session session;
    private final GraphUserCallback callback;

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    public static void executeBatchAsync(final Request... requests) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... args) {
                // Sends nothing here: the user is taken from the session, while the real SDK asks
                // the Graph API for /me.
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                for (Request request : requests) {
                    GraphUser me = request.session.isOpened() ? request.session.user : null;
                    FacebookRequestError error = me == null ? new FacebookRequestError(new Exception("session is not open")) : null;
                    request.callback.onCompleted(me, new Response(error));
                }
            }
        }.execute();
    }
}
