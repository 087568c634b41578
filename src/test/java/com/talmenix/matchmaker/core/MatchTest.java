/*
 * Checks equality and winner rules of Match and Scoreboard. Results are read back through findById
 * so that the stored rows are compared, not only the objects in memory.
 */
package com.talmenix.matchmaker.core;

import static com.orm.SugarRecord.findById;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {

    @Test
    public void matchEqualsOnlyItsStoredSelf() {
        Match match = Match.Factory.getDefaultMatch();
        assertTrue(match.equals(findById(Match.class, match.getId())));
        // A second default match is not equal to the first, so Match equality rests on more than
        // equal contents.
        assertFalse(match.equals(Match.Factory.getDefaultMatch()));
    }

    @Test
    public void scoreboardEqualsComparesWholeScoreAndWinner() {
        long id = Match.Factory.getDefaultMatch().getScoreboards().get(0).getId();
        Scoreboard a = findById(Scoreboard.class, id), b = findById(Scoreboard.class, id);
        // 2.4 and 2.9 share the whole part 2 and compare equal, while 3.0 has whole part 3 and
        // does not.
        a.setScore(2.4);
        b.setScore(2.9);
        assertTrue(a.equals(b));
        b.setScore(3.0);
        assertFalse(a.equals(b));
        b.setScore(2.9);
        // With the scores equal again, a different winner flag alone makes the boards unequal.
        b.setWinner(true);
        assertFalse(a.equals(b));
    }

    @Test
    public void setWinnerLeavesOneWinner() {
        Match match = Match.Factory.getDefaultMatch();
        List<Scoreboard> boards = match.getScoreboards();
        assertFalse(match.hasWinner());
        match.setWinner(boards.get(0));
        assertTrue(match.hasWinner());
        match.setWinner(boards.get(1));
        // Reloaded rows show that the earlier winner was cleared in storage when the second one
        // was set.
        assertFalse(findById(Scoreboard.class, boards.get(0).getId()).isWinner());
        assertTrue(findById(Scoreboard.class, boards.get(1).getId()).isWinner());
    }
}
