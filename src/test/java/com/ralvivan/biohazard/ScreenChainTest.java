/*
 * Walks Biohazard's chain of screens by hand. Each screen Biohazard started is built from its
 * intent, a button or Back finishes it, and close feeds the result back through receiveResult
 * before resuming and pausing Biohazard again. Biohazard stays paused between steps, as it would
 * be while another screen covers it, so every open must be followed by a close before the next
 * open reads a started intent. The extras build up along the chain, so the game intent carries the
 * players, mode and difficulty chosen on earlier screens.
 */
package com.ralvivan.biohazard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.ui.HelpDialog;

import com.ralvivan.biohazardbase.GameControl;
import com.ralvivan.biohazardbase.SelectDifficulty;
import com.ralvivan.biohazardbase.SelectFinger;
import com.ralvivan.biohazardbase.SelectMain;
import com.ralvivan.biohazardbase.SelectMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import testing.TestServer;

/**
 * Biohazard starts each screen for a result and starts the next screen from that result, as
 * Android delivers it; Back gives a null result.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenChainTest {
	private ActivityController<Biohazard> host;
	/**
	 * This holds the last request open read; close returns the result against it, so open and
	 * close must alternate.
	 */
	private IntentForResult started;

	@Before
	public void startHost() throws Exception {
		TestServer.start(1);
		// Pausing after setup leaves Biohazard as it is once its first screen covers it.
		host = Robolectric.buildActivity(Biohazard.class).setup().pause();
	}

	/** Creates the screen Biohazard started last, as Android would. */
	private <T extends Activity> ActivityController<T> open(Class<T> type, int requestCode) {
		// This consumes the next started activity, so each started screen can be opened only once.
		started = shadowOf(host.get()).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		return Robolectric.buildActivity(type, started.intent).setup();
	}

	/** Hands the finished screen's result back to Biohazard and resumes it. */
	private void close(Activity screen) {
		assertTrue(screen.isFinishing());
		shadowOf(host.get()).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		// Resuming lets Biohazard act on the result and start the next screen; pausing again
		// leaves it ready for the next open.
		host.resume().pause();
	}

	private void click(ActivityController<? extends Activity> screen, int button) {
		screen.get().findViewById(button).performClick();
		close(screen.get());
	}

	private void back(ActivityController<? extends Activity> screen) {
		screen.get().onBackPressed();
		close(screen.get());
	}

	@Test
	public void screensChainForwardAndBackOneStepAtATime() {
		// Request codes run from 1 to 5 down the chain. The player-two button gives players 2,
		// growth gives mode 3 and expert gives difficulty 5.
		click(open(SelectMain.class, 1), R.id.button_play);
		click(open(SelectFinger.class, 2), R.id.button_player_two);
		ActivityController<SelectMode> mode = open(SelectMode.class, 3);
		assertEquals(2, mode.get().getIntent().getIntExtra("players", 0));
		click(mode, R.id.button_growth);
		ActivityController<SelectDifficulty> difficulty = open(SelectDifficulty.class, 4);
		assertEquals(3, difficulty.get().getIntent().getIntExtra("mode", 0));
		click(difficulty, R.id.button_expert);
		ActivityController<GameControl> game = open(GameControl.class, 5);
		Intent gameIntent = game.get().getIntent();
		assertEquals(2, gameIntent.getIntExtra("players", 0));
		assertEquals(3, gameIntent.getIntExtra("mode", 0));
		assertEquals(5, gameIntent.getIntExtra("difficulty", 0));

		// Leaving the game, then Back from each screen, reopens the screen before it
		game.pause();
		close(game.get());
		back(open(SelectDifficulty.class, 4));
		back(open(SelectMode.class, 3));
		back(open(SelectFinger.class, 2));
		assertFalse(host.get().isFinishing());
		back(open(SelectMain.class, 1));
		// Back from the main menu finishes Biohazard itself.
		assertTrue(host.get().isFinishing());
	}

	@Test
	public void theFirstRunNoticeShowsOnce() {
		open(SelectMain.class, 1);
		assertTrue(ShadowDialog.getLatestDialog() instanceof HelpDialog);
		ShadowDialog.reset();
		// This SelectMain is built without any intent and shows no dialog, because the notice was
		// already shown once.
		Robolectric.buildActivity(SelectMain.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
