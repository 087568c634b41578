/*
 * Picks and describes scoreboard colours: a random draw from an eight-entry palette of colour
 * resources, resolved to ARGB ints through the app context, with collision avoidance against
 * colours already held by a match's scoreboards. The two collision-aware methods collect the
 * current colours and redraw from getRandomColor until one is unused or eight distinct colours
 * have been seen. Brightness drives the choice of a readable text colour, and getColorName maps a
 * colour's RGB part back to a string resource.
 */
package com.talmenix.matchmaker.utils;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.talmenix.matchmaker.App;
import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.core.Match;
import com.talmenix.matchmaker.core.Scoreboard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class ColorUtils {

    private ColorUtils() {

    }

    /**
     * Perceived brightness on a 0–255 scale: the channel weights sum to 1.0, so white
     * (255,255,255) gives sqrt(255²) = 255 and pure blue gives sqrt(255²·0.068) ≈ 66, truncated by
     * the int cast. The alpha byte is shifted out and ignored.
     */
    public static int getBrightness(final int color) {
        final int r = (color >> 16) & 0xFF;
        final int g = (color >> 8) & 0xFF;
        final int b = (color >> 0) & 0xFF;
        return (int) Math.sqrt(r * r * .241 + g * g * .691 + b * b * .068);
    }

    public static int getTextColorByBrightness(Integer color) {

        // A null colour counts as black, brightness 0, which picks the white resource.
        if (color == null)
            color = Color.BLACK;

        // Colours brighter than 120 get textColor and all others white, so a pure blue at 66 gets
        // white text.
        return ContextCompat.getColor(App.CONTEXT, ColorUtils.getBrightness(color) > 120 ? R.color.textColor : R.color.md_white_1000);

    }

    public static int getRandomColorForScoreboard(final Scoreboard host) {
        List<Scoreboard> scoreboards = host.getMatch().getScoreboards();
        int color = getRandomColor();

        if (scoreboards.size() > 0) {
            // Collect all used colors
            List<Integer> colorList = new ArrayList<>();
            for (Scoreboard scoreboard : scoreboards) {
                colorList.add(scoreboard.getColor());
            }

            // If color list isn't empty, set new color as first in list
            if (colorList.get(0) != null)
                color = colorList.get(0);

            // Safely remove collisions; once all eight palette colours have been drawn, none is
            // free and the last one drawn is kept.
            Set<Integer> drawn = new HashSet<>();
            while (colorList.contains(color) && drawn.size() < 8) {
                color = getRandomColor();
                drawn.add(color);
            }
        }
        return color;
    }

    public static int getRandomColorForMatch(final Match match) {
        List<Scoreboard> scoreboards = match.getScoreboards();
        int color;

        // Unlike the scoreboard variant, collisions are avoided only when the match has at least
        // two scoreboards; with zero or one, any palette colour may come back.
        if (scoreboards.size() > 1) {
            // Collect all used colors
            List<Integer> colorList = new ArrayList<>();
            for (Scoreboard scoreboard : scoreboards) {
                colorList.add(scoreboard.getColor());
            }

            // The first scoreboard's colour is always in the list, so the loop below draws at
            // least once.
            color = colorList.get(0);

            // Safely remove collisions; once all eight palette colours have been drawn, none is
            // free and the last one drawn is kept.
            Set<Integer> drawn = new HashSet<>();
            while (colorList.contains(color) && drawn.size() < 8) {
                color = getRandomColor();
                drawn.add(color);
            }
        } else {
            color = getRandomColor();
        }

        return color;

    }

    public static String getColorName(final int color) {
        final int name;

        // The alpha byte is masked off and the rest printed as six upper-case hex digits, so
        // 0xFF3F51B5 becomes "#3F51B5" and maps to the indigo name.
        switch (String.format("#%06X", (0xFFFFFF & color))) {
            case "#3F51B5": name = R.string.indigo; break;
            case "#7986CB": name = R.string.light_indigo; break;
            case "#2196F3": name = R.string.blue; break;
            case "#64B5F6": name = R.string.pale_blue; break;
            case "#03A9F4": name = R.string.azure; break;
            case "#4FC3F7": name = R.string.light_blue; break;
            case "#00BCD4": name = R.string.cyan; break;
            case "#4DD0E1": name = R.string.light_cyan; break;
            default: name = 0; break;
        }

        return App.CONTEXT.getString(name);
    }

    public static int getRandomColor() {
        // A fresh Random per call; nextInt(8) yields 0..7, one per palette entry, and the chosen
        // resource id is resolved to a colour int.
        Random random = new Random();
        int num = random.nextInt(8);
        int color;

        switch (num) {
            case 0: color = R.color.colorPrimary; break;
            case 1: color = R.color.md_indigo_300; break;
            case 2: color = R.color.md_blue_300; break;
            case 3: color = R.color.md_blue_500; break;
            case 4: color = R.color.md_light_blue_300; break;
            case 5: color = R.color.md_light_blue_500; break;
            case 6: color = R.color.md_cyan_300; break;
            case 7: color = R.color.md_cyan_500; break;
            default: color = 0;
        }

        return ContextCompat.getColor(App.CONTEXT, color);
    }

    public static int getRandomColor2() {
        Random random = new Random();
        // nextInt(11) yields 0..10.
        int num = random.nextInt(11);
        int color = R.color.colorPrimary;

        switch (num) {
            case 0: color = R.color.md_red_500; break;
            case 1: color = R.color.md_red_500; break;
            case 2: color = R.color.md_blue_500; break;
            case 3: color = R.color.md_green_500; break;
            case 4: color = R.color.md_orange_500; break;
            case 5: color = R.color.md_indigo_500; break;
            case 6: color = R.color.md_deep_purple_500; break;
            case 7: color = R.color.md_blue_grey_500; break;
            case 8: color = R.color.md_cyan_500; break;
            case 9: color = R.color.md_pink_500; break;
            case 10: color = R.color.md_grey_700; break;
        }

        return ContextCompat.getColor(App.CONTEXT, color);
    }
}
