// Stand-in for the Google Play billing helper's SkuDetails: a store item's price.
package com.dorbeno.npl.util;

public class SkuDetails {

    private final String sku;
    private final String price;
    private final String priceCurrencyCode;

    /**
     * Takes the values as given, while the billing helper's SkuDetails parses them from the
     * store's item JSON.
     */
    public SkuDetails(String sku, String price, String priceCurrencyCode) {
        this.sku = sku;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + sku + " " + price + " " + priceCurrencyCode;
    }
}
