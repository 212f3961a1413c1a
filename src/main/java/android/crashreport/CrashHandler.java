/*
 * Process-wide handler for uncaught exceptions. install makes it the default for every thread; on
 * a crash it renders the stack trace as text, starts CrashReportActivity with that text and the
 * report URL as extras, then ends the process.
 */
package android.crashreport;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
		private Context context;
		private String reportUrl = "";
		private static boolean logEnabled = true;
		
		private CrashHandler(Context context, String reportUrl) {
			super();
			
			this.context = context;
			this.reportUrl = reportUrl;
		}
		
		@Override
		public final void uncaughtException(Thread thread, Throwable exception) {
			StringWriter sw = new StringWriter();
			exception.printStackTrace(new PrintWriter(sw));
			
			Intent i = new Intent(context, CrashReportActivity.class);
			
			// These extra keys must match the ones CrashReportActivity.onCreate reads.
			i.putExtra("crashreportStacktrace", sw.toString());
			i.putExtra("crashreportUrl", reportUrl);
			
			if (logEnabled) Log.e("[Util]", sw.toString());
			
			// With no context no report screen is started, but the process is still ended below.
			if (context != null) {
				context.startActivity(i);
			}
			
			// The process ends whether or not the activity could be started; exit status 10
			// applies only if killProcess has not already ended it.
			Process.killProcess(Process.myPid());
			System.exit(10);
		}
		
		public static void install(Context context, String reportUrl) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, reportUrl));
		}
	}
