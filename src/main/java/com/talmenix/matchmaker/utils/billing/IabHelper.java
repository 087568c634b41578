package com.talmenix.matchmaker.utils.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.talmenix.matchmaker.App;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store's in-app billing service (API version 3): binds it, reads owned
 * purchases and product details, and asks it for buy intents.
 * <p>
 * Owned purchases count only if their signature verifies against the app's base64 RSA public
 * key. With an empty or unreadable key nothing verifies, so nothing counts as owned.
 * <p>
 * Listeners are always called on the main thread.
 */
public class IabHelper {

    private static final String TAG = "IabHelper";

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /** The helper's own codes, for failures that did not come from the store. */
    public static final int IABHELPER_ERROR = -1000;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SETUP_NOT_DONE = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    static final String STORE_PACKAGE = "com.android.vending";
    private static final int API_VERSION = 3;

    private final Context context;
    private final String publicKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private IInAppBillingService service;
    private ServiceConnection connection;
    private boolean setupDone;
    private boolean disposed;
    /** Name of the running async operation, or null. Only touched on the main thread. */
    private String asyncOperation;

    /**
     * Thrown when an operation is started while an asynchronous one is still running.
     */
    public static class IabAsyncInProgressException extends Exception {
        private static final long serialVersionUID = 1L;

        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * @param context          context used to bind the billing service
     * @param base64PublicKey  the app's RSA public key from the Play Console, base64 encoded
     */
    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.publicKey = base64PublicKey;
    }

    /**
     * Binds the billing service and checks that it supports in-app items. The listener is told
     * at once if no service answers the billing intent, otherwise once the service is bound.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent intent = new Intent(BIND_ACTION).setPackage(STORE_PACKAGE);
        List<?> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            return;
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (disposed) return;
                service = IInAppBillingService.Stub.asInterface(binder);
                if (service == null) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_ERROR,
                            "Billing service did not give its interface."));
                    return;
                }
                try {
                    int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response,
                                "In-app billing version 3 not supported."));
                        return;
                    }
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "Remote exception while setting up in-app billing."));
                    return;
                }
                setupDone = true;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
                setupDone = false;
            }
        };
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service could not be bound."));
        }
    }

    /**
     * Unbinds the billing service. The helper can't be used afterwards.
     */
    public void dispose() throws IabAsyncInProgressException {
        checkNoAsyncInProgress("dispose");
        if (connection != null) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                App.log(TAG, "Billing service was not bound: " + e.getMessage());
            }
        }
        disposed = true;
        setupDone = false;
        service = null;
        connection = null;
    }

    /**
     * Reads the owned purchases, without product details.
     */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        queryInventoryAsync(false, null, null, listener);
    }

    /**
     * Reads the owned purchases and, if querySkuDetails is set, the details of the given SKUs, on
     * a worker thread. The listener gets the result on the main thread; if setup isn't done it
     * gets a failed result.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    final List<String> moreSubsSkus,
                                    final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        checkNoAsyncInProgress("queryInventory");
        if (!setupDone || service == null) {
            mainHandler.post(() -> listener.onQueryInventoryFinished(
                    new IabResult(IABHELPER_SETUP_NOT_DONE, "Billing setup is not done."), null));
            return;
        }
        asyncOperation = "queryInventory";
        final IInAppBillingService store = service;
        new Thread(() -> {
            Inventory inventory = new Inventory();
            IabResult result;
            try {
                int response = queryPurchases(store, inventory);
                if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
                    response = querySkuDetails(store, ITEM_TYPE_INAPP, moreItemSkus, inventory);
                    if (response == BILLING_RESPONSE_RESULT_OK) {
                        response = querySkuDetails(store, ITEM_TYPE_SUBS, moreSubsSkus, inventory);
                    }
                }
                result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "Inventory refresh successful." : "Error refreshing inventory.");
            } catch (RemoteException e) {
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
            }
            final IabResult finalResult = result;
            mainHandler.post(() -> {
                asyncOperation = null;
                listener.onQueryInventoryFinished(finalResult, finalResult.isSuccess() ? inventory : null);
            });
        }).start();
    }

    /**
     * Asks the store to buy an in-app item. A response other than OK is reported to the listener
     * as a failed result with no purchase. On OK the store's buy screen is started for result.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        checkNoAsyncInProgress("launchPurchaseFlow");
        if (!setupDone || service == null) {
            finishPurchase(listener, new IabResult(IABHELPER_SETUP_NOT_DONE, "Billing setup is not done."));
            return;
        }
        try {
            Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = responseCode(buy);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                finishPurchase(listener, new IabResult(response, "Unable to buy item."));
                return;
            }
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            if (buyIntent == null) {
                finishPurchase(listener, new IabResult(IABHELPER_BAD_RESPONSE, "No buy intent from the store."));
                return;
            }
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException e) {
            finishPurchase(listener, new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow."));
        } catch (IntentSender.SendIntentException e) {
            finishPurchase(listener, new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."));
        }
    }

    private void finishPurchase(OnIabPurchaseFinishedListener listener, IabResult result) {
        App.log(TAG, "Purchase finished: " + result);
        if (listener != null) listener.onIabPurchaseFinished(result, null);
    }

    private void checkNoAsyncInProgress(String operation) throws IabAsyncInProgressException {
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start " + operation + " because "
                    + asyncOperation + " is in progress.");
        }
    }

    /**
     * Adds the owned in-app purchases whose signature verifies to the inventory.
     */
    private int queryPurchases(IInAppBillingService store, Inventory inventory)
            throws RemoteException, JSONException {
        String token = null;
        do {
            Bundle owned = store.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, token);
            int response = responseCode(owned);
            if (response != BILLING_RESPONSE_RESULT_OK) return response;
            List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            if (data == null || signatures == null || data.size() != signatures.size()) {
                return IABHELPER_BAD_RESPONSE;
            }
            for (int i = 0; i < data.size(); i++) {
                if (verify(publicKey, data.get(i), signatures.get(i))) {
                    inventory.addPurchase(new Purchase(data.get(i)));
                } else {
                    App.log(TAG, "Purchase signature did not verify; ignored.");
                }
            }
            token = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(token));
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Adds the details of the given SKUs to the inventory. Nothing to ask is not an error.
     */
    private int querySkuDetails(IInAppBillingService store, String type, List<String> skus,
                                Inventory inventory) throws RemoteException, JSONException {
        if (skus == null || skus.isEmpty()) return BILLING_RESPONSE_RESULT_OK;
        Bundle request = new Bundle();
        request.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
        Bundle details = store.getSkuDetails(API_VERSION, context.getPackageName(), type, request);
        int response = responseCode(details);
        if (response != BILLING_RESPONSE_RESULT_OK) return response;
        List<String> list = details.getStringArrayList("DETAILS_LIST");
        if (list == null) return IABHELPER_BAD_RESPONSE;
        for (String json : list) {
            inventory.addSkuDetails(new SkuDetails(json));
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * The store's RESPONSE_CODE; a missing one means OK.
     */
    private static int responseCode(Bundle bundle) {
        return bundle == null ? IABHELPER_BAD_RESPONSE
                : bundle.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
    }

    /**
     * Checks a SHA1withRSA signature over the purchase JSON against the base64 X.509 public key.
     * An empty or unreadable key, or an empty signature, verifies nothing.
     */
    static boolean verify(String base64PublicKey, String data, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(data) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(data.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            App.log(TAG, "Signature verification failed: " + e);
            return false;
        }
    }
}
