/*
 * Holds the views of the main screen's content layout, the list and the add card, without binding
 * any values to them. The constructor maps three slots, clears the root's binding tag and
 * invalidates. executeBindings only resets the mask. When this layout is included in the main
 * screen, that binding invalidates it along with itself and runs its pending bindings on each of
 * its own passes.
 */
package com.talmenix.matchmaker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talmenix.matchmaker.R;

/**
 * Binding for the main screen's content: the team list and the "Add team" card, both found by id.
 * It has no variables, so the mask only ever holds bit 1 for a full invalidation.
 */
public class ContentMainBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final CardView buttonAddTeam;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;
    public final RecyclerView recyclerView;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
        sViewsWithIds.put(R.id.button_add_team, 2);
    }

    public ContentMainBinding(DataBindingComponent bindingComponent, View root) {
        // No observed local fields.
        super(bindingComponent, root, 0);
        // Replaced by 1 in invalidateAll below.
        this.mDirtyFlags = -1;
        // Slots: 0 is the root linear layout, 1 the list and 2 the add card.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.buttonAddTeam = (CardView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root carried a binding tag. The list and card were found by id, so their tags
        // are left as they are.
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings pass clears the mask.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is refused and the value is ignored.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        // No bound expressions; only the dirty flags are cleared
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public static ContentMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ContentMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.content_main, root, attachToRoot, bindingComponent);
    }

    public static ContentMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ContentMainBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent is passed, so the root gets no layout params from a container.
        return bind(inflater.inflate(R.layout.content_main, null, false), bindingComponent);
    }

    public static ContentMainBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ContentMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without the content_main root tag is rejected with RuntimeException.
        if ("layout/content_main_0".equals(view.getTag())) {
            return new ContentMainBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
