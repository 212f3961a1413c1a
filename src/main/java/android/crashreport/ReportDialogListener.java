/*
 * Handles the OK button of the crash dialog: when NetworkChecker reports the device online it
 * sends the stored report, and in either case it finishes the activity.
 */
package android.crashreport;

import android.content.DialogInterface;
import android.network.NetworkChecker;

final class ReportDialogListener implements DialogInterface.OnClickListener {
	private CrashReportActivity activity;
	
	ReportDialogListener(CrashReportActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (NetworkChecker.isOnline(activity.getBaseContext())) {
			CrashReportActivity.sendReport(activity, CrashReportActivity.url, CrashReportActivity.stacktrace);
		}
		// Runs whether or not a report was sent, so when offline the report is discarded.
		activity.finish();
	}
}
