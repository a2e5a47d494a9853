/*
 * Checks under Robolectric that the static Loginment calls pass orders and roles to FPay and
 * FUser, and that role uploads and pay data reach the push and HQ posts recorded in StandIns. It
 * also checks that PayGoogle reports store prices, owned purchases and failures to native code.
 * Asynchronous results are waited for with until on a condition, or with await on a recorded
 * native call. An awaited call's array holds the call's name at index 0 and its arguments from
 * index 1.
 */
package com.dorbeno.npl;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dorbeno.npl.util.HQMsgManager;
import com.dorbeno.npl.util.IabHelper;
import com.dorbeno.npl.util.Purchase;
import com.dorbeno.npl.util.URLModel;
import com.kipling.sdk.PayParams;
import com.kipling.sdk.PlayerParams;
import com.kipling.sdk.components.FPay;
import com.kipling.sdk.components.FUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.cocos2dx.ext.Device;
import org.cocos2dx.host.StandIns;
import org.dorbeno.NPL.GameBase;
import org.dorbeno.NPL.Loginment;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class PaymentAndRoleTest extends GameBase {

	/**
	 * IabHelper's store, PayGoogle's consume queue and HQMsgManager's model are static, so they
	 * are reset after each test to keep one test's items, purchases or model out of the next.
	 */
	@After
	public void clear() {
		IabHelper.clear();
		PayGoogle.m_toBeConsumed.clear();
		HQMsgManager.getInstance().m_model = null;
	}

	/**
	 * Condition for until that becomes true once the list holds more than size entries. Taking
	 * size before the action makes it wait for the new entry: size 2 waits for a third entry,
	 * which is read with get(2).
	 */
	private static Callable<Boolean> grows(final List<?> list, final int size) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.size() > size;
			}
		};
	}

	/**
	 * Builds a signed purchase whose token and signature derive from the order id; order GPA.1
	 * gives signature sig-GPA.1, which the inventory test reads back from callPaySuccess.
	 */
	private static Purchase purchase(String orderId, String sku, String payload) throws Exception {
		return new Purchase("{\"orderId\":\"" + orderId + "\",\"packageName\":\"com.dorbeno.npl.gp\",\"productId\":\"" + sku
				+ "\",\"purchaseTime\":1700000000000,\"developerPayload\":\"" + payload + "\",\"purchaseToken\":\"t-" + orderId + "\"}", "sig-" + orderId);
	}

	/**
	 * Sets an HQ model with sid 77 and channel 21101. payData copies these params into each post,
	 * and the push for a role upload reports the sid as userId.
	 */
	private static void setModel() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("sid", "77");
		param.put("channel", "21101");
		HQMsgManager.getInstance().m_model = new URLModel(StandIns.HQ_URL, param);
	}

	@Test
	public void sendGooglePayHandsTheOrderToThePaySdk() {
		List<PayParams> orders = FPay.getInstance().orders;
		Loginment.sendGooglePay("4000", "3", "role-1", "21101", "ext", "openid-1", "order-1", "12", "5");
		PayParams order = orders.get(orders.size() - 1);
		assertEquals("4000", order.getProductId());
		assertEquals("3", order.getServerId());
		assertEquals("role-1", order.getRoleId());
		assertEquals("21101", order.getChannel());
		assertEquals("ext", order.getExtension());
		assertEquals("openid-1", order.getExtension2());
		assertEquals("order-1", order.getOrderId());
		assertEquals(1, order.getBuyNum());
		assertEquals(12, order.getRoleLevel());
		assertEquals(5, order.getVipLevel());
		int count = orders.size();
		try {
			// A non-numeric level throws before an order is recorded, so the list keeps its size.
			Loginment.sendGooglePay("4000", "3", "role-1", "21101", "ext", "openid-1", "order-2", "twelve", "5");
			fail();
		} catch (NumberFormatException e) {
			assertEquals(count, orders.size());
		}
	}

	@Test
	public void creatPlayerHandsTheRoleToTheUserSdk() {
		Loginment.creatPlayer("3", "S3", "role-1", "Ann", "12", "dev-1", "phone", "21101", "party");
		List<PlayerParams> created = FUser.getInstance().created;
		PlayerParams role = created.get(created.size() - 1);
		assertEquals("S3", role.getServerName());
		assertEquals("Ann", role.getRoleName());
		assertEquals(12, role.getRoleLevel());
		assertEquals("party", role.getPartyName());
	}

	@Test
	public void upLoadRoleInfoReachesTheUserSdkAndThePushServer() throws Exception {
		setModel();
		shadowOf((TelephonyManager) st.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei-1");
		int pushed = StandIns.pushedPlayers.size();
		Loginment.upLoadPlayerRoleInfo("3", "S3", "role-2", "Ann", "12", "dev-1", "phone", "21101", "party", "4", "100");
		List<PlayerParams> uploaded = FUser.getInstance().uploaded;
		assertEquals("role-2", uploaded.get(uploaded.size() - 1).getRoleId());
		// The push is sent in the background, so the test waits for the new entry instead of
		// reading it at once.
		until(grows(StandIns.pushedPlayers, pushed));
		Map<String, String> player = StandIns.pushedPlayers.get(pushed);
		assertEquals("77", player.get("userId"));
		assertEquals("21101", player.get("channel"));
		assertEquals("role-2", player.get("roleId"));
		assertEquals("100", player.get("amount"));
		assertEquals("imei-1", player.get("deviceId"));
	}

	@Test
	public void inventoryReportsEuroAndRublePricesAndOwnedPurchases() throws Exception {
		IabHelper.setStoreItem("4000", "0,99 €", "EUR");
		IabHelper.setStoreItem("4001", "99 руб.", "RUB");
		IabHelper.setStoreItem("4002", "$0.99", "USD");
		// GPA.1's payload carries this device's uid and GPA.2's payload another device's; the
		// assertions below expect only GPA.1 to be reported and queued for consumption.
		IabHelper.ownPurchase(purchase("GPA.1", "4003", "x|" + Device.getUid() + "|item-1"));
		IabHelper.ownPurchase(purchase("GPA.2", "4004", "another-device|item-1"));
		st.m_payment.queryPurchaseOrder();
		// Prices are joined as sku:price; using the store's own text. The expected list holds only
		// the euro and ruble items, not the dollar one.
		assertEquals("4000:0,99 €;4001:99 руб.;", await("nativeCallPayInfo")[1]);
		// Index 2 is the purchase time as text and index 5 is the signature, matching the
		// parameter order of callPaySuccess.
		Object[] success = await("callPaySuccess");
		assertEquals("GPA.1", success[1]);
		assertEquals("1700000000000", success[2]);
		assertEquals("4003", success[3]);
		assertEquals("sig-GPA.1", success[5]);
		assertEquals(1, PayGoogle.m_toBeConsumed.size());

		// A consume for an order that is not in the queue comes first. The queue must still empty
		// once GPA.1 is consumed, and that happens asynchronously, hence until.
		st.m_payment.consumeCallback("GPA.9", 1);
		st.m_payment.consumeCallback("GPA.1", 1);
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return PayGoogle.m_toBeConsumed.isEmpty();
			}
		});
	}

	@Test
	public void buyGoldStaysUnpaid() throws Exception {
		setModel();
		int posts = StandIns.hqPosts.size();
		int orders = FPay.getInstance().orders.size();
		st.m_payment.buyGold("4000", "item-1", "");
		Object[] failed = await("callPayFailed");
		// A purchase left unpaid fails with code 1 and this message, while the order still reaches
		// FPay and the pay data is posted to HQ with the model's sid.
		assertEquals(1, failed[1]);
		assertEquals("Purchase not paid", failed[2]);
		assertEquals(orders + 1, FPay.getInstance().orders.size());
		until(grows(StandIns.hqPosts, posts));
		assertEquals("77", StandIns.hqPosts.get(posts).get("sid"));
		assertTrue(StandIns.hqPosts.get(posts).get("payData").contains("\"productName\":\"充值1钻石\""));

		// A PayGoogle that was never given init fails with -1 instead.
		PayGoogle uninitialised = new PayGoogle();
		uninitialised.buyGold("4000", "item-1", "");
		assertEquals(-1, await("callPayFailed")[1]);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
