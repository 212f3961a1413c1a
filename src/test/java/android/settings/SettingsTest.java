/*
 * Checks Settings end to end against the local test server. The game is started so it signs a
 * player up, SelectMain's settings menu supplies the intent, and Settings is built from it.
 * Preferences are driven through reflection: onClick for toggles, and callChangeListener for text
 * changes, which reaches Settings.onPreferenceChange without the preference storing the value.
 */
package android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.account.AccountInfo;
import android.account.AccountUser;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.Preference;
import android.sound.SoundManager;
import android.vibration.VibratorManager;

import com.ralvivan.biohazard.Biohazard;
import com.ralvivan.biohazard.R;
import com.ralvivan.biohazardbase.SelectMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.GameServer;
import testing.Statics;
import testing.TestServer;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final String pkg = "com.ralvivan.biohazard";
	private GameServer server;
	private String user;
	private Settings settings;

	/** Starts the game, lets it sign the player up, and opens Settings from the options menu. */
	@Before
	public void openSettings() throws Exception {
		server = TestServer.start(1);
		Statics.reset();
		Robolectric.buildActivity(Biohazard.class).setup();
		// Sign-up is done once the current user id is no longer 0.
		Wait.until(() -> !AccountUser.currentUserId(context).equals("0"));
		user = AccountUser.currentUserId(context);
		SelectMain main = Robolectric.buildActivity(SelectMain.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_settings);
		// SelectMain hands the settings intent back as its result intent rather than starting it.
		Intent intent = shadowOf(main).getResultIntent();
		settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
	}

	private void click(String key) {
		// onClick is not public, so it is called through reflection; for these toggles it flips
		// the checked state and saves it.
		ReflectionHelpers.callInstanceMethod(settings.findPreference(key), "onClick");
	}

	private void change(String key, String value) {
		// callChangeListener only runs onPreferenceChange; nothing is saved here, so any stored
		// value comes from the update tasks.
		ReflectionHelpers.callInstanceMethod(settings.findPreference(key), "callChangeListener", ClassParameter.from(Object.class, value));
	}

	private String summary(String key) {
		return settings.findPreference(key).getSummary().toString();
	}

	@Test
	public void theGamePreferencesTakeEffect() {
		// The login summary is Player followed by the new id.
		assertEquals("Player" + user, summary("user_login"));
		for (String key : new String[] {"game_sound", "game_vibrate", "display_particles", "display_menu_animated"}) {
			// One click turns each setting off, so they all start on.
			click(key);
		}
		assertFalse(GamePrefs.isSoundEnabled(context, pkg));
		assertFalse(GamePrefs.isVibrateEnabled(context, pkg));
		assertFalse(GamePrefs.isParticlesEnabled(context, pkg));
		assertFalse(GamePrefs.isMenuAnimated(context, pkg));

		// With sound off, play gives 0 and the shot sound is never played; with vibrate off the
		// vibrator stays still.
		assertEquals(0, SoundManager.play(1));
		SoundPool pool = ReflectionHelpers.getStaticField(SoundManager.class, "soundPool");
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.shot));
		VibratorManager.vibrate(new long[] {0, 900});
		assertFalse(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void passwordAndCountryChangesGoToTheServer() throws Exception {
		assertEquals("not set", summary("user_password"));
		assertEquals("not set", summary("user_country"));
		String token = AccountInfo.getUserToken(context, user);

		// The password goes whole, with the characters a query would split it on
		change("user_password", "abc&secret word");
		// A new token shows the server took the password; the summary and the stored masked token
		// then both read ******.
		Wait.until(() -> !AccountInfo.getUserToken(context, user).equals(token));
		assertEquals("******", summary("user_password"));
		assertEquals("******", AccountInfo.getMaskedToken(context, user));

		// The country goes with the new token
		change("user_country", "New Zealand");
		Wait.until(() -> AccountInfo.getUserCountry(context, user).equals("New Zealand"));
		// Once the country is stored, the summary shows it as typed.
		assertEquals("New Zealand", summary("user_country"));
	}

	@Test
	public void aChangeWithNoReplyPutsBackTheSummaryShownBeforeIt() throws Exception {
		change("user_country", "Chile");
		Wait.until(() -> AccountInfo.getUserCountry(context, user).equals("Chile"));
		server.stop();
		change("user_country", "Peru");
		// With the server gone the summary first shows Peru, then goes back to Chile, the one
		// shown before the change.
		Wait.until(() -> summary("user_country").equals("Chile"));
	}

	@Test
	public void theServersErrorsShowAsTheSummary() throws Exception {
		change("user_password", "abc");
		Wait.until(() -> summary("user_password").equals("Invalid password"));
		change("user_country", "");
		Wait.until(() -> summary("user_country").equals("Invalid country"));

		// Overwriting the static token makes the server reject both changes, and the stored
		// country stays not set.
		Settings.userToken = "stolen";
		change("user_password", "secret");
		Wait.until(() -> summary("user_password").equals("Authentication failed"));
		change("user_country", "Chile");
		Wait.until(() -> summary("user_country").equals("Authentication failed"));
		assertEquals("not set", AccountInfo.getUserCountry(context, user));

		// An id the server does not know gives Player not found.
		Settings.userId = "99";
		change("user_country", "Chile");
		Wait.until(() -> summary("user_country").equals("Player not found"));

		// No reply keeps the summary it had
		server.stop();
		change("user_password", "secret");
		// The summary before this change was Authentication failed, so that is what comes back,
		// and the stored token is kept.
		Wait.until(() -> summary("user_password").equals("Authentication failed"));
		assertNotEquals("", AccountInfo.getUserToken(context, user));
	}
}
