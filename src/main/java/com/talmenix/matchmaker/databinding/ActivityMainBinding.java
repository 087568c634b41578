/*
 * Connects the activity_main layout to a Match and to the included content_main binding. The
 * constructor maps the layout's views into a five-slot array, casts each slot to its field, and
 * calls invalidateAll so the first frame binds everything. setMatch records the match, raises a
 * dirty bit and schedules a rebind. executeBindings later takes and clears the mask, writes the
 * name into the title only when bit 2 or 4 is set, and then lets the include run its own pending
 * bindings. After construction, every change to the mask happens inside a synchronized block on
 * this.
 */
package com.talmenix.matchmaker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talmenix.matchmaker.BR;
import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.core.Match;

/**
 * Binds a Match to the main screen, whose title field shows the match name. Dirty bits: 1 means
 * the included content changed, 2 means a new match was set, 4 means a full invalidation.
 */
public class ActivityMainBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ContentMainBinding content;
    public final FloatingActionButton fabSaveMatch;
    private Match mMatch;
    private long mDirtyFlags;
    public final EditText matchTitle;
    public final CoordinatorLayout parentLayout;
    public final Toolbar toolbar;

    static {
        // The content_main include sits in the root (slot 0) and lands at index 2. The toolbar
        // and the button have no expression, so they are found by id.
        IncludedLayouts includedLayouts = new IncludedLayouts(5);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"content_main"}, new int[]{2}, new int[]{R.layout.content_main});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.fab_save_match, 4);
    }

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 tells the base class there is one observed local field, id 0, which onFieldChange
        // maps to the included content binding.
        super(bindingComponent, root, 1);
        // Every bit is set here, but invalidateAll below replaces the mask with 4, so
        // hasPendingBindings is true from the start.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.content = (ContentMainBinding) bindings[2];
        this.fabSaveMatch = (FloatingActionButton) bindings[4];
        this.matchTitle = (EditText) bindings[1];
        // Removes the binding tag that mapBindings used to find the title. The toolbar and button
        // were found by id, so their tags are not cleared.
        this.matchTitle.setTag(null);
        this.parentLayout = (CoordinatorLayout) bindings[0];
        this.parentLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[3];
        // Stores this binding on the root, so it can later be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        // Pushes the invalidation into the include as well, so one call here redraws both layouts.
        this.content.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here, because executeBindings below runs
        // it.
        if (this.content.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.match:
                // A value of another type fails the cast with ClassCastException. Null passes and
                // is stored as no match.
                setMatch((Match) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Only the reference is watched. Renaming the same Match object updates the title only after
     * setMatch or invalidateAll is called again.
     */
    public void setMatch(Match match) {
        this.mMatch = match;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Tells listeners of this binding that its match property changed.
        notifyPropertyChanged(BR.match);
        super.requestRebind();
    }

    public Match getMatch() {
        return this.mMatch;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the included content binding, the only observed field.
            case 0:
                return onChangeContent((ContentMainBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeContent(ContentMainBinding content, int fieldId) {
        switch (fieldId) {
            // Only field id 0 raises bit 1. Bit 1 does not feed the title test in executeBindings,
            // so such a change only leads to the include being executed.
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
            dirtyFlags = this.mDirtyFlags;
            // The mask is read and zeroed in one locked step. A setMatch that arrives during this
            // method therefore raises a bit for the next pass instead of being lost.
            this.mDirtyFlags = 0;
        }
        Match match = this.mMatch;
        String nameMatch = null;
        // 6 is bits 2 and 4. Example: after setMatch the mask is 2, and 2 & 6 = 2, so the title is
        // rewritten. If only the include changed, the mask is 1, 1 & 6 = 0, and the title is left
        // alone.
        if ((dirtyFlags & 6) != 0) {
            // A null match leaves the title empty.
            if (match != null) {
                nameMatch = match.getName();
            }
        }
        if ((dirtyFlags & 6) != 0) {
            TextViewBindingAdapter.setText(this.matchTitle, nameMatch);
        }
        // Runs on every pass, whatever the mask; the include decides from its own state what to
        // rebind.
        this.content.executePendingBindings();
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from a container. bind then
        // checks the root's tag.
        return bind(inflater.inflate(R.layout.activity_main, null, false), bindingComponent);
    }

    public static ActivityMainBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag marks the root of activity_main. A view without it, or with another layout's
        // tag, is rejected with RuntimeException.
        if ("layout/activity_main_0".equals(view.getTag())) {
            return new ActivityMainBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
