package android.update;

import android.content.Intent;

import app.net.HttpRequest;
import android.settings.GamePrefs;

// Runnable
final class UpdateCheckRunnable implements Runnable
{
	private UpdateService service;
	
	/**
	 * Constructor
	 * @param service
	 */
	UpdateCheckRunnable(UpdateService service)
	{
		// Set dependency injection
		this.service = service;
	}
	
	// Simply fetches the latest version and posts it to an update notification if there is one available
	@Override
	public final void run()
    {
		// Fetch the updates information
		String result = HttpRequest.fetch(service.updateUrl + "modules/android/update.php", "");
		
		// Possible Network error			
		if (result.compareTo("") == 0)
		{
			// An empty reply counts as a network error. Only a manual check tells the user, and
			// manualCheck stays set.
			if (UpdateService.manualCheck)
			{
				// Post a message on the Android Thread (AppUi)
				service.handler.post(service.errorRunnable);
			}
		}
		else
		{	
			// Split the fields
			String[] parts = result.split("##");
			
			// If we have a valid response
			if (parts.length == 3)
			{
				// Get the server version information
				String versionCode = parts[0];
				// For "42##1.3##url": 42 is compared with the installed code, "1.3" is shown in
				// the dialog, and "url" is stored as the last check value.
				String versionName = parts[1];
				String versionUrl = parts[2];
				int serverCode;
				try
				{
					serverCode = Integer.valueOf(versionCode);
				}
				catch (NumberFormatException nfe)
				{
					// A non-numeric code returns before the check date is saved.
					return;
				}
								
				// We have a newer version, so we'll need to display
				if (serverCode > UpdateService.currentVersionCode)
				{
					Intent i = new Intent (service, AppUpdate.class);
		            // Starting an activity from a service context needs a new task.
		            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            i.putExtra("updateUrl", service.updateUrl);
		            i.putExtra("updateUri", service.updateUri);
		            i.putExtra("updateNewVersion", versionName);
		            i.putExtra("updateOldVersion", UpdateService.currentVersionName);
		            service.startActivity(i);
				}
				else
				{
					// An equal or older server code is reported only on a manual check.
					if (UpdateService.manualCheck)
					{
						// Post a message on the Android Thread (AppUi)
						service.handler.post(service.noneRunnable);
					}
				}
				
				// We already checked for updates
				UpdateService.manualCheck = false;
				
				// Update the last update check date
				GamePrefs.setLastUpdateCheck(service.getBaseContext(), service.packageName, versionUrl);
			}
		}
    }
}
