/*
 * Wraps a layout whose only mapped view is a RecyclerView, so that callers can reach it as a field
 * after inflating or binding. There are no variables or observed fields: setVariable refuses every
 * id, and a binding pass only clears the dirty flag that invalidateAll sets.
 */
package com.talmenix.matchmaker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmenix.matchmaker.R;

public class ContentMatchListBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final RecyclerView recyclerView;
    private long mDirtyFlags;

    public ContentMatchListBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable local fields, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // One slot; the RecyclerView is the view at slot 0.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[0];
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Sets bit 1 and schedules a pass, which changes no view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * True only between invalidateAll and the next executeBindings.
     */
    public boolean hasPendingBindings() {
        boolean hasPending = false;
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                hasPending = true;
            }
        }
        return hasPending;
    }

    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every id is refused with false.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        // No bound expressions; only the dirty flags are cleared
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ContentMatchListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ContentMatchListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // When a parent is given, DataBindingUtil inflates the content_match_list layout and
        // creates the binding.
        return DataBindingUtil.inflate(inflater, R.layout.content_match_list, root, attachToRoot, bindingComponent);
    }

    public static ContentMatchListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ContentMatchListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no container layout params apply, and then checks the tag in
        // bind.
        return bind(inflater.inflate(R.layout.content_match_list, null, false), bindingComponent);
    }

    public static ContentMatchListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ContentMatchListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged for the content_match_list layout is accepted; any other tag,
        // including null, throws.
        if ("layout/content_match_list_0".equals(view.getTag())) {
            return new ContentMatchListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
