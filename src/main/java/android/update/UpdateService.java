package android.update;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import app.expiry.ExpiryChecker;
import android.crashreport.CrashHandler;
import android.network.NetworkChecker;
import android.settings.GamePrefs;

/**
 * Check for updates
 */
public class UpdateService extends Service
{		
	// Current version information
	static boolean manualCheck = false;
		
	static String currentVersionName = "";
	/**
	 * Stays 1 until a check reads the package info; being static, values from an earlier start
	 * carry over.
	 */
	static int currentVersionCode = 1;
	
	// Intent information
	String packageName = "";
	String updateUrl = "";
	String updateUri = "";
	
	// Binder
	private final IBinder binder = new UpdateBinder(this);
	
	// We will use this handler to post messages back to the service via Toast
	final Handler handler = new Handler();
	
	// Runnable
	private Runnable checkRunnable = new UpdateCheckRunnable(this);
	final Runnable errorRunnable = new UpdateErrorToast(this);
	final Runnable noneRunnable = new UpdateNoneToast(this);
		
	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}
	
	@Override
	public void onStart(Intent intent, int startId)
	{
		// Parent
		super.onStart(intent, startId);
		
		// Recover Intent Information
		packageName = intent.getStringExtra("updatePackage");
		updateUrl = intent.getStringExtra("updateUrl");
		// The store link is built from the passed package name, not getPackageName(); Java turns a
		// missing extra into "id=null".
		updateUri = "market://details?id=" + packageName;
		
		// Enable Crash Handler
		CrashHandler.install(this, updateUrl);
		
		// We are connected and need to check for updates
		if (NetworkChecker.isOnline(getBaseContext()))
		{
			// Check if we need to check for updates
			ExpiryChecker check = new ExpiryChecker(GamePrefs.getLastUpdateCheck(this, packageName));
			
			// A manual check skips the expiry test. UpdateCheckRunnable clears manualCheck only
			// after a three-field reply with a numeric code.
			if (check.isExpired() || manualCheck)
			{
				// Recover the application information
				PackageManager packageManager = getPackageManager();
				
				// If the lookup fails, the previous static version values are used for the
				// comparison.
				try
				{
					// Current version information
					PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);	
					currentVersionCode = packageInfo.versionCode;
					currentVersionName = packageInfo.versionName;
				}
				catch (PackageManager.NameNotFoundException e)
				{
					// Nothing to do
				}
				
				// Check for updates Background
				Thread thread = new Thread(null, checkRunnable, "UpdateServiceTask");
				// stopSelf below runs without waiting for this thread. Results reach the user
				// through the service handler or startActivity.
				thread.start();
			}
		}
		
		// Stop the Service
		stopSelf();
	}
}
