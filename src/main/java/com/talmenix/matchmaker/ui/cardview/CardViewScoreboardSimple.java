package com.talmenix.matchmaker.ui.cardview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.core.Scoreboard;
import com.talmenix.matchmaker.databinding.CardviewScoreboardSimpleBinding;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;

import java.util.List;

/**
 * Read-only card that shows one scoreboard and sets no listeners.
 */
public class CardViewScoreboardSimple extends AbstractItem<CardViewScoreboardSimple, CardViewScoreboardSimple.ViewHolder> {

	private static final String TAG = "CardViewScoreboardSimple";
	private final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();
	private Scoreboard scoreboard;

	public CardViewScoreboardSimple(Scoreboard scoreboard) {
		// Keeps the given instance as is, without reloading it from the database.
		this.scoreboard = scoreboard;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	@Override
	public int getType() {
		// The adapter tells item kinds apart by this id, so it must differ from the full card's
		// R.id.parent_layout.
		return R.id.scoreboard_simple; 
	}

	@Override
	public int getLayoutRes() {
		return R.layout.cardview_scoreboard_simple;
	}

	@Override
	public void bindView(ViewHolder viewHolder, List<Object> payloads) {

		super.bindView(viewHolder, payloads);

		//set the data to for the view
		viewHolder.setScoreboard(getScoreboard());
		//set the behaviours
		setUi(viewHolder, getScoreboard());
	}

	@Override
	public void unbindView(ViewHolder holder) {
		super.unbindView(holder);
		// Clears the bound data so a recycled holder does not show the previous scoreboard.
		holder.binding.setScoreboard(null);
	}



	private void setUi(ViewHolder holder, final Scoreboard scoreboard) {
		holder.binding.setScoreboard(scoreboard);
	}

	
	//The factory creating the ViewHolder used for this item
	@Override
	public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    //The factory used to create our ViewHolder
    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }

    
	/**
	 * The ViewHolder used for this object. Will handle the setup of the view for the cell of the item.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		protected CardviewScoreboardSimpleBinding binding;
		protected Scoreboard scoreboard;

		public ViewHolder(View view) {
			super(view);
			// The binding is created once per item view and reused each time the holder is
			// rebound.
			binding = CardviewScoreboardSimpleBinding.bind(view);
		}

		public void setScoreboard(Scoreboard scoreboard) {
			this.scoreboard = scoreboard;
		}

	}
}
