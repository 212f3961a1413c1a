/*
 * Launcher activity that sets up app-wide services, shows a menu panel as backdrop, then walks the
 * user through a chain of child screens started for result. Each child's result intent names the
 * next screen. onActivityResult stores that intent in a field and launches it under the next
 * request code, so the fields also serve as a path back. The child screens shown write their own
 * number into MenuPanel.panelState in onCreate. When a child returns no intent, onResume reads
 * that number to relaunch an earlier screen or to finish. onResume also copies the animation and
 * particle preferences into static flags of MenuPanel and GamePanel.
 */
package com.ralvivan.biohazard;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.crashreport.CrashHandler;
import android.device.DeviceId;
import android.device.InstallationId;
import android.localdata.LocalDatabaseAccess;
import android.log.Logger;
import android.network.NetworkChecker;
import android.os.Bundle;
import android.settings.GamePrefs;
import android.sound.SoundManager;
import android.update.UpdateService;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.vibration.VibratorManager;

import com.ralvivan.biohazardbase.GamePanel;
import com.ralvivan.biohazardbase.GameSound;
import com.ralvivan.biohazardbase.MenuPanel;
import com.ralvivan.biohazardbase.SelectMain;
import com.ralvivan.biohazardbase.common.AppConstants;
import com.ralvivan.biohazardbase.common.CustomActivity;
import com.ralvivan.biohazardbase.common.UpdateManager;

public class Biohazard extends CustomActivity {

	/**
	 * Static and reused across creations; onCreate fills it only to pass the screen density to
	 * MenuPanel.
	 */
	private static DisplayMetrics displayMetrics = new DisplayMetrics();
	private Intent menuIntent = null;
	private Intent modeIntent = null;
	private Intent difficultyIntent = null;
	private Intent gameIntent = null;
	private Intent recordIntent = null;
	private Intent launchIntent = null;
	/**
	 * Android delivers a child's result before onResume runs, so onResume sees the value set here
	 * and decides whether to step back.
	 */
	private boolean cancelled = false;
	private MenuPanel menuView = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// A null intent, as after the back key, means the child named no next screen. A non-null
		// intent clears the flag even when resultCode is not RESULT_OK.
		if (intent == null) {
			cancelled = true;
		} else {
			cancelled = false;

			if (resultCode == RESULT_OK) {
		        // The result of request n is stored and launched as request n+1. For example, the
		        // intent returned for request 1 becomes modeIntent and starts as request 2.
		        switch (requestCode) {
		        case 1:
		        	modeIntent = intent;
		        	startActivityForResult(modeIntent, 2);
		            break;
		        case 2:
		        	difficultyIntent = intent;
		        	startActivityForResult(difficultyIntent, 3);
		            break;
		        case 3:
		        	gameIntent = intent;
		        	startActivityForResult(gameIntent, 4);
		            break;
		        case 4:
		        	recordIntent = intent;
		        	startActivityForResult(recordIntent, 5);
		            break;
		        // Code 6 starts the returned intent with startActivity rather than for result, so
		        // nothing comes back from it.
		        case 6:
		        	launchIntent = intent;
		        	startActivity(launchIntent);
		            break;
		        	
		        default:
		        	break;	
		        
		        }
		    }
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CrashHandler.install(this, "http://games.example/");
		
		AppConstants.edition = 1;
		
		Logger.verbose("[BIO]", "[Biohazard]", "onCreate");

		// Setup analytics
		startTracking();
		tracker.trackPageView("/BiohazardEscape");

		// Enable testing features
		if (DeviceId.isDebuggable(this, AppConstants.getAppPackage())) {
			AppConstants.debugEnabled = true;
			Logger.enabled = true;
			Logger.info("[BIO]", "[Logger]", "logs enabled");
		}

		NetworkChecker.init(this);

		// Initialize settings
		GamePrefs.ensurePrefs(this, AppConstants.getAppPackage());

		LocalDatabaseAccess.isDatabaseReady(this);

		// Initialize audio
		SoundManager.initSounds(this, AppConstants.getAppPackage());
		
		// Initialize vibration
		VibratorManager.initVibrators(this, AppConstants.getAppPackage());

		// Initialize game sounds
		GameSound.initSounds(this);


		// Check for updates
		UpdateManager.start(this);
		startService(new Intent(this, UpdateService.class).putExtra("updatePackage", AppConstants.getAppPackage())
				.putExtra("updateUrl", "http://games.example/"));

		// Track first installation
		PackageManager pm = getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);

			// An empty stored installation id marks a first run: an id is saved, and a single
			// install page view tagged with versionName is sent.
			if (GamePrefs.getInstallation(this, AppConstants.getAppPackage()).length() == 0) {
				GamePrefs.setInstallation(this, AppConstants.getAppPackage(), InstallationId.getInstallationId(this));

				tracker.trackPageView("/BiohazardEscape/Install/" + packageInfo.versionName);
				Logger.info("[BIO]", "[Biohazard]", "game installed succesfully");
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Ignore
		}

		
		
		// Declare panel to draw upon
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		menuView = new MenuPanel(getBaseContext(), displayMetrics.density);
		setContentView(menuView);

		// Show initial menu screen
		menuIntent = new Intent(this, SelectMain.class);
		// Request code 1 starts the chain that onActivityResult continues.
		startActivityForResult(menuIntent, 1);

	}

	// Consume every key press
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	// Consume every key release
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}

	// onResume() is usually called when your app is started/top.
	// When you press back button then that causes your main activity onResume()
	// to be called.
	@Override
	protected void onResume() {
		super.onResume();

		// Set menu animation
		if (GamePrefs.isMenuAnimated(this, AppConstants.getAppPackage())) {
			Logger.verbose("[BIO]", "[Biohazard]", "onResume - animation enabled");
			MenuPanel.enabled = true;
		} else {
			Logger.verbose("[BIO]", "[Biohazard]", "onResume - animation disabled");
			MenuPanel.enabled = false;
		}

		// Set particle effects
		if (GamePrefs.isParticlesEnabled(this, AppConstants.getAppPackage())) {
			Logger.verbose("[BIO]", "[Biohazard]", "onResume - particles enabled");
			MenuPanel.effectsEnabled = true;
			GamePanel.effectsEnabled = true;
		} else {
			Logger.verbose("[BIO]", "[Biohazard]", "onResume - particles disabled");
			MenuPanel.effectsEnabled = false;
			GamePanel.effectsEnabled = false;
		}

		// Load corresponding panel
		if (cancelled) {

			// panelState still holds the number of the last child screen created. State n
			// relaunches the intent that was started under request n−1; for example, state 4
			// restarts difficultyIntent as request 3.
			switch (MenuPanel.panelState) {

			// Main menu
			case 1:
				Logger.debug("[BIO]", "[Biohazard]", "onResume - MENU_SELECT");
				// State 1 means the top screen was left, so the app closes.
				finish();

				break;
				
			// Finger menu
			case 2:
				if (menuIntent != null) {

					Logger.debug("[BIO]", "[Biohazard]", "onResume - MENU_FINGER");
					startActivityForResult(menuIntent, 1);
				}
				break;
				
			// Mode menu
			case 3:
				if (modeIntent != null) {
					
					Logger.debug("[BIO]", "[Biohazard]", "onResume - MENU_MODE");
					startActivityForResult(modeIntent, 2);
				}
				break;
			// Difficulty menu
			case 4:
				if (difficultyIntent != null) {
					Logger.debug("[BIO]", "[Biohazard]", "onResume - MENU_DIFFICULTY");
					startActivityForResult(difficultyIntent, 3);
				}
				break;
			// Game screen
			case 5:
				if (gameIntent != null) {
					Logger.debug("[BIO]", "[Biohazard]", "onResume - MENU_GAME");
					startActivityForResult(gameIntent, 4);
				}
				break;

			// Any unknown state falls back to a fresh top-menu request, creating menuIntent if it
			// was never set.
			default:
				Logger.debug("[BIO]", "[Biohazard]", "onResume - DEFAULT");
				if (menuIntent == null) {
					
					menuIntent = new Intent(this, SelectMain.class);
				}

				startActivityForResult(menuIntent, 1);
				
				break;
			}
		}
	}

}
