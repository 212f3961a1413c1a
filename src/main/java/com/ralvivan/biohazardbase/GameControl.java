/*
 * Hosts one game session. It reads players, mode, difficulty, record and user from the starting
 * intent into static fields, and stacks a GamePanel and a top-aligned ad banner in a
 * RelativeLayout. It holds a screen-bright wake lock while in front. onCreate sets
 * MenuPanel.panelState to 5, so a cancelled return makes the launcher restart gameIntent. onPause
 * releases the lock and finishes, so leaving the screen ends the game rather than pausing it.
 */
package com.ralvivan.biohazardbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.crashreport.CrashHandler;
import android.log.Logger;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.ralvivan.biohazardbase.common.AppConstants;

public class GameControl extends Activity implements AdListener {

	// Intents received
	private static int players = 0;
	private static int mode = 0;
	private static int difficulty = 0;
	private static int record = 0;
	private static int user = 0;

	// Phases of the game
	public static int currentState = 0;
	public static int foodState = 1;

	private static DisplayMetrics displayMetrics = new DisplayMetrics();
	private GamePanel gameView = null;
	
	// Power manager
	private PowerManager.WakeLock wakeLock;
	
	/**
	 * Flipped by the search key only when AppConstants.debugEnabled is set; being public static,
	 * it can be read across the process.
	 */
	public static boolean debugToggle = false;

	// Configuration change
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.verbose("[BIO]", "[GameControl]", "onConfigurationChanged");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		CrashHandler.install(this, "http://games.example/modules/android/crash.php");
		
		Logger.verbose("[BIO]", "[GameControl]", "onCreate");

		// Set game state to avoid going back
		MenuPanel.panelState = 5;
		currentState = 0;
		
		// Create wake lock
		PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = manager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "BiohazardEscape");
		
		// Grab intents
		Intent intent = getIntent();
		// Missing extras default to 1 player, mode 1, difficulty 1, record 0 and user 0.
		players = intent.getIntExtra("players", 1);
		mode = intent.getIntExtra("mode", 1);
		difficulty = intent.getIntExtra("difficulty", 1);
		record = intent.getIntExtra("record", 0);
		user = intent.getIntExtra("user", 0);

		// Declare panel to draw upon
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// Show game screen
		Logger.verbose("[BIO]", "[GameControl]", "showPanel");
		
		// Create the adView
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

		// Set the adView Layout
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.FILL_PARENT,
		    RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The banner spans the full width at the top, and it is added after the game panel, so it
		// draws above it.
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adView.setLayoutParams(params);
		
		// Create our Main view
		this.gameView = new GamePanel(getBaseContext(), players, mode, difficulty, record, user, displayMetrics.density);
		
		// Create the layout
		RelativeLayout layout = new RelativeLayout(this);
		layout.setGravity(Gravity.CENTER);
		layout.addView(gameView);
		layout.addView(adView);

		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest());

		// Set content view to be the RelativeLayout
		setContentView(layout);
		
	}

	// Debug key events
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (AppConstants.debugEnabled) {
			if (keyCode == KeyEvent.KEYCODE_SEARCH) {
				debugToggle = !debugToggle;
			}
		}
		// The key still goes on to default handling, so back and other keys keep working.
		return super.onKeyDown(keyCode, msg);
	}
	
	@Override
    public void onPause() {
        super.onPause();
        
        Logger.verbose("[BIO]", "[GameControl]", "onPause");
        
        // Each resume acquires the lock and each pause releases it, which keeps this
        // reference-counted lock balanced.
        if (this.wakeLock != null) {
        	this.wakeLock.release();
        }
        
        // Exit game
        finish();
    }

	@Override
    public void onResume() {
        super.onResume();
        
        Logger.verbose("[BIO]", "[GameControl]", "onResume");
        
        if (this.wakeLock != null) {
        	this.wakeLock.acquire();
        }
    }
}
