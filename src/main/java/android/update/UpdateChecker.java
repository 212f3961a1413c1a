package android.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import app.expiry.ExpiryChecker;
import android.network.NetworkChecker;
import android.settings.GamePrefs;

/**
 * Controller class of the version checking operation
 *
 */
public final class UpdateChecker
{
    // Server check
    static Context context = null;
    static String packageName = "";
    static String versionUrl = "";

    // Current version information
    static boolean manualCheck = false;
    
    /**
     * Stays at its earlier value, 0 on first use, if the package lookup fails, so any server code
     * above 0 then counts as newer.
     */
    static int currentVersionCode = 0;
    
    // Version server information
    static String latestUrl = "";
    static int latestVersionCode = 0;

    /**
     * Check for new updates, if there is one available, the user will see a message
     * @param context
     * @param packageName
     * @param versionUrl
     * @param manualCheck
     */
	public static void checkForUpdate(Context context, String packageName, String versionUrl, boolean manualCheck)
    {
    	// Set static values
    	UpdateChecker.context = context;
    	// VersionCheckTask reads these statics later, so they must be set before it starts. A
    	// second call overwrites them for a task still running.
    	UpdateChecker.packageName = packageName;
    	UpdateChecker.versionUrl = versionUrl;
    	UpdateChecker.manualCheck = manualCheck;
    	
    	// We are connected and need to check for updates
		if (NetworkChecker.isOnline(context))
		{
			// Check if we need to check for updates
			ExpiryChecker check = new ExpiryChecker(GamePrefs.getLastUpdateCheck(context, packageName));
			
			// A manual check bypasses the expiry test.
			if (check.isExpired() || manualCheck)
			{
				// Recover the application information
				PackageManager packageManager = context.getPackageManager();
				
				try
				{
					// Current version information
					PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);	
					currentVersionCode = packageInfo.versionCode;
				}
				catch (PackageManager.NameNotFoundException e)
				{
					// Nothing to do
				}
				
				// Check for updates			
				new VersionCheckTask().execute((Void)null);
			}
		}
    }
}
