/*
 * Wraps a layout that holds a single RecyclerView and exposes it as a field once the layout is
 * inflated or bound. Nothing is bound to data: setVariable refuses every id, no field is observed,
 * and executeBindings only clears the flag that invalidateAll sets.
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

public class DialogIapBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final RecyclerView recyclerView;
    private long mDirtyFlags;

    public DialogIapBinding(DataBindingComponent bindingComponent, View root) {
        // No observable local fields are declared, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Maps the single slot, which holds the RecyclerView.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[0];
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Sets bit 1 and requests a pass, which updates nothing.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Reports true only while bit 1 is still set, before the next executeBindings clears it.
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
        // There are no layout variables, so any id is reported as not consumed.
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

    public static DialogIapBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogIapBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates the dialog_iap layout and creates the binding.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_iap, root, attachToRoot, bindingComponent);
    }

    public static DialogIapBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static DialogIapBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and then validates the root tag through bind.
        return bind(inflater.inflate(R.layout.dialog_iap, null, false), bindingComponent);
    }

    public static DialogIapBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogIapBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged for the dialog_iap layout is accepted; a null or different tag
        // throws.
        if ("layout/dialog_iap_0".equals(view.getTag())) {
            return new DialogIapBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
