package com.talmenix.matchmaker.utils.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One owned item, as the billing service reports it: the purchase JSON and the store's signature
 * over it. IabHelper only keeps purchases whose signature it could verify.
 */
public class Purchase {

    private final String originalJson;
    private final String signature;
    private final String sku;

    public Purchase(String json, String signature) throws JSONException {
        this.originalJson = json;
        this.signature = signature;
        this.sku = new JSONObject(json).getString("productId");
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase: " + originalJson;
    }
}
