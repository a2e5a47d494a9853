/*
 * Drives the Google Play log-on, bind, switch and unbind paths through Loginment and checks the
 * native FBUtil callbacks, then calls GoogleManager directly with a listener of its own. Unlike
 * Facebook, a failed Google bind, switch or unbind answers 1, not -1.
 */
package com.dorbeno.npl.sns.google;

import com.dorbeno.npl.sns.GoogleLoginMent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.UUID;

import org.cocos2dx.ext.Native;
import org.dorbeno.NPL.GameBase;
import org.dorbeno.NPL.Loginment;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

public class GoogleManagerTest extends GameBase {

	/**
	 * Sets the account and player that the next Google sign-in sees; the player is Bob at level 7.
	 * A fresh random id keeps it from colliding with accounts bound by other tests.
	 */
	private static String pick() {
		String id = "g-" + UUID.randomUUID();
		GoogleApiClient.pickAccount(id + "@example.com", new Player(id, "Bob", 7));
		return id;
	}

	@Test
	public void logOnAnswersTokenIdAndName() throws Exception {
		String id = pick();
		Loginment.googleplayLogOn();
		Object[] logOn = await("nativeGoogleplayCallBack");
		assertEquals("1", logOn[1]);
		// The token is expected to be 37 characters long, and index 4 is the picked player id.
		assertEquals(37, ((String) logOn[3]).length());
		assertEquals(id, logOn[4]);
		assertEquals("Bob", logOn[5]);
	}

	@Test
	public void bindThenSwitchToItThenUnbind() throws Exception {
		String openid = quickLogin();
		String id = pick();
		Loginment.googlePlayBind();
		Object[] bind = await("nativeBindingGCResult");
		assertEquals(0, bind[1]);
		assertEquals(openid, bind[2]);
		assertEquals(id, bind[3]);

		quickLogin();
		Loginment.googlePlayBind();
		// A second guest cannot bind an account that is already bound, so the result is 1, but
		// switching to that account returns the first guest's openid and level "7".
		assertEquals(1, await("nativeBindingGCResult")[1]);
		Loginment.googlePlaySwitchUser();
		Object[] change = await("nativeThirdPartySwitchResult");
		assertEquals(0, change[1]);
		assertEquals(openid, change[2]);
		assertEquals("7", change[4]);
		Loginment.googlePlayUnBind();
		// Unbind right after the switch answers 1; after a fresh log-on it answers 0 with the
		// current openid.
		assertEquals(1, await("nativeUnBindGCResult")[1]);

		Loginment.googleplayLogOn();
		await("nativeGoogleplayCallBack");
		Loginment.googlePlayUnBind();
		Object[] unbind = await("nativeUnBindGCResult");
		assertEquals(0, unbind[1]);
		assertEquals(GoogleManager.openid_, unbind[2]);
	}

	@Test
	public void switchToAnUnboundAccountOnAFreshStart() throws Exception {
		// With no current user, switching to an account bound to nobody answers 1, an empty openid
		// and a null name.
		GoogleManager.inst().curUser = null;
		pick();
		Loginment.googlePlaySwitchUser();
		Object[] change = await("nativeThirdPartySwitchResult");
		assertEquals(1, change[1]);
		assertEquals("", change[2]);
		assertNull(change[3]);
	}

	@Test
	public void managerCallsAnswerItsOwnListener() throws Exception {
		// Records every listener callback by method name and arguments in Native, so that await
		// can find them as it does for native calls.
		GoogleManager manager = GoogleManager.inst().init(st, (GoogleManager.GooglePlayListener) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { GoogleManager.GooglePlayListener.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						Native.record(method.getName(), args);
						return null;
					}
				}), null);
		manager.doQuickLogin("dev-2", "21102", "ANDROID");
		Object[] login = await("googleQuickLoginCallback");
		assertEquals(true, login[1]);
		assertEquals(GoogleManager.openid_, login[5]);

		manager.doReset("dev-2", "21102", "ANDROID");
		Object[] reset = await("googleResetCallBack");
		assertEquals(true, reset[1]);
		assertEquals(GoogleManager.openid_, reset[2]);

		manager.curUser = new GooglePlayerVO("Bob", pick(), "googleplay", "", "7", "", "Bob");
		manager.doIsBind();
		assertEquals(false, await("googleIsBindCallBack")[1]);
		manager.doBind();
		assertEquals(true, await("googleBindCallback")[1]);
		manager.doIsBind();
		assertEquals(true, await("googleIsBindCallBack")[1]);
		// No is-bind callback may still be recorded after the two awaits above.
		for (Object[] call : Native.calls.toArray(new Object[0][])) {
			assertNotEquals("googleIsBindCallBack", call[0]);
		}

		// userPersistence saves curUser, and instanceUserFromPreference reads it back even after
		// curUser is cleared.
		manager.userPersistence();
		manager.curUser = null;
		GooglePlayerVO kept = manager.instanceUserFromPreference();
		assertEquals("Bob", kept.userName);
		assertEquals("7", kept.level);
		// Re-inits with the activity's GoogleLoginMent so that later tests no longer answer to
		// this proxy.
		GoogleManager.inst().init(st, (GoogleLoginMent) st.m_loginment, null);
	}

	@Test
	public void anAccountServerThatIsDownAnswersFailure() throws Exception {
		quickLogin();
		pick();
		// An unreachable account URL makes bind, switch and unbind all answer 1, and makes
		// isBindMethod return false.
		GoogleManager.BIND_URL = "http://127.0.0.1:9/account";
		Loginment.googlePlayBind();
		assertEquals(1, await("nativeBindingGCResult")[1]);
		Loginment.googlePlaySwitchUser();
		assertEquals(1, await("nativeThirdPartySwitchResult")[1]);
		Loginment.googlePlayUnBind();
		assertEquals(1, await("nativeUnBindGCResult")[1]);
		assertEquals(false, GoogleManager.inst().isBindMethod());
	}
}
