/*
 * Runs a one-time, three-step tutorial on MainActivity with ShowcaseView overlays that highlight
 * the save button, the add-team button and then the first team's winner button. Each step reads a
 * completion flag from the default shared preferences on a new thread and returns at once if the
 * flag is set. Otherwise it builds its overlay on the UI thread. When an overlay has fully hidden,
 * the step writes its flag as true and starts the next step, giving the order start, addTeam,
 * setWinner. A step whose flag is already set returns before starting its successor, so the chain
 * stops there.
 */
package com.talmenix.matchmaker.utils;

import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.talmenix.matchmaker.App;
import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.ui.activity.MainActivity;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

public class TutorialUtils {

    /**
     * Used only for the log line written when the setWinner step cannot find its preferred target.
     */
    private static final String TAG = "TutorialUtils";

    /**
     * Holds only static methods, so the constructor is private to prevent instances.
     */
    private TutorialUtils() {
        super();
    }

    public static void tutorialMain_start(MainActivity activity) {
        // The method name doubles as the preference key; renaming it reads a fresh key defaulting
        // to false, so the step would show again for users who finished it.
        final String preferenceName = "tutorialMain_start";
        // The preference lookup runs on a separate thread, and only the overlay construction is
        // posted back with runOnUiThread because views must be built on the UI thread.
        new Thread(() -> {
            // Check if it has already been completed
            if (PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean(preferenceName, false)) {
                return;
            }

            // hideOnTouchOutside lets a touch dismiss the overlay, while blockAllTouches keeps
            // those touches from reaching the views underneath.
            activity.runOnUiThread(() -> new ShowcaseView.Builder(activity)
                    .setTarget(new ViewTarget(R.id.fab_save_match, activity))
                    .setContentTitle(R.string.tutorialMain_start_title)
                    .setContentText(R.string.tutorialMain_start_text)
                    .replaceEndButton(R.layout.showcase_button_gone)
                    .hideOnTouchOutside()
                    .withNewStyleShowcase()
                    .setStyle(R.style.CustomShowcaseTheme3)
                    .blockAllTouches()
                    .setShowcaseEventListener(new OnShowcaseEventListener() {
                        @Override
                        public void onShowcaseViewHide(ShowcaseView showcaseView) {}

                        @Override
                        public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
                            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                    .putBoolean(preferenceName, true).apply();
                            // Chains to the next step, which checks its own flag independently.
                            tutorialMain_addTeam(activity);
                        }

                        @Override
                        public void onShowcaseViewShow(ShowcaseView showcaseView) {}

                        @Override
                        public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {}
                    })
                    .build());
        }).start();
    }

    /**
     * Second step: same flow and listener shape as the first, but it targets the add-team button
     * and chains to setWinner when hidden.
     */
    public static void tutorialMain_addTeam(MainActivity activity) {
        final String preferenceName = "tutorialMain_addTeam";
        new Thread(() -> {
            // Check if it has already been completed
            if (PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean(preferenceName, false)) {
                return;
            }

            activity.runOnUiThread(() -> new ShowcaseView.Builder(activity)
                    .setTarget(new ViewTarget(R.id.button_add_team, activity))
                    .setContentTitle(R.string.tutorialMain_addTeam_title)
                    .setContentText(R.string.tutorialMain_addTeam_text)
                    .replaceEndButton(R.layout.showcase_button_gone)
                    .hideOnTouchOutside()
                    .blockAllTouches()
                    .withNewStyleShowcase()
                    .setStyle(R.style.CustomShowcaseTheme3)
                    .setShowcaseEventListener(new OnShowcaseEventListener(){
                        @Override
                        public void onShowcaseViewHide(ShowcaseView showcaseView) {}

                        @Override
                        public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
                            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                    .putBoolean(preferenceName, true).apply();
                            tutorialMain_setWinner(activity);
                        }

                        @Override
                        public void onShowcaseViewShow(ShowcaseView showcaseView) {}

                        @Override
                        public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {}
                    })
                    .build());
        }).start();
    }

    /**
     * Last step of the chain; its hide listener only records completion and starts nothing
     * further.
     */
    public static void tutorialMain_setWinner(MainActivity activity) {
        final String preferenceName = "tutorialMain_setWinner";
        new Thread(() -> {
            // Check if it has already been completed
            if (PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean(preferenceName, false)) {
                return;
            }

            activity.runOnUiThread(() -> {
                // Stays null unless every link of the lookup below succeeds, and null selects the
                // fallback target.
                View firstTeam = null;

                // Try to get the winner button of the first team
                try {
                    // Any null in the chain (adapter, item 0 or its binding) throws a
                    // NullPointerException, which is caught so the tutorial still shows.
                    firstTeam = activity.getAdapter().getAdapterItem(0).getBinding().buttonWinnerTeam;
                } catch (NullPointerException ex) {
                    App.log(TAG, "Failed to get firstTeam target");
                }

                new ShowcaseView.Builder(activity)
                        .setTarget(firstTeam == null
                                ? new ViewTarget(R.id.recyclerView, activity)
                                : new ViewTarget(firstTeam))
                        .setContentTitle(R.string.tutorialMain_setWinner_title)
                        .setContentText(R.string.tutorialMain_setWinner_text)
                        .replaceEndButton(R.layout.showcase_button_gone)
                        .hideOnTouchOutside()
                        .blockAllTouches()
                        .withNewStyleShowcase()
                        .setStyle(R.style.CustomShowcaseTheme3)
                        .setShowcaseEventListener(new OnShowcaseEventListener() {
                            @Override
                            public void onShowcaseViewHide(ShowcaseView showcaseView) {}

                            @Override
                            public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
                                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                        .putBoolean(preferenceName, true).apply();
                            }

                            @Override
                            public void onShowcaseViewShow(ShowcaseView showcaseView) {}

                            @Override
                            public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {}
                        })
                        .build();
            });
        }).start();
    }
}
