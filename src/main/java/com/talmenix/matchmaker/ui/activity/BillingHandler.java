/*
 * Lets shared code reach an activity, its BillingHelper and a refresh callback.
 */
package com.talmenix.matchmaker.ui.activity;

import android.support.v7.app.AppCompatActivity;

import com.talmenix.matchmaker.utils.billing.BillingHelper;

public interface BillingHandler {
	void onRefresh();
	AppCompatActivity getActivity();
	BillingHelper getBillingHelper();
}
