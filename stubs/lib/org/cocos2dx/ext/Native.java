// Stand-in for the cocos2d-x engine bridge (the native game is not here): the engine config kept in
// a map, the gaid and the notifications kept, the encoded public key from the setting google.publicKey.
// Every call that reaches the native side is printed as one line and kept in calls, name first.
package org.cocos2dx.ext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Native {

    public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());
    public static final Map<String, String> config = Collections.synchronizedMap(new HashMap<String, String>());
    public static String gaid = "";

    public static void record(String name, Object... args) {
        Object[] call = new Object[args.length + 1];
        call[0] = name;
        System.arraycopy(args, 0, call, 1, args.length);
        calls.add(call);
        System.out.println("[native] " + name + " " + Arrays.toString(args));
    }

    public static String nativeGetGoogleEncodedPublickey() {
        return System.getProperty("google.publicKey", "");
    }

    public static void nativeSetGaid(String gaid) {
        Native.gaid = gaid;
        record("nativeSetGaid", gaid);
    }

    public static String nativeGetConfig(String key) {
        String value = config.get(key);
        return value == null ? "" : value;
    }

    public static void nativeSetConfig(String key, String value) {
        config.put(key, value);
        record("nativeSetConfig", key, value);
    }

    public static void postNotification(String name) {
        record("postNotification", name);
    }
}
