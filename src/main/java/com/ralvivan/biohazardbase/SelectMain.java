/*
 * Top menu screen. It sets MenuPanel.panelState to 1, which makes the launcher finish when this
 * screen is backed out of. It shows dialog 1 only on the first run and wires the play button.
 */
package com.ralvivan.biohazardbase;

import android.crashreport.CrashHandler;
import android.log.Logger;
import android.os.Bundle;
import android.settings.GamePrefs;
import android.view.KeyEvent;
import android.widget.Button;

import com.ralvivan.biohazard.R;
import com.ralvivan.biohazardbase.common.AppConstants;
import com.ralvivan.biohazardbase.common.CustomActivity;

public class SelectMain extends CustomActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CrashHandler.install(this, "http://games.example/modules/android/crash.php");

		setContentView(R.layout.main);
		Logger.verbose("[BIO]", "[SelectMain]", "onCreate");

		// Main menu
		MenuPanel.panelState = 1;
		
		// Setup analytics
		startTracking();
		tracker.trackPageView("/SelectMain");
		
		// Show initial notice
		if (!GamePrefs.isInitialNoticeShown(this, AppConstants.getAppPackage())) {
			// The flag is stored before the dialog is shown, so the notice appears at most once
			// even if the screen is left early.
			GamePrefs.markInitialNoticeShown(getBaseContext(), AppConstants.getAppPackage());
			
			showDialog(1);
		}

		// Play button
		Button playButton = (Button) findViewById(R.id.button_play);
		playButton.setOnClickListener(new PlayButtonListener(this));
	}

	// Debug key event
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (AppConstants.debugEnabled) {
			if (keyCode == KeyEvent.KEYCODE_SEARCH) {
				// The search key toggles the menu's paused flag only when
				// AppConstants.debugEnabled is set; the key still passes on to default handling.
				MenuPanel.paused = !MenuPanel.paused;
			}
		}
		return super.onKeyDown(keyCode, msg);
	}

}
