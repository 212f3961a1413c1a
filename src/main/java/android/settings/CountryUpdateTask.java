package android.settings;

import android.net.Uri;
import app.net.HttpRequest;
import android.localdata.ScoreRecords;
import com.ralvivan.biohazard.R;

/**
 * Updates the user country on the server
 *
 */
final class CountryUpdateTask implements Runnable
{
	/**
	 * Settings Dependency Injection
	 */
	private Settings settings;
	
	/**
	 * Constructor.
	 */
	CountryUpdateTask(Settings settings)
	{
		// Set Dependency Injection
		this.settings = settings;
	}
		
	/**
	 * This method update the user country on the server
	 */
	@Override
	public final void run()
	{
		// Update using the server api
		String result = HttpRequest.fetch(Settings.countryUrl, "user_id=" + Settings.userId + "&user_token=" + Settings.userToken + "&user_country=" + Uri.encode(Settings.userCountry.replace(" ", "_")));
		
		// If the server returned an error
		if (result.startsWith("error") || result.length() == 0)
		{
			// Invalid
			if (result.equals("error_1"))
			{
				// Only the three known codes change the summary. An empty reply or any other error
				// text posts the refresh with the previous summary, so the user sees no new
				// message.
				Settings.countrySummary = settings.getText(R.string.country_error_invalid).toString();
				settings.tracker.trackPageView("/Settings/Country/Error/Invalid");
			}
			
			// NotFound
			if (result.equals("error_2"))
			{
				// error_2 is the player-not-found case; the codes are compared exactly, so at most
				// one branch runs.
				Settings.countrySummary = settings.getText(R.string.country_error_player).toString();
				settings.tracker.trackPageView("/Settings/Country/Error/NotFound");
			}
			
			// Auth
			if (result.equals("error_3"))
			{
				// error_3 means the id and token were rejected.
				Settings.countrySummary = settings.getText(R.string.country_error_auth).toString();
				settings.tracker.trackPageView("/Settings/Country/Error/Auth");
			}
			
			// Refresh the country summary
			settings.handler.post(settings.countrySummaryUpdater);
		}
		else
		{
			// Update the country
			ScoreRecords.updateUserCountry(settings.getBaseContext(), Settings.userId, Settings.userCountry);
			
			// Track
			settings.tracker.trackPageView("/Settings/Country/Success");
		}
		
		// Dismiss progress window
		settings.removeDialog(3);
	}

}
