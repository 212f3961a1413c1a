/*
 * Drives the AppWebsite activity under Robolectric through the shadow of its WebView, checking
 * which URL each request ends up loading. The open helper builds a launch intent with a base URL,
 * a home page and a player extra, adds any further key/value extras, and fully sets up the
 * activity. Tests then read the shadow's last loaded URL or the activity's next started intent.
 * The offline test changes the connectivity shadow before calling open, so the activity already
 * sees no network while it starts.
 */
package android.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.device.DeviceId;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ralvivan.biohazard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import testing.Statics;

@RunWith(RobolectricTestRunner.class)
public class AppWebsiteTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private AppWebsite website;
	private ShadowWebView web;

	@Before
	public void reset() {
		Statics.reset();
	}

	/**
	 * Extras come as alternating key and value strings, so open("level_records", "3") adds
	 * level_records=3; an odd count makes extras[i + 1] throw ArrayIndexOutOfBoundsException.
	 * Calling open again replaces both website and web, so later asserts read the new activity.
	 */
	private void open(String... extras) {
		Intent intent = new Intent(context, AppWebsite.class).putExtra("appwebsiteUrl", "http://game-server.example/")
				.putExtra("appwebsiteHome", "main.php").putExtra("appwebsitePlayer", "5");
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		website = Robolectric.buildActivity(AppWebsite.class, intent).setup().get();
		web = shadowOf((WebView) website.findViewById(R.id.website));
	}

	@Test
	public void linksOnTheSiteCarryTheSession() {
		open("player_locale", "en_US");
		// With an en_US locale the home page loads with no language path segment, and session_id
		// is 5, the value of the appwebsitePlayer extra.
		assertEquals("http://game-server.example/main.php?session_id=5", web.getLastLoadedUrl());

		WebView view = (WebView) website.findViewById(R.id.website);
		web.getWebViewClient().shouldOverrideUrlLoading(view, "http://game-server.example/records.php");
		assertEquals("http://game-server.example/records.php?session_id=5", web.getLastLoadedUrl());
		// Host matching ignores letter case and an explicit :80, and the URL keeps its own
		// spelling. A URL that already has a query gets &session_id appended rather than a second
		// ?.
		web.getWebViewClient().shouldOverrideUrlLoading(view, "http://GAME-SERVER.example:80/records.php?level_id=2");
		assertEquals("http://GAME-SERVER.example:80/records.php?level_id=2&session_id=5", web.getLastLoadedUrl());
		// A link to another host loads unchanged, with no session attached.
		web.getWebViewClient().shouldOverrideUrlLoading(view, "http://elsewhere.example/page");
		assertEquals("http://elsewhere.example/page", web.getLastLoadedUrl());

		// A non-http scheme is handed to another activity instead of the WebView, so the last
		// loaded URL stays the previous page.
		web.getWebViewClient().shouldOverrideUrlLoading(view, "market://details?id=app");
		assertEquals("market://details?id=app", shadowOf(website).getNextStartedActivity().getDataString());
		assertEquals("http://elsewhere.example/page", web.getLastLoadedUrl());

		// Back walks the history, then leaves
		web.setCanGoBack(true);
		// setCanGoBack only sets the shadow's answer, so the test shows that Back calls goBack
		// once while history is reported, without finishing.
		website.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(website.isFinishing());

		shadowOf(website).clickMenuItem(R.id.menu_player);
		// The player menu item opens player.php with both session_id and user_id taken from the
		// player extra, 5.
		assertEquals("http://game-server.example/player.php?session_id=5&user_id=5", web.getLastLoadedUrl());
		shadowOf(website).clickMenuItem(R.id.menu_back);
		assertTrue(website.isFinishing());
	}

	@Test
	public void recordPagesOpenInTheLocalesLanguage() {
		open("player_locale", "pt_BR", "level_records", "3");
		String device = DeviceId.getDeviceId(context);
		// With level_records set, the first page is the records page under a pt-br path segment.
		// Although the player extra is still 5, session_id here is the device id.
		assertEquals("http://game-server.example/pt-br/records.php?session_id=" + device + "&level_id=3", web.getLastLoadedUrl());
		// With both extras set, player_records wins and the player page for user 8 opens; without
		// player_locale no language segment is added.
		open("level_records", "3", "player_records", "8");
		assertEquals("http://game-server.example/player.php?session_id=" + device + "&user_id=8", web.getLastLoadedUrl());
	}

	@Test
	public void offlineTheConnectionDialogClosesTheSite() {
		// The active network is cleared before open, so the activity starts offline and shows the
		// connection dialog.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Idling the main looper runs whatever the button click posted before finishing is
		// checked.
		ShadowLooper.idleMainLooper();
		assertTrue(website.isFinishing());
	}
}
