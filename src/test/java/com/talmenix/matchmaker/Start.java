/*
 * Runs the app as a one-off test under native graphics. PlayStoreBinding is made to answer the
 * billing bind, then MatchListActivity is built. If that activity started another one during
 * setup, the other one is built from that intent and becomes the screen. The main looper is then
 * run for a while before the decor view is drawn to a PNG file.
 */
package com.talmenix.matchmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.PlayStoreBinding;
import com.talmenix.matchmaker.ui.activity.MatchListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of a start: launches the app as Android would, with the store stand-in bound
 * as the Play Store, and saves the screen on top as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        PlayStoreBinding.bindAsPlayStore(RuntimeEnvironment.getApplication());
        Activity top = Robolectric.buildActivity(MatchListActivity.class).setup().get();
        // Null when MatchListActivity stayed on top.
        Intent next = shadowOf(top).getNextStartedActivity();
        if (next != null) {
            top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        // A hundred rounds of a 10 ms sleep and an idle give the app's worker threads about a
        // second of real time to post their results to the main looper before the screen is drawn.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = top.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap rejects a width or height
        // of zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
