/*
 * Screen tests of MainActivity built on the launch, idle, until, touch and shows helpers of
 * ScreenTest. Most tests first mark the tutorial steps done, so that no showcase covers the cards.
 * They then act on views of the data-bound cards, and read results back through SugarRecord so
 * that each check sees what was stored. The card and team helpers join an adapter position to its
 * binding and to its reloaded Scoreboard.
 */
package com.talmenix.matchmaker.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.orm.SugarRecord;
import com.talmenix.matchmaker.R;
import com.talmenix.matchmaker.ScreenTest;
import com.talmenix.matchmaker.core.Match;
import com.talmenix.matchmaker.core.Scoreboard;
import com.talmenix.matchmaker.databinding.CardviewScoreboardBinding;
import com.talmenix.matchmaker.utils.ColorUtils;
import com.talmenix.matchmaker.utils.ScoreUtils;

import org.junit.Test;
import org.threeten.bp.LocalDateTime;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends ScreenTest {

    /**
     * Set by open or by each test that launches the activity itself.
     */
    private MainActivity main;

    private MainActivity open() {
        tutorialDone();
        return main = launch(MainActivity.class, null);
    }

    private CardviewScoreboardBinding card(int i) {
        return main.getAdapter().getAdapterItem(i).getBinding();
    }

    private Scoreboard team(int i) {
        // Reloads by id, so the value is the stored one rather than the adapter's object.
        return SugarRecord.findById(Scoreboard.class, main.getAdapter().getAdapterItem(i).getScoreboard().getId());
    }

    private Match match() {
        return SugarRecord.findById(Match.class, main.getMatch().getId());
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void newMatchIsSavedWithTwoTeamsInTheirOwnColours() {
        open();
        // Opening with no match creates exactly one stored match.
        assertEquals(1, SugarRecord.count(Match.class));
        assertEquals("New match", match().getName());
        assertEquals("New match", main.getBinding().matchTitle.getText().toString());
        List<Scoreboard> teams = match().getScoreboards();
        assertEquals(2, teams.size());
        assertNotEquals(teams.get(0).getColor(), teams.get(1).getColor());
        for (int i = 0; i < 2; i++) {
            // Each default team is named after its colour, and its card shows that name.
            assertEquals(ColorUtils.getColorName(teams.get(i).getColor()), teams.get(i).getTeamName());
            assertEquals(teams.get(i).getTeamName(), card(i).editTeamName.getText().toString());
        }
    }

    @Test
    public void tutorialShowsItsThreeStepsOnce() throws Exception {
        // Launched without tutorialDone, so the tutorial's showcases appear.
        main = launch(MainActivity.class, null);
        ViewGroup decor = (ViewGroup) main.findViewById(android.R.id.content);
        for (String step : new String[]{"tutorialMain_start", "tutorialMain_addTeam", "tutorialMain_setWinner"}) {
            ShowcaseView[] showcase = new ShowcaseView[1];
            // Waits for a showing ShowcaseView among the children of the content view; the array
            // carries it out of the lambda.
            until(() -> {
                for (int i = 0; i < decor.getChildCount(); i++) {
                    View child = decor.getChildAt(i);
                    if (child instanceof ShowcaseView && ((ShowcaseView) child).isShowing()) showcase[0] = (ShowcaseView) child;
                }
                return showcase[0] != null;
            });
            // A step's preference is still unset while its showcase is showing; it is only written
            // after the showcase is hidden.
            assertFalse(prefs().getBoolean(step, false));
            showcase[0].hide();
            idle(1000);
            until(() -> prefs().getBoolean(step, false));
        }
        // A second launch, with all three steps now marked, leaves the content view with just its
        // own layout and no showcase.
        ViewGroup content = (ViewGroup) launch(MainActivity.class, null).findViewById(android.R.id.content);
        Thread.sleep(100);
        idle(100);
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void titleFieldRenamesTheMatchButNotToNothing() {
        open();
        main.getBinding().matchTitle.setText("Final");
        assertEquals("Final", match().getName());
        // An empty title is ignored, so the stored name stays "Final".
        main.getBinding().matchTitle.setText("");
        assertEquals("Final", match().getName());
    }

    @Test
    public void plusAndMinusStepTheScoreWhileHeld() {
        open();
        // A single tap of minus later takes 6 to 4, so each step is 2; holding plus for
        // initialInterval plus normalInterval therefore gave three steps from 0.
        ScoreUtils.setStepCount(2);
        View plus = card(0).scoreCounter.plus;
        touch(plus, MotionEvent.ACTION_DOWN);
        idle(ScoreUtils.initialInterval + ScoreUtils.normalInterval);
        touch(plus, MotionEvent.ACTION_UP);
        // Idling after the release shows that the steps stop once the finger is up.
        idle(1000);
        assertEquals(6d, team(0).getScore(), 0);
        touch(card(0).scoreCounter.minus, MotionEvent.ACTION_DOWN);
        touch(card(0).scoreCounter.minus, MotionEvent.ACTION_UP);
        idle(0);
        assertEquals(4d, team(0).getScore(), 0);
        assertEquals(main.getString(R.string.score, 4d), card(0).scoreCounter.value.getText().toString());
    }

    @Test
    public void addTeamHidesTheButtonAtFourTeams() {
        tutorialDone();
        // A controller is kept so the activity can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        int[] inserted = {0};
        // Registered after setup, so only the items inserted from here on are counted.
        main.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { inserted[0] += count; }
        });
        controller.pause().resume();
        // The resume loads the two teams into the adapter as inserted items.
        assertEquals(2, inserted[0]);
        View add = main.getBinding().content.buttonAddTeam;
        add.performClick();
        // The card is added at once, before the looper runs.
        assertEquals(3, main.getAdapter().getAdapterItemCount());
        assertEquals(3, inserted[0]);
        idle(1000);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        idle(1000);
        assertEquals(4, match().getScoreboards().size());
        // At four teams the add button is gone.
        assertEquals(View.GONE, add.getVisibility());
    }

    @Test
    public void removeTeamAsksUnlessScorelessAndKeepsTwo() throws Exception {
        open();
        View add = main.getBinding().content.buttonAddTeam;
        add.performClick();
        add.performClick();
        idle(1000);
        // The fourth team has no score, so it is removed without a dialog, and the add button
        // comes back at three teams.
        card(3).buttonRemoveTeam.performClick();
        idle(1000);
        assertEquals(3, match().getScoreboards().size());
        assertEquals(View.VISIBLE, add.getVisibility());

        // The score is set on the adapter's scoreboard only, without saving, and that alone makes
        // removal ask first.
        main.getAdapter().getAdapterItem(2).getScoreboard().setScore(5d);
        Dialog before = ShadowDialog.getLatestDialog();
        card(2).buttonRemoveTeam.performClick();
        // A new dialog is shown, and nothing is removed until it is confirmed.
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertEquals(3, main.getAdapter().getAdapterItemCount());
        confirm();
        assertEquals(2, match().getScoreboards().size());

        card(1).buttonRemoveTeam.performClick();
        // With two teams left, removal is refused and an error text appears in the window, which
        // until waits for.
        until(() -> shows(main.getWindow().getDecorView(), main.getString(R.string.error_match_should_have_2_team)));
        assertEquals(2, main.getAdapter().getAdapterItemCount());
    }

    @Test
    public void teamNameFieldRenamesTheTeamButNotToNothing() {
        open();
        card(1).editTeamName.setText("Lions");
        assertEquals("Lions", team(1).getTeamName());
        card(1).editTeamName.setText("");
        assertEquals("Lions", team(1).getTeamName());
    }

    @Test
    public void aRecycledCardShowsAndRenamesOnlyItsNewTeam() throws Exception {
        open();
        String first = team(0).getTeamName(), second = team(1).getTeamName();
        RecyclerView.ViewHolder holder = main.getBinding().content.recyclerView.findViewHolderForAdapterPosition(0);
        // Treats the card of position 0 as recycled and binds the same holder to position 1.
        main.getAdapter().onViewRecycled(holder);
        main.getAdapter().onBindViewHolder(holder, 1, new ArrayList<>());
        idle(100);
        // Rebinding must not rename team 0 to team 1's name.
        assertEquals(first, team(0).getTeamName());
        CardviewScoreboardBinding recycled = card(1);
        recycled.buttonWinnerTeam.performClick();
        // Polled with until, because the winner is not yet set on return from the click.
        until(() -> recycled.getScoreboard().isWinner());
        idle(100);
        assertEquals(second, recycled.editTeamName.getText().toString());
        assertEquals(second, team(1).getTeamName());
    }

    @Test
    public void winnerButtonMakesTheOnlyWinnerOrClearsIt() throws Exception {
        open();
        card(0).buttonWinnerTeam.performClick();
        until(() -> card(0).getScoreboard().isWinner());
        assertTrue(team(0).isWinner());
        card(1).buttonWinnerTeam.performClick();
        // Another team's winner button moves the win, leaving one winner.
        until(() -> card(1).getScoreboard().isWinner() && !card(0).getScoreboard().isWinner());
        assertTrue(team(1).isWinner() && !team(0).isWinner());
        // The current winner's button clears the win.
        card(1).buttonWinnerTeam.performClick();
        until(() -> !card(1).getScoreboard().isWinner());
        assertFalse(match().hasWinner());
    }

    @Test
    public void resetScoreAsksThenZeroesTheScore() {
        open();
        Dialog before = ShadowDialog.getLatestDialog();
        card(0).buttonResetScore.performClick();
        // A team with score 0 is reset without a dialog.
        assertSame(before, ShadowDialog.getLatestDialog());

        Scoreboard scoreboard = main.getAdapter().getAdapterItem(0).getScoreboard();
        scoreboard.setScore(7d);
        // Saved, so the reset starts from a stored 7.
        scoreboard.save();
        card(0).buttonResetScore.performClick();
        confirm();
        assertEquals(0d, team(0).getScore(), 0);
        assertEquals(main.getString(R.string.score, 0d), card(0).scoreCounter.value.getText().toString());
    }

    @Test
    public void saveButtonSavesAndGoesBack() throws Exception {
        open();
        LocalDateTime before = match().getUpdatedAt().asLocalDateTime();
        // The sleep makes the new updatedAt strictly later than the one read before.
        Thread.sleep(5);
        main.getBinding().fabSaveMatch.performClick();
        assertTrue(match().getUpdatedAt().asLocalDateTime().isAfter(before));
        assertTrue(main.isFinishing());
        // Finishing uses the left-entering and right-exiting transition.
        assertEquals(R.anim.enter_from_left, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.exit_from_right, shadowOf(main).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void upArrowGoesBack() {
        open();
        // clickMenuItem gives true only if the activity handled the home item.
        assertTrue(shadowOf(main).clickMenuItem(android.R.id.home));
        assertTrue(main.isFinishing());
        assertEquals(R.anim.enter_from_left, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
    }
}
