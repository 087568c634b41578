package com.talmenix.matchmaker.utils.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One owned item, read from the purchase JSON that the billing service reports. IabHelper only
 * keeps purchases whose signature it could verify.
 */
public class Purchase {

    private final String sku;

    public Purchase(String json) throws JSONException {
        this.sku = new JSONObject(json).getString("productId");
    }

    public String getSku() {
        return sku;
    }
}
