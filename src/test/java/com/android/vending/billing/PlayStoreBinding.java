/*
 * Part of the stand-in for the Play Store's in-app billing service: installs StoreStandIn as the
 * Play Store's billing service under Robolectric. It lives in test code because Robolectric is
 * only on the test class path.
 */
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * Binds the store stand-in as the Play Store's billing service.
 */
public final class PlayStoreBinding {

    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String STORE_PACKAGE = "com.android.vending";

    private PlayStoreBinding() {
    }

    /**
     * Makes the billing intent resolve to a store service and bind to a new StoreStandIn.
     *
     * @return the bound store, so a test can add owned purchases to it
     */
    public static StoreStandIn bindAsPlayStore(Application application) {
        StoreStandIn store = new StoreStandIn();
        ComponentName component = new ComponentName(STORE_PACKAGE, StoreStandIn.class.getName());
        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        packageManager.addServiceIfNotPresent(component);
        packageManager.addIntentFilterForService(component, new IntentFilter(BIND_ACTION));
        Intent intent = new Intent(BIND_ACTION).setPackage(STORE_PACKAGE);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, component, store);
        return store;
    }
}
