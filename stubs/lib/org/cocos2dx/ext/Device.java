// Stand-in for the cocos2d-x engine's Device: one uid per device, kept.
package org.cocos2dx.ext;

import java.util.UUID;

public class Device {

    private static String uid;

    public static synchronized String getUid() {
        if (uid == null) {
            uid = UUID.randomUUID().toString();
        }
        return uid;
    }
}
