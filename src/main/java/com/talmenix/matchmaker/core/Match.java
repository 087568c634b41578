/*
 * Persists a match through Sugar ORM together with its created and updated Date records. Its
 * scoreboards are found by querying Scoreboard rows whose match column equals this match's id.
 * Builder and Factory save after each step, so the match has an id before any scoreboard refers to
 * it. The overridden save refreshes updatedAt on every write, and setWinner, hasWinner and equals
 * re-query the scoreboards each time.
 */
package com.talmenix.matchmaker.core;

import com.talmenix.matchmaker.App;
import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.utils.ColorUtils;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

public class Match extends SugarRecord implements Serializable {

    /**
     * Runs a fresh database query on each call, so it sees only scoreboards that have been saved.
     */
    public List<Scoreboard> getScoreboards() {
        return Scoreboard.find(Scoreboard.class, "match = " + getId());
    }

    private String name;

    public static class Factory {
        public static Match getDefaultMatch() {
            // Reads App.CONTEXT, so App.onCreate must already have run. The default scoreboards
            // are created after build because they reference the saved match.
            Match match = new Builder().setName(App.CONTEXT.getString(R.string.match_default)).build();
            Scoreboard.Factory.getDefaultScoreboards(match);
            match.save();
            return match;
        }
    }

    public static class Builder {
        private Match match;

        public Builder() {
            match = new Match();
            // The Date is saved before it is attached so it has an id to be stored by reference.
            // Created and updated start as the same Date object.
            Date createdAt = new Date().asToday();
            createdAt.save();
            match.setCreatedAt(createdAt);
            match.setUpdatedAt(createdAt);
            match.save();
        }

        public Builder setName(String name) {
            match.name = name;
            match.save();
            return this;
        }

        public Match build() {
            match.save();
            return match;
        }
    }

    private Date createdAt;

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    private Date updatedAt;

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Marks the given scoreboard as winner and clears the flag on every other scoreboard of this
     * match, comparing them by id. The argument is saved before the query, so its row comes back
     * already flagged. For example, with scoreboards 5 and 6, setWinner(6) leaves 6 true and 5
     * false.
     */
    public Scoreboard setWinner(Scoreboard scoreboard) {
        scoreboard.setWinner(true);
        scoreboard.save();
        for (Scoreboard sb : getScoreboards()) {
            if (sb.getId().intValue() != scoreboard.getId().intValue()) {
                sb.setWinner(false);
            }
            sb.save();
        }
        return scoreboard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return ColorUtils.getRandomColorForMatch(this);
    }

    /**
     * True only when created date, name, id and every scoreboard in query order match. Throws
     * NullPointerException if the other match's createdAt, name or id is null.
     */
    public boolean equals(Match match) {

        return (match.getCreatedAt().equals(getCreatedAt())
                && match.getName().equals(getName())
                && match.getId().intValue() == getId().intValue())
                && hasSameScoreboard(match);
    }

    @Override
    public long save() {
        // With no updatedAt, a new today Date is saved first so the match row can reference its
        // id. Otherwise the existing Date is replaced by fromOther applied to today, then saved.
        Date updatedAt = getUpdatedAt();
        if(updatedAt == null) {
            Date date = new Date().asToday();
            date.save();
            setUpdatedAt(date);
        } else {
            updatedAt = updatedAt.fromOther(new Date().asToday());
            updatedAt.save();
            setUpdatedAt(updatedAt);
        }
        return super.save();
    }

    /**
     * Compares scoreboards pairwise in query order, and different counts give false. Two empty
     * lists give true, because count 0 equals size 0.
     */
    private boolean hasSameScoreboard(Match match) {
        boolean hasSame = false;
        List<Scoreboard> scoreboards = getScoreboards();
        List<Scoreboard> matchScoreboards = match.getScoreboards();
        if (scoreboards.size() == matchScoreboards.size()) {
            int count = 0;
            int size = scoreboards.size();
            for (int i = 0; i < size; i++) {
                if (scoreboards.get(i).equals(matchScoreboards.get(i))) {
                    count++;
                }
            }
            hasSame = (count == size);
        }
        return hasSame;
    }

    /**
     * Stops at the first scoreboard flagged as winner; a null or empty list gives false.
     */
    public boolean hasWinner() {
        boolean hasWinner = false;
        List<Scoreboard> scoreboards = getScoreboards();
        if (scoreboards != null && !scoreboards.isEmpty()) {
            for (Scoreboard scoreboard : scoreboards) {
                if (scoreboard.isWinner()) {
                    hasWinner = true;
                    break;
                }
            }
        }
        return hasWinner;
    }
}
