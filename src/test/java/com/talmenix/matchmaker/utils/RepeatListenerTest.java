/*
 * Checks RepeatListener's timing on Robolectric's main looper, whose clock advances only when
 * told. A press clicks at once, again after the 300 ms initial delay, then every 70 ms until
 * ACTION_UP or ACTION_CANCEL stops it.
 */
package com.talmenix.matchmaker.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.talmenix.matchmaker.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RepeatListenerTest {

    private int clicks;

    private static void touch(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /**
     * Advances the main looper's clock by exactly ms and then checks the running total of clicks.
     */
    private void after(long ms, int expected) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        assertEquals(expected, clicks);
    }

    @Test
    public void clicksWhileHeldUntilUpOrCancel() {
        View v = new View(App.CONTEXT);
        v.setOnTouchListener(new RepeatListener(300, 70, x -> clicks++));
        // The same timeline runs once for each end action, with clicks reset to 0 each time.
        for (int end : new int[]{MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL}) {
            clicks = 0;
            touch(v, MotionEvent.ACTION_DOWN);
            // The expected timeline is 1 click at 0 ms, 2 at 300, 3 at 370, and 4 and 5 at 440 and
            // 510. After the end event, nothing more fires for a whole second.
            after(0, 1);
            after(299, 1);
            after(1, 2);
            after(69, 2);
            after(1, 3);
            after(140, 5);
            touch(v, end);
            after(1000, 5);
        }
    }
}
