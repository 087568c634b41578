/*
 * Checks that SugarUtils.contains matches records by id. A separately loaded copy of the second
 * scoreboard is found at index 1, while a newly built scoreboard gives -1.
 */
package com.talmenix.matchmaker.utils;

import static org.junit.Assert.*;

import com.orm.SugarRecord;
import com.talmenix.matchmaker.core.Match;
import com.talmenix.matchmaker.core.Scoreboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SugarUtilsTest {

    @Test
    public void containsFindsTheSameRowById() {
        Match match = Match.Factory.getDefaultMatch();
        List<Scoreboard> list = match.getScoreboards();
        Scoreboard copy = SugarRecord.findById(Scoreboard.class, list.get(1).getId());
        assertEquals(1, SugarUtils.contains(copy, list));
        assertEquals(-1, SugarUtils.contains(new Scoreboard.Builder(match).build(), list));
    }
}
