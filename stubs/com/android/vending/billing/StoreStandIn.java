/*
 * Stand-in for the Play Store's in-app billing service. It runs in-process in place of the store
 * and never takes money:
 * - getSkuDetails describes whatever SKUs are asked for, deriving title, description and price
 *   from the SKU id itself (there is no catalogue);
 * - getPurchases reports nothing owned, unless a test added a purchase with addOwnedPurchase;
 * - getBuyIntent always answers RESPONSE_USER_CANCELED (1), the store's code for "the buyer did
 *   not pay", with no BUY_INTENT, so no purchase ever completes.
 * It makes no keys and signs nothing; purchases added by a test carry the signature the test
 * gives, which the app still has to verify against its own public key.
 * It is plain Java: binding it as the Play Store under Robolectric is done by test code.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * In-process billing service that answers every purchase unpaid.
 */
public class StoreStandIn extends IInAppBillingService.Stub {

    public static final int RESPONSE_OK = 0;
    /** The answer to every buy request. */
    public static final int RESPONSE_USER_CANCELED = 1;
    public static final int RESPONSE_BILLING_UNAVAILABLE = 3;
    public static final int RESPONSE_DEVELOPER_ERROR = 5;

    private final ArrayList<String> ownedSkus = new ArrayList<>();
    private final ArrayList<String> ownedData = new ArrayList<>();
    private final ArrayList<String> ownedSignatures = new ArrayList<>();

    /**
     * Makes the store report an owned in-app purchase. Only tests call this.
     */
    public synchronized void addOwnedPurchase(String sku, String json, String signature) {
        ownedSkus.add(sku);
        ownedData.add(json);
        ownedSignatures.add(signature);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        boolean known = "inapp".equals(type) || "subs".equals(type);
        return apiVersion == 3 && known ? RESPONSE_OK : RESPONSE_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus == null) {
            answer.putInt("RESPONSE_CODE", RESPONSE_DEVELOPER_ERROR);
            return answer;
        }
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus) {
            details.add(describe(sku, type));
        }
        answer.putInt("RESPONSE_CODE", RESPONSE_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                               String developerPayload) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESPONSE_USER_CANCELED);
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
                                            String continuationToken) {
        Bundle answer = new Bundle();
        boolean inapp = "inapp".equals(type);
        answer.putInt("RESPONSE_CODE", RESPONSE_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", inapp ? new ArrayList<>(ownedSkus) : new ArrayList<>());
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", inapp ? new ArrayList<>(ownedData) : new ArrayList<>());
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", inapp ? new ArrayList<>(ownedSignatures) : new ArrayList<>());
        return answer;
    }

    /**
     * Details made from the SKU id alone: "remove_ads" becomes "Remove ads", priced from the
     * id's length (0.99 plus 1 per 4 characters).
     */
    private static String describe(String sku, String type) {
        String words = sku.replace('_', ' ').trim();
        String title = words.isEmpty() ? sku
                : words.substring(0, 1).toUpperCase(Locale.US) + words.substring(1);
        long micros = 990_000L + 1_000_000L * (sku.length() / 4);
        try {
            return new JSONObject()
                    .put("productId", sku)
                    .put("type", type)
                    .put("title", title)
                    .put("description", title + " (store stand-in)")
                    .put("price", String.format(Locale.US, "$%.2f", micros / 1_000_000.0))
                    .put("price_amount_micros", micros)
                    .put("price_currency_code", "USD")
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
