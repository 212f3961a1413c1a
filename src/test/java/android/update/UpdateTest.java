/*
 * Checks updates against the local test server, which reports version 1 or 2. UpdateService runs
 * at most one automatic check a day and stays silent when the version matches. Manual checks, made
 * directly or through manualCheck, always answer with a toast.
 */
package android.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.settings.GamePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;
import testing.Statics;
import testing.TestServer;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private final Application context = RuntimeEnvironment.getApplication();
	private final String pkg = "com.ralvivan.biohazard";
	private final String versionUrl = "http://games.example/modules/android/update.php";

	@Before
	public void reset() {
		Statics.reset();
		// manualCheck is static, so it is set back to false before every test.
		UpdateService.manualCheck = false;
	}

	private void startService() {
		Intent intent = new Intent(context, UpdateService.class).putExtra("updatePackage", pkg)
				.putExtra("updateUrl", "http://games.example/");
		// startCommand runs onStartCommand with flags 0 and start id 1, as Android would after
		// startService.
		Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void theServiceChecksOnceADayAndIsSilentOnTheSameVersion() throws Exception {
		TestServer.start(1);
		startService();
		// The check is done once a last-check stamp other than 0 is stored.
		Wait.until(() -> !GamePrefs.getLastUpdateCheck(context, pkg).equals("0"));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(context).peekNextStartedActivity());
		assertNull(ShadowToast.getTextOfLatestToast());

		// Checked today: a newer version waits until a day has passed
		String checked = GamePrefs.getLastUpdateCheck(context, pkg);
		TestServer.start(2);
		startService();
		// The pause gives a check that should not happen time to run; the unchanged stamp and the
		// absence of a started activity show it was skipped.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(context).peekNextStartedActivity());
		assertEquals(checked, GamePrefs.getLastUpdateCheck(context, pkg));
	}

	@Test
	public void aManualCheckSaysWhetherThereIsAnUpdate() throws Exception {
		TestServer.start(1);
		// A last-check stamp far ahead shows that a manual check ignores the daily limit.
		GamePrefs.setLastUpdateCheck(context, pkg, "2999-01-01_00:00:00");
		UpdateChecker.checkForUpdate(context, pkg, versionUrl, true);
		Wait.until(() -> "You have the latest version".equals(ShadowToast.getTextOfLatestToast()));

		TestServer.start(2);
		UpdateChecker.checkForUpdate(context, pkg, versionUrl, true);
		// Version 2 on the server is newer than the app, so the manual check reports an update.
		Wait.until(() -> "A new version is available".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aManualServiceCheckToastsNoUpdateOrAnError() throws Exception {
		GameServer server = TestServer.start(1);
		UpdateService.manualCheck = true;
		startService();
		Wait.until(() -> "You have the latest version".equals(ShadowToast.getTextOfLatestToast()));

		server.stop();
		UpdateService.manualCheck = true;
		startService();
		// With the server stopped the check cannot reach it and toasts a failure.
		Wait.until(() -> "The update check failed".equals(ShadowToast.getTextOfLatestToast()));
	}
}
