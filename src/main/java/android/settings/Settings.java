/*
 * Shows game and account preferences. Sound and vibrate changes go straight to SoundManager and
 * VibratorManager, while password and country changes run on background threads against server
 * URLs passed in the starting intent. Those threads share the account state and preferences held
 * in static fields that onCreate fills, so onCreate must run before any change. A change shows its
 * new summary at once and keeps the old one so it can be put back.
 */
package android.settings;

import android.account.AccountInfo;
import android.account.AccountUser;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.sound.SoundManager;
import android.vibration.VibratorManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.ralvivan.biohazard.R;

/**
 * Game and account settings; the game preferences live in the default preference file that
 * GamePrefs reads, and account changes go to the server through the update tasks.
 */
@SuppressWarnings("deprecation")
public class Settings extends PreferenceActivity implements Preference.OnPreferenceChangeListener
{
	/**
	 * Account preferences and their summaries, shared with the update tasks
	 */
	static Preference countryPreference = null;
	static Preference passwordPreference = null;
	static String countrySummary = "";
	static String passwordSummary = "";

	/**
	 * Server api and account information
	 */
	static String countryUrl = "";
	static String passwordUrl = "";
	static String userId = "0";
	static String userToken = "";
	static String userCountry = "";
	static String userPassword = "";

	GoogleAnalyticsTracker tracker = null;
	/**
	 * A Handler made with no looper argument posts to the thread that builds the activity,
	 * normally the main thread.
	 */
	final Handler handler = new Handler();
	final Runnable countrySummaryUpdater = new CountrySummaryUpdater(this);
	final Runnable passwordSummaryUpdater = new PasswordSummaryUpdater(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);

		// Setup analytics
		tracker = GoogleAnalyticsTracker.getInstance();
		// The analytics account id and both server URLs come from intent extras, so an intent
		// without them leaves these values null.
		tracker.start(getIntent().getStringExtra("settingsGAT"), this);
		tracker.trackPageView("/Settings");

		// Server api
		passwordUrl = getIntent().getStringExtra("settingsUrlPassword");
		countryUrl = getIntent().getStringExtra("settingsUrlCountry");

		// Account information
		userId = AccountUser.currentUserId(this);
		userToken = AccountInfo.getUserToken(this, userId);

		findPreference("game_sound").setOnPreferenceChangeListener(this);
		findPreference("game_vibrate").setOnPreferenceChangeListener(this);
		findPreference("user_login").setSummary(AccountInfo.getUserLogin(this, userId));

		passwordSummary = AccountInfo.getMaskedToken(this, userId);
		passwordPreference = findPreference("user_password");
		passwordPreference.setSummary(passwordSummary);
		passwordPreference.setOnPreferenceChangeListener(this);

		countrySummary = AccountInfo.getUserCountry(this, userId);
		countryPreference = findPreference("user_country");
		countryPreference.setSummary(countrySummary);
		countryPreference.setOnPreferenceChangeListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Ids 2 and 3 are the progress windows of the password and country updates
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		return dialog;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		String key = preference.getKey();

		if (key.equals("game_sound"))
		{
			// newValue must be a Boolean here or the cast throws ClassCastException; returning
			// true lets the preference store it.
			SoundManager.setEnabled((Boolean) newValue);
		}
		else if (key.equals("game_vibrate"))
		{
			VibratorManager.setEnabled((Boolean) newValue);
		}
		else if (key.equals("user_password"))
		{
			// The server keeps the password; the task stores the token it returns, or puts back the
			// summary with the error
			userPassword = newValue.toString();
			// The summary shown before the change is kept in the static field so it can be
			// restored if the update does not succeed.
			passwordSummary = passwordPreference.getSummary().toString();
			passwordPreference.setSummary("******");
			showDialog(2);
			new Thread(null, new PasswordUpdateTask(this), "PasswordUpdate").start();
			// Returning false stops the preference from storing the raw value itself; only the
			// task records what the server accepted.
			return false;
		}
		else if (key.equals("user_country"))
		{
			// The task stores the country once the server takes it, or puts back the summary with
			// the error
			userCountry = newValue.toString();
			countrySummary = countryPreference.getSummary().toString();
			// Unlike the password, the new country is shown as typed until the task answers.
			countryPreference.setSummary(userCountry);
			showDialog(3);
			new Thread(null, new CountryUpdateTask(this), "CountryUpdate").start();
			return false;
		}
		return true;
	}
}
