/*
 * Difficulty screen. It stores the player count and mode from the starting intent, sets
 * MenuPanel.panelState to 4, binds five rank labels and wires five difficulty buttons to their
 * listeners. Labels, scores and flags are package-static fields, visible to the listener and task
 * classes this screen creates. onResume picks the ordinal suffix for a pt_BR locale, then starts a
 * RecordLoadTask.
 */
package com.ralvivan.biohazardbase;

import android.account.AccountUser;
import android.content.Intent;
import android.crashreport.CrashHandler;
import android.log.Logger;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.ralvivan.biohazard.R;
import com.ralvivan.biohazardbase.common.CustomActivity;

import java.util.Locale;

public class SelectDifficulty extends CustomActivity {

	// Received parameters
	static int players = 0;
	static int mode = 0;
	static TextView beginnerRank = null;
	static TextView easyRank = null;
	static TextView mediumRank = null;
	static TextView hardRank = null;
	static TextView expertRank = null;
	static int userId = 0;
	static int beginnerScore = 0;
	static int easyScore = 0;
	static int mediumScore = 0;
	static int hardScore = 0;
	static int expertScore = 0;
	static String beginnerLabel = "";
	static String easyLabel = "";
	static String mediumLabel = "";
	static String hardLabel = "";
	static String expertLabel = "";
	static String ordinalSuffix = "";
	/**
	 * Set from the locale on each resume; ordinalSuffix is refreshed only when this is true, so
	 * otherwise it keeps its old value.
	 */
	static boolean portuguese = false;

	// Buttons
	private Button beginnerButton = null;
	private Button easyButton = null;
	private Button mediumButton = null;
	private Button hardButton = null;
	private Button expertButton = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CrashHandler.install(this, "http://games.example/modules/android/crash.php");

		setContentView(R.layout.difficulty);
		Logger.verbose("[BIO]", "[SelectDifficulty]", "onCreate");

		// Difficulty menu
		MenuPanel.panelState = 4;

		// Setup analytics
		startTracking();
		tracker.trackPageView("/SelectDifficulty");

		// Get received intents
		Intent intent = this.getIntent();
		// Defaults of 1 apply when the previous screen put no such extras.
		players = intent.getIntExtra("players", 1);
		mode = intent.getIntExtra("mode", 1);

		// Load player id
		try {
			// A non-numeric or null id falls back to 0, since Integer.valueOf throws
			// NumberFormatException for both.
			userId = Integer.valueOf(AccountUser.currentUserId(this));
		} catch (NumberFormatException e) {
			userId = 0;
		}

		// Rank labels
		beginnerRank = (TextView) findViewById(R.id.rank_beginner);
		easyRank = (TextView) findViewById(R.id.rank_easy);
		mediumRank = (TextView) findViewById(R.id.rank_medium);
		hardRank = (TextView) findViewById(R.id.rank_hard);
		expertRank = (TextView) findViewById(R.id.rank_expert);

		// Beginner button
		beginnerButton = (Button) findViewById(R.id.button_beginner);
		beginnerButton.setOnClickListener(new BeginnerButtonListener(this));

		// Easy button
		easyButton = (Button) findViewById(R.id.button_easy);
		easyButton.setOnClickListener(new EasyButtonListener(this));

		// Medium button
		mediumButton = (Button) findViewById(R.id.button_medium);
		mediumButton.setOnClickListener(new MediumButtonListener(this));
		
		// Hard button
		hardButton = (Button) findViewById(R.id.button_hard);
		hardButton.setOnClickListener(new HardButtonListener(this));

		// Expert button
		expertButton = (Button) findViewById(R.id.button_expert);
		expertButton.setOnClickListener(new ExpertButtonListener(this));
	}

	@Override
	protected void onResume() {
		// Both steps below run on every resume, so the language check and the record loading
		// repeat each time the screen comes back.
		super.onResume();

		// Check device language
		if (Locale.getDefault().toString().equals("pt_BR")) {
			// Reached only when the whole locale string is pt_BR, so plain pt or pt_PT leaves
			// portuguese false.
			ordinalSuffix = getResources().getString(R.string.ordinal);
			portuguese = true;
		} else {
			portuguese = false;
		}

		// Load records in the background
		new RecordLoadTask(this).execute();
	}
}
