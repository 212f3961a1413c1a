package com.ralvivan.biohazardbase.common;

import android.account.AccountSync;

final class PlayerUpdateTask implements Runnable {

	@Override
	public final void run() {
		if (UpdateManager.context != null) {
        	AccountSync.sync(UpdateManager.context, "http://game-server.example/modules/android/player.php", "http://game-server.example/modules/android/records.php", "http://game-server.example/modules/android/name.php");
        	// running is set before the thread starts, so later runs, also those running at the same
        	// time, do not start a second upload loop.
        	synchronized (UpdateManager.class) {
        		if (!UpdateManager.running) {
        			UpdateManager.running = true;
        			(new Thread(null, UpdateManager.recordTask, "UpdateStatus")).start();
        		}
        	}
        	// This stops start from scheduling another player update.
        	UpdateManager.playerUpdated = true;
		}
	}

}
