/*
 * Player-count screen: it sets MenuPanel.panelState to 2 so the launcher can step back from it,
 * logs a page view, and wires the one- and two-player buttons to listeners that return the next
 * screen's intent.
 */
package com.ralvivan.biohazardbase;

import android.crashreport.CrashHandler;
import android.log.Logger;
import android.os.Bundle;
import android.widget.Button;

import com.ralvivan.biohazard.R;
import com.ralvivan.biohazardbase.common.CustomActivity;

public class SelectFinger extends CustomActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CrashHandler.install(this, "http://games.example/modules/android/crash.php");

		setContentView(R.layout.finger);
		Logger.verbose("[BIO]", "[SelectFinger]", "onCreate");

		// Finger menu
		MenuPanel.panelState = 2;
		
		// Setup analytics
		startTracking();
		tracker.trackPageView("/SelectFinger");

		// Player one button
		Button playerOneButton = (Button) findViewById(R.id.button_player_one);
		// Each listener gets this activity so it can set the result and finish it.
		playerOneButton.setOnClickListener(new FingerOneClickListener(this));

		// Player two button
		Button playerTwoButton = (Button) findViewById(R.id.button_player_two);
		playerTwoButton.setOnClickListener(new FingerTwoClickListener(this));
	}
}
