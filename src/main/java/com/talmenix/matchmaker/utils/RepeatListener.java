/*
 * Turns a held touch into repeated clicks by posting a self-rescheduling Runnable on a Handler
 * between press and release.
 */
package com.talmenix.matchmaker.utils;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that clicks once when the view is pressed, again after initialInterval and then
 * every normalInterval while it is held, until it is released or the touch is cancelled.
 */
public class RepeatListener implements View.OnTouchListener {

    /**
     * Created with no Looper argument, so it posts to the constructing thread's Looper; build the
     * listener on the UI thread.
     */
    private final Handler handler = new Handler();
    private final int initialInterval;
    private final int normalInterval;
    private final View.OnClickListener clickListener;
    private View touchedView;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // Scheduling the next run first keeps the repeats spaced normalInterval apart, counted
            // from the start of each run.
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(touchedView);
        }
    };

    public RepeatListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drops any chain left from an earlier press, so only one chain is pending after
                // this press.
                handler.removeCallbacks(repeat);
                touchedView = view;
                handler.postDelayed(repeat, initialInterval);
                view.setPressed(true);
                clickListener.onClick(view);
                // Returning true on down is needed to receive the later up or cancel. Other
                // actions return false.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeat);
                view.setPressed(false);
                touchedView = null;
                return true;
        }
        return false;
    }
}
