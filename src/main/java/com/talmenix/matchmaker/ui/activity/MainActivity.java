/*
 * Edits one match: its scoreboards appear as cards in a vertical list, title edits are saved to
 * the stored Match, and teams can be added until four exist. onCreate builds the binding, the list
 * adapter and the BillingHelper. Each onResume chooses the match, either from the "match_id"
 * extra, the current one, or a new default, and startMatch rebuilds the cards and re-attaches the
 * listeners. The listeners read the shared match field through getMatch when they fire, so they
 * always act on the match chosen last.
 */
package com.talmenix.matchmaker.ui.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.core.Match;
import com.talmenix.matchmaker.core.Scoreboard;
import com.talmenix.matchmaker.databinding.ActivityMainBinding;
import com.talmenix.matchmaker.ui.cardview.CardViewScoreboard;
import com.talmenix.matchmaker.utils.MenuUtils;
import com.talmenix.matchmaker.utils.TutorialUtils;
import com.talmenix.matchmaker.utils.billing.BillingHelper;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.orm.SugarRecord;

import java.util.List;

public class MainActivity extends AppCompatActivity implements BillingHandler {

	private ActivityMainBinding binding;
	private FastItemAdapter<CardViewScoreboard> adapter;
	private Match match;
	private BillingHelper helper;
	private TextWatcher titleWatcher;


	public ActivityMainBinding getBinding() {
		return binding;
	}

	public FastItemAdapter<CardViewScoreboard> getAdapter() {
		return adapter;
	}

	public Match getMatch() {
		return match;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
		this.setSupportActionBar(binding.toolbar);
		if (this.getSupportActionBar() != null) this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.initViews();
	}

	/**
	 * Starts the match whose id came with the intent, or the current one if none was given.
	 */
	private void verifyReceivedMatch() {
		long receivedMatchId = getIntent().getLongExtra("match_id", -1L);
		// -1 means no id came with the intent. The first resume without an id passes the
		// still-null current match, which startMatch replaces with a default match.
		startMatch(receivedMatchId != -1L ? SugarRecord.findById(Match.class, receivedMatchId) : getMatch());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This slide plays in the opposite direction to the one MatchListActivity uses when it
		// opens this screen.
		this.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the cards and listeners are rebuilt each time the activity
		// comes back to the front.
		verifyReceivedMatch();
	}

	private void initViews() {
		this.adapter = new FastItemAdapter<>();
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		binding.content.recyclerView.setLayoutManager(llm);
		binding.content.recyclerView.setAdapter(adapter);
		TutorialUtils.tutorialMain_start(this);
		this.helper = new BillingHelper(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return MenuUtils.getDefaultMenuItemListener(this, item, getBillingHelper());
	}


	/**
	 * Controls the visibility of the "Add Team" CardView at the bottom of the main view
	 *
	 * @param visible   If the view will turn to be visible or invisible
	 * @param animation If true, animates the change of visibility
	 */
	public void toggleButton(final boolean visible, boolean animation) {
		if (binding != null && binding.content.buttonAddTeam != null) {
			final int durationTime = 450;
			if (animation) {
				// alphaBy adds 1 or -1 to the current alpha rather than setting it, so the fade is
				// relative to where the button already is.
				binding.content.buttonAddTeam.animate().alphaBy(visible ? 1 : -1)
							 .setDuration(durationTime).start();
			}
			// The visibility change waits 450 ms so the fade can finish before the button is gone;
			// without animation it waits only 1 ms.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					binding.content.buttonAddTeam.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			}, animation ? durationTime : 1);
		}
	}


	private void setChangeTitleListener(ActivityMainBinding binding) {
		// Set again on each resume, so the watcher of the previous one is removed first.
		binding.matchTitle.removeTextChangedListener(titleWatcher);
		titleWatcher = new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty title is ignored, and a save happens only when the text differs from
				// the stored name, so text equal to the current name causes no write.
				if (s != null && s.length() > 0) {
					String newName = s.toString();
					if (getMatch() != null && !newName.equals(getMatch().getName())) {
						getMatch().setName(newName);
						getMatch().save();
					}
				}
			}
		};
		binding.matchTitle.addTextChangedListener(titleWatcher);
	}

	private void setSaveMatchListener(ActivityMainBinding binding) {
		binding.fabSaveMatch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the match, then leaves through onBackPressed, which also plays the
				// slide-out transition.
				getMatch().save();
				onBackPressed();
			}
		});
	}

	private void setAddTeamListener(ActivityMainBinding binding) {
		binding.content.buttonAddTeam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// teamSize is the count before this click. At 3 the button fades out, which
				// matches startMatch hiding it when 4 scoreboards are loaded.
				int teamSize = getMatch().getScoreboards().size();
				final Scoreboard scoreboard = Scoreboard.Factory.getDefaultScoreboard(getMatch());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					adapter.add(new CardViewScoreboard(MainActivity.this, scoreboard));
				}
				});
				if (teamSize == 3) toggleButton(false, true);
				// onClick already runs on the UI thread, so runOnUiThread adds the card at once,
				// and the last index counts the new card.
				binding.content.recyclerView.scrollToPosition(adapter.getAdapterItemCount() - 1);
			}
		});
	}

	/**
	 * Does nothing until onCreate has set the binding and the adapter. It saves the chosen match
	 * at once, so a newly made default match is stored before any edit.
	 */
	private void startMatch(Match match) {
		if (binding != null && this.adapter != null) {
			this.match = match != null ? match : Match.Factory.getDefaultMatch();
			binding.setMatch(getMatch());
			getMatch().save();
			this.adapter.clear();
			List<Scoreboard> scoreboardList = getMatch().getScoreboards();
			// At exactly 4 scoreboards the button is hidden without animation.
			if (scoreboardList.size() == 4) toggleButton(false, false);
			for (Scoreboard scoreboard : scoreboardList) {
				adapter.add(new CardViewScoreboard(MainActivity.this, scoreboard));
			}

			// These run on every resume. setOnClickListener replaces the previous click listener,
			// and the title watcher is swapped explicitly.
			setAddTeamListener(binding);
			setChangeTitleListener(binding);
			setSaveMatchListener(binding);
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public AppCompatActivity getActivity() {
		return this;
	}

	@Override
	public BillingHelper getBillingHelper() {
		return helper;
	}
}
