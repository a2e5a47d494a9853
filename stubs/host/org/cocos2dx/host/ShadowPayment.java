// Host stand-in for the native game: receives the pay results of Payment and PayGoogle's price list.
package org.cocos2dx.host;

import com.dorbeno.npl.PayGoogle;

import org.cocos2dx.ext.Native;
import org.dorbeno.NPL.Payment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Payment's static native callPayFailed and callPaySuccess run these bodies under Robolectric
 * instead, recording each result by name rather than calling into the game.
 */
@Implements(Payment.class)
public class ShadowPayment {

    @Implementation
    protected static void callPayFailed(int code, String msg) {
        Native.record("callPayFailed", code, msg);
    }

    @Implementation
    protected static void callPaySuccess(String orderId, String requestTime, String sku, String purchaseJson, String signature) {
        Native.record("callPaySuccess", orderId, requestTime, sku, purchaseJson, signature);
    }

    @Implements(PayGoogle.class)
    public static class ShadowPayGoogle {
        @Implementation
        protected static void nativeCallPayInfo(String param) {
            Native.record("nativeCallPayInfo", param);
        }
    }
}
