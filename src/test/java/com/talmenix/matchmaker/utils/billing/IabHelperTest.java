/*
 * Runs IabHelper through setup, the inventory query and the purchase flow under Robolectric's
 * plain Application. This is done once with nothing bound and once with PlayStoreBinding bound.
 * Listeners write into one-element arrays, and await reads the result slot and then clears it so
 * each step starts empty.
 */
package com.talmenix.matchmaker.utils.billing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBinding;
import com.android.vending.billing.StoreStandIn;
import com.talmenix.matchmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * IabHelper against no store, and against the store stand-in with the app's (empty) key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IabHelperTest {

    /**
     * Slots for the listener lambdas. await clears result after each read, but inventory is only
     * overwritten.
     */
    private final IabResult[] result = new IabResult[1];
    private final Inventory[] inventory = new Inventory[1];

    /** Runs the main looper until a listener has answered (the query answers from a thread). */
    private IabResult await() throws InterruptedException {
        // Up to 500 rounds, about 10 ms apart after the first, or roughly five seconds. A null
        // return means no answer came, and the isSuccess call that follows would then throw.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(i == 0 ? 0 : 10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        IabResult r = result[0];
        result[0] = null;
        return r;
    }

    @Test
    public void setupFailsWithoutStore() throws Exception {
        // With nothing bound, setup reports failure, and a later query reports failure through its
        // listener instead of throwing.
        IabHelper helper = new IabHelper(RuntimeEnvironment.getApplication(), "");
        helper.startSetup(r -> result[0] = r);
        assertFalse(await().isSuccess());
        helper.queryInventoryAsync(true, Arrays.asList("remove_ads"), null, (r, inv) -> result[0] = r);
        assertFalse(await().isSuccess());
    }

    @Test
    public void storeGivesDetailsButNothingVerifiesOrIsPaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoreStandIn store = PlayStoreBinding.bindAsPlayStore(app);
        // An owned remove_ads purchase is registered, yet the query below must report no purchase
        // for it.
        store.addOwnedPurchase("remove_ads", "{\"productId\":\"remove_ads\"}", "c2ln");
        IabHelper helper = new IabHelper(app, app.getString(R.string.rsa_base64_key));
        helper.startSetup(r -> result[0] = r);
        assertTrue(await().isSuccess());

        helper.queryInventoryAsync(true, Arrays.asList("remove_ads", "double_value"), null,
                (r, inv) -> { result[0] = r; inventory[0] = inv; });
        assertTrue(await().isSuccess());
        // Details come back for both SKUs, shown by the title of remove_ads and the SKU of
        // double_value.
        assertEquals("Remove ads", inventory[0].mSkuMap.get("remove_ads").getTitle());
        assertEquals("double_value", inventory[0].mSkuMap.get("double_value").getSku());
        assertFalse(inventory[0].hasPurchase("remove_ads"));

        // Seeded with a non-null purchase so that assertNull proves the listener really set it to
        // null.
        Purchase[] bought = {new Purchase("{\"productId\":\"x\"}")};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 10001 is the request code. The flow must end with a failed result and no purchase.
        helper.launchPurchaseFlow(activity, "remove_ads", 10001, (r, p) -> { result[0] = r; bought[0] = p; }, "x");
        assertFalse(await().isSuccess());
        assertNull(bought[0]);
        helper.dispose();
    }
}
