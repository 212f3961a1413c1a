/*
 * Tests the menu screens against seeded local data and the test server. It covers
 * SelectDifficulty's rank labels and the result it returns, SelectMain's options menu by edition
 * and connectivity, and the debug Search key. Records and stats are written into the local
 * database before a screen is built. The labels fill in asynchronously, so tests wait for their
 * visibility to change. The default locale is reset to US before each test because rank text
 * follows it, and each test sets the static AppConstants values it relies on.
 */
package com.ralvivan.biohazardbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.localdata.LocalDatabaseAccess;
import android.localdata.ScoreRecords;
import android.net.ConnectivityManager;
import android.paypal.PaypalCheckout;
import android.settings.Settings;
import android.ui.AboutDialog;
import android.ui.ConnectionDialog;
import android.ui.HelpDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.website.AppWebsite;
import android.widget.TextView;

import com.ralvivan.biohazard.R;
import com.ralvivan.biohazardbase.common.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import testing.Statics;
import testing.TestServer;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void reset() throws Exception {
		TestServer.start(1);
		Statics.reset();
		// Locale.setDefault is process-wide, so the Portuguese test's change must not carry into
		// the other tests.
		Locale.setDefault(Locale.US);
	}

	private TextView rank(SelectDifficulty screen, int id) {
		return (TextView) screen.findViewById(id);
	}

	@Test
	public void theDifficultyScreenShowsOwnRecordsWorldRecordsOrNothing() throws Exception {
		ScoreRecords.insertUser(context, "5", "Ann", "Unknown", "token");
		// Level 111 gets own records of 1500 and 900 and a stats rank of 2nd. Level 112 has only
		// stats, ranked "-". Level 114 has its own 300 ranked "-". Level 113 has nothing.
		LocalDatabaseAccess.insertRecord(context, "5", 111, 1500, 1, "t1");
		LocalDatabaseAccess.insertRecord(context, "5", 111, 900, 2, "t2");
		ScoreRecords.insertStats(context, 111, "2nd", "8", 4000, 9, "Bob", 0);
		ScoreRecords.insertStats(context, 112, "-", "8", 4000, 9, "Bob", 0);
		LocalDatabaseAccess.insertRecord(context, "5", 114, 300, 3, "t3");
		ScoreRecords.insertStats(context, 114, "-", "8", 4000, 9, "Bob", 0);

		Intent intent = new Intent().putExtra("players", 1).putExtra("mode", 1);
		SelectDifficulty screen = Robolectric.buildActivity(SelectDifficulty.class, intent).setup().get();
		// Expert hidden and beginner shown marks the point where the asynchronous fill is done.
		Wait.until(() -> rank(screen, R.id.rank_expert).getVisibility() == View.INVISIBLE
				&& rank(screen, R.id.rank_beginner).getVisibility() == View.VISIBLE);

		// Beginner (111) shows the higher own record, 1500, with its rank. Easy (112) has no own
		// record, so it shows the world record of 4000. Hard (114) has a record but rank "-", so
		// it shows points only. Medium (113) has no data and is hidden.
		assertEquals("2nd place - 1500 points", rank(screen, R.id.rank_beginner).getText().toString());
		assertEquals("World record: 4000 points", rank(screen, R.id.rank_easy).getText().toString());
		assertEquals("300 points", rank(screen, R.id.rank_hard).getText().toString());
		assertEquals(View.INVISIBLE, rank(screen, R.id.rank_medium).getVisibility());

		// The chosen difficulty carries its record and the player
		screen.findViewById(R.id.button_beginner).performClick();
		Intent game = shadowOf(screen).getResultIntent();
		// The result carries the 1500 shown for that level and user 5, inserted above.
		assertEquals(1500, game.getIntExtra("record", 0));
		assertEquals(5, game.getIntExtra("user", 0));
	}

	@Test
	public void portugueseRanksTakeTheOrdinalSuffix() throws Exception {
		// With mode 2, level 121 is the beginner label, and under pt_BR the stored 3rd is shown as
		// 3º.
		Locale.setDefault(new Locale("pt", "BR"));
		ScoreRecords.insertUser(context, "5", "Ann", "Unknown", "token");
		LocalDatabaseAccess.insertRecord(context, "5", 121, 700, 1, "t1");
		ScoreRecords.insertStats(context, 121, "3rd", "8", 4000, 9, "Bob", 0);
		Intent intent = new Intent().putExtra("players", 1).putExtra("mode", 2);
		SelectDifficulty screen = Robolectric.buildActivity(SelectDifficulty.class, intent).setup().get();
		Wait.until(() -> rank(screen, R.id.rank_beginner).getVisibility() == View.VISIBLE);
		assertEquals("3º place - 700 points", rank(screen, R.id.rank_beginner).getText().toString());
	}

	@Test
	public void theOptionsMenuItemsDoWhatTheySay() throws Exception {
		// Edition 1 shows the buy item, while edition 2 hides it in the offline test.
		AppConstants.edition = 1;
		SelectMain main = Robolectric.buildActivity(SelectMain.class).setup().get();
		// This clears any dialog SelectMain showed on start, so later checks see only the menu's
		// dialogs.
		ShadowDialog.reset();
		Menu menu = new RoboMenu(context);
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.menu_buy).isVisible());

		assertTrue(shadowOf(main).clickMenuItem(R.id.menu_help));
		assertTrue(ShadowDialog.getLatestDialog() instanceof HelpDialog);
		shadowOf(main).clickMenuItem(R.id.menu_about);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// ok dismisses the about dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		shadowOf(main).clickMenuItem(R.id.menu_records);
		Intent website = shadowOf(main).getNextStartedActivity();
		assertEquals(AppWebsite.class.getName(), website.getComponent().getClassName());
		assertEquals("http://game-server.example/", website.getStringExtra("appwebsiteUrl"));

		shadowOf(main).clickMenuItem(R.id.menu_update);
		// The update check asks the test server and reports the result through a toast.
		Wait.until(() -> "You have the latest version".equals(ShadowToast.getTextOfLatestToast()));

		shadowOf(main).clickMenuItem(R.id.menu_buy);
		Intent buy = shadowOf(main).getNextStartedActivity();
		assertEquals(PaypalCheckout.class.getName(), buy.getComponent().getClassName());
		assertEquals("http://games.example/modules/android/crash.php", buy.getStringExtra("paypalUrl"));

		// Settings go back to Biohazard, which starts them
		shadowOf(main).clickMenuItem(R.id.menu_settings);
		assertTrue(main.isFinishing());
		assertEquals(Settings.class.getName(), shadowOf(main).getResultIntent().getComponent().getClassName());
		// After Settings is chosen, the static MenuPanel.panelState reads 2.
		assertEquals(2, MenuPanel.panelState);
	}

	@Test
	public void offlineRecordsAndUpdateShowTheConnectionDialog() {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AppConstants.edition = 2;
		SelectMain main = Robolectric.buildActivity(SelectMain.class).setup().get();
		Menu menu = new RoboMenu(context);
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.menu_buy).isVisible());

		for (int item : new int[] {R.id.menu_records, R.id.menu_update}) {
			// Resetting on each pass ensures the check sees the dialog of this item alone;
			// offline, neither item starts an activity.
			ShadowDialog.reset();
			shadowOf(main).clickMenuItem(item);
			assertTrue(ShadowDialog.getLatestDialog() instanceof ConnectionDialog);
		}
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void searchPausesTheMenuAnimationOnADebuggableBuild() {
		// Both static flags are set before the screen is built.
		AppConstants.debugEnabled = true;
		MenuPanel.paused = false;
		SelectMain main = Robolectric.buildActivity(SelectMain.class).setup().get();
		main.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		assertTrue(MenuPanel.paused);
	}
}
