/*
 * Builds the standard navigation drawer for an activity, with three non-selectable entries for
 * sharing the app, opening the list of previous matches and showing the about screen. One click
 * listener dispatches on each entry's numeric identifier, so the identifiers set on the items must
 * match the switch cases. The drawer is tied to the activity's toolbar only when its layout
 * contains one.
 */
package com.talmenix.matchmaker.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.ui.activity.MatchListActivity;
import com.mikepenz.aboutlibraries.LibsBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

public class DrawerUtils {

    private DrawerUtils() {

    }

    public static Drawer getDefaultDrawer(final Activity activity) {

        PrimaryDrawerItem shareItem = new PrimaryDrawerItem()
                .withIdentifier(1)
                .withName(R.string.menu_share)
                .withIcon(R.drawable.share_variant)
                .withSelectable(false)
                .withSetSelected(false);
        PrimaryDrawerItem previousMatchesItem = new PrimaryDrawerItem()
                .withIdentifier(2)
                .withName(R.string.menu_previous_matches)
                .withIcon(R.drawable.format_list_bulleted_type)
                .withSelectable(false)
                .withSetSelected(false);
        PrimaryDrawerItem aboutItem = new PrimaryDrawerItem()
                .withIdentifier(3)
                .withName(R.string.menu_about)
                .withIcon(R.drawable.information_outline)
                .withSelectable(false)
                .withSetSelected(false);

        // Multi-select is off and -1 is passed as the selected item, in line with every entry
        // being non-selectable.
        DrawerBuilder drawerBuilder = new DrawerBuilder()
                .withActivity(activity)
                .addDrawerItems(
                        shareItem,
                        previousMatchesItem,
                        aboutItem
                )
                .withMultiSelect(false)
                .withSelectedItem(-1)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    // getIdentifier returns a long; it is narrowed to int so it can drive the
                    // switch.
                    switch (Long.valueOf(drawerItem.getIdentifier()).intValue()) {
                        // Share
                        case 1:
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_info));
                            // Wrapping the intent in a chooser lets the user pick the target app
                            // for the plain-text share message.
                            activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_app_title)));
                            break;
                        // Previous matches
                        case 2:
                            Intent intent = new Intent(activity, MatchListActivity.class);
                            // The list activity is started with an upEnabled flag set to true.
                            intent.putExtra("upEnabled", true);
                            activity.startActivity(intent);
                            break;
                        // About
                        case 3:
                            new LibsBuilder().start(activity);
                            break;
                    }

                    // Every click, including an identifier outside 1–3, is reported as handled.
                    return true;
                });

        // Activities without a toolbar view still get a drawer, just without a toolbar link.
        if (activity.findViewById(R.id.toolbar) != null) {
            drawerBuilder.withToolbar((Toolbar) activity.findViewById(R.id.toolbar));
        }

        return drawerBuilder.build();
    }
}
