/*
 * Binds one Scoreboard to a read-only summary card that shows the team name, a formatted score and
 * a winner icon, all coloured from the scoreboard. setScoreboard stores the object, sets bit 1 in
 * mDirtyFlags and requests a rebind, while invalidateAll sets bit 2. executeBindings takes and
 * clears those bits under the instance lock; if either bit is present, it recomputes every value
 * and writes it to the views. There is no nested binding or observed field, so the pending state
 * is just the local flag word.
 */
package com.talmenix.matchmaker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmenix.matchmaker.BR;
import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.core.Scoreboard;
import com.talmenix.matchmaker.utils.ColorUtils;

public class CardviewScoreboardSimpleBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView scoreboardIsWinner;
    public final TextView scoreboardScore;
    public final CardView scoreboardSimple;
    public final TextView scoreboardTeamName;
    private Scoreboard mScoreboard;
    /**
     * Bit 1 means a scoreboard was set and bit 2 means a full refresh; the field is touched only
     * inside synchronized (this).
     */
    private long mDirtyFlags;

    public CardviewScoreboardSimpleBinding(DataBindingComponent bindingComponent, View root) {
        // Zero declares no observable local fields, and onFieldChange matches this by reporting no
        // change.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // There are four slots: the card (0), the team name (1), the score (2) and the winner icon
        // (3).
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.scoreboardIsWinner = (ImageView) bindings[3];
        this.scoreboardIsWinner.setTag(null);
        this.scoreboardScore = (TextView) bindings[2];
        this.scoreboardScore.setTag(null);
        this.scoreboardSimple = (CardView) bindings[0];
        this.scoreboardSimple.setTag(null);
        this.scoreboardTeamName = (TextView) bindings[1];
        this.scoreboardTeamName.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the card shows the null-scoreboard defaults before any
        // setScoreboard call.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone passes the mask 3 test, so every view is rewritten on the next pass.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        // Only the local flag word matters, because there is no child binding to ask.
        boolean hasPending = false;
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                hasPending = true;
            }
        }
        return hasPending;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Every other id is refused with false.
            case BR.scoreboard:
                setScoreboard((Scoreboard) variable);
                return true;
            default:
                return false;
        }
    }

    public void setScoreboard(Scoreboard scoreboard) {
        // Only the flag update is locked; null is accepted and binds the defaults.
        this.mScoreboard = scoreboard;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.scoreboard);
        super.requestRebind();
    }

    public Scoreboard getScoreboard() {
        return this.mScoreboard;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing in one locked step keeps bits set by a concurrent setter for
            // the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Scoreboard scoreboard = this.mScoreboard;
        boolean winnerScoreboard = false;
        String scoreText = null;
        Double scoreScoreboard = null;
        int winnerColor = 0;
        int textColor = 0;
        int colorScoreboard = 0;
        String teamNameScoreboard = null;
        // Bits 1 (scoreboard) and 2 (invalidate all) require a rebind of the scoreboard values
        if ((dirtyFlags & 3) != 0) {
            // A null scoreboard leaves the score null, the colour 0, the name null and winner
            // false.
            if (scoreboard != null) {
                winnerScoreboard = scoreboard.isWinner();
                scoreScoreboard = scoreboard.getScore();
                colorScoreboard = scoreboard.getColor();
                teamNameScoreboard = scoreboard.getTeamName();
            }
            if ((dirtyFlags & 3) != 0) {
                if (winnerScoreboard) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            // A winning scoreboard tints the icon with md_amber_500; any other scoreboard tints it
            // with translucentWhite.
            if (winnerScoreboard) {
                winnerColor = DynamicUtil.getColorFromResource(this.scoreboardIsWinner, R.color.md_amber_500);
            } else {
                winnerColor = DynamicUtil.getColorFromResource(this.scoreboardIsWinner, R.color.translucentWhite);
            }
            // The score string resource is used as a format pattern with the score as its only
            // argument; a null scoreboard passes a null Double.
            scoreText = String.format(this.scoreboardScore.getResources().getString(R.string.score), scoreScoreboard);
            // One brightness-derived text colour is used for both the score and the team name.
            textColor = ColorUtils.getTextColorByBrightness(colorScoreboard);
        }
        if ((dirtyFlags & 3) != 0) {
            // Image tinting needs API 21, so older devices show the icon untinted.
            if (getBuildSdkInt() >= 21) {
                this.scoreboardIsWinner.setImageTintList(Converters.convertColorToColorStateList(winnerColor));
            }
            TextViewBindingAdapter.setText(this.scoreboardScore, scoreText);
            this.scoreboardScore.setTextColor(textColor);
            // The card background uses the raw scoreboard colour, which is 0 when no scoreboard is
            // set.
            this.scoreboardSimple.setCardBackgroundColor(colorScoreboard);
            TextViewBindingAdapter.setText(this.scoreboardTeamName, teamNameScoreboard);
            this.scoreboardTeamName.setTextColor(textColor);
        }
    }

    public static CardviewScoreboardSimpleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CardviewScoreboardSimpleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflation with a parent goes through DataBindingUtil, which creates the binding for the
        // cardview_scoreboard_simple layout.
        return DataBindingUtil.inflate(inflater, R.layout.cardview_scoreboard_simple, root, attachToRoot, bindingComponent);
    }

    public static CardviewScoreboardSimpleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static CardviewScoreboardSimpleBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no container layout params apply, and then hands the view to
        // bind.
        return bind(inflater.inflate(R.layout.cardview_scoreboard_simple, null, false), bindingComponent);
    }

    public static CardviewScoreboardSimpleBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CardviewScoreboardSimpleBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged for the cardview_scoreboard_simple layout is accepted; any other tag
        // throws.
        if ("layout/cardview_scoreboard_simple_0".equals(view.getTag())) {
            return new CardviewScoreboardSimpleBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
