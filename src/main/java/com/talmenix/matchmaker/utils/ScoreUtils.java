/*
 * Keeps the score step size in the default shared preferences (key "step_count", default 1) and
 * wires a score counter's plus and minus buttons to repeat listeners. Each press or repeat reads
 * the bound scoreboard's score, moves it by the current step, refreshes the binding and saves the
 * scoreboard.
 */
package com.talmenix.matchmaker.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talmenix.matchmaker.App;
import com.talmenix.matchmaker.core.Scoreboard;
import com.talmenix.matchmaker.databinding.LinearScoreCounterBinding;

public class ScoreUtils {

    private ScoreUtils() {

    }

    public static final int MAX_VALUE = 999;
    /**
     * Initial delay and repeat interval handed to each RepeatListener; both are mutable statics,
     * read when initScoreCounter runs.
     */
    public static int initialInterval = 400;
    public static int normalInterval = 100;

    public static int getStepCount() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.CONTEXT);
        return pref.getInt("step_count", 1);
    }

    public static void setStepCount(int count) {
        PreferenceManager.getDefaultSharedPreferences(App.CONTEXT).edit().putInt("step_count", count).apply();
    }

    /**
     * Initializes score counter buttons
     * @param scoreboard scoreboard shown by the counter
     * @param binding counter layout binding
     */
    public static void initScoreCounter(Scoreboard scoreboard, LinearScoreCounterBinding binding) {

        binding.setScoreboard(scoreboard);

        binding.plus.setOnTouchListener(new RepeatListener(ScoreUtils.initialInterval, ScoreUtils.normalInterval, view -> {
            Double score = binding.getScoreboard().getScore();

            // A step that would reach 999 or more is skipped: at 998 with step 1 the score stays
            // 998, and at 995 with step 5 it stays 995.
            if (score < MAX_VALUE && (score + getStepCount() < MAX_VALUE))
                score += getStepCount();

            binding.getScoreboard().setScore(score);
            binding.invalidateAll();
            binding.getScoreboard().save();
        }));

        binding.minus.setOnTouchListener(new RepeatListener(ScoreUtils.initialInterval, ScoreUtils.normalInterval, view -> {
            Double score = binding.getScoreboard().getScore();

            if (score > -MAX_VALUE && (score - getStepCount() > -MAX_VALUE))
                score -= getStepCount();

            binding.getScoreboard().setScore(score);
            binding.invalidateAll();
            binding.getScoreboard().save();
        }));
    }
}
