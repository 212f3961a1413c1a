package com.ralvivan.biohazard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.account.AccountUser;
import android.content.Context;
import android.content.SharedPreferences;
import android.device.InstallationId;
import android.settings2.GamePrefs;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralvivan.biohazardbase.MenuPanel;
import com.ralvivan.biohazardbase.SelectMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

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
	public void startOpensTheMainMenuWithPlay() {
		Biohazard biohazard = Robolectric.buildActivity(Biohazard.class).setup().get();

		IntentForResult started = shadowOf(biohazard).getNextStartedActivityForResult();
		assertEquals(SelectMain.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.requestCode);

		SelectMain main = Robolectric.buildActivity(SelectMain.class, started.intent).setup().get();
		assertEquals("Play", ((Button) main.findViewById(R.id.button_play)).getText().toString());
	}

	@Test
	public void startPreparesTheGameAndSyncsThePlayer() throws Exception {
		Robolectric.buildActivity(Biohazard.class).setup();

		assertEquals(InstallationId.getInstallationId(context), GamePrefs.getInstallation(context, pkg));
		assertTrue(context.getDatabasePath("database.db").exists());
		Wait.until(() -> !AccountUser.currentUserId(context).equals("0"));
		Wait.until(() -> !GamePrefs.getLastUpdateCheck(context, pkg).equals("0"));

		// Only the first run stores an installation id
		GamePrefs.setInstallation(context, pkg, "first");
		Robolectric.buildActivity(Biohazard.class).setup();
		assertEquals("first", GamePrefs.getInstallation(context, pkg));
	}

	@Test
	public void theMenuPanelAnimatesAsThePreferencesSay() {
		// Robolectric's surface has no frame for the particles, so they start switched off
		SharedPreferences prefs = context.getSharedPreferences(pkg + "_preferences", 0);
		prefs.edit().putBoolean("display_particles", false).commit();
		ActivityController<Biohazard> host = Robolectric.buildActivity(Biohazard.class).setup();
		assertFalse(MenuPanel.effectsEnabled);
		MenuPanel panel = (MenuPanel) ((ViewGroup) host.get().findViewById(android.R.id.content)).getChildAt(0);
		panel.surfaceChanged(panel.getHolder(), 0, 480, 800);

		RecordingCanvas before = new RecordingCanvas();
		panel.onDraw(before);
		panel.update(0.5f);
		RecordingCanvas after = new RecordingCanvas();
		panel.onDraw(after);
		assertEquals(context.getResources().getColor(R.color.state_onscreen), (int) after.colors.get(0));
		assertEquals(3, after.bitmaps.size());
		assertNotEquals(before.bitmaps, after.bitmaps);

		// Without animation only the background is drawn
		prefs.edit().putBoolean("display_menu_animated", false).putBoolean("display_particles", true).commit();
		host.pause().resume();
		assertTrue(MenuPanel.effectsEnabled);
		RecordingCanvas still = new RecordingCanvas();
		panel.onDraw(still);
		assertEquals(1, still.colors.size());
		assertTrue(still.bitmaps.isEmpty());
	}
}
