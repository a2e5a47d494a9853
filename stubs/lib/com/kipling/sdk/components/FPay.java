// Stand-in for the kipling SDK's pay component: no payment can be made here, every order stays unpaid.
// It keeps the orders it was given.
package com.kipling.sdk.components;

import com.kipling.sdk.PayParams;

import java.util.ArrayList;
import java.util.List;

public class FPay {

    private static FPay instance;

    public final List<PayParams> orders = new ArrayList<PayParams>();

    public static synchronized FPay getInstance() {
        if (instance == null) {
            instance = new FPay();
        }
        return instance;
    }

    public void pay(PayParams params) {
        orders.add(params);
        System.out.println("[FPay] order " + params.getOrderId() + " of " + params.getProductId() + ": unpaid");
    }
}
