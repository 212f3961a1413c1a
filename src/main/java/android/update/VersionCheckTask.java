package android.update;

import android.os.AsyncTask;
import android.widget.Toast;

import app.net.HttpRequest;
import android.settings.GamePrefs;
import com.ralvivan.biohazard.R;

/**
 * Controller class of the version checking operation
 *
 */
final class VersionCheckTask extends AsyncTask<Void, Object, Object>
{
	/**
	 * This method fetch the version information from the server
	 */
	private static Boolean fetchVersionInfo()
	{
		// Current server information
		Boolean updateAvailable = false;
		
		// Fetch server version information
		String result = HttpRequest.fetch(UpdateChecker.versionUrl, "");
		
		// Check if we have a valid server information
		if (result == null)
		{
			updateAvailable = false;
		}
		else
		{
			// An empty reply is treated like no reply: false, and the check date is not saved.
			if (result.compareTo("") == 0)
			{
				updateAvailable = false;
			}
			else
			{
				// Split the fields
				String[] parts = result.split("##");
				
				// If we have a valid response
				if (parts.length == 3)
				{
					// Get the server version information
					try
					{
						// For a reply "42##1.3##url", 42 becomes latestVersionCode and "url"
						// becomes latestUrl. The middle field is not used here.
						UpdateChecker.latestVersionCode = Integer.valueOf(parts[0]);
					}
					catch(NumberFormatException nfe)
					{
						// A non-numeric code returns before the check date is saved.
						return false;						
					}
					UpdateChecker.latestUrl = parts[2];
					
					// Update the last update check date
					GamePrefs.setLastUpdateCheck(UpdateChecker.context, UpdateChecker.packageName, UpdateChecker.latestUrl);
					// true means a usable reply arrived, not that it is newer; onPostExecute
					// compares the codes.
					updateAvailable = true;
				}
			}
		}
		
		// Return 
		return updateAvailable;
	}

	/**
	 * This method fetch the server version
	 */
	@Override
	protected final Object doInBackground(final Void... params)
	{
		// The Boolean is boxed into Object, and onPostExecute casts it back.
		return fetchVersionInfo();
	}

	/**
	 * Check the server version information 
	 */
	@Override
	protected final void onPostExecute(final Object result)
	{
		// Just check if the user needs to download a new version
		if ((Boolean)result)
		{
			// Need to update
			if (UpdateChecker.currentVersionCode < UpdateChecker.latestVersionCode)
			{
				Toast.makeText(UpdateChecker.context, R.string.update_available, Toast.LENGTH_LONG).show();
			}
			
			// We are on the latest version
			if (UpdateChecker.currentVersionCode >= UpdateChecker.latestVersionCode && UpdateChecker.manualCheck)
			{
				// Only a manual check reports that no update exists; automatic checks stay silent.
				Toast.makeText(UpdateChecker.context, R.string.update_none, Toast.LENGTH_LONG).show();
			}
		}
	}
}
