/*
 * Exercises the options menu of MatchListActivity under Robolectric: share, the step-count dialog,
 * about, and donate with and without a bound store. open marks the tutorial done, launches the
 * list and waits for its matches to load. click then presses a menu item and idles the main looper
 * so the item's effects run before the assertions. Intents come from the shadow's started-activity
 * queue, and dialogs come either from ShadowDialog or from the fragment tagged dialog_iap.
 */
package com.talmenix.matchmaker.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.android.vending.billing.PlayStoreBinding;
import com.mikepenz.aboutlibraries.ui.LibsActivity;
import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.ScreenTest;
import com.talmenix.matchmaker.ui.activity.MatchListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MenuUtilsTest extends ScreenTest {

    private MatchListActivity list;

    private void open() throws InterruptedException {
        tutorialDone();
        list = launch(MatchListActivity.class, null);
        // A non-null getMatches is taken as the sign that loading has finished, so the menu acts
        // on a ready activity.
        until(() -> list.getMatches() != null);
    }

    private void click(int item) {
        // clickMenuItem returns false when the item is not handled, which fails the test here.
        assertTrue(shadowOf(list).clickMenuItem(item));
        idle(0);
    }

    @Test
    public void shareOpensAChooserWithTheShareText() throws Exception {
        open();
        click(R.id.menu_action_share);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent under EXTRA_INTENT, and that intent carries
        // share_app_info as its text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(list.getString(R.string.share_app_info), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void stepCountDialogStoresOnlyZeroTo999() throws Exception {
        tutorialDone();
        // The controller is kept so the activity can be recreated while the dialog is open.
        ActivityController<MatchListActivity> controller = Robolectric.buildActivity(MatchListActivity.class).setup();
        list = controller.get();
        click(R.id.menu_action_step_count);
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = (EditText) shown.findViewById(R.id.value);
        // The field starts at the stored count of 1. One plus press (down, then up) shows 2 but
        // does not store it, since the count is still 1 after the rejected entry below.
        assertEquals("1", field.getText().toString());
        View plus = shown.findViewById(R.id.plus);
        touch(plus, MotionEvent.ACTION_DOWN);
        touch(plus, MotionEvent.ACTION_UP);
        assertEquals("2", field.getText().toString());

        // The system recreates the dialog with the activity, e.g. on rotation.
        list = controller.recreate().get();
        // After recreation the dialog is looked up again through the fragment tagged dialog_iap,
        // because the earlier dialog belonged to the old activity.
        idle(0);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("dialog_iap")).getDialog();
        EditText value = (EditText) dialog.findViewById(R.id.value);

        // 1000 lies one past the allowed 0 to 999. Confirming it shows error_invalid_value, keeps
        // the dialog open and leaves the count at 1.
        value.setText("1000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> shows(dialog.getWindow().getDecorView(), list.getString(R.string.error_invalid_value)));
        assertTrue(dialog.isShowing());
        assertEquals(1, ScoreUtils.getStepCount());

        // 7 is in range, so confirming closes the dialog and stores 7.
        value.setText("7");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertEquals(7, ScoreUtils.getStepCount());
    }

    @Test
    public void aboutOpensTheLibrariesScreenWithItsTitle() throws Exception {
        open();
        click(R.id.menu_action_about);
        Intent about = shadowOf(list).getNextStartedActivity();
        assertEquals(LibsActivity.class.getName(), about.getComponent().getClassName());
        // Launching LibsActivity with the menu's intent checks that the intent carries the about
        // title shown in its action bar.
        AppCompatActivity libs = launch(LibsActivity.class, about);
        assertEquals(list.getString(R.string.title_activity_about), libs.getSupportActionBar().getTitle());
    }

    @Test
    public void donateListsTheProductsAndAPurchaseEndsUnpaid() throws Exception {
        PlayStoreBinding.bindAsPlayStore(RuntimeEnvironment.getApplication());
        open();
        // With a store bound, the sleep and the idle give background billing work time to finish
        // and its callbacks time to run on the main looper before donate is pressed.
        Thread.sleep(200);
        idle(100);
        click(R.id.menu_action_donate);
        until(() -> list.getSupportFragmentManager().findFragmentByTag("dialog_iap") != null);
        View products = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("dialog_iap"))
                .getDialog().getWindow().getDecorView();
        assertTrue(shows(products, "Remove ads"));
        assertTrue(shows(products, "Double value"));

        RecyclerView recycler = (RecyclerView) products.findViewById(R.id.recyclerView);
        // Clicking the first product starts a purchase. remove_ads is still false afterwards, so
        // that purchase does not count as paid.
        recycler.getChildAt(0).performClick();
        Thread.sleep(100);
        idle(100);
        assertFalse(prefs().getBoolean("remove_ads", false));
    }

    @Test
    public void donateWithoutAStoreShowsTheError() throws Exception {
        open();
        click(R.id.menu_action_donate);
        // Without a bound store, donate shows error_on_purchase inside parent_layout.
        until(() -> shows(list.findViewById(R.id.parent_layout), list.getString(R.string.error_on_purchase)));
    }
}
