/*
 * Shows one in-app purchase product, held as SkuDetails, as a card in a FastAdapter list. bindView
 * stores the product in the holder and passes it to the card's data binding, which fills the views
 * from the layout. unbindView sets the binding's product to null so a recycled card keeps no
 * reference to it. The nested factory creates each ViewHolder, and each holder binds its view once
 * at creation.
 */
package com.talmenix.matchmaker.ui.cardview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.databinding.CardviewProductBinding;
import com.talmenix.matchmaker.utils.billing.SkuDetails;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;

import java.util.List;

public class CardViewProduct extends AbstractItem<CardViewProduct, CardViewProduct.ViewHolder> {

    private static final String TAG = "CardViewProduct";
    /**
     * A factory for each item, returned to FastAdapter whenever it needs a new holder for this
     * layout.
     */
    private final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();
    private SkuDetails product;

    //The unique ID for this type of view
    @Override
    public int getType() {
        // Keeps product cards apart from other item types that may share the adapter.
        return R.id.iap_product;
    }

    //The layout to be used for this type of view
    @Override
    public int getLayoutRes() {
        return R.layout.cardview_product;
    }

    public CardViewProduct(SkuDetails product) {
        this.product = product;
    }

    public SkuDetails getSkuDetails() {
        return this.product;
    }

    //Bind data from the SkuDetails object to the views presented within the presented RecyclerView.ViewHolder
    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        //bind our data
        viewHolder.setSkuDetails(getSkuDetails());

        // The holder's field and the binding both receive the same product on each bind.
        setUi(viewHolder, getSkuDetails());
    }

    @Override
    public void unbindView(ViewHolder holder) {
        super.unbindView(holder);
        // Clearing only the binding is enough here, because the next bind overwrites the holder's
        // product field.
        holder.binding.setProduct(null);
    }

    private void setUi(ViewHolder holder,SkuDetails product) {
        holder.binding.setProduct(product);
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        @Override
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }

    //Our ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected CardviewProductBinding binding;
        protected SkuDetails product;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding once in the constructor avoids a view lookup on every bind.
            binding = CardviewProductBinding.bind(itemView);
        }

        public void setSkuDetails(SkuDetails product) {
            this.product = product;
        }
    }
}
