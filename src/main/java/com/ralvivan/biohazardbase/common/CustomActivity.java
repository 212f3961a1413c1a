/*
 * Base activity that gives its subclasses a shared options menu, its dialogs, analytics page
 * tracking and a banner ad. onPrepareOptionsMenu trims the inflated menu. onMenuItemSelected
 * routes each item to a settings result, a website or payment activity, an update check or a
 * dialog, and logs a page view for it. The tracker is created lazily, then flushed and stopped in
 * onDestroy. The ad view is looked up and reloaded on every resume.
 */
package com.ralvivan.biohazardbase.common;

import android.account.AccountUser;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.network.NetworkChecker;
import android.paypal.PaypalCheckout;
import android.settings.Settings;
import android.ui.AboutDialog;
import android.ui.ConnectionDialog;
import android.ui.HelpDialog;
import android.update.UpdateChecker;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.website.AppWebsite;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.ralvivan.biohazard.R;
import com.ralvivan.biohazardbase.MenuPanel;

import java.util.Locale;

@SuppressWarnings("deprecation") public class CustomActivity extends Activity {

	/**
	 * Cached after the first successful lookup; it stays null when the layout has no view with id
	 * ad, so the lookup is retried on each resume.
	 */
	private AdView adView = null;
	private AnimationDrawable loadingAnimation = null;
	public GoogleAnalyticsTracker tracker = null;

	/**
	 * The tracker is created once. Every tracker call below depends on it being non-null.
	 */
	protected final void startTracking() {
		if (tracker == null) {
			tracker = GoogleAnalyticsTracker.getInstance();
			tracker.start("UA-XXXXXXXX-X", this);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		// Ids 1, 2 and 3 match the showDialog calls in onMenuItemSelected; any other id returns
		// null.
		switch (id) {
			case 1:
				dialog = new HelpDialog(this);
				break;
			case 2:
				dialog = new AboutDialog(this);
				break;
			case 3:
				dialog = new ConnectionDialog(this);
				break;
		}
		
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);		
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	
		// The tracker exists only if startTracking ran, for example after a menu selection;
		// dispatch sends queued page views before the session stops.
		if (tracker != null) {
			tracker.dispatch();
			tracker.stopSession();
		}

		System.gc();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Stays true for every item handled here; only the default branch takes its answer from
		// the superclass.
		boolean mHandled = true;
		Intent intent = null;
		
		// Each branch below calls tracker.trackPageView, which needs the tracker.
		if (tracker == null) {
			startTracking();
		}
		
	    switch (item.getItemId()) {
		    case R.id.menu_settings:
			    // Settings is not started here: the intent carrying its configuration is handed
			    // back as this activity's result, and the activity then finishes.
			    intent = new Intent(this, Settings.class);
			    intent.putExtra("settingsGAT", "UA-XXXXXXXX-X");
			    intent.putExtra("settingsUrlName", "http://game-server.example/modules/android/name.php");
			    intent.putExtra("settingsUrlPassword", "http://game-server.example/modules/android/password.php");
			    intent.putExtra("settingsUrlCountry", "http://game-server.example/modules/android/country.php");
			    intent.putExtra("settingsUrlPlayer", "http://game-server.example/modules/android/player.php");
			    intent.putExtra("settingsUrlRecords", "http://game-server.example/modules/android/records.php");
			    intent.putExtra("settingsBadgeToken", "bdBiohazard Dodge");
			    intent.putExtra("settingsLoginToken",  "bd");
			    MenuPanel.panelState++;
				tracker.trackPageView("/Menu/Settings");
				setResult(RESULT_OK, intent);
				finish();
		        break;
	        case R.id.menu_records:
		    	// When offline, the connection dialog (id 3) is shown and an error page view is
		    	// logged instead; when online, the site opens with the current user id and a
		    	// locale string such as en_US.
		    	if (NetworkChecker.isOnline(this) == false) {
					showDialog(3);
					tracker.trackPageView("/Menu/Website/ErrorConnection");
		    	} else {
				    intent = new Intent(this, AppWebsite.class);
					intent.putExtra("appwebsiteUrl", "http://game-server.example/");
					intent.putExtra("appwebsiteHome", "main.php");
					intent.putExtra("appwebsitePlayer", AccountUser.currentUserId(this));
					intent.putExtra("player_locale", Locale.getDefault().toString());
				    startActivity(intent);
					tracker.trackPageView("/Menu/Website");
		    	}
	    		break;
	        case R.id.menu_update:
		    	if (NetworkChecker.isOnline(this) == false) {
					showDialog(3);
					tracker.trackPageView("/Menu/Update/ErrorConnection");
		    	} else {
				    UpdateChecker.checkForUpdate(CustomActivity.this, AppConstants.getAppPackage(), "http://game-server.example/modules/android/update.php", true);
					tracker.trackPageView("/Menu/Update");
		    	}
				break;
	        case R.id.menu_buy:
			    // This item is hidden unless edition is 1, but this handler does not check the
			    // edition itself.
			    intent = new Intent(this, PaypalCheckout.class);
			    intent.putExtra("paypalUrl", "http://games.example/modules/android/crash.php");
			    startActivity(intent);
				tracker.trackPageView("/Menu/Buy");
	    		break;
		    case R.id.menu_help:
				showDialog(1);
				tracker.trackPageView("/Menu/Help");
		        break;
		    case R.id.menu_about:
				showDialog(2);
				tracker.trackPageView("/Menu/About");
		        break;
		    default:
		    	mHandled = super.onMenuItemSelected(featureId, item);
	    }
	     
	    return mHandled;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Edition is read on each call, and every edition but 1, including the default 0, hides
		// the buy item.
		if (AppConstants.edition != 1) {
			MenuItem item = menu.findItem(R.id.menu_buy);
			item.setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (adView == null) {
			adView = (AdView) findViewById(R.id.ad);
		}
		
		if (adView != null) {
			adView.setVisibility(View.VISIBLE);
			// A new request on each resume reloads the ad whenever the activity returns to the
			// foreground.
			adView.loadAd(new AdRequest());
		}
	}
}
