/*
 * Shows one Match's name on a card. The constructor maps five slots with no includes, clears the
 * binding tags of the card and the name text, and invalidates so the first frame binds. setMatch
 * stores the match, raises bit 1 and schedules a rebind. executeBindings then takes and clears the
 * mask under the lock, and copies the name into the text when either bit is set. The recycler view
 * and the two buttons are found by id and get no bound values here.
 */
package com.talmenix.matchmaker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talmenix.matchmaker.BR;
import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.core.Match;

/**
 * Binds a Match to its card in the match list, which shows the match name. Bit 1 means the match
 * was set and bit 2 a full invalidation.
 */
public class CardviewMatchBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final ImageButton buttonRemoveMatch;
    public final ImageButton buttonResumeMatch;
    public final CardView match;
    private Match mMatch;
    private long mDirtyFlags;
    private final TextView mboundView1;
    public final RecyclerView recyclerView;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.button_resume_match, 3);
        sViewsWithIds.put(R.id.button_remove_match, 4);
    }

    public CardviewMatchBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, so no change reaches onFieldChange, which refuses every
        // report anyway.
        super(bindingComponent, root, 0);
        // Overwritten with 2 by invalidateAll below.
        this.mDirtyFlags = -1;
        // Slots: 0 is the card, 1 is the name text, and 2 to 4 are the views found by id. There
        // are no includes to map.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.buttonRemoveMatch = (ImageButton) bindings[4];
        this.buttonResumeMatch = (ImageButton) bindings[3];
        this.match = (CardView) bindings[0];
        this.match.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.match:
                setMatch((Match) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Only the reference is watched. Renaming the same Match object updates the card only after
     * setMatch or invalidateAll runs again.
     */
    public void setMatch(Match match) {
        this.mMatch = match;
        synchronized (this) {
            // Bit 1 alone passes the test in executeBindings, because the mask is checked against
            // 3.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.match);
        super.requestRebind();
    }

    public Match getMatch() {
        return this.mMatch;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Match match = this.mMatch;
        String nameMatch = null;
        // 3 covers bits 1 and 2. Example: after setMatch the mask is 1, and 1 & 3 = 1, so the text
        // is rewritten. After a pass the mask is 0 and nothing is touched.
        if ((dirtyFlags & 3) != 0) {
            if (match != null) {
                nameMatch = match.getName();
            }
        }
        if ((dirtyFlags & 3) != 0) {
            // The adapter receives null when the match is null.
            TextViewBindingAdapter.setText(this.mboundView1, nameMatch);
        }
    }

    public static CardviewMatchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CardviewMatchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.cardview_match, root, attachToRoot, bindingComponent);
    }

    public static CardviewMatchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static CardviewMatchBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent is passed, so the card gets no layout params from a container; the
        // three-argument inflate can supply one.
        return bind(inflater.inflate(R.layout.cardview_match, null, false), bindingComponent);
    }

    public static CardviewMatchBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CardviewMatchBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without the cardview_match root tag is rejected with RuntimeException.
        if ("layout/cardview_match_0".equals(view.getTag())) {
            return new CardviewMatchBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
