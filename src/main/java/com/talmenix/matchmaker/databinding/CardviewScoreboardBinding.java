/*
 * Binds one Scoreboard to a card that holds a team-name field, three icon buttons and an included
 * score-counter layout, and colours them from the scoreboard's colour and winner state. Callers
 * get it from inflate or bind, then pass data through setScoreboard or setVariable. Each setter
 * sets bits in mDirtyFlags and requests a rebind, and executeBindings later reads and clears those
 * bits under the instance lock. Bit 1 is set when the included counter reports field 0, bit 2 when
 * a scoreboard is set, and bit 4 by invalidateAll. The included LinearScoreCounterBinding gets the
 * same scoreboard and is flushed at the end of every binding pass.
 */
package com.talmenix.matchmaker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.talmenix.matchmaker.BR;
import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.core.Scoreboard;
import com.talmenix.matchmaker.utils.ColorUtils;

public class CardviewScoreboardBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageButton buttonRemoveTeam;
    public final ImageButton buttonResetScore;
    public final ImageButton buttonWinnerTeam;
    public final EditText editTeamName;
    private Scoreboard mScoreboard;
    /**
     * Pending-work bits: 1 means the included counter changed, 2 means a scoreboard was set, 4
     * means a full refresh; the field is read and written only inside synchronized (this).
     */
    private long mDirtyFlags;
    private final LinearLayout mboundView1;
    public final LinearScoreCounterBinding scoreCounter;
    public final CardView scoreboard;

    static {
        // There are seven binding slots; slot 1, the LinearLayout, hosts the linear_score_counter
        // include, and that include's binding is placed in slot 6.
        IncludedLayouts includedLayouts = new IncludedLayouts(7);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(1, new String[]{"linear_score_counter"}, new int[]{6}, new int[]{R.layout.linear_score_counter});
        sViewsWithIds = null;
    }

    public CardviewScoreboardBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 declares one observable local field, the included counter, which onFieldChange
        // receives as localFieldId 0.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // Views come back indexed by their slot, and each setTag(null) below clears the tag on a
        // view once that view is captured.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.buttonRemoveTeam = (ImageButton) bindings[5];
        this.buttonRemoveTeam.setTag(null);
        this.buttonResetScore = (ImageButton) bindings[4];
        this.buttonResetScore.setTag(null);
        this.buttonWinnerTeam = (ImageButton) bindings[2];
        this.buttonWinnerTeam.setTag(null);
        this.editTeamName = (EditText) bindings[3];
        this.editTeamName.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.scoreCounter = (LinearScoreCounterBinding) bindings[6];
        this.scoreboard = (CardView) bindings[0];
        this.scoreboard.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views show the null-scoreboard defaults even if
        // setScoreboard is never called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 4 instead of OR-ing it replaces any pending bits; nothing is lost, because
            // bit 4 passes the same mask test as bit 2 and bit 1 drives no update here. The
            // included counter is invalidated as well, so both layouts refresh.
            this.mDirtyFlags = 4;
        }
        this.scoreCounter.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included counter counts as pending here too, because executeBindings
        // flushes it.
        if (this.scoreCounter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Any other id returns false, so the caller knows it was not consumed.
            case BR.scoreboard:
                setScoreboard((Scoreboard) variable);
                return true;
            default:
                return false;
        }
    }

    public void setScoreboard(Scoreboard scoreboard) {
        // The field is written outside the lock and only the dirty bit is guarded; a null
        // scoreboard is accepted and binds the default colours and a null name.
        this.mScoreboard = scoreboard;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.scoreboard);
        super.requestRebind();
    }

    public Scoreboard getScoreboard() {
        return this.mScoreboard;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // localFieldId 0 is the included score counter; no other id is handled, so any
                // other id reports no change.
                return onChangeScoreCounter((LinearScoreCounterBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeScoreCounter(LinearScoreCounterBinding scoreCounter, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets bit 1. Bit 1 is outside mask 6 in executeBindings, so it updates
            // no view in this card beyond the counter's own flush.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and zeroed in one locked step, so a bit set by a setter during
            // this pass is kept for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Scoreboard scoreboard = this.mScoreboard;
        boolean winnerScoreboard = false;
        int textColor = 0;
        int colorScoreboard = 0;
        int winnerColor = 0;
        String teamNameScoreboard = null;
        // Bits 2 (scoreboard) and 4 (invalidate all) require a rebind of the scoreboard values
        if ((dirtyFlags & 6) != 0) {
            // A null scoreboard keeps the defaults: not a winner, colour 0 and a null team name.
            if (scoreboard != null) {
                winnerScoreboard = scoreboard.isWinner();
                colorScoreboard = scoreboard.getColor();
                teamNameScoreboard = scoreboard.getTeamName();
            }
            if ((dirtyFlags & 6) != 0) {
                if (winnerScoreboard) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            // A winning scoreboard tints the winner button with md_amber_500; any other scoreboard
            // tints it with translucentWhite.
            if (winnerScoreboard) {
                winnerColor = DynamicUtil.getColorFromResource(this.buttonWinnerTeam, R.color.md_amber_500);
            } else {
                winnerColor = DynamicUtil.getColorFromResource(this.buttonWinnerTeam, R.color.translucentWhite);
            }
            // The text colour comes from the card colour's brightness and also tints the remove
            // and reset buttons.
            textColor = ColorUtils.getTextColorByBrightness(colorScoreboard);
        }
        if ((dirtyFlags & 6) != 0) {
            // setImageTintList exists only from API 21, so older devices keep the icons' default
            // tint.
            if (getBuildSdkInt() >= 21) {
                this.buttonRemoveTeam.setImageTintList(Converters.convertColorToColorStateList(textColor));
                this.buttonResetScore.setImageTintList(Converters.convertColorToColorStateList(textColor));
                this.buttonWinnerTeam.setImageTintList(Converters.convertColorToColorStateList(winnerColor));
            }
            TextViewBindingAdapter.setText(this.editTeamName, teamNameScoreboard);
            this.editTeamName.setTextColor(textColor);
            ViewBindingAdapter.setBackground(this.editTeamName, Converters.convertColorToDrawable(colorScoreboard));
            // The same scoreboard, possibly null, is passed to the included counter, which applies
            // it in the flush below.
            this.scoreCounter.setScoreboard(scoreboard);
            this.scoreboard.setCardBackgroundColor(colorScoreboard);
        }
        // This runs on every pass, even when only bit 1 was set, so the counter's own pending
        // changes are applied here.
        this.scoreCounter.executePendingBindings();
    }

    public static CardviewScoreboardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CardviewScoreboardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflation with a parent goes through DataBindingUtil, which creates the binding for this
        // layout.
        return DataBindingUtil.inflate(inflater, R.layout.cardview_scoreboard, root, attachToRoot, bindingComponent);
    }

    public static CardviewScoreboardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static CardviewScoreboardBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no container layout params apply, and then checks the tag in
        // bind.
        return bind(inflater.inflate(R.layout.cardview_scoreboard, null, false), bindingComponent);
    }

    public static CardviewScoreboardBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CardviewScoreboardBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a view whose tag marks the cardview_scoreboard layout. Any other tag,
        // including null, throws, and a null view fails on getTag.
        if ("layout/cardview_scoreboard_0".equals(view.getTag())) {
            return new CardviewScoreboardBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
