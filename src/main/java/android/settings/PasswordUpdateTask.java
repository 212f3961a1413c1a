package android.settings;

import android.net.Uri;
import app.net.HttpRequest;
import android.localdata.ScoreRecords;
import com.ralvivan.biohazard.R;

/**
 * Updates the user password on the server
 *
 */
final class PasswordUpdateTask implements Runnable
{
	/**
	 * Settings Dependency Injection
	 */
	private Settings settings;
	
	/**
	 * Constructor.
	 */
	PasswordUpdateTask(Settings settings)
	{
		// Set Dependency Injection
		this.settings = settings;		
	}
	
	/*
	 * This method update the user password on the server
	 */
	@Override
	public final void run()
	{	
		// Update using the server api
		String result = HttpRequest.fetch(Settings.passwordUrl, "user_id=" + Settings.userId + "&user_token=" + Settings.userToken + "&user_password=" + Uri.encode(Settings.userPassword.replace(" ", "_")));
		
		// If the server returned an error
		if (result.startsWith("error") || result.length() == 0)
		{
			// Invalid
			if (result.equals("error_1"))
			{
				// Only these three codes replace the summary. An empty reply or another error text
				// still posts the refresh, and the stored token stays unchanged.
				Settings.passwordSummary = settings.getText(R.string.password_error_invalid).toString();
				settings.tracker.trackPageView("/Settings/Password/Error/Invalid");
			}
			
			// Not Found
			if (result.equals("error_2"))
			{
				// error_2 is the player-not-found case; exact matching means at most one branch
				// runs.
				Settings.passwordSummary = settings.getText(R.string.password_error_player).toString();
				settings.tracker.trackPageView("/Settings/Password/Error/NotFound");
			}
			
			// Auth
			if (result.equals("error_3"))
			{
				// On success the reply is split on "##" and its second field becomes the new
				// token, so the token changes only when no error text comes back.
				Settings.passwordSummary = settings.getText(R.string.password_error_auth).toString();
				settings.tracker.trackPageView("/Settings/Password/Error/Auth");
			}
			
			// Refresh the password summary
			settings.handler.post(settings.passwordSummaryUpdater);
		}
		else
		{
			// Parse the result
			String[] parts = result.split("##");
			
			// Recover the new user token
			Settings.userToken = parts[1];
			
			// Update the information on the database
			ScoreRecords.updateUserToken(settings.getBaseContext(), Settings.userId, Settings.userToken);
			
			// Track
			settings.tracker.trackPageView("/Settings/Password/Success");
		}
		
		// Dismiss progress window
		settings.removeDialog(2);
	}
}
