/*
 * Connects the activity_match_list layout to its included content_match_list binding; it binds no
 * values of its own. The constructor maps six slots, from the root to the button, and
 * invalidateAll marks both this binding and the include dirty. Each executeBindings pass clears
 * the mask under the lock and then runs the include's pending bindings, so all real binding work
 * on this screen happens in the include. The views in slots 3 to 5 have no bound expression and
 * are found by id.
 */
package com.talmenix.matchmaker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.talmenix.matchmaker.R;

/**
 * Binding for the match list screen. It has no variables. Dirty bits: 1 means the included content
 * changed, 2 means a full invalidation.
 */
public class ActivityMatchListBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final AdView adView;
    public final ContentMatchListBinding content;
    public final FloatingActionButton fab;
    private long mDirtyFlags;
    private final LinearLayout mboundView1;
    public final CoordinatorLayout parentLayout;
    public final Toolbar toolbar;

    static {
        // The content_match_list include sits in the LinearLayout on slot 1 and lands at index 2.
        IncludedLayouts includedLayouts = new IncludedLayouts(6);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(1, new String[]{"content_match_list"}, new int[]{2}, new int[]{R.layout.content_match_list});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.adView, 4);
        sViewsWithIds.put(R.id.fab, 5);
    }

    public ActivityMatchListBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field, id 0, which onFieldChange treats as the include.
        super(bindingComponent, root, 1);
        // Replaced by 2 in invalidateAll below. Until the first pass, hasPendingBindings reports
        // true.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.adView = (AdView) bindings[4];
        this.content = (ContentMatchListBinding) bindings[2];
        this.fab = (FloatingActionButton) bindings[5];
        this.mboundView1 = (LinearLayout) bindings[1];
        // The binding tag on the layout that wraps the include is removed after mapping, as it is
        // for the root.
        this.mboundView1.setTag(null);
        this.parentLayout = (CoordinatorLayout) bindings[0];
        this.parentLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // The include is invalidated too, so a single call redraws the whole screen.
        this.content.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts here, because executeBindings runs it.
        if (this.content.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is refused with false and the value is ignored.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the include.
                return onChangeContent((ContentMatchListBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeContent(ContentMatchListBinding content, int fieldId) {
        switch (fieldId) {
            // Bit 1 only keeps hasPendingBindings true, because executeBindings never reads the
            // mask.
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
        synchronized (this) {
            // The mask is cleared without being read, since no view here depends on which bit was
            // set.
            this.mDirtyFlags = 0;
        }
        // Runs the include's bindings on every pass.
        this.content.executePendingBindings();
    }

    public static ActivityMatchListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMatchListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_match_list, root, attachToRoot, bindingComponent);
    }

    public static ActivityMatchListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMatchListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent is passed, so the root gets no layout params from a container.
        return bind(inflater.inflate(R.layout.activity_match_list, null, false), bindingComponent);
    }

    public static ActivityMatchListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMatchListBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without the activity_match_list root tag is rejected with RuntimeException.
        if ("layout/activity_match_list_0".equals(view.getTag())) {
            return new ActivityMatchListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
