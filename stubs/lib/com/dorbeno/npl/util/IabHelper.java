// Stand-in for the Google Play billing helper (the Play billing service is not here).
// The store's items (price, currency) are what the run gives with setStoreItem. It answers unpaid:
// a purchase flow fails unless a test's own call to ownPurchase has put a purchase in.
package com.dorbeno.npl.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static final Map<String, SkuDetails> store = new HashMap<String, SkuDetails>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();

    private final Handler main = new Handler(Looper.getMainLooper());

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The context and public key are ignored here; the real helper keeps the key to verify
     * purchase signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public static synchronized void setStoreItem(String sku, String price, String currencyCode) {
        store.put(sku, new SkuDetails(sku, price, currencyCode));
    }

    public static synchronized void ownPurchase(Purchase purchase) {
        owned.put(purchase.getSku(), purchase);
    }

    public static synchronized void clear() {
        store.clear();
        owned.clear();
    }

    /**
     * Setup always succeeds on the main looper without binding to any service, whereas the real
     * helper binds to the Play billing service and can report a failure.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        final Inventory inventory;
        synchronized (IabHelper.class) {
            Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();
            for (String sku : moreSkus) {
                if (querySkuDetails && store.containsKey(sku)) {
                    details.put(sku, store.get(sku));
                }
            }
            inventory = new Inventory(details, new ArrayList<Purchase>(owned.values()));
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    /**
     * No purchase screen is launched, and the activity, requestCode and extraData go unused; the
     * real helper starts Google's purchase intent and finishes in handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, final OnIabPurchaseFinishedListener listener, String extraData) {
        final Purchase purchase;
        synchronized (IabHelper.class) {
            purchase = owned.get(sku);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (purchase == null) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid"), null);
                } else {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
                }
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final boolean wasOwned;
        synchronized (IabHelper.class) {
            wasOwned = purchase != null && owned.remove(purchase.getSku()) != null;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, wasOwned ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume")
                        : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned"));
            }
        });
    }
}
