/*
 * Runs Google Play in-app billing for gold purchases and reports prices and paid orders to native
 * game code. doInit sets up IabHelper with a key obtained from native code and, on success, marks
 * the class ready and queries the inventory of the five product IDs. The inventory result sends
 * EUR and RUB prices to native code and reports owned purchases whose payload matches this device.
 * buyGold starts the purchase flow with a payload of uid, item and target uid, and also posts a
 * separate payment through another SDK on the main thread. Paid purchases are cached by order ID
 * and reported through callPaySuccess; consumeCallback later consumes the cached purchase on the
 * UI thread and the consume listener drops it from the cache.
 */
package com.dorbeno.npl;

import com.kipling.sdk.PayParams;
import com.kipling.sdk.SDK;
import com.kipling.sdk.components.FPay;
import com.dorbeno.npl.util.HQMsgManager;
import com.dorbeno.npl.util.IabHelper;
import com.dorbeno.npl.util.IabResult;
import com.dorbeno.npl.util.Inventory;
import com.dorbeno.npl.util.Purchase;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.cocos2dx.ext.Device;
import org.cocos2dx.ext.Native;
import org.dorbeno.NPL.Payment;
import org.dorbeno.NPL.ST;

/**
 * GooglePlay支付
 * 
 */
public class PayGoogle extends Payment {

	static final String Debug_Tag = "SLGPayGoogle";
	static final boolean Debug = false;
	static final int Request_Code = 3578;
	static final String Encoded_Public_key = Native.nativeGetGoogleEncodedPublickey();
	/**
	 * Same IDs as SKU_GOLD_1 to SKU_GOLD_5; only these are queried for prices and owned purchases.
	 */
	static final List<String> productIDs = Arrays.asList("4000", "4001", "4002","4003","4004");
	/**
	 * Static, so the cache is shared by every instance; filled in sendConsumeGold, read in
	 * consumeCallback and cleared in the consume listener.
	 */
	static Map<String, Purchase> m_toBeConsumed = new HashMap<String, Purchase>();

	static final String SKU_PROME_CODE_1 = "gold_101";
	static final String SKU_PROME_CODE_2 = "gold_102";
	static final String SKU_PROME_CODE_3 = "gold_103";
	static final String SKU_PROME_CODE_4 = "gold_106";
	static final String SKU_PROME_CODE_5 = "gold_107";
	static final String SKU_GOLD_1 = "4000";
	static final String SKU_GOLD_2 = "4001";
	static final String SKU_GOLD_3 = "4002";
	static final String SKU_GOLD_4 = "4003";
	static final String SKU_GOLD_5 = "4004";
	static final String SKU_GOLD_6 = "gold_6";
	static final String SKU_GOLD_8 = "gold_8";

	public IabHelper m_helper = null;
	/**
	 * Set only when billing setup succeeds; buyGold refuses to start a purchase until then.
	 */
	public boolean m_isInitSuccess = false;
	public boolean queryingPurchaseOrder = false;

	/**
	 * Empty body, so every debugLog call in this class has no effect.
	 */
	public void debugLog(String log) {
	}

	private void setWaitScreen(boolean set) {
	}

	// 支付初始化
	@Override
	public void doInit() {
		m_helper = new IabHelper(m_activity.get(), Encoded_Public_key);
		m_helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					debugLog("Problem setting up in-app billing: " + result);
					return;
				}
				m_isInitSuccess = true;
				queryPurchaseOrder();
			}
		});
	}

	@Override
	public void queryPurchaseOrder() {
		queryingPurchaseOrder = true;
		// The price loop in the listener below reads SKU details for these same IDs.
		m_helper.queryInventoryAsync(true, productIDs, mGotInventoryListener);
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			// Cleared first, so the check in the purchase loop below passes unless another query
			// was started meanwhile.
			queryingPurchaseOrder = false;
			debugLog("Query inventory finished.");

			// if the helper is gone, ignore the results
			if (m_helper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				debugLog("Failed to query inventory: " + result);
				return;
			} else {
				debugLog("Query inventory was successful.");
			}

			// Report the prices of EUR and RUB items to native code
			try {
				// Collects "id:price;" pairs, e.g. 4000 in EUR and 4001 in RUB give
				// "4000:<price>;4001:<price>;"; other currencies add nothing, so the string can be
				// empty.
				String asString = "";
				debugLog(inventory.getAllPurchases().toString());
				for (String productID : productIDs) {
					debugLog(productID);
					if (inventory.hasDetails(productID)) {
						debugLog(inventory.getSkuDetails(productID).getPrice());
						if (inventory.getSkuDetails(productID)
								.getPriceCurrencyCode().equals("EUR")
								|| inventory.getSkuDetails(productID)
										.getPriceCurrencyCode().equals("RUB")) {
							asString += productID
									+ ":"
									+ inventory.getSkuDetails(productID)
											.getPrice() + ";";
						}
					}
				}
				debugLog(asString);
				nativeCallPayInfo(asString);
			} catch (Exception ex) {
			}

			// check for unconsumeditems. Notice that for each purchase, we
			// check the developer payload, see verifyDeveloperPayload().
			for (Purchase purchase : inventory.getAllPurchases()) {
				// Each owned purchase that passes the payload check is reported as paid, so
				// purchases never consumed earlier are delivered again.
				if (purchase != null && verifyDeveloperPayload(purchase)) {
					if (!queryingPurchaseOrder) {
						sendConsumeGold(purchase);
					}
				}

			}

			debugLog("Initial inventory query finished; enabling main UI.");
		}
	};

	@Override
	public void buyGold(String goldType, String itemId, String toUID) {
		// Reports code -1 instead of launching when setup has not finished or failed.
		if (m_isInitSuccess == false) {
			callPayFailed(-1, "Google payment not init!");
			return;
		}

		setWaitScreen(true);

		debugLog("Launching purchase flow for gold.");

		// Start Google purchase
		String gold_type = goldType;
		try {
			// Payload is uid|itemId, with |toUID appended only when toUID is not empty, e.g.
			// "u1|7" or "u1|7|u9"; a null toUID throws inside this try, so no flow is launched.
			String param = Device.getUid() + "|" + itemId;
			if (toUID.length() > 0) {
				param = param + "|" + toUID;
			}
			debugLog("google pay params: " + param);
			m_helper.launchPurchaseFlow(m_activity.get(), gold_type,
					Request_Code, mPurchaseFinishedListener, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try whatever the Google flow did, sending fixed order data with an order
		// ID taken from the current time in milliseconds.
		SDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Date d = new Date();
				PayParams payParams = new PayParams();
				payParams.setPrice(1);
				payParams.setBuyNum(1);
				payParams.setServerId("101");
				payParams.setRoleId("123456789");
				payParams.setRoleLevel(50);
				payParams.setRoleName("大僵尸");
				payParams.setVipLevel(1);
				payParams.setServerName("测试服");

				payParams.setExchangeRate("1");
				payParams.setProductId("1001");
				payParams.setProductName("充值1钻石");
				payParams.setPartyName("僵尸派");
				payParams.setOrderId(String.valueOf(d.getTime()));
				payParams.setExtension("");
				HQMsgManager.getInstance().payData(payParams);
				FPay.getInstance().pay(payParams);
			}
		});
	}

	// A payload is accepted when it is blank or contains this device's uid
	private boolean verifyDeveloperPayload(Purchase p) {
		// Payloads built in buyGold start with this device's uid, so purchases made here pass, and
		// so do purchases with no payload.
		return StringUtils.isBlank(p.getDeveloperPayload())
				|| p.getDeveloperPayload().indexOf(Device.getUid()) != -1;
	}

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			debugLog("Purchase finished: " + result + ", purchase: " + purchase);

			// if we were disposed of in the meantime, quit.
			if (m_helper == null)
				return;

			if (result.isFailure()) {
				String errorMsg = "Error purchasing: " + result;
				debugLog(errorMsg);
				// Passes the billing response code and message on to the caller.
				callPayFailed(result.getResponse(), result.getMessage());
				setWaitScreen(false);
				return;
			}

			if (!verifyDeveloperPayload(purchase)) {
				String errorMsg = "Error purchasing. Authenticity verification failed.";
				debugLog(errorMsg);
				// A purchase whose payload names another device is reported with code -2 and never
				// cached.
				callPayFailed(-2, "Google payment verify failed!");
				setWaitScreen(false);
				return;
			}

			debugLog("Purchase successful.");

			// The wait screen is left on here and turned off only when consumption finishes.
			sendConsumeGold(purchase);
		}
	};

	private void sendConsumeGold(Purchase purchase) {
		String orderID = purchase.getOrderId();
		String packageName = purchase.getPackageName();
		String sku = purchase.getSku();
		String token = purchase.getToken();
		String signature = purchase.getSignature();
		Long tmpTime = purchase.getPurchaseTime();
		// Purchase time in milliseconds, passed on as text.
		String request_time = tmpTime.toString();
		debugLog("Start consume purchase: \n orderId: " + orderID
				+ "\n packageName: " + packageName + "\n productId: " + sku
				+ "\n token: " + token + "\n signature: " + signature);
		// Cached before reporting so a later consumeCallback with this order ID can find it; a
		// repeated order ID replaces the earlier entry.
		m_toBeConsumed.put(orderID, purchase);
		callPaySuccess(orderID, request_time, sku, purchase.getOriginalJson(),
				signature);
	}

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			debugLog("Consumption finished. Purchase: " + purchase
					+ ", result: " + result);

			// if we were disposed of in the meantime, quit.
			if (m_helper == null)
				return;

			// Removed whether or not consumption succeeded, so a failed consume cannot be retried
			// through consumeCallback.
			m_toBeConsumed.remove(purchase.getOrderId());

			if (result.isSuccess()) {
				debugLog("Consumption successful. Provisioning.");
			} else {
				String errorMsg = "Error while consuming: " + result;
				debugLog(errorMsg);
			}
			setWaitScreen(false);
			debugLog("End consumption flow.");

		}
	};

	// 消耗品回调
	@Override
	public void consumeCallback(String orderId, int consumeState) {
		// Order IDs not in the cache are ignored, so a callback for an unknown or already consumed
		// order does nothing.
		if (m_toBeConsumed.isEmpty() || m_toBeConsumed.get(orderId) == null) {
			debugLog("Consume callback error : cache purchase not match! orderId: "
					+ orderId);
			return;
		}
		// Every state only logs; whatever the state, the cached purchase is consumed below.
		switch (consumeState) {
		case 1:
			debugLog("Consume callback : consume state:" + consumeState);
			break;
		case 2:
			debugLog("Consume callback : consume state:" + consumeState);
			break;
		case 3:
			debugLog("Consume callback : consume state:" + consumeState);
			break;
		default:
			debugLog("Consume callback : consume state:" + consumeState);
			break;
		}

		// Final copy so the Runnable can read the order ID when it runs.
		final String tmpOrderId = orderId;
		ST.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The purchase is looked up again when the Runnable runs on the UI thread.
					m_helper.consumeAsync(m_toBeConsumed.get(tmpOrderId),
							mConsumeFinishedListener);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Implemented in native code; receives the price string built from the inventory.
	 */
	public static native void nativeCallPayInfo(String param);
}
