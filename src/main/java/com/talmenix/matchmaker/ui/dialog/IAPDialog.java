/*
 * Shows a dialog that lists purchasable products and starts a purchase when one is tapped.
 * newInstance puts only the title into the argument bundle; the billing helper and the product
 * details are handed over through setters. onCreateDialog builds one CardViewProduct row per
 * SkuDetails. A tap on a row launches the purchase flow through the helper's IabHelper. When the
 * "remove_ads" purchase succeeds, a background thread records it as a boolean in the default
 * shared preferences.
 */
package com.talmenix.matchmaker.ui.dialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.talmenix.matchmaker.databinding.DialogIapBinding;
import com.talmenix.matchmaker.ui.cardview.CardViewProduct;
import com.talmenix.matchmaker.utils.billing.BillingHelper;
import com.talmenix.matchmaker.utils.billing.IabHelper;
import com.talmenix.matchmaker.utils.billing.IabResult;
import com.talmenix.matchmaker.utils.billing.Purchase;
import com.talmenix.matchmaker.utils.billing.SkuDetails;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.List;
import java.util.UUID;

public class IAPDialog extends DialogFragment {

    private DialogIapBinding binding;
    private BillingHelper helper;
    private List<SkuDetails> receivedDetails;


    private FastItemAdapter<CardViewProduct> adapter;

    /**
     * Call this rather than the constructor so that the helper and the details are set before
     * onCreateDialog reads them in fillAdapter.
     */
    public static IAPDialog newInstance(String title, BillingHelper helper, List<SkuDetails> receivedDetails) {

        IAPDialog frag = new IAPDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        frag.setHelper(helper);
        frag.setReceivedDetails(receivedDetails);

        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The binding and the adapter are created here and not in onCreateView, so fillAdapter's
        // null guard passes only after this point.
        binding = DialogIapBinding.inflate(LayoutInflater.from(getContext()));

        adapter = new FastItemAdapter<>();
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        binding.recyclerView.setLayoutManager(llm);
        binding.recyclerView.setAdapter(adapter);
        fillAdapter();

        return new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setView(binding.getRoot())
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .create();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetch arguments from bundle and set title
        String title = getArguments().getString("title");
        // Sets the title again from the same argument that onCreateDialog already passed to the
        // builder.
        getDialog().setTitle(title);
    }

    /**
     * A new listener is built for each purchase launch, and it does nothing unless the result
     * reports success.
     */
    private IabHelper.OnIabPurchaseFinishedListener getDefaultListener() {

        return (result, info) -> {
            if (result.isSuccess()) {

                // Only the "remove_ads" SKU has an effect; any other purchased SKU falls through
                // without being recorded.
                switch (info.getSku()) {
                    case "remove_ads":
                        new Thread(() -> {
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            prefs.edit().putBoolean("remove_ads", true).apply();
                        }).start();
                        break;
                    default:
                        break;
                }

            }
        };
    }

    /**
     * Expects receivedDetails to have been set; each entry adds one card, in list order.
     */
    private void fillAdapter() {

        if (binding == null || adapter == null) return;

        for (SkuDetails sku: receivedDetails) {

            adapter.add(new CardViewProduct(sku));

        }

        // The lambda's adapter parameter shadows the field, and item is the tapped card whose
        // SkuDetails supplies the SKU to buy.
        adapter.withOnClickListener((view, adapter, item, position) -> {

            // Without a helper, a tap does nothing, but it is still reported as handled.
            if (helper != null) {

                try {

                    // Uses request code 10001 and a fresh random UUID as the developer payload on
                    // every launch.
                    helper
                            .getIabHelper()
                            .launchPurchaseFlow(
                                    getActivity(),
                                    item.getSkuDetails().getSku(),
                                    10001,
                                    getDefaultListener(),
                                    UUID.randomUUID().toString()
                            );

                } catch (IabHelper.IabAsyncInProgressException e) {
                    // If another billing operation is still running, the tap is dropped after the
                    // stack trace is logged, and no retry follows.
                    e.printStackTrace();
                }

            }

            // Returning true marks the click as consumed.
            return true;
        });
    }

    public void setHelper(BillingHelper helper) {
        this.helper = helper;
    }

    public void setReceivedDetails(List<SkuDetails> receivedDetails) {
        this.receivedDetails = receivedDetails;
    }
}
