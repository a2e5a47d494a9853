/*
 * Drives the Facebook log-on, quick login, reset, bind, switch and unbind paths through Loginment.
 * It checks the arguments that each native FBUtil callback gets, where await's array holds the nth
 * parameter at index n. The Facebook sign-in is scripted by setting the user that the login page
 * returns.
 */
package com.dorbeno.npl.sns;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.dorbeno.npl.sns.google.GoogleManager;

import java.util.UUID;

import android.os.Looper;

import org.dorbeno.NPL.GameBase;
import org.dorbeno.NPL.Loginment;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FBManagerTest extends GameBase {

	/**
	 * A random id on each call keeps accounts bound in other tests out of this one.
	 */
	private static GraphUser signInAtLoginPage() {
		String id = UUID.randomUUID().toString();
		GraphUser user = new GraphUser(id, "Ann", "Lee", "ann.lee", "https://facebook.example/" + id);
		Session.setLoginPageUser(user);
		return user;
	}

	@Test
	public void quickLoginGivesANewGuestThenTheSamePlayer() throws Exception {
		// An empty openid asks for a new guest: the answer carries a 32-character openid, the
		// channel, and the server address, port and region.
		Loginment.quikLogin("", "dev-1", "21101", "ANDROID");
		Object[] first = await("nativeQuickLoginResult");
		assertEquals(32, ((String) first[1]).length());
		assertEquals("21101", first[3]);
		assertEquals("127.0.0.1", first[5]);
		assertEquals("9933", first[6]);
		assertEquals("1", first[7]);
		// Sending that openid back must return the same openid and uid.
		Loginment.quikLogin((String) first[1], "dev-1", "21101", "ANDROID");
		Object[] again = await("nativeQuickLoginResult");
		assertEquals(first[1], again[1]);
		assertEquals(first[2], again[2]);
	}

	@Test
	public void quickLoginWithAWrongKeyIsRefused() throws Exception {
		String openid = quickLogin();
		String key = FBManager.LOGIN_KEY;
		// With another login key, quickLogin yields an empty openid and GoogleManager.openid_
		// keeps the earlier one; the key is restored in finally so that later tests can log in.
		FBManager.LOGIN_KEY = "another key";
		try {
			assertEquals("", quickLogin());
			assertEquals(openid, GoogleManager.openid_);
		} finally {
			FBManager.LOGIN_KEY = key;
		}
	}

	@Test
	public void resetGivesANewOpenid() throws Exception {
		String openid = quickLogin();
		Loginment.faceReset("dev-1", "21101", "ANDROID");
		Object[] reset = await("nativeCreatNewGameResult");
		assertEquals(0, reset[1]);
		assertEquals(32, ((String) reset[2]).length());
		assertNotEquals(openid, reset[2]);
	}

	@Test
	public void logOnAnswersTheSignedInAccount() throws Exception {
		GraphUser user = signInAtLoginPage();
		Loginment.facebookLogOn();
		Object[] logOn = await("nativeFacebookCallBack");
		assertEquals("1", logOn[1]);
		assertEquals(32, ((String) logOn[3]).length());
		assertEquals(user.getId(), logOn[4]);
		// The expected name is "Lee", "Ann" and "ann.lee" joined with underscores.
		assertEquals("Lee_Ann_ann.lee", logOn[5]);

		Loginment.facebookLogOn();
		// One main-looper task runs before the log-out, whose callback then answers 0 with an
		// empty account.
		shadowOf(Looper.getMainLooper()).runOneTask();
		FBManager.inst().doLogOut();
		logOn = await("nativeFacebookCallBack");
		assertEquals("0", logOn[1]);
		assertEquals("", logOn[4]);
	}

	@Test
	public void bindSwitchAndUnbind() throws Exception {
		String openid = quickLogin();
		GraphUser user = signInAtLoginPage();
		// Bind ties the signed-in account to the current guest: the result is 0, with that guest's
		// openid, the account id and the name Ann.
		assertTrue(Loginment.facebookBind());
		Object[] bind = await("nativeBindingFBResult");
		assertEquals(0, bind[1]);
		assertEquals(openid, bind[2]);
		assertEquals(user.getId(), bind[3]);
		assertEquals("Ann", bind[5]);

		// A new guest then switches to the bound account and gets the first guest's openid back.
		quickLogin();
		Loginment.facebookSwitch();
		Object[] bound = await("nativeThirdPartySwitchResult");
		assertEquals(0, bound[1]);
		assertEquals(openid, bound[2]);
		assertEquals("Ann", bound[3]);

		Loginment.facebookUnbind();
		Object[] unbind = await("nativeUnBindFBResult");
		assertEquals(0, unbind[1]);
		// Unbind also clears the active session's token, and a switch afterwards answers -1 with
		// an empty openid.
		assertEquals(null, Session.getActiveSession().getAccessToken());

		Loginment.facebookSwitch();
		Object[] unbound = await("nativeThirdPartySwitchResult");
		assertEquals(-1, unbound[1]);
		assertEquals("", unbound[2]);
	}

	@Test
	public void aRefusedBindLeavesTheBoundAccountToUnbind() throws Exception {
		quickLogin();
		GraphUser taken = signInAtLoginPage();
		Loginment.facebookBind();
		assertEquals(0, await("nativeBindingFBResult")[1]);
		quickLogin();
		GraphUser own = signInAtLoginPage();
		Loginment.facebookBind();
		assertEquals(0, await("nativeBindingFBResult")[1]);

		Session.setLoginPageUser(taken);
		Loginment.facebookBind();
		// Binding an account that is already bound to another guest is refused with -1. The unbind
		// that follows answers 0 because the guest's own account is still bound, and switching
		// with that now unbound account then fails.
		assertEquals(-1, await("nativeBindingFBResult")[1]);
		Loginment.facebookUnbind();
		assertEquals(0, await("nativeUnBindFBResult")[1]);
		Session.setLoginPageUser(own);
		Loginment.facebookSwitch();
		assertEquals(-1, await("nativeThirdPartySwitchResult")[1]);
	}

	@Test
	public void anAccountServerThatIsDownAnswersFailure() throws Exception {
		quickLogin();
		signInAtLoginPage();
		Loginment.facebookBind();
		assertEquals(0, await("nativeBindingFBResult")[1]);
		// An account URL that cannot be reached makes both the switch and the unbind answer -1.
		FBManager.BIND_URL = "http://127.0.0.1:9/account";
		Loginment.facebookSwitch();
		assertEquals(-1, await("nativeThirdPartySwitchResult")[1]);
		// the answers come in order, so the is-bind answer was handled before the unbind's
		FBManager.inst().isBindMethod();
		Loginment.facebookUnbind();
		assertEquals(-1, await("nativeUnBindFBResult")[1]);
	}
}
