/*
 * Checks what launching ST sets up: the activity singleton, a GoogleLoginMent as login, the
 * Facebook app id, Google's service helper, and an initialised PayGoogle with no purchase query
 * running. It also checks that yybLogin answers false while three more Loginment calls return
 * without throwing.
 */
package org.dorbeno.NPL;

import com.dorbeno.npl.PayGoogle;
import com.dorbeno.npl.sns.FBManager;
import com.dorbeno.npl.sns.GoogleLoginMent;
import com.dorbeno.npl.sns.google.GoogleManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class STTest extends GameBase {

	@Test
	public void startJoinsLoginsAndPayment() throws Exception {
		assertSame(st, ST.getInstance());
		assertTrue(st.m_loginment instanceof GoogleLoginMent);
		assertSame(st, Loginment.m_activity.get());
		assertEquals("FACEBOOK_APP_ID_PLACEHOLDER", FBManager.inst().getAppId());
		assertNotNull(GoogleManager.inst().serviceHelper);
		final PayGoogle payment = (PayGoogle) st.m_payment;
		assertTrue(payment.m_isInitSuccess);
		assertEquals(false, payment.queryingPurchaseOrder);
	}

	@Test
	public void offeredOnlyByOtherBuilds() {
		assertEquals(false, Loginment.yybLogin("openid", "openkey", "pf", "pfkey"));
		Loginment.doYingYongBaoLogin(1);
		Loginment.showFuQuang();
		Loginment.creatNewGame();
	}
}
