/*
 * Checks the account sync that Biohazard runs on start, against the test server. It covers a
 * sign-up that reuses the player the server already knows for this device, upload of pending
 * records, stats sync, and doing nothing when offline or when no reply comes. The test first seeds
 * the server directly with HttpRequest.fetch, then waits for the background work with Wait.until.
 * status reads a record's record_status, which is "1" once the record is uploaded.
 */
package com.ralvivan.biohazardbase.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.account.AccountSync;
import android.account.AccountUser;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.device.DeviceId;
import android.localdata.LocalDatabaseAccess;
import android.localdata.ScoreRecords;
import android.net.ConnectivityManager;
import android.settings2.PaymentTracker;

import app.net.HttpRequest;

import com.ralvivan.biohazard.Biohazard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Statics;
import testing.TestServer;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class AccountSyncTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final String api = "http://game-server.example/modules/android/";

	@Before
	public void reset() throws Exception {
		TestServer.start(1);
		Statics.reset();
		// UpdateManager.running is static; clearing it lets the offline test show that starting
		// did not set it.
		UpdateManager.running = false;
	}

	private String status(long record) {
		return ScoreRecords.getRecord(context, record).getAsString("record_status");
	}

	@Test
	public void startSignsUpSyncsAndUploadsPendingRecords() throws Exception {
		// The server already holds a record of this device's player
		String known = HttpRequest.fetch(api + "player.php", "user_android=" + DeviceId.getDeviceId(context)).split("##")[0];
		// This seeds a server record for level 112 with a score of 2500.
		assertEquals("success", HttpRequest.fetch(api + "upload.php", "i=" + known + "&l=112&s=2500&b=7&v=1&u=x"));
		// A record played before the sign-up, and one of a player the server does not know
		long orphan = LocalDatabaseAccess.insertRecord(context, "0", 111, 1200, 5, "token");
		long stranger = LocalDatabaseAccess.insertRecord(context, "42", 111, 900, 6, "token");

		Robolectric.buildActivity(Biohazard.class).setup();
		// The orphan, stored under user "0", is uploaded as the signed-up player. The stranger's
		// user 42 is left at status "0".
		Wait.until(() -> "1".equals(status(orphan)));
		String user = AccountUser.currentUserId(context);
		assertEquals(known, user);
		assertEquals("0", status(stranger));
		// The sync also brings the server's 2500 for level 112 into the local records.
		assertEquals(2500, LocalDatabaseAccess.getRecordValue(context, "112", user, true));

		// The same pass syncs the stats, the uploaded record among them
		Wait.until(() -> "1st".equals(LocalDatabaseAccess.getStatsUserRank(context, "111")));
		ContentValues stats = LocalDatabaseAccess.getStats(context, 111);
		// The uploaded 1200 is the best for level 111, so the stats name this player as winner and
		// rank 1st.
		assertEquals("1200", stats.getAsString("stats_winner_score"));
		assertEquals(user, stats.getAsString("stats_winner_id"));
	}

	@Test
	public void offlineStartSyncsNothing() throws Exception {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(Biohazard.class).setup();
		// A fixed wait gives any background work time to run; afterwards the id is still "0" and
		// no update has started.
		Thread.sleep(500);
		assertEquals("0", AccountUser.currentUserId(context));
		assertEquals(false, UpdateManager.running);
	}

	@Test
	public void noReplyStoresNoPlayer() throws Exception {
		Cursor none = ScoreRecords.getAllUsers(context);
		assertEquals(0, none.getCount());
		none.close();
		// missing.php returns no usable reply, so no player is stored and the id stays "0".
		AccountSync.sync(context, api + "missing.php", api + "records.php", api + "name.php");
		assertEquals("0", AccountUser.currentUserId(context));
	}

	@Test
	public void thePremiumFlagIsKeptObfuscated() {
		PaymentTracker.reportEvent(context, "DFMXQ");
		// The value stored under key paypal in obpref uses only Base64 characters, is at least 24
		// characters long, and does not contain the reported string in plain text.
		String kept = context.getSharedPreferences("obpref", 0).getString("paypal", "");
		assertTrue(kept.matches("[A-Za-z0-9+/=]{24,}"));
		assertFalse(kept.contains("DFMXQ"));
	}
}
