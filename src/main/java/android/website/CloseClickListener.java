package android.website;

import android.content.DialogInterface;

/**
 * Default Close behaviour
 *
 */
final class CloseClickListener implements DialogInterface.OnClickListener
{
    /**
     * App Website
     */
    private AppWebsite website;

	/**
	 * Constructor.
	 */
	CloseClickListener(AppWebsite website)
	{
		// Set Dependency Injection
		this.website = website;		
	}

    /**
     * This method finishes this activity on ok click
     */
	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		// Just finish and back to the game
		website.finish();
	}
}
