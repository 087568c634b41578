/*
 * Lists the saved matches as cards, most recently updated first, with a button that opens
 * MainActivity to create a match. Until the "tutorialMain_start" preference is true, onCreate
 * opens MainActivity instead of building its own views, and onResume builds them later. Each
 * resume loads all matches on a background thread, then merges them into the adapter on the UI
 * thread. An ad is loaded unless the device is offline or the "remove_ads" preference is set, and
 * onRefresh checks this again.
 */
package com.talmenix.matchmaker.ui.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.core.Match;
import com.talmenix.matchmaker.databinding.ActivityMatchListBinding;
import com.talmenix.matchmaker.ui.cardview.CardViewMatch;
import com.talmenix.matchmaker.utils.InternetUtils;
import com.talmenix.matchmaker.utils.MenuUtils;
import com.talmenix.matchmaker.utils.SugarUtils;
import com.talmenix.matchmaker.utils.billing.BillingHelper;
import com.google.android.gms.ads.AdRequest;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatchListActivity extends AppCompatActivity implements BillingHandler {

	private static final String TAG = "MatchListActivity";

	private ActivityMatchListBinding binding;
	private FastItemAdapter<CardViewMatch> adapter;
	private BillingHelper helper;
	private List<Match> matches;

	public ActivityMatchListBinding getBinding() {
		return binding;
	}

	public FastItemAdapter<CardViewMatch> getAdapter() {
		return adapter;
	}

	public List<Match> getMatches() {
		return matches;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = DataBindingUtil.setContentView(this, R.layout.activity_match_list);
		this.setSupportActionBar(binding.toolbar);
		// The up arrow shows only when the caller passes "upEnabled" as true.
		if (this.getSupportActionBar() != null) this.getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("upEnabled", false));
		boolean isTutorialDone = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("tutorialMain_start", false);

		// On this path the adapter stays null, which onResume uses to know the views still need
		// building.
		if (!isTutorialDone) {
			startActivity(new Intent(MatchListActivity.this, MainActivity.class));
		}
		else {
			this.initViews();
		}
	}

	private void setNewMatchListener(ActivityMatchListBinding binding) {
		binding.fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MatchListActivity.this, MainActivity.class));
				overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Builds the views when onCreate skipped them on the tutorial path.
		if (this.adapter == null) {
			this.initViews();
		}
		this.fillAdapter();
	}

	private void initAds() {
		if (binding != null) {
			// The ad view is hidden when the device is offline or ads have been removed; otherwise
			// a new ad request is loaded.
			if (!InternetUtils.isDeviceOnline() || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("remove_ads", false)) {
				binding.adView.setVisibility(View.GONE);
			}
			else {
				AdRequest adRequest = new AdRequest.Builder().build();
				binding.adView.loadAd(adRequest);
			}
		}
	}

	private void initViews() {
		this.adapter = new FastItemAdapter<>();
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		binding.content.recyclerView.setLayoutManager(llm);
		binding.content.recyclerView.setAdapter(adapter);
		this.setNewMatchListener(binding);
		this.initAds();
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
	 * Loads the saved matches off the UI thread, then adds or replaces their cards in the adapter
	 * and sorts them by last update, newest first.
	 */
	private void fillAdapter() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The matches field is written on the worker thread and read again in the UI
				// runnable below.
				matches = SugarRecord.listAll(Match.class);
				if (adapter != null && matches != null) {
					final int matchesSize = matches.size();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							int adapterSize = adapter.getAdapterItemCount();
							// An empty adapter gets one card per match in the stored order, which
							// the sort below then reorders.
							if (adapterSize == 0) {
								for (Match match : matches)
									adapter.add(new CardViewMatch(MatchListActivity.this, match));
							}
							else {
								// shownMatches follows adapter positions, so a result from
								// SugarUtils.contains can be used as a card position, with -1 read
								// as not shown.
								List<Match> shownMatches = new ArrayList<>();

								for (CardViewMatch cardView : adapter.getAdapterItems())
									shownMatches.add(cardView.getMatch());

								// With equal counts, only matches already shown get a fresh card
								// at their own position. For example, with 3 cards and 3 stored
								// matches, a stored match with no card gets none in this branch.
								if (adapterSize == matchesSize) {
									for (int i = 0; i < adapterSize; i++) {
										Match m = matches.get(i);
										int index = SugarUtils.contains(m, shownMatches);

										if (index != -1) adapter.set(index, new CardViewMatch(MatchListActivity.this, m));
									}
								}
								else {
									// With different counts, a match with no card is appended and
									// a shown match has its card replaced.
									for (int i = 0; i < matchesSize; i++) {
										Match m = matches.get(i);
										int index = SugarUtils.contains(m, shownMatches);

										if (index == -1) adapter.add(new CardViewMatch(MatchListActivity.this, m));
										else adapter.set(index, new CardViewMatch(MatchListActivity.this, m));
									}
								}
							}
							// Sorts the item adapter's own list in place, comparing rhs with lhs
							// so the latest updatedAt comes first.
							Collections.sort(adapter.getItemAdapter().getAdapterItems(), new Comparator<CardViewMatch>() {
								@Override
								public int compare(CardViewMatch lhs, CardViewMatch rhs) {
									return rhs.getMatch().getUpdatedAt().asLocalDateTime().compareTo(lhs.getMatch().getUpdatedAt().asLocalDateTime());
								}
							});
						}
					});
				}
			}
		}).start();
	}

	@Override
	public void onRefresh() {
		// Checks connectivity and the remove_ads preference again to decide whether the ad is
		// shown.
		this.initAds();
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
