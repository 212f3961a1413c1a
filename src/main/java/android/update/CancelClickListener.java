package android.update;

import android.content.DialogInterface;

/**
 * Negative button of the update dialog. It only finishes the activity and records nothing.
 */
final class CancelClickListener implements DialogInterface.OnClickListener
{
	// Activity
	private AppUpdate activity;
		
	/**
	 * Constructor
	 * @param activity
	 */
	CancelClickListener(AppUpdate activity)
	{
		// Set dependency injection
		this.activity = activity;
	}
	
	/**
	 * {@inheritDoc}
	 * @param dialog
	 * @param whichButton
	 */
	@Override
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		// Close the dialog
		activity.finish();
	}
	
}
