/*
 * Handles the options-menu items shared across activities: back navigation, sharing, the
 * step-count dialog, the about screen and donations. It returns true for each item it handles and
 * false for anything else, so the calling activity can deal with its own items.
 */
package com.talmenix.matchmaker.utils;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.ui.dialog.StepCountDialog;
import com.talmenix.matchmaker.utils.billing.BillingHelper;
import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.LibsBuilder;

public class MenuUtils {

    private MenuUtils() {

    }

    public static boolean getDefaultMenuItemListener(final AppCompatActivity activity, final MenuItem item, @Nullable BillingHelper billingHelper) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home/up button behaves like the system back key.
                activity.onBackPressed();
                return true;
            case R.id.menu_action_share:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_info));
                activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_app_title)));
                return true;
            case R.id.menu_action_step_count:
                StepCountDialog stepCountDialog = StepCountDialog.newInstance(activity);
                // The dialog is shown through the support fragment manager under the tag
                // "dialog_iap".
                stepCountDialog.show(activity.getSupportFragmentManager(), "dialog_iap");
                return true;
            case R.id.menu_action_about:
                new LibsBuilder()
                        .withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
                        .withActivityTitle(activity.getString(R.string.title_activity_about))
                        .start(activity);
                return true;
            case R.id.menu_action_donate:
                // Without a billing helper the donate item does nothing but is still reported as
                // handled.
                if (billingHelper != null)
                    billingHelper.showItemsDialog();
                return true;
            default:
                return false;
        }
    }
}
