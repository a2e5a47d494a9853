// Stand-in for Google Play services' GoogleAuthUtil: one token per account and scope, kept.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleAuthUtil {

    private static final Map<String, String> tokens = new HashMap<String, String>();

    public static synchronized String getToken(Context context, String accountName, String scope) throws IOException {
        if (accountName == null) {
            throw new IOException("no account");
        }
        String key = accountName + " " + scope;
        if (!tokens.containsKey(key)) {
            // Makes up a token kept per account and scope, and nothing reaches Google's servers.
            tokens.put(key, "ya29." + UUID.randomUUID().toString().replace("-", ""));
        }
        return tokens.get(key);
    }
}
