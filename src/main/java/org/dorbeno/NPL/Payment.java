package org.dorbeno.NPL;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Base of the store payments. init keeps the activity and calls doInit; the pay results go to
 * native code through callPayFailed and callPaySuccess.
 */
public class Payment {

	public WeakReference<Activity> m_activity = null;

	public void init(Activity activity){
		m_activity = new WeakReference<Activity>(activity);
		doInit();
	}

	public void doInit(){}

	public void queryPurchaseOrder(){}

	public void buyGold(String goldType, String itemId, String toUID){}

	public void consumeCallback(String orderId, int consumeState){}

	public static native void callPayFailed(int code, String msg);

	public static native void callPaySuccess(String orderId, String requestTime, String sku, String purchaseJson, String signature);
}
