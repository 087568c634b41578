/*
 * Checks ScoreUtils' stored step count and the bounds of its score counter buttons. press sets a
 * start score and a step, sends a down and up touch to a button, and then reads the scoreboard
 * back from the database. The assertion therefore checks the saved score rather than the object in
 * memory.
 */
package com.talmenix.matchmaker.utils;

import static org.junit.Assert.*;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.orm.SugarRecord;
import com.talmenix.matchmaker.App;
import com.talmenix.matchmaker.core.Match;
import com.talmenix.matchmaker.core.Scoreboard;
import com.talmenix.matchmaker.databinding.LinearScoreCounterBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreUtilsTest {

    private Scoreboard board;

    @Test
    public void stepCountDefaultsToOneAndIsKept() {
        assertEquals(1, ScoreUtils.getStepCount());
        ScoreUtils.setStepCount(7);
        assertEquals(7, ScoreUtils.getStepCount());
    }

    private void press(View button, double from, int step, double saved) {
        board.setScore(from);
        ScoreUtils.setStepCount(step);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(saved, SugarRecord.findById(Scoreboard.class, board.getId()).getScore(), 0);
    }

    @Test
    public void stepsStayInsideBoundsAndAreSaved() {
        board = Match.Factory.getDefaultMatch().getScoreboards().get(0);
        LinearScoreCounterBinding b = LinearScoreCounterBinding.inflate(LayoutInflater.from(App.CONTEXT));
        // Binds the inflated layout's plus and minus views to board, so their touches change and
        // save its score.
        ScoreUtils.initScoreCounter(board, b);
        // 993+5 reaches 998, and 998+1 stays at 998. The minus side mirrors this at -998.
        press(b.plus, 993, 5, 998);
        press(b.plus, 998, 1, 998);
        press(b.minus, -993, 5, -998);
        press(b.minus, -998, 1, -998);
    }
}
