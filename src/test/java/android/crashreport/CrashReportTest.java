/*
 * Checks the crash report screen against the local test server. Starting SelectMain installs
 * CrashHandler, and the report activity is opened with a stack trace and a report URL. Pressing
 * its neutral button sends or skips the upload and finishes the screen.
 */
package android.crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.device.DeviceId;
import android.net.ConnectivityManager;

import com.ralvivan.biohazardbase.SelectMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import server.GameServer;
import testing.Statics;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private GameServer server;

	@Before
	public void reset() throws Exception {
		server = TestServer.start(1);
		Statics.reset();
	}

	/** The report screen as the screens' crash handler starts it. */
	private CrashReportActivity report() {
		Robolectric.buildActivity(SelectMain.class).setup();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		Intent intent = new Intent(context, CrashReportActivity.class)
				.putExtra("crashreportStacktrace", "java.lang.IllegalStateException: #1 broken\n\tat Game.<init>(Game.java)")
				.putExtra("crashreportUrl", "http://games.example/modules/android/crash.php");
		CrashReportActivity screen = Robolectric.buildActivity(CrashReportActivity.class, intent).setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(screen.isFinishing());
		return screen;
	}

	@Test
	public void okSendsTheEncodedReport() {
		report();
		assertEquals(1, server.crashReports.size());
		Map<String, String> sent = server.crashReports.get(0);
		// The trace is encoded before sending: each space becomes _s_, a newline becomes _n_, a
		// tab becomes _t_, and the # sign is dropped.
		assertEquals("java.lang.IllegalStateException:_s_1_s_broken_n__t_at_s_Game.<init>(Game.java)", sent.get("stack"));
		// The report names the device by its DeviceId and carries the version name.
		assertEquals(DeviceId.getDeviceId(context), sent.get("user"));
		assertEquals("1.0", sent.get("version"));
	}

	@Test
	public void offlineTheReportIsNotSent() {
		// With no active network the report is dropped, though the screen still finishes.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		report();
		assertTrue(server.crashReports.isEmpty());
	}
}
