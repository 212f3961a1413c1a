package android.update;

import android.widget.Toast;

import com.ralvivan.biohazard.R;

// Runnable
final class UpdateNoneToast implements Runnable
{
	private UpdateService service;
	
	/**
	 * Constructor
	 * @param service
	 */
	UpdateNoneToast(UpdateService service)
	{
		// Set dependency injection
		this.service = service;
	}
	
	// Simply show a toast telling that there is no update available
	@Override
	public final void run()
    {
		// Shown only for a manual check whose server version code is not newer than the installed
		// one.
		Toast.makeText(service.getBaseContext(), R.string.update_none, Toast.LENGTH_LONG).show();
    }
}
