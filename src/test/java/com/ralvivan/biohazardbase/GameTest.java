/*
 * Plays GameControl rounds under Robolectric. The setup launches Biohazard once so the player
 * signs up. play then builds GameControl with players, mode, difficulty, a zero record and that
 * player's id, and sizes its GamePanel by hand. Touches go straight to the panel, drawing goes to
 * a RecordingCanvas, and progress is read from the static GameControl.currentState. Reflection
 * reaches the sound pool, the game thread and the start time, which have no accessors.
 */
package com.ralvivan.biohazardbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.account.AccountUser;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.device.DeviceId;
import android.localdata.ScoreRecords;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.sound.SoundManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ralvivan.biohazard.Biohazard;
import com.ralvivan.biohazard.R;
import com.ralvivan.biohazardbase.common.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import testing.RecordingCanvas;
import testing.Statics;
import testing.TestServer;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private ActivityController<GameControl> game;
	private GamePanel panel;
	private String user;

	@Before
	public void startBiohazard() throws Exception {
		TestServer.start(1);
		Statics.reset();
		// debugToggle is static, so it is cleared before any game starts.
		GameControl.debugToggle = false;
		Robolectric.buildActivity(Biohazard.class).setup();
		// Robolectric's surface has no frame for the particles to move in
		GamePanel.effectsEnabled = false;
		Wait.until(() -> !AccountUser.currentUserId(context).equals("0"));
		// The id is kept as a string here, and play parses it to an int for the user extra.
		user = AccountUser.currentUserId(context);
	}

	private void play(int players, int mode, int difficulty) {
		Intent intent = new Intent(context, GameControl.class).putExtra("players", players).putExtra("mode", mode)
				.putExtra("difficulty", difficulty).putExtra("record", 0).putExtra("user", Integer.parseInt(user));
		game = Robolectric.buildActivity(GameControl.class, intent).setup();
		// The GamePanel is the first child of the layout set as content.
		ViewGroup layout = (ViewGroup) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
		panel = (GamePanel) layout.getChildAt(0);
		panel.surfaceChanged(panel.getHolder(), 0, 480, 800);
	}

	private RecordingCanvas draw() {
		RecordingCanvas canvas = new RecordingCanvas();
		panel.onDraw(canvas);
		return canvas;
	}

	private static MotionEvent touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Builds a single-pointer event at (x, y) with no meta state, using now as both the down
		// time and the event time.
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	@Test
	public void aRoundStartsOnTouchEndsOnContactAndStoresTheBestScore() throws Exception {
		play(1, 1, 1);
		// currentState reads 1 before the first touch, 2 after the touch and 6 once the round
		// ends.
		assertEquals(1, GameControl.currentState);
		assertEquals(context.getResources().getColor(R.color.state_start), (int) draw().colors.get(0));

		// Classic mode places its first monster at a quarter of the screen; the finger lands on it
		panel.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 120, 200));
		assertEquals(2, GameControl.currentState);
		// A finger still counts as held half a second after its last move
		Thread.sleep(250);
		// The state moves to 6 during this draw after the sleep, with no update call in between.
		draw();
		assertEquals(6, GameControl.currentState);
		// soundPool is a private static field of SoundManager, read by reflection to check that
		// the shot sound played.
		SoundPool pool = ReflectionHelpers.getStaticField(SoundManager.class, "soundPool");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.shot));
		// The pattern means no delay, then 900 ms of vibration.
		assertArrayEquals(new long[] {0, 900}, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());

		// The round leaves exactly one pending score record, whose first column is the id passed
		// to getRecord.
		Cursor pending = ScoreRecords.getPendingRecords(context);
		assertEquals(1, pending.getCount());
		pending.moveToFirst();
		ContentValues record = ScoreRecords.getRecord(context, pending.getLong(0));
		pending.close();
		String score = record.getAsString("record_value");
		assertTrue(Integer.parseInt(score) >= 2);
		// level_id 111 matches players 1, mode 1 and difficulty 1 written digit after digit.
		assertEquals("111", record.getAsString("level_id"));
		assertEquals("12078569", record.getAsString("record_seed"));
		// record_upload is the MD5 hex of the user id, level, score and seed concatenated with a
		// fixed suffix. Because it includes the score, it is checked after the score is read.
		assertEquals(DeviceId.md5Hex(user + 111 + score + 12078569 + "tokenSECRET_SALTBiohazard Dodge"), record.getAsString("record_upload"));
		assertTrue(draw().texts.contains("Best: " + score));

		// Touching again restarts; leaving the screen ends the game
		panel.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 700));
		assertEquals(1, GameControl.currentState);
		// Pausing is what finishes GameControl.
		game.pause();
		assertTrue(game.get().isFinishing());
	}

	@Test
	public void twoPlayersStartWithTwoFingers() {
		play(2, 2, 3);
		// In two-player play one finger alone leaves the state at 1.
		panel.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		assertEquals(1, GameControl.currentState);
		long now = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[0].x = 100;
		at[0].y = 100;
		at[1].x = 300;
		at[1].y = 600;
		// ACTION_POINTER_DOWN with pointer index 1 shifted into bits 8 and up adds the second
		// pointer at (300, 600); two fingers down moves the state to 2.
		panel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		assertEquals(2, GameControl.currentState);

		// The second finger moves into the edge: it is the one that left
		at[1].x = 479;
		// x 479 is the last pixel column of the 480-wide surface.
		panel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		assertEquals(4, GameControl.currentState);
	}

	@Test
	public void theGameLoopRunsAgainWhenTheScreenComesBack() {
		play(1, 1, 1);
		// Create, destroy and create again checks that the loop runs after a restart; the final
		// destroy keeps the thread from outliving the test.
		panel.surfaceCreated(panel.getHolder());
		panel.surfaceDestroyed(panel.getHolder());
		panel.surfaceCreated(panel.getHolder());
		Thread loop = ReflectionHelpers.getField(panel, "gameThread");
		assertTrue(loop.isAlive());
		panel.surfaceDestroyed(panel.getHolder());
	}

	@Test
	public void foodSpawnsAtTheDifficultysInterval() {
		play(1, 3, 5);
		panel.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 400));
		// This counts the bitmaps drawn before any food; the food bitmap is expected right after
		// them.
		int monsters = draw().bitmaps.size();
		// Expert spawns food every five seconds
		ReflectionHelpers.setField(panel, "startTime", System.currentTimeMillis() - 5000);
		// Backdating startTime by 5000 ms reaches the interval, and this draw plus a small update
		// spawn one extra bitmap whose recorded entry starts with 50@.
		draw();
		panel.update(0.01f);
		RecordingCanvas withFood = draw();
		assertEquals(monsters + 1, withFood.bitmaps.size());
		assertTrue(withFood.bitmaps.get(monsters).startsWith("50@"));
	}

	@Test
	public void searchFreezesTheGameOnADebuggableBuild() throws Exception {
		// This marks the package debuggable in the package manager shadow, so a fresh Biohazard
		// sets AppConstants.debugEnabled.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		AppConstants.debugEnabled = false;
		Robolectric.buildActivity(Biohazard.class).setup();
		assertTrue(AppConstants.debugEnabled);
		play(1, 2, 2);
		// On a debug build the panel draws an "FPS: 0" text.
		assertTrue(draw().texts.contains("FPS: 0"));

		// Search sets debugToggle, and after that a draw paints no colour at all.
		game.get().onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		assertTrue(GameControl.debugToggle);
		assertTrue(draw().colors.isEmpty());
	}
}
