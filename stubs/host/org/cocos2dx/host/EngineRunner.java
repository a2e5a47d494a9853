// Host stand-in for the native game (the engine): starts the stand-in servers, launches ST under
// Robolectric and performs the engine calls of the file named by -Dcalls, one a line:
//   Class.method arg ...      a static call of Loginment or Net, or a call on ST's Payment;
//                             Net.send takes its object's entries as key=value
//   facebook ID FIRST LAST    who signs in at the Facebook login page ("facebook none": nobody)
//   google ACCOUNT PLAYERID NAME LEVEL   who picks an account at Google's sign-in ("google none")
//   store SKU PRICE CURRENCY  an item of the billing stand-in's store
//   hq key=value ...          the HQ server model (HQMsgManager.m_model) with the player's params
//   sleep SECONDS             waits, e.g. for the gaid handed to the engine 30 s after the start
// After each call it waits for the background work and prints the native callbacks as they come.
package org.cocos2dx.host;

import android.os.Looper;

import com.dorbeno.npl.util.HQMsgManager;
import com.dorbeno.npl.util.IabHelper;
import com.dorbeno.npl.util.URLModel;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.ext.Native;
import org.dorbeno.NPL.ST;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EngineRunner {

    @Test
    public void run() throws Exception {
        StandIns.start();
        System.out.println("[engine] ST starting");
        Robolectric.buildActivity(ST.class).setup();
        System.out.println("[engine] ST started");
        settle(1500);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            System.out.println("[engine] > " + line.trim());
            perform(words(line));
            settle(1500);
        }
    }

    /** Idles the main looper until no native callback has come for quietMillis. */
    public static void settle(long quietMillis) throws InterruptedException {
        long start = System.currentTimeMillis();
        long last = start;
        int seen = Native.calls.size();
        while (System.currentTimeMillis() - last < quietMillis && System.currentTimeMillis() - start < 60000) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            if (Native.calls.size() != seen) {
                seen = Native.calls.size();
                last = System.currentTimeMillis();
            }
        }
    }

    private static List<String> words(String line) {
        List<String> words = new ArrayList<String>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        return words;
    }

    private static void perform(List<String> w) throws Exception {
        String verb = w.get(0);
        List<String> args = w.subList(1, w.size());
        boolean none = args.isEmpty() || "none".equals(args.get(0));
        if (verb.equals("facebook")) {
            Session.setLoginPageUser(none ? null : new GraphUser(args.get(0), args.get(1), args.get(2), args.get(1).toLowerCase(), "https://facebook.example/" + args.get(0)));
        } else if (verb.equals("google")) {
            GoogleApiClient.pickAccount(none ? null : args.get(0), none ? null : new Player(args.get(1), args.get(2), Integer.parseInt(args.get(3))));
        } else if (verb.equals("store")) {
            IabHelper.setStoreItem(args.get(0), args.get(1), args.get(2));
        } else if (verb.equals("hq")) {
            Map<String, String> param = new HashMap<String, String>();
            for (String arg : args) {
                param.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            }
            HQMsgManager.getInstance().m_model = new URLModel(StandIns.HQ_URL, param);
        } else if (verb.equals("sleep")) {
            Thread.sleep(Long.parseLong(args.get(0)) * 1000);
        } else {
            call(verb.substring(0, verb.indexOf('.')), verb.substring(verb.indexOf('.') + 1), args);
        }
    }

    private static void call(String className, String methodName, List<String> args) throws Exception {
        Object target = className.equals("Payment") ? ST.getInstance().m_payment : null;
        Class<?> type = target != null ? target.getClass() : Class.forName("org.dorbeno.NPL." + className);
        for (Method method : type.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            boolean sfs = types.length > 0 && types[types.length - 1] == ISFSObject.class;
            if (!method.getName().equals(methodName) || (sfs ? args.size() < types.length - 1 : args.size() != types.length)) {
                continue;
            }
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (types[i] == ISFSObject.class) {
                    SFSObject obj = SFSObject.newInstance();
                    for (String arg : args.subList(i, args.size())) {
                        obj.putUtfString(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                    }
                    values[i] = obj;
                } else if (types[i] == int.class || types[i] == Integer.class) {
                    values[i] = Integer.valueOf(args.get(i));
                } else {
                    values[i] = args.get(i);
                }
            }
            Object result = method.invoke(target, values);
            if (method.getReturnType() != void.class) {
                System.out.println("[engine] < " + result);
            }
            return;
        }
        throw new IllegalArgumentException("no call " + className + "." + methodName + " with " + args.size() + " arguments");
    }
}
