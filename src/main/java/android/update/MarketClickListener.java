package android.update;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ralvivan.biohazard.R;

/**
 * Positive button of the update dialog. It opens the store link that the service built.
 */
final class MarketClickListener implements DialogInterface.OnClickListener
{
	// Activity
	private AppUpdate activity;
	
	/**
	 * Constructor
	 * @param activity
	 */
	MarketClickListener(AppUpdate activity)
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
		// Without an app for the market URI a toast is shown instead. Either way the activity then
		// finishes.
		try
		{	
			// Open the app on the Android Market
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.updateUri));
    		activity.startActivity(intent);
		}
		catch (final ActivityNotFoundException anfe)
		{
			// Android Market not found
			Toast.makeText(activity.getBaseContext(), R.string.update_market, Toast.LENGTH_LONG).show();
		}
		
		// Close the dialog
		activity.finish();
	}
}
