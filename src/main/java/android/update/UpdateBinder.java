package android.update;

import android.os.Binder;

// Service Binder
public final class UpdateBinder extends Binder
{
	// Service
	private UpdateService service;
	
	/**
	 * Constructor
	 * @param service
	 */
	public UpdateBinder(UpdateService service)
	{
		// Parent
		super();
		
		// Set dependency injection
		this.service = service;
	}
}
