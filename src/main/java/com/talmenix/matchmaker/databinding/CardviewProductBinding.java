/*
 * Shows a billing product's title, description and price on a card. All four views are found by
 * binding tag, so no id table is built, and their tags are cleared after mapping. setProduct
 * stores the product, raises bit 1 and schedules a rebind. executeBindings takes and clears the
 * mask under the lock and, when bit 1 or 2 is set, reads the three strings and writes them in one
 * step. The product's values are read only at bind time and are not observed.
 */
package com.talmenix.matchmaker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmenix.matchmaker.BR;
import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.utils.billing.SkuDetails;

/**
 * Binds a SkuDetails to a product card showing its title, description and price. Bit 1 means the
 * product was set and bit 2 a full invalidation.
 */
public class CardviewProductBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Null because every view is bound through its tag rather than found by id.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final CardView iapProduct;
    private SkuDetails mProduct;
    private long mDirtyFlags;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;

    public CardviewProductBinding(DataBindingComponent bindingComponent, View root) {
        // No observed local fields, so onFieldChange refuses every report.
        super(bindingComponent, root, 0);
        // Replaced by 2 in invalidateAll, so the first frame sets all three texts.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.iapProduct = (CardView) bindings[0];
        this.iapProduct.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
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
            case BR.product:
                // A value of another type fails the cast with ClassCastException.
                setProduct((SkuDetails) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * A new price or title in the same SkuDetails object reaches the card only after setProduct or
     * invalidateAll is called again.
     */
    public void setProduct(SkuDetails product) {
        this.mProduct = product;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.product);
        super.requestRebind();
    }

    public SkuDetails getProduct() {
        return this.mProduct;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Clearing in the same locked step keeps a setProduct made during this pass for the
            // next pass.
            this.mDirtyFlags = 0;
        }
        SkuDetails product = this.mProduct;
        String titleProduct = null;
        String descriptionProduct = null;
        String priceProduct = null;
        // Example: after setProduct the mask is 1, and 1 & 3 = 1, so all three getters are called.
        // After invalidateAll the mask is 2, and the same happens.
        if ((dirtyFlags & 3) != 0) {
            // A null product empties all three texts.
            if (product != null) {
                titleProduct = product.getTitle();
                descriptionProduct = product.getDescription();
                priceProduct = product.getPrice();
            }
        }
        if ((dirtyFlags & 3) != 0) {
            // The three texts are written together, from the single product read earlier in this
            // pass.
            TextViewBindingAdapter.setText(this.mboundView1, titleProduct);
            TextViewBindingAdapter.setText(this.mboundView2, descriptionProduct);
            TextViewBindingAdapter.setText(this.mboundView3, priceProduct);
        }
    }

    public static CardviewProductBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CardviewProductBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.cardview_product, root, attachToRoot, bindingComponent);
    }

    public static CardviewProductBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static CardviewProductBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent is passed, so the card gets no layout params from a container.
        return bind(inflater.inflate(R.layout.cardview_product, null, false), bindingComponent);
    }

    public static CardviewProductBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CardviewProductBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without the cardview_product root tag is rejected with RuntimeException.
        if ("layout/cardview_product_0".equals(view.getTag())) {
            return new CardviewProductBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
