/*
 * Starts the Biohazard launcher activity under Robolectric and checks what it sets off: the main
 * menu started for a result, the update service and its dialog, the stored installation id, the
 * database, the player sync and the menu panel's drawing. Before each test the test server is
 * started with 1 and Statics.reset runs. The update test restarts the server with 2, after which
 * the dialog offers version 2.0. Background work is awaited with Wait.until, and the menu panel is
 * drawn onto a RecordingCanvas so its colours and bitmaps can be compared.
 */
package com.ralvivan.biohazard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.account.AccountUser;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.device.InstallationId;
import android.settings.GamePrefs;
import android.update.AppUpdate;
import android.update.UpdateService;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralvivan.biohazardbase.MenuPanel;
import com.ralvivan.biohazardbase.SelectMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testing.RecordingCanvas;
import testing.Statics;
import testing.TestServer;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class BiohazardStartTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final String pkg = "com.ralvivan.biohazard";

	@Before
	public void startServer() throws Exception {
		TestServer.start(1);
		Statics.reset();
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void startOpensTheMainMenuWithPlay() {
		// The w480dp-h800dp qualifier fixes the screen at 480 by 800 dp, so the check that Play
		// fits in the window is made at that size.
		Biohazard biohazard = Robolectric.buildActivity(Biohazard.class).setup().get();

		IntentForResult started = shadowOf(biohazard).getNextStartedActivityForResult();
		assertEquals(SelectMain.class.getName(), started.intent.getComponent().getClassName());
		// Request code 1 belongs to the main menu; ScreenChainTest shows codes 2 to 5 for the
		// screens after it.
		assertEquals(1, started.requestCode);

		SelectMain main = Robolectric.buildActivity(SelectMain.class, started.intent).setup().get();
		// Idling runs posted layout work before the button's size and position are read.
		ShadowLooper.idleMainLooper();
		Button play = (Button) main.findViewById(R.id.button_play);
		assertEquals("Play", play.getText().toString());
		int[] location = new int[2];
		play.getLocationInWindow(location);
		assertTrue(play.getHeight() > 0);
		// Play must lie wholly inside the window: its top plus its height must be at most the
		// decor view's height.
		assertTrue(location[1] + play.getHeight() <= main.getWindow().getDecorView().getHeight());

		// The menu panel shows through the menu screen, below its action bar
		assertTrue(main.getActionBar().isShowing());
		// windowIsTranslucent is what lets the panel behind show through; false is the fallback if
		// the theme lacks the attribute.
		TypedArray window = main.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
		assertTrue(window.getBoolean(0, false));
	}

	@Test
	public void startOpensTheUpdateDialogForANewVersion() throws Exception {
		TestServer.start(2);
		Biohazard biohazard = Robolectric.buildActivity(Biohazard.class).setup().get();
		// Robolectric only records a started service, so the test builds UpdateService itself and
		// delivers a start command with startId 1.
		Intent service = shadowOf(biohazard).getNextStartedService();
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);

		// The main menu was started first
		shadowOf(biohazard).getNextStartedActivity();
		// The update screen is started asynchronously after the service's check, so the test waits
		// until it is queued.
		Wait.until(() -> shadowOf(biohazard).peekNextStartedActivity() != null);
		Intent update = shadowOf(biohazard).getNextStartedActivity();
		assertEquals(AppUpdate.class.getName(), update.getComponent().getClassName());

		AppUpdate screen = Robolectric.buildActivity(AppUpdate.class, update).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("1.0", ((TextView) dialog.findViewById(R.id.old_version)).getText().toString());
		assertEquals("2.0", ((TextView) dialog.findViewById(R.id.new_version)).getText().toString());
		// Positive opens the store page for this package and finishes the screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("market://details?id=" + pkg, shadowOf(screen).getNextStartedActivity().getDataString());
		assertTrue(screen.isFinishing());

		// A second AppUpdate is built from the same intent to test Negative, which finishes
		// without starting anything.
		AppUpdate cancelled = Robolectric.buildActivity(AppUpdate.class, update).setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(cancelled).getNextStartedActivity());
		assertTrue(cancelled.isFinishing());
	}

	@Test
	public void startPreparesTheGameAndSyncsThePlayer() throws Exception {
		Robolectric.buildActivity(Biohazard.class).setup();

		assertEquals(InstallationId.getInstallationId(context), GamePrefs.getInstallation(context, pkg));
		assertTrue(context.getDatabasePath("database.db").exists());
		// The player id reads "0" until the background sign-up completes.
		Wait.until(() -> !AccountUser.currentUserId(context).equals("0"));

		// Only the first run stores an installation id
		GamePrefs.setInstallation(context, pkg, "first");
		Robolectric.buildActivity(Biohazard.class).setup();
		assertEquals("first", GamePrefs.getInstallation(context, pkg));
	}

	@Test
	public void theMenuPanelAnimatesAsThePreferencesSay() {
		// Robolectric's surface has no frame for the particles, so they start switched off
		SharedPreferences prefs = context.getSharedPreferences(pkg + "_preferences", 0);
		// commit writes synchronously, so the value is in place before the activity reads it
		// during setup.
		prefs.edit().putBoolean("display_particles", false).commit();
		ActivityController<Biohazard> host = Robolectric.buildActivity(Biohazard.class).setup();
		assertFalse(MenuPanel.effectsEnabled);
		// The panel is the first child of the content view.
		MenuPanel panel = (MenuPanel) ((ViewGroup) host.get().findViewById(android.R.id.content)).getChildAt(0);
		// surfaceChanged gives the panel a 480 by 800 size by hand.
		panel.surfaceChanged(panel.getHolder(), 0, 480, 800);

		RecordingCanvas before = new RecordingCanvas();
		panel.onDraw(before);
		// update(0.5f) advances the animation between two drawings. The second drawing must start
		// with the state_onscreen colour, show three bitmaps, and differ from the first.
		panel.update(0.5f);
		RecordingCanvas after = new RecordingCanvas();
		panel.onDraw(after);
		assertEquals(context.getResources().getColor(R.color.state_onscreen), (int) after.colors.get(0));
		assertEquals(3, after.bitmaps.size());
		assertNotEquals(before.bitmaps, after.bitmaps);

		// Without animation only the background is drawn
		prefs.edit().putBoolean("display_menu_animated", false).putBoolean("display_particles", true).commit();
		// The pause and resume are what make the activity pick up the changed preferences;
		// effectsEnabled now follows display_particles set to true.
		host.pause().resume();
		assertTrue(MenuPanel.effectsEnabled);
		RecordingCanvas still = new RecordingCanvas();
		panel.onDraw(still);
		assertEquals(1, still.colors.size());
		assertTrue(still.bitmaps.isEmpty());
	}
}
