/*
 * Holds the score counter's minus button, value field and plus button, all found by id, under a
 * linear-layout root; no values are bound. The constructor maps four slots, clears the root's
 * binding tag and invalidates. executeBindings only resets the mask. This class sets no listeners
 * and reads no text, so that work goes through the public view fields.
 */
package com.talmenix.matchmaker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talmenix.matchmaker.R;

/**
 * Binding for the step count editor. Nothing is bound, so the views are found by id and the mask
 * only ever holds bit 1 for a full invalidation.
 */
public class ScoreCounterBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    public final Button minus;
    public final Button plus;
    public final LinearLayout scoreCounter;
    public final EditText value;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.minus, 1);
        sViewsWithIds.put(R.id.value, 2);
        sViewsWithIds.put(R.id.plus, 3);
    }

    public ScoreCounterBinding(DataBindingComponent bindingComponent, View root) {
        // No observed local fields, so onFieldChange refuses every report.
        super(bindingComponent, root, 0);
        // Replaced by 1 in invalidateAll below.
        this.mDirtyFlags = -1;
        // Slots: 0 is the root, 1 minus, 2 value and 3 plus, matching the id table above.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.minus = (Button) bindings[1];
        this.plus = (Button) bindings[3];
        this.scoreCounter = (LinearLayout) bindings[0];
        this.scoreCounter.setTag(null);
        this.value = (EditText) bindings[2];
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
            // True from construction until the first pass clears the mask.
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

    public static ScoreCounterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ScoreCounterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.score_counter, root, attachToRoot, bindingComponent);
    }

    public static ScoreCounterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ScoreCounterBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent is passed, so the root gets no layout params from a container.
        return bind(inflater.inflate(R.layout.score_counter, null, false), bindingComponent);
    }

    public static ScoreCounterBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ScoreCounterBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without the score_counter root tag is rejected with RuntimeException.
        if ("layout/score_counter_0".equals(view.getTag())) {
            return new ScoreCounterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
