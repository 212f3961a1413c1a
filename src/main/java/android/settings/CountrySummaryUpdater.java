package android.settings;

/**
 * Updates the summary for the country field when called
 *
 */
final class CountrySummaryUpdater implements Runnable
{
	/**
	 * Settings Dependency Injection
	 */
	private Settings settings;

	/**
	 * Constructor.
	 */
	CountrySummaryUpdater(Settings settings)
	{
		// Set Dependency Injection
		this.settings = settings;		
	}
	
	/*
	 * This method update the summary for the country preference
	 */
	@Override
	public final void run()
	{
		// If we have the preference 
		if (Settings.countryPreference != null)
		{
			// Update the summary
			Settings.countryPreference.setSummary(Settings.countrySummary);
		}
	}
}
