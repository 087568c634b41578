package com.talmenix.matchmaker.utils.billing;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a query found: the verified purchases and, if asked, the details of the SKUs.
 */
public class Inventory {

    /**
     * Details by SKU, in the order the store returned them.
     */
    public Map<String, SkuDetails> mSkuMap = new LinkedHashMap<>();

    private final Map<String, Purchase> purchases = new HashMap<>();

    /**
     * Whether a purchase of the SKU was found and its signature verified.
     */
    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    void addSkuDetails(SkuDetails details) {
        mSkuMap.put(details.getSku(), details);
    }
}
