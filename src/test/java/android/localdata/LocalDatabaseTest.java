/*
 * Exercises the score database through LocalDatabaseAccess and ScoreRecords. It covers local and
 * downloaded records per player and level, the upload queue with its orphan records, per-level
 * stats, and moving a user to a new id.
 */
package android.localdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void recordsQueriesAndPendingUploads() {
		LocalDatabaseAccess.insertRecord(context, "3", 111, 500, 1, "a");
		LocalDatabaseAccess.insertRecord(context, "3", 111, 800, 2, "b");
		LocalDatabaseAccess.insertRecord(context, "3", 112, 50, 3, "c");
		long orphan = LocalDatabaseAccess.insertRecord(context, "0", 111, 900, 4, "d");
		ScoreRecords.insertDownloadedRecord(context, "3", 111, 999, 5);
		// With true the downloaded 999 is returned; with false the result is 500, from the local
		// records 500 and 800; a level with no records gives 0.
		assertEquals(999, LocalDatabaseAccess.getRecordValue(context, "111", "3", true));
		assertEquals(500, LocalDatabaseAccess.getRecordValue(context, "111", "3", false));
		assertEquals(0, LocalDatabaseAccess.getRecordValue(context, "113", "3", true));

		// Pending: owned by a player and not yet uploaded; orphans wait for the sign-up
		Cursor pending = ScoreRecords.getPendingRecords(context);
		// Pending counts player 3's three local records; the downloaded record and player 0's
		// orphan are left out.
		assertEquals(3, pending.getCount());
		pending.moveToFirst();
		// Marking one record uploaded drops the count to 2, and claiming the orphan for player 3
		// brings it back to 3.
		ScoreRecords.updateRecordStatus(context, pending.getLong(0), 1);
		pending.close();
		ScoreRecords.claimOrphanRecords(context, "3");
		assertEquals("3", ScoreRecords.getRecord(context, orphan).getAsString("user_id"));
		pending = ScoreRecords.getPendingRecords(context);
		assertEquals(3, pending.getCount());
		pending.close();
	}

	@Test
	public void statsAreReplacedPerLevel() {
		assertNull(LocalDatabaseAccess.getStats(context, 111).getAsString("stats_winner_score"));
		assertEquals("", LocalDatabaseAccess.getStatsUserRank(context, "111"));
		ScoreRecords.insertStats(context, 111, "4th", "7", 3000, 9, "Bob", 2);
		// The second insert for level 111 replaces the first rather than adding a row.
		ScoreRecords.insertStats(context, 111, "2nd", "8", 3500, 10, "Eve", 3);
		ContentValues stats = LocalDatabaseAccess.getStats(context, 111);
		assertEquals("3500", stats.getAsString("stats_winner_score"));
		assertEquals("Eve", stats.getAsString("stats_winner_login"));
		assertEquals("2nd", LocalDatabaseAccess.getStatsUserRank(context, "111"));
	}

	@Test
	public void usersMoveToTheirServerId() {
		ScoreRecords.insertUser(context, "4", "Ann", "Unknown", "t");
		// updateUser moves the row from id 4 to 12, so id 4 is left with no values.
		ScoreRecords.updateUser(context, "4", "12", "Ann", "Chile", "t2");
		assertEquals(0, ScoreRecords.getUser(context, 4).size());
		ContentValues user = ScoreRecords.getUser(context, 12);
		assertEquals("Chile", user.getAsString("user_country"));
		assertEquals("t2", user.getAsString("user_token"));
	}
}
