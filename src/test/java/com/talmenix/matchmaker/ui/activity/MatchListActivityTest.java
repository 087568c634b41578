/*
 * Drives MatchListActivity under Robolectric against matches saved with Sugar. It covers the
 * first-start redirect, newest-first ordering with the winner shown, resuming and removing matches
 * from their cards, and the ad banner's dependence on the remove_ads preference and on
 * connectivity. It also covers billing at start and the navigation drawer. Each test saves its
 * matches before the screen is opened, then reads started intents one at a time through next. The
 * helpers card and next both read the shared list field, so they act on whichever activity was
 * last assigned to it.
 */
package com.talmenix.matchmaker.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.ActionBar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.vending.billing.PlayStoreBinding;
import com.mikepenz.aboutlibraries.ui.LibsActivity;
import com.mikepenz.materialdrawer.Drawer;
import com.orm.SugarRecord;
import com.talmenix.matchmaker.App;
import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.ScreenTest;
import com.talmenix.matchmaker.core.Match;
import com.talmenix.matchmaker.core.Scoreboard;
import com.talmenix.matchmaker.utils.DrawerUtils;
import com.talmenix.matchmaker.utils.billing.IabHelper;
import com.talmenix.matchmaker.utils.billing.Inventory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MatchListActivityTest extends ScreenTest {

    /**
     * Set by open and by most tests. A later launch assigned here changes what card and next look
     * at, while a launch kept in a local (as in the drawer test) leaves it alone.
     */
    private MatchListActivity list;

    /**
     * Marks the tutorial done first, because without that the launch forwards to MainActivity
     * instead of listing. It then hands until the expected adapter count, so callers get an
     * activity whose list already holds exactly matches items.
     */
    private MatchListActivity open(int matches) throws Exception {
        tutorialDone();
        list = launch(MatchListActivity.class, null);
        until(() -> list.getAdapter().getAdapterItemCount() == matches);
        return list;
    }

    /**
     * Sleeps 5 ms before each save so that matches saved one after another get distinct times,
     * which the newest-first assertions rely on. The match is saved before any screen opens, so
     * the list query can find it.
     */
    private static Match newMatch(String name) throws InterruptedException {
        Thread.sleep(5);
        Match match = Match.Factory.getDefaultMatch();
        match.setName(name);
        match.save();
        return match;
    }

    /**
     * Item view of the card at an adapter position. findViewHolderForAdapterPosition gives null
     * for a position that is not laid out, and reading itemView would then throw.
     */
    private View card(int position) {
        return list.getBinding().content.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Takes the next started intent off Robolectric's queue, so each call consumes one. It gives
     * null once none is left.
     */
    private Intent next() {
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void firstStartOpensTheMatchScreen() {
        assertNotNull(App.GSON);
        assertEquals("1.0", App.VERSION_NAME);
        // Without tutorialDone the launch starts MainActivity. After it is marked done, a second
        // launch queues no intent at all.
        list = launch(MatchListActivity.class, null);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        tutorialDone();
        list = launch(MatchListActivity.class, null);
        assertNull(next());
    }

    @Test
    public void listShowsTheMatchesNewestFirstWithTheirTeamsAndIsRefilledOnResume() throws Exception {
        Match first = newMatch("First");
        newMatch("Second");
        // Scoreboard index 1 becomes the winner with score 3, which gives card 0 a team name, a
        // score text and a winner mark to check.
        Scoreboard winner = first.getScoreboards().get(1);
        winner.setScore(3d);
        first.setWinner(winner);
        // The pause makes First's second save later than Second's save, so First sits at position
        // 0 although it was created first.
        Thread.sleep(5);
        first.save();
        // Built through a controller rather than launch so the same activity can later be paused
        // and resumed.
        ActivityController<MatchListActivity> controller = Robolectric.buildActivity(MatchListActivity.class);
        tutorialDone();
        list = controller.setup().get();
        until(() -> list.getAdapter().getAdapterItemCount() == 2);
        assertEquals("First", list.getAdapter().getAdapterItem(0).getMatch().getName());
        assertEquals("Second", list.getAdapter().getAdapterItem(1).getMatch().getName());
        assertTrue(shows(card(0), "First"));
        assertTrue(shows(card(0), winner.getTeamName()));
        assertTrue(shows(card(0), list.getString(R.string.score, 3d)));
        assertTrue(shows(card(1), "Second"));
        // The card holds a nested recyclerView of scoreboards. Child 1 corresponds to scoreboard
        // index 1, the winner, whose mark is tinted amber.
        ImageView mark = (ImageView) ((ViewGroup) card(0).findViewById(R.id.recyclerView)).getChildAt(1)
                .findViewById(R.id.scoreboard_is_winner);
        assertEquals(ContextCompat.getColor(list, R.color.md_amber_500), mark.getImageTintList().getDefaultColor());

        // Saved while the screen is open. The pause and resume is expected to refill the list, and
        // as the newest save Third lands at position 0, bringing the count to 3.
        newMatch("Third");
        controller.pause().resume();
        until(() -> list.getAdapter().getAdapterItemCount() == 3);
        assertEquals("Third", list.getAdapter().getAdapterItem(0).getMatch().getName());
    }

    @Test
    public void tappingACardResumesItsMatch() throws Exception {
        Match match = newMatch("Cup");
        open(1);
        // The resume button and a click on the whole card must each start an intent with the match
        // id under match_id. The -1 default makes a missing extra fail the comparison.
        card(0).findViewById(R.id.button_resume_match).performClick();
        assertEquals(match.getId().longValue(), next().getLongExtra("match_id", -1));
        card(0).performClick();
        Intent resume = next();
        assertEquals(match.getId().longValue(), resume.getLongExtra("match_id", -1));
        // Feeding the card's intent to MainActivity checks that the id loads the same match, shown
        // by its title and by the name of its second team.
        MainActivity main = launch(MainActivity.class, resume);
        assertEquals("Cup", main.getBinding().matchTitle.getText().toString());
        assertEquals(match.getScoreboards().get(1).getTeamName(),
                main.getAdapter().getAdapterItem(1).getBinding().editTeamName.getText().toString());
    }

    @Test
    public void removeDeletesTheMatchAndTheLastOneOpensANewMatch() throws Exception {
        newMatch("One");
        newMatch("Two");
        open(2);
        // Card 0 is Two, the newer match, so removing it leaves One in both the database and the
        // adapter.
        card(0).findViewById(R.id.button_remove_match).performClick();
        // The deletion is awaited on the database count, and the adapter count is then checked to
        // agree.
        until(() -> SugarRecord.count(Match.class) == 1);
        assertEquals(1, list.getAdapter().getAdapterItemCount());
        assertEquals("One", SugarRecord.first(Match.class).getName());
        // Removing the last match leaves the list by starting MainActivity.
        card(0).findViewById(R.id.button_remove_match).performClick();
        until(() -> SugarRecord.count(Match.class) == 0);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void adBannerShowsOnlyOnlineAndWithoutRemoveAds() throws Exception {
        assertEquals(View.VISIBLE, open(0).getBinding().adView.getVisibility());
        // commit writes synchronously, so the onRefresh call that follows already reads remove_ads
        // as true and hides the banner.
        prefs().edit().putBoolean("remove_ads", true).commit();
        list.onRefresh();
        assertEquals(View.GONE, list.getBinding().adView.getVisibility());

        prefs().edit().putBoolean("remove_ads", false).commit();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the banner is gone even though remove_ads is false. A new
        // activity is opened so the check runs at its start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(View.GONE, open(0).getBinding().adView.getVisibility());
    }

    @Test
    public void billingAtStartFindsNoVerifiedPurchaseSoTheAdsStay() throws Exception {
        // The bound store reports an owned remove_ads purchase. The test expects its signature not
        // to verify, so the inventory holds no purchase, the preference stays false and the ads
        // stay.
        PlayStoreBinding.bindAsPlayStore(RuntimeEnvironment.getApplication())
                .addOwnedPurchase("remove_ads", "{\"productId\":\"remove_ads\"}", "c2lnbmVk");
        open(0);
        // One-element array so the listener lambda can hand the inventory back to the test.
        Inventory[] found = new Inventory[1];
        // queryInventoryAsync throws IabAsyncInProgressException while another asynchronous
        // operation of the helper is running. Returning false makes until try again until the
        // query can start.
        until(() -> {
            try {
                list.getBillingHelper().getIabHelper().queryInventoryAsync((result, inventory) -> found[0] = inventory);
                return true;
            } catch (IabHelper.IabAsyncInProgressException e) {
                return false;
            }
        });
        // The listener answers later than the call returns, so the inventory is awaited
        // separately.
        until(() -> found[0] != null);
        assertFalse(found[0].hasPurchase("remove_ads"));
        assertFalse(prefs().getBoolean("remove_ads", false));
        assertEquals(View.VISIBLE, list.getBinding().adView.getVisibility());
    }

    @Test
    public void drawerSharesOpensTheListWithUpAndShowsAbout() throws Exception {
        open(0);
        Drawer drawer = DrawerUtils.getDefaultDrawer(list);
        // Three entries, checked in order: position 0 opens a share chooser, 1 opens the match
        // list, and 2 opens LibsActivity.
        assertEquals(3, drawer.getDrawerItems().size());
        drawer.setSelectionAtPosition(0, true);
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
        drawer.setSelectionAtPosition(1, true);
        // The match-list entry's intent carries upEnabled=true and is kept so it can launch a
        // second list below.
        Intent previous = next();
        assertTrue(previous.getBooleanExtra("upEnabled", false));
        drawer.setSelectionAtPosition(2, true);
        assertEquals(LibsActivity.class.getName(), next().getComponent().getClassName());

        // Launched with that intent, the list shows the Up arrow. list, still the activity opened
        // without it, does not.
        ActionBar bar = launch(MatchListActivity.class, previous).getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(0, list.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
