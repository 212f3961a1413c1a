package android.settings;

/**
 * Updates the summary for the password field when called
 *
 */
final class PasswordSummaryUpdater implements Runnable
{
	/**
	 * Settings Dependency Injection
	 */
	private Settings settings;

	/**
	 * Constructor.
	 */
	PasswordSummaryUpdater(Settings settings)
	{
		// Set Dependency Injection
		this.settings = settings;		
	}
	
	/*
	 * This method update the summary for the password preference
	 */
	@Override
	public final void run()
	{
		// If we have the preference 
		if (Settings.passwordPreference != null)
		{
			// Update the summary
			Settings.passwordPreference.setSummary(Settings.passwordSummary);
		}
	}
}
