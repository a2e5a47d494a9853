package org.dorbeno.NPL;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.cocos2dx.ext.Native;
import org.cocos2dx.host.StandIns;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in servers and launches ST, as Android and the native game do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameBase {

	protected ST st;

	@Before
	public void launch() throws Exception {
		StandIns.start();
		st = Robolectric.buildActivity(ST.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Native.calls.clear();
	}

	/** A guest login, as the native game makes it; gives the openid. */
	public static String quickLogin() throws Exception {
		Loginment.quikLogin("", "dev-1", "21101", "ANDROID");
		return (String) await("nativeQuickLoginResult")[1];
	}

	/** Idles the main looper until the native side got the named call; takes that call. */
	public static Object[] await(final String name) throws Exception {
		final Object[][] found = new Object[1][];
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				synchronized (Native.calls) {
					for (Object[] call : Native.calls) {
						if (call[0].equals(name)) {
							Native.calls.remove(call);
							found[0] = call;
							return true;
						}
					}
				}
				return false;
			}
		});
		return found[0];
	}

	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
