package com.talmenix.matchmaker.utils.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store listing of one product, parsed from the JSON the billing service returns. The product
 * card's data binding reads its title, description and price.
 */
public class SkuDetails {

    private final String sku;
    private final String title;
    private final String description;
    private final String price;

    public SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        this.sku = o.getString("productId");
        this.title = o.optString("title");
        this.description = o.optString("description");
        this.price = o.optString("price");
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }
}
