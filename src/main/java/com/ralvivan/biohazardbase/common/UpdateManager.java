/*
 * Shared state for background syncing. When the device is online and the player is not yet
 * updated, start stores the context and runs PlayerUpdateTask on a new thread, which launches the
 * record upload loop at most once.
 */
package com.ralvivan.biohazardbase.common;

import android.content.Context;
import android.network.NetworkChecker;

public final class UpdateManager {

	static int uploadCounter = 2;
	static boolean running = false, playerUpdated = false;
	static Context context = null;
	
	private static Runnable playerTask = new PlayerUpdateTask();
	static final Runnable recordTask = new RecordUploadTask();

    public static void start(Context activityContext) {
    	
    	if (NetworkChecker.isOnline(activityContext)) {
	    	if (!playerUpdated) {
		    	context = activityContext;
		        Thread updateThread = new Thread(null, playerTask, "UpdatePlayer");
		        updateThread.start();
	    	}
    	}
    }    
}
