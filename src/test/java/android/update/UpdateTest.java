package android.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.settings2.GamePrefs;
import android.widget.TextView;

import com.ralvivan.biohazard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
		UpdateService.manualCheck = false;
	}

	private void startService() {
		Intent intent = new Intent(context, UpdateService.class).putExtra("updatePackage", pkg)
				.putExtra("updateUrl", "http://games.example/");
		Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void theServiceChecksOnceADayAndIsSilentOnTheSameVersion() throws Exception {
		TestServer.start(1);
		startService();
		Wait.until(() -> !GamePrefs.getLastUpdateCheck(context, pkg).equals("0"));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(context).peekNextStartedActivity());
		assertNull(ShadowToast.getTextOfLatestToast());

		// Checked today: a newer version waits until a day has passed
		String checked = GamePrefs.getLastUpdateCheck(context, pkg);
		TestServer.start(2);
		startService();
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(context).peekNextStartedActivity());
		assertEquals(checked, GamePrefs.getLastUpdateCheck(context, pkg));
	}

	@Test
	public void aManualCheckSaysWhetherThereIsAnUpdate() throws Exception {
		TestServer.start(1);
		GamePrefs.setLastUpdateCheck(context, pkg, "2999-01-01_00:00:00");
		UpdateChecker.checkForUpdate(context, pkg, versionUrl, true);
		Wait.until(() -> "You have the latest version".equals(ShadowToast.getTextOfLatestToast()));

		TestServer.start(2);
		UpdateChecker.checkForUpdate(context, pkg, versionUrl, true);
		Wait.until(() -> "A new version is available".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theServiceOpensTheUpdateDialogForANewVersion() throws Exception {
		TestServer.start(2);
		startService();
		Wait.until(() -> shadowOf(context).peekNextStartedActivity() != null);
		Intent update = shadowOf(context).getNextStartedActivity();
		assertEquals(AppUpdate.class.getName(), update.getComponent().getClassName());

		AppUpdate screen = Robolectric.buildActivity(AppUpdate.class, update).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("1.0", ((TextView) dialog.findViewById(R.id.old_version)).getText().toString());
		assertEquals("2.0", ((TextView) dialog.findViewById(R.id.new_version)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("market://details?id=" + pkg, shadowOf(screen).getNextStartedActivity().getDataString());
		assertTrue(screen.isFinishing());

		AppUpdate cancelled = Robolectric.buildActivity(AppUpdate.class, update).setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(cancelled).getNextStartedActivity());
		assertTrue(cancelled.isFinishing());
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
		Wait.until(() -> "The update check failed".equals(ShadowToast.getTextOfLatestToast()));
	}
}
