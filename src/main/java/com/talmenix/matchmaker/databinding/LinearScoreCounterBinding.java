/*
 * Binds a score counter layout, a text view between two buttons, to one Scoreboard. It writes the
 * scoreboard's score into the text through a format string resource, and gives all three views a
 * text color derived from the scoreboard's color. Setting the scoreboard or invalidating raises a
 * dirty bit and requests a rebind, which later runs executeBindings. executeBindings takes and
 * clears the bits under a lock, then pushes the values to the views. The static inflate and bind
 * factories build the binding, and bind first checks the root view's layout tag.
 */
package com.talmenix.matchmaker.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmenix.matchmaker.BR;
import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.core.Scoreboard;

public class LinearScoreCounterBinding extends ViewDataBinding {
    /**
     * Both stay null and are passed to mapBindings, so this layout has no included layouts and no
     * views looked up by id alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    public final Button minus;
    public final Button plus;
    private Scoreboard mScoreboard;
    public final LinearLayout scoreCounter;
    public final TextView value;
    /* flag mapping
        flag 0 (0x1L): scoreboard
        flag 1 (0x2L): null
    flag mapping end*/
    private long mDirtyFlags = -1l;
    
    public LinearScoreCounterBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings collects the 4 tagged views of the layout into slots 0 to 3, and each view's
        // binding tag is cleared once it has been picked up.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.minus = (Button) bindings[1];
        this.minus.setTag(null);
        this.plus = (Button) bindings[3];
        this.plus.setTag(null);
        this.scoreCounter = (LinearLayout) bindings[0];
        this.scoreCounter.setTag(null);
        this.value = (TextView) bindings[2];
        this.value.setTag(null);
        setRootTag(root);
        // Invalidating here makes the first pass write text and colors even if setScoreboard is
        // never called.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs the 0x2 bit, and executeBindings tests the 0x3 mask, so
            // either bit leads to the same full update.
            mDirtyFlags = 0x2l;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any dirty bit until executeBindings copies the flags and resets them
            // to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Any other id is reported as not set.
            case BR.scoreboard:
                // A variable of another type throws ClassCastException here instead of returning
                // false.
                setScoreboard((Scoreboard) variable);
                variableSet = true;
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }
    
    /**
     * The reference is stored before the dirty bit is raised, so a rebind scheduled by this call
     * reads the new scoreboard.
     */
    public void setScoreboard(Scoreboard scoreboard) {
        this.mScoreboard = scoreboard;
        synchronized(this) {
            mDirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(BR.scoreboard);
        super.requestRebind();
    }
    public Scoreboard getScoreboard() {
        return mScoreboard;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the constructor passes a count of 0.
        // Changes made inside a Scoreboard only show after setScoreboard or invalidateAll is
        // called again.
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one locked step means a change made during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Double scoreboardScore = null;
        int scoreboardColor = 0;
        java.lang.String valueAndroidStringScore = null;
        com.talmenix.matchmaker.core.Scoreboard scoreboard = mScoreboard;
        int colorTextColorsByBrightness = 0;

        // With a null scoreboard, scoreboardScore stays null and scoreboardColor stays 0, and
        // these defaults still go through the color lookup and String.format.
        if ((dirtyFlags & 0x3l) != 0) {
            if (scoreboard != null) {
                // read scoreboard.score
                scoreboardScore = scoreboard.getScore();
                // read scoreboard.color
                scoreboardColor = scoreboard.getColor();
            }


            // read value.resources.getString(R.string.score)
            valueAndroidStringScore = value.getResources().getString(R.string.score);

            // read ColorUtils.getTextColorByBrightness(scoreboard.color)
            colorTextColorsByBrightness = com.talmenix.matchmaker.utils.ColorUtils.getTextColorByBrightness(scoreboardColor);

            // read String.format(value.resources.getString(R.string.score), scoreboard.score)
            valueAndroidStringScore = String.format(valueAndroidStringScore, scoreboardScore);
        }
        // Views are only touched when some bit was dirty, so a pass with no pending change writes
        // nothing.
        if ((dirtyFlags & 0x3l) != 0) {

            this.minus.setTextColor(colorTextColorsByBrightness);
            this.plus.setTextColor(colorTextColorsByBrightness);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.value, valueAndroidStringScore);
            this.value.setTextColor(colorTextColorsByBrightness);
        }
    }
    public static LinearScoreCounterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With a parent, inflation and binding go through DataBindingUtil. The overloads below inflate
     * with no parent and then call bind.
     */
    public static LinearScoreCounterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, com.talmenix.matchmaker.R.layout.linear_score_counter, root, attachToRoot, bindingComponent);
    }
    public static LinearScoreCounterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LinearScoreCounterBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.talmenix.matchmaker.R.layout.linear_score_counter, null, false), bindingComponent);
    }
    public static LinearScoreCounterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LinearScoreCounterBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag does not mark it as the root of this layout, and names the
        // tag it found.
        if (!"layout/linear_score_counter_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LinearScoreCounterBinding(bindingComponent, view);
    }
}
