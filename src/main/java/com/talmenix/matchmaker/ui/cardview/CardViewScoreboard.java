/*
 * Shows one team's scoreboard as a card in a list and connects the card's buttons and name field
 * to the stored scoreboard record. bindView hands the record to the holder, then setUi installs
 * every listener and remembers the holder's binding in a field. Other cards read that field
 * through getBinding to refresh this card after a winner change. unbindView clears the field only
 * while it still belongs to the released holder. Renames, score resets, deletions and winner
 * toggles each save the record.
 */
package com.talmenix.matchmaker.ui.cardview;

import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.talmenix.matchmaker.App;
import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.core.Match;
import com.talmenix.matchmaker.core.Scoreboard;
import com.talmenix.matchmaker.databinding.CardviewScoreboardBinding;
import com.talmenix.matchmaker.ui.activity.MainActivity;
import com.talmenix.matchmaker.utils.Constant;
import com.talmenix.matchmaker.utils.ScoreUtils;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.orm.SugarRecord;

import java.util.List;

public class CardViewScoreboard extends AbstractItem<CardViewScoreboard, CardViewScoreboard.ViewHolder> {

	private static final String TAG = "CardViewScoreboard";
	
	/**
	 * Each holder is created through ItemFactory, which binds the card layout once per holder.
	 */
	private final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();

    private MainActivity activity;
	private Scoreboard scoreboard;
	/**
	 * Binding of the holder currently showing this card, or null when no holder shows it.
	 */
	private CardviewScoreboardBinding binding;

	public CardViewScoreboard(MainActivity activity, Scoreboard scoreboard) {
		this.activity = activity;
		// The record is reloaded by id from the Sugar store, so the card works on the stored copy
		// rather than the object passed in, and the passed scoreboard needs an id.
		this.scoreboard = SugarRecord.findById(Scoreboard.class, scoreboard.getId());
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public CardviewScoreboardBinding getBinding() {
		return binding;
	}


	@Override
	public int getType() {
		// The adapter uses this id as the view type, so every card of this class can receive any
		// recycled holder of the same type.
		return R.id.parent_layout; 
	}


	@Override
	public int getLayoutRes() {
		return R.layout.cardview_scoreboard;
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
		// Clearing the data stops a recycled holder from briefly showing the previous team.
		holder.binding.setScoreboard(null);
		// The holder may next show another team, which this card's winner refresh must not touch.
		if (binding == holder.binding) binding = null;
	}



    private void setChangeTitleListener(final ViewHolder holder) {
	    // A recycled holder still carries the watcher of the team it showed before.
	    holder.binding.editTeamName.removeTextChangedListener(holder.teamNameWatcher);
	    // The watcher is kept on the holder so that the next bind can detach it.
	    holder.teamNameWatcher = new TextWatcher() {
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    }
		    @Override
		    public void afterTextChanged(Editable s) {

				// Empty text is ignored, so clearing the field never saves a blank team name.
				if(s != null && s.length() > 0){

					String newTitle = s.toString();
					// A position below zero means the card is no longer in the adapter, so the
					// save is skipped.
					int position = activity.getAdapter().getAdapterPosition(CardViewScoreboard.this);

					// avoid null pointer exception
					if(position >= 0 && scoreboard != null && !newTitle.equals(scoreboard.getTeamName())){
						scoreboard.setTeamName(newTitle);
						scoreboard.save();
					}
				}
		    }
	    };
	    holder.binding.editTeamName.addTextChangedListener(holder.teamNameWatcher);
    }


    /**
     * adapterSize is the item count before removal, so a value of 4 means three teams remain
     * afterwards. The UI thread removes the card first and only then deletes the record.
     */
    private void delete(final int adapterSize, final int adapterIndex){
	    activity.runOnUiThread(() -> {
		    activity.getAdapter().remove(adapterIndex);

		    if (adapterSize == 4) { // passer à 3 teams
			    activity.toggleButton(true, true);
		    }

		    scoreboard.delete();
	    });
    }


	/**
	 * REMOVE TEAM 
	 */
	private void setRemoveClickListener(final CardviewScoreboardBinding binding) {

		binding.buttonRemoveTeam.setOnClickListener(v -> {

            // Both values are captured at click time, and the confirm dialog later deletes using
            // these same values.
            final int size = activity.getAdapter().getAdapterItemCount();
            final int position = activity.getAdapter().getAdapterPosition(CardViewScoreboard.this);

            App.log(TAG, "Size: "+size+" // Index: "+position+" // ID: "+scoreboard.getId());

			// With 3 cards one can be removed, leaving 2. With 2 cards the snackbar is shown
			// instead.
			if (size > 2) { 

				final double score = scoreboard.getScore().doubleValue();

				// A score of exactly zero is removed without asking. Any other value, 0.5
				// included, asks for confirmation first.
				if (score == 0) {
                    delete(size, position);
				} else {
					AlertDialog.Builder b = new AlertDialog.Builder(activity);
					b.setTitle(R.string.scoreboard_delete_title);
					b.setPositiveButton(android.R.string.yes, (dialog, which) -> delete(size, position));
					b.setNegativeButton(android.R.string.no, null);
					b.show();
				}

			} else { // cant have less than 2 teams
				Snackbar.make(activity.getBinding().content.recyclerView, activity.getString(R.string.error_match_should_have_2_team), Snackbar.LENGTH_SHORT).show();
			}
		});
	}




	/**
	 * WINNER / LOSER
	 */
	private void setWinnerClickListener(final CardviewScoreboardBinding binding) {

		binding.buttonWinnerTeam.setOnClickListener(v ->{

			// The match and the counts are read on the UI thread before the background work
			// starts.
			final Match match = activity.getMatch();
			final int size = activity.getAdapter().getAdapterItemCount();
			final int position = activity.getAdapter().getAdapterPosition(CardViewScoreboard.this);

			new Thread(() -> {

                // Reloading makes the winner flag reflect the last saved state rather than a
                // possibly stale object.
                scoreboard = SugarRecord.findById(Scoreboard.class, scoreboard.getId());
                App.log(TAG, scoreboard.getTeamName() + " is (winner: " + scoreboard.isWinner() + ")");

                // Clicking a current winner only clears its own flag and leaves the other cards
                // untouched.
                if (scoreboard.isWinner()) {
                    scoreboard.setWinner(false);
                    scoreboard.save();
                } else {

                    // The returned record replaces the field. The loop below pairs
                    // scoreboards.get(i) with adapter item i, so that list must follow adapter
                    // order and hold at least size entries.
                    scoreboard = match.setWinner(scoreboard);
                    final List<Scoreboard> scoreboards = match.getScoreboards();

                    activity.runOnUiThread(() -> {
                        for (int i = 0; i < size; i++) { // refresh all other cards

                            if (i != position) {

                                final Scoreboard sb = scoreboards.get(i);
                                final CardViewScoreboard card = activity.getAdapter().getAdapterItem(i);
                                final CardviewScoreboardBinding cardBinding = card.getBinding();

                                // Cards not currently bound have no binding and are skipped.
                                if (cardBinding != null) {
                                    cardBinding.setScoreboard(sb);
                                }

                            }
                        }
                    });
                }

                App.log(TAG, "Now setting " + scoreboard.getTeamName() + " as (winner: " + scoreboard.isWinner() + ")");
                // In both branches this card's view shows the record as saved.
                binding.setScoreboard(scoreboard);
            }).start();
		});
	}



	private void setUi(ViewHolder holder, final Scoreboard scoreboard) {

		// Holders are reused, so the binding and all listeners are set again on every bind.
		binding = holder.binding;
		binding.setScoreboard(scoreboard);

		// winner
		setWinnerClickListener(binding);

		// remove
		setRemoveClickListener(binding);

		// change name
	    setChangeTitleListener(holder);
	    setResetScoreListener(binding);

		// CUSTOM VIEW
		ScoreUtils.initScoreCounter(scoreboard, binding.scoreCounter);
	}


	/**
	 * RESET TEAM SCORE
	 */
	public void setResetScoreListener(final CardviewScoreboardBinding binding){

		binding.buttonResetScore.setOnClickListener(v -> {

			// intValue truncates, so a score of 0.5 counts as zero here and no reset dialog
			// appears.
			if (scoreboard != null && scoreboard.getScore().intValue() != 0) {
				AlertDialog.Builder b = new AlertDialog.Builder(activity);
				b.setTitle(R.string.scoreboard_reset_score_title);
				b.setPositiveButton(android.R.string.yes, (dialog, which) -> {
					scoreboard.setScore(Constant.ZERO);
					scoreboard.save();
					binding.setScoreboard(scoreboard);
					// The score counter view is handed the record separately from the data
					// binding.
					binding.scoreCounter.setScoreboard(scoreboard);
				});
				b.setNegativeButton(android.R.string.no, null);
				b.show();
			}
		});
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

		protected CardviewScoreboardBinding binding;
		protected Scoreboard scoreboard;
		/**
		 * The watcher last attached to editTeamName, or null before the first bind.
		 */
		protected TextWatcher teamNameWatcher;

		public ViewHolder(View view) {
			super(view);
			binding = CardviewScoreboardBinding.bind(view);
		}

		public void setScoreboard(Scoreboard scoreboard) {
			this.scoreboard = scoreboard;
		}

	}
}
