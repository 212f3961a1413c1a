/*
 * Shows the crash dialog and sends the report. onCreate copies the trace and URL extras set by
 * CrashHandler into static fields and opens dialog 1. Its OK button, ReportDialogListener, reads
 * those statics and calls sendReport, which encodes the trace and passes it with version, device
 * id and build fields to HttpRequest.fetch.
 */
package android.crashreport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.device.DeviceId;
import android.os.Build;
import android.os.Bundle;
import app.net.HttpRequest;

import com.ralvivan.biohazard.R;

public class CrashReportActivity extends Activity {
	/**
	 * Static so ReportDialogListener can read them; they hold the values from the most recent
	 * onCreate.
	 */
	static String stacktrace = "";
	static String url = "";

	static void sendReport(CrashReportActivity activity, String reportUrl, String trace) {
		// Newlines, spaces and tabs become _n_, _s_ and _t_, and '#' is dropped; for example "at
		// a.B\n\tx" becomes "at_s_a.B_n__t_x".
		String st = trace;
		st = st.replace("\n", "_n_");
		st = st.replace(" ", "_s_");
		st = st.replace("\t", "_t_");
		st = st.replace("#", "");

		String id = DeviceId.getDeviceId(activity);
		
		String versionName = "";
		PackageManager pm = activity.getPackageManager();
		try
		{
			PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
			versionName = pi.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// the version is reported empty
		}

		// Fields are joined as name=value pairs separated by '&'; only the trace is encoded, the
		// other values go in as they are.
		HttpRequest.fetch(reportUrl, "version=" + versionName
				+ "&user=" + id + "&stack=" + st + "&brand=" + Build.BRAND
				+ "&device=" + Build.DEVICE + "&product=" + Build.PRODUCT
				+ "&model=" + Build.MODEL);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Intent intent = getIntent();
		
		stacktrace = intent.getStringExtra("crashreportStacktrace");
		url = intent.getStringExtra("crashreportUrl");
		showDialog(1);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder;
		// Only id 1 builds a dialog; any other id gets null.
		switch (id) {
			case 1:
				builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.dialog_alert);
				builder.setTitle(R.string.crashreport_title);
				builder.setMessage(R.string.crashreport_message);
				builder.setNeutralButton(R.string.ok, new ReportDialogListener(this));
				return builder.create();
		}
		return null;
	}
}
