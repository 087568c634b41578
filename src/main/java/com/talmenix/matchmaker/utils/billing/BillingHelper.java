/*
 * Wraps an IabHelper for two in-app products, ad removal and double value, on behalf of a
 * BillingHandler that supplies the activity and receives refresh calls. The constructor creates
 * the IabHelper from the activity and a key string resource, then starts setup right away. If
 * setup succeeds, the options menu is invalidated and owned purchases are queried. Owning the
 * ad-removal product stores true under that SKU's name in the default shared preferences and calls
 * the handler's onRefresh. showItemsDialog queries details for both SKUs and shows them in an
 * IAPDialog, or a Snackbar if the query fails. dispose releases the IabHelper.
 */
package com.talmenix.matchmaker.utils.billing;

import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;

import com.talmenix.matchmaker.App;
import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.ui.activity.BillingHandler;
import com.talmenix.matchmaker.ui.dialog.IAPDialog;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * In-app billing helper to encapsulate all billing logic.
 */
public class BillingHelper {

    private static final String TAG = "BillingHelper";

    /**
     * SKU_REMOVE_ADS is also the shared-preferences key under which ownership of ad removal is
     * stored.
     */
    private static final String SKU_REMOVE_ADS = "remove_ads";
    private static final String SKU_DOUBLE_VALUE = "double_value";

    private IabHelper iabHelper;
    private BillingHandler handler;

    public AppCompatActivity getActivity() {
        return handler.getActivity();
    }

    public IabHelper getIabHelper() {
        return iabHelper;
    }

    /**
     * The handler's activity must be available here, since both the IabHelper and the setup that
     * starts at the end of the constructor use it.
     */
    public BillingHelper(BillingHandler handler) {
        this.handler = handler;
        this.iabHelper = new IabHelper(handler.getActivity(), handler.getActivity()
                .getString(R.string.rsa_base64_key));

        startSetup();
    }

    private List<String> getSkus() {
        return Arrays.asList(SKU_REMOVE_ADS, SKU_DOUBLE_VALUE);
    }

    /**
     * Copies the map's values into a list; their order follows the map's iteration order.
     */
    private List<SkuDetails> getListFromMap(Map<String, SkuDetails> map) {
        List<SkuDetails> list = new ArrayList<>();
        for (SkuDetails sku : map.values()) {
            list.add(sku);
        }
        return list;
    }

    /**
     * Verify if the ad removal was purchased.
     * If so, removes ads.
     */
    private void verifyPurchase() {
        try {
            // This overload queries only owned purchases; if another async operation is already
            // running it throws, and the exception is reported rather than retried.
            iabHelper.queryInventoryAsync((result, inv) -> {
                if (result.isSuccess()) {
                    if (inv.hasPurchase(SKU_REMOVE_ADS)) {
                        // The preference write and handler.onRefresh run on a new thread, so
                        // onRefresh is called off the UI thread.
                        new Thread(() -> {
                            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                                    .putBoolean(SKU_REMOVE_ADS, true).apply();
                            handler.onRefresh();
                        }).start();
                    }
                }
            });
        } catch (IabHelper.IabAsyncInProgressException exception) {
            FirebaseCrash.report(exception);
        }
    }

    /**
     * Show dialog for selecting items to purchase.
     */
    public void showItemsDialog() {
        try {
            // true asks for product details for the listed SKUs; null means no subscription SKUs
            // are queried.
            iabHelper.queryInventoryAsync(true, getSkus(), null, (result, inv) -> {
                if (result.isSuccess()) {
                    List<SkuDetails> receivedDetails = getListFromMap(inv.mSkuMap);
                    App.log(TAG, "Received " + receivedDetails.size() + " products");

                    // Passes this helper so the dialog can call back into billing for the chosen
                    // product.
                    IAPDialog dialog = IAPDialog.newInstance(
                            getActivity().getString(R.string.dialog_iap_title),
                            this, receivedDetails);
                    dialog.show(getActivity().getSupportFragmentManager(), "dialog_iap");
                } else {
                    // Failure is shown on the view with id parent_layout, which the handler's
                    // activity must contain.
                    Snackbar.make(getActivity().findViewById(R.id.parent_layout),
                            getActivity().getString(R.string.error_on_purchase),
                            Snackbar.LENGTH_LONG).show();
                }
            });
        } catch (IabHelper.IabAsyncInProgressException exception) {
            FirebaseCrash.report(exception);
        }
    }

    /**
     * Set up billing, then check whether we already own something.
     */
    private void startSetup() {
            // Setup is asynchronous; the purchase check runs only from its success callback.
            if (iabHelper != null) {
                iabHelper.startSetup(result -> {
                    if (!result.isSuccess()) {
                        App.log(TAG, "Problem setting up In-app Billing: " + result);
                    } else {
                        // Setup succeeded, so refresh the options menu
                        getActivity().invalidateOptionsMenu();

                        // See if we already have something
                        verifyPurchase();
                    }
                });
            }
    }

    /**
     * Clean up.
     */
    public void dispose() {
        // iabHelper is set to null only when disposal succeeds; if an async operation is in
        // progress, the exception is reported and the helper stays set.
        if (iabHelper != null) {
            try {
                iabHelper.dispose();
                iabHelper = null;
            }
            catch (IabHelper.IabAsyncInProgressException exception) {
                FirebaseCrash.report(exception);
            }
        }
    }
}
