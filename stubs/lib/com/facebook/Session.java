// Stand-in for the Facebook SDK 3.x Session (the real log-in needs Facebook's login page).
// The person at the login page is set by the run with setLoginPageUser; none set, the log-in fails.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.List;
import java.util.UUID;

public class Session {

    private static Session activeSession;
    private static GraphUser loginPageUser;

    private String applicationId;
    private SessionState state = SessionState.CREATED;
    private String accessToken;
    GraphUser user;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static void setLoginPageUser(GraphUser user) {
        loginPageUser = user;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * Ignores allowLoginUI and always opens and returns the session, while the real SDK returns
     * null without opening when login UI is not allowed and no token is cached.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions, StatusCallback callback) {
        Session session = new Builder(activity).build();
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setPermissions(permissions).setCallback(callback));
        return session;
    }

    /** The login page answers later on the main thread, as the login activity's result does. */
    public void openForRead(final OpenRequest request) {
        state = SessionState.OPENING;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                if (loginPageUser == null) {
                    state = SessionState.CLOSED_LOGIN_FAILED;
                    error = new Exception("log-in failed: nobody signed in at the login page");
                } else {
                    user = loginPageUser;
                    // Any user at the login page gets a fresh random token of 32 hex digits, not
                    // one issued by Facebook.
                    accessToken = UUID.randomUUID().toString().replace("-", "");
                    state = SessionState.OPENED;
                }
                if (request.callback != null) {
                    request.callback.call(Session.this, state, error);
                }
            }
        });
    }

    public void closeAndClearTokenInformation() {
        accessToken = null;
        user = null;
        state = SessionState.CLOSED;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getApplicationId() {
        return applicationId;
    }

    @Override
    public String toString() {
        return "{Session state:" + state + ", appId:" + applicationId + "}";
    }

    public static class OpenRequest {
        StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Permissions are dropped here, as are the audience and login behavior below, while the
         * real request keeps them for the login page.
         */
        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }

        public OpenRequest setDefaultAudience(SessionDefaultAudience audience) {
            return this;
        }

        public OpenRequest setLoginBehavior(SessionLoginBehavior behavior) {
            return this;
        }
    }

    public static class Builder {
        private String applicationId;

        public Builder(Context context) {
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Session build() {
            Session session = new Session();
            session.applicationId = applicationId;
            return session;
        }
    }
}
