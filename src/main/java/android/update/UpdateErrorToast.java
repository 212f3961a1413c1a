package android.update;

import android.widget.Toast;

import com.ralvivan.biohazard.R;

// Runnable
final class UpdateErrorToast implements Runnable
{
	private UpdateService service;
	
	/**
	 * Constructor
	 * @param service
	 */
	UpdateErrorToast(UpdateService service)
	{
		// Set dependency injection
		this.service = service;
	}
	
	// Simply show a toast telling that there was an error checking for updates
	@Override
	public final void run()
    {
		// Posted through the service handler, so the toast is made on the handler's thread, not
		// the worker thread.
		Toast.makeText(service.getBaseContext(), R.string.update_error, Toast.LENGTH_LONG).show();
    }
}
