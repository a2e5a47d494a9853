// Stand-in for the Google Play billing helper's Inventory: the store's item details and the owned purchases.
package com.dorbeno.npl.util;

import java.util.List;
import java.util.Map;

public class Inventory {

    private final Map<String, SkuDetails> details;
    private final List<Purchase> purchases;

    Inventory(Map<String, SkuDetails> details, List<Purchase> purchases) {
        this.details = details;
        this.purchases = purchases;
    }

    public boolean hasDetails(String sku) {
        return details.containsKey(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }

    public List<Purchase> getAllPurchases() {
        return purchases;
    }
}
