/*
 * Checks ColorUtils under Robolectric: the random palette and its names, brightness-based text
 * colour, and how default scoreboards and a match choose palette colours. Colour resources are
 * resolved through App.CONTEXT, so expected values come from the app's own colour definitions.
 */
package com.talmenix.matchmaker.utils;

import static com.talmenix.matchmaker.utils.ColorUtils.*;
import static java.util.concurrent.CompletableFuture.supplyAsync;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.talmenix.matchmaker.App;
import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.core.Match;
import com.talmenix.matchmaker.core.Scoreboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilsTest {

    private static int res(int id) {
        return ContextCompat.getColor(App.CONTEXT, id);
    }

    @Test
    public void namesExactlyTheDrawnColours() {
        Set<Integer> drawn = new HashSet<>();
        Set<String> names = new HashSet<>();
        // 400 draws are taken as enough to hit every palette entry. The set must then hold exactly
        // eight colours, each with its own non-empty name.
        for (int i = 0; i < 400; i++) drawn.add(getRandomColor());
        for (int c : drawn) {
            String name = getColorName(c);
            assertFalse(name.isEmpty());
            names.add(name);
        }
        assertEquals(8, drawn.size());
        assertEquals(8, names.size());
        assertEquals("Indigo", getColorName(res(R.color.colorPrimary)));
        assertEquals("Light indigo", getColorName(res(R.color.md_indigo_300)));
        // A colour outside the palette, such as pure red, has no name and throws
        // Resources.NotFoundException.
        assertThrows(Resources.NotFoundException.class, () -> getColorName(Color.RED));
    }

    @Test
    public void textColourFollowsBrightness() {
        // Brightness runs from 0 for black to 255 for white. A bright background gets textColor,
        // while a dark one or null gets white.
        assertEquals(255, getBrightness(Color.WHITE));
        assertEquals(0, getBrightness(Color.BLACK));
        int white = res(R.color.md_white_1000);
        assertEquals(res(R.color.textColor), getTextColorByBrightness(Color.WHITE));
        assertEquals(white, getTextColorByBrightness(Color.BLACK));
        assertEquals(white, getTextColorByBrightness(null));
    }

    @Test
    public void scoreboardsOfAMatchGetUnusedColoursWhileAnyIsFree() throws Exception {
        Match match = Match.Factory.getDefaultMatch();
        // Six more scoreboards on top of the default match's own must together fill all eight
        // palette colours, with no repeats.
        for (int i = 0; i < 6; i++) Scoreboard.Factory.getDefaultScoreboard(match);
        Set<Integer> colours = new HashSet<>();
        for (Scoreboard s : match.getScoreboards()) colours.add(s.getColor());
        assertEquals(8, colours.size());
        // With all eight in use, a ninth team and the match still get a palette colour.
        assertTrue(colours.contains(supplyAsync(() -> Scoreboard.Factory.getDefaultScoreboard(match).getColor()).get(10, SECONDS)));
        assertTrue(colours.contains(supplyAsync(match::getColor).get(10, SECONDS)));
    }
}
