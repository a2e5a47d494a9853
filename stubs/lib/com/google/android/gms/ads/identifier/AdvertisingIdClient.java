// Stand-in for Google Play services' AdvertisingIdClient: one advertising id per device, kept.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

    private static String id;

    public static synchronized Info getAdvertisingIdInfo(Context context) throws IOException {
        if (id == null) {
            // A random id kept for the process, not one from Play services.
            id = UUID.randomUUID().toString();
        }
        return new Info(id);
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
