/*
 * Persists one team's score, name, color and winner flag for a Match through Sugar ORM. The match
 * is stored as a reference column that Match.getScoreboards queries back by id. Builder saves
 * after every setter, so the row exists from construction on. Factory makes default scoreboards
 * with a zero score and a random color whose name becomes the team name.
 */
package com.talmenix.matchmaker.core;

import com.talmenix.matchmaker.utils.ColorUtils;
import com.talmenix.matchmaker.utils.Constant;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Scoreboard extends SugarRecord implements Serializable {

    private static final String TAG = "Scoreboard";

    private int color;
    private Match match;
    /**
     * Double so it can stay null until set; equals calls intValue on it, so both compared scores
     * must be set.
     */
    private Double score;
    private String teamName;
    private boolean winner;

    public Match getMatch() {
        return match;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

    public int getColor() {
        return color;
    }

    public Double getScore() {
        return score;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public static class Factory {
        /**
         * The color is picked after build because ColorUtils receives the saved scoreboard. The
         * team name comes from that color's name, and match.save then refreshes the match's
         * updatedAt.
         */
        public static Scoreboard getDefaultScoreboard(Match match) {
            Scoreboard scoreboard = new Builder(match).setScore(Constant.ZERO).build();
            scoreboard.setColor(ColorUtils.getRandomColorForScoreboard(scoreboard));
            scoreboard.setTeamName(ColorUtils.getColorName(scoreboard.getColor()));
            scoreboard.save();
            match.save();
            return scoreboard;
        }

        public static List<Scoreboard> getDefaultScoreboards(Match match) {
            List<Scoreboard> scoreboards = new ArrayList<>();
            // Each default match gets exactly two scoreboards, each saved as it is built.
            for (int i = 0; i < 2; i++) {
                scoreboards.add(getDefaultScoreboard(match));
            }
            return scoreboards;
        }
    }

    public static class Builder {
        private Scoreboard scoreboard;

        /**
         * Saves at once, so the row exists with an id and winner false even if build is never
         * called.
         */
        public Builder(Match match) {
            scoreboard = new Scoreboard();
            scoreboard.setMatch(match);
            scoreboard.setWinner(false);
            scoreboard.save();
        }

        public Builder setColor(int color) {
            scoreboard.setColor(color);
            scoreboard.save();
            return this;
        }

        public Builder setScore(Double score) {
            scoreboard.setScore(score);
            scoreboard.save();
            return this;
        }

        public Builder setTeamName(String teamName) {
            scoreboard.setTeamName(teamName);
            scoreboard.save();
            return this;
        }

        public Scoreboard build() {
            scoreboard.save();
            return scoreboard;
        }
    }

    public boolean isWinner() {
        return winner;
    }

    public void setWinner(boolean winner) {
        this.winner = winner;
    }

    /**
     * Scores are compared by intValue, so 2.4 and 2.9 count as equal, and the match is compared by
     * id. Throws NullPointerException if either side's score, team name, match or id is null.
     */
    public boolean equals(Scoreboard scoreboard) {
        return scoreboard.getScore().intValue() == getScore().intValue()
                && scoreboard.getTeamName().equals(getTeamName())
                && scoreboard.getMatch().getId().intValue() == getMatch().getId().intValue()
                && scoreboard.getId().intValue() == getId().intValue()
                && scoreboard.isWinner() == isWinner();
    }
}
