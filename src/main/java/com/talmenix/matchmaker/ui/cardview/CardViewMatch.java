/*
 * Shows one Match as a card in the list adapter that MatchListActivity owns. Binding hands the
 * match to the card's data binding, builds a nested vertical list with one
 * CardViewScoreboardSimple for each of the match's scoreboards, and wires the resume and remove
 * actions. Resuming opens MainActivity with the match id as an extra. Removing takes the card out
 * of the activity's list and adapter and deletes the match on a background thread. Unbinding
 * clears the match, layout manager and nested adapter so a recycled holder keeps none of them.
 */
package com.talmenix.matchmaker.ui.cardview;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.talmenix.matchmaker.App;
import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.core.Match;
import com.talmenix.matchmaker.core.Scoreboard;
import com.talmenix.matchmaker.databinding.CardviewMatchBinding;
import com.talmenix.matchmaker.ui.activity.MainActivity;
import com.talmenix.matchmaker.ui.activity.MatchListActivity;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;

import java.util.List;

public class CardViewMatch extends AbstractItem<CardViewMatch, CardViewMatch.ViewHolder> {

    private static final String TAG = "CardViewMatch";
    /**
     * Each item holds its own factory instance; FastAdapter asks it for a ViewHolder when it needs
     * to create one for this layout.
     */
    private final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();
    private MatchListActivity activity;
    private Match match;
    /**
     * Replaced with a new adapter on every bind in setUi, so it always belongs to the most
     * recently bound holder.
     */
    private FastItemAdapter<CardViewScoreboardSimple> adapter;

    public CardViewMatch(MatchListActivity activity, Match match) {
        this.activity = activity;
        this.match = match;
    }

    public Match getMatch() {
        return this.match;
    }

    public MatchListActivity getActivity() {
        return activity;
    }

    @Override
    public int getType() {
        // FastAdapter uses this id to tell this card type apart from other item types in the same
        // adapter.
        return R.id.match;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cardview_match;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        viewHolder.setMatch(getMatch());

        setUi(viewHolder, getMatch());
    }

    private void resumeMatch() {
        Intent resume = new Intent(this.activity, MainActivity.class);
        // The id travels under the "match_id" key; the transition override comes right after
        // startActivity so that it applies to this launch.
        resume.putExtra("match_id", match.getId());
        this.activity.startActivity(resume);
        this.activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
    }

    private void setResumeMatchListener(CardviewMatchBinding binding) {
        binding.buttonResumeMatch.setOnClickListener((v) -> {
            resumeMatch();
        });

        // Tapping the card itself does the same as the resume button.
        binding.match.setOnClickListener((v) -> {
            resumeMatch();
        });
    }

    private void setRemoveMatchListener(CardviewMatchBinding binding) {
        binding.buttonRemoveMatch.setOnClickListener((v) -> {
            int size = activity.getAdapter().getAdapterItemCount();
            // Size and position are read when the button is clicked, not when the card was bound,
            // so the removal uses the card's current place in the list.
            int index = activity.getAdapter().getAdapterPosition(this);

            App.log(TAG, "Size: " + size + " // Index: " + index + " // ID: " + match.getId());

            // delete the match
            if (size == 1) {
                // Deletion runs on a new thread so the click handler doesn't wait for it; the list
                // is cleared without waiting for deletion to finish.
                new Thread( () -> {
                    match.delete();
                }).start();

                // Last item: clear the whole list and go back to the main screen
                activity.getAdapter().clear();

                // The list activity is not finished here, so it remains below MainActivity.
                activity.startActivity(new Intent(activity, MainActivity.class));
            }
            else {
                activity.runOnUiThread(() -> {
                    // The match is dropped from both the backing list and the adapter so they stay
                    // in step; e.g. with 3 cards and this one at index 1, both lose this match and
                    // the card that was at index 2 moves to 1.
                    activity.getMatches().remove(match);
                    activity.getAdapter().remove(index);

                    new Thread( () -> {
                        match.delete();
                    }).start();
                });
            }
        });
    }

    private void setUi(ViewHolder viewHolder, Match match) {
        // A fresh adapter on each bind means scoreboards from a match bound earlier to this
        // recycled holder never carry over.
        adapter = new FastItemAdapter<>();
        LinearLayoutManager llm = new LinearLayoutManager(this.getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        viewHolder.binding.setMatch(match);
        viewHolder.binding.recyclerView.setLayoutManager(llm);
        viewHolder.binding.recyclerView.setAdapter(adapter);

        // Returning false leaves flings to the RecyclerView's default handling.
        viewHolder.binding.recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                return false;
            }
        });

        // Returning false does not consume the touch, so the event still reaches the view's normal
        // handling.
        viewHolder.binding.recyclerView.setOnTouchListener((View v, MotionEvent ev) -> {
            return false;
        });

        setRemoveMatchListener(viewHolder.binding);
        setResumeMatchListener(viewHolder.binding);
        setupAdapter(adapter, match);
    }

    private void setupAdapter(FastItemAdapter<CardViewScoreboardSimple> adapter, Match match) {
        // If either argument is null nothing is added and the nested list stays empty.
        if (adapter != null && match != null) {
            for (Scoreboard scoreboard : match.getScoreboards()) {
                adapter.add(new CardViewScoreboardSimple(scoreboard));
            }
        }
    }

    @Override
    public void unbindView(ViewHolder holder) {
        super.unbindView(holder);
        holder.binding.setMatch(null);
        // Detaching the layout manager and adapter lets the holder be rebound later without the
        // old nested list.
        holder.binding.recyclerView.setLayoutManager(null);
        holder.binding.recyclerView.setAdapter(null);
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        @Override
        public ViewHolder create(View v) { return new ViewHolder(v); }
    }

    //The viewHolder which provides access to our view items in the cards
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        protected CardviewMatchBinding binding;
        protected Match match;

        public ViewHolder(View itemView) {
            super(itemView);
            binding = CardviewMatchBinding.bind(itemView);
        }

        public void setMatch(Match match) {
            this.match = match;
        }
    }
}
