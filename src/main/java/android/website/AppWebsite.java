package android.website;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import android.crashreport.CrashHandler;
import android.network.NetworkChecker;
import android.device.DeviceId;
import com.ralvivan.biohazard.R;

/**
 * App website
 *
 */
public class AppWebsite extends Activity
{
	private WebView webView;
	
	// Website information
	private String baseUrl = "";
	private String homePath = "";
	private String localePrefix = "";
	private String playerId = "";
	private String currentUrl = "";
	
	// Player Information
	String sessionParam = "";
	
	// Records
	private String levelId = "";
	private String recordsPlayerId = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    // Parent
	    super.onCreate(savedInstanceState);
	    
        // Basic Information
        playerId = getIntent().getStringExtra("appwebsitePlayer");
        baseUrl = getIntent().getStringExtra("appwebsiteUrl");
        homePath = getIntent().getStringExtra("appwebsiteHome");
	    
		// Enable Crash Handler
		CrashHandler.install(this, baseUrl);
		
		// Activity Layout
		setContentView(R.layout.website);
		
        // Player
        if (playerId.length() != 0)
        {
            // The appwebsitePlayer extra must be present because it is dereferenced here. An empty
            // id leaves sessionParam empty, so the home URL ends in a bare "?".
            sessionParam = "session_id=" + playerId;
        }
		
		// Website
		webView = (WebView)findViewById(R.id.website);
        
	    // When offline the dialog is shown but loading still goes ahead below. Its OK button
	    // closes the activity.
	    if (NetworkChecker.isOnline(this) == false)
	    {
            // Dialog connection
            showDialog(1);
	    }
	    
	    // Device information
	    String deviceId = DeviceId.getDeviceId(this);
	    
        // Intent
        Intent intent = getIntent();
        
        // Recover the information about the player locale
        if (intent.hasExtra("player_locale"))
        {
        	String locale = intent.getStringExtra("player_locale");
        	// Only pt_BR switches the site language; any other locale uses the unprefixed pages.
        	if (locale.equals("pt_BR"))
        	{
        		localePrefix = "pt-br/";
        	}
        }        
        
        // Load profile base url
        currentUrl = baseUrl + localePrefix + homePath + "?" + sessionParam;
        
        // Level records
        if (intent.hasExtra("level_records"))
        {
        	levelId = intent.getStringExtra("level_records");
        	// For level 3 with pt_BR the URL is base + "pt-br/records.php?session_id=" + device id
        	// + "&level_id=3". It uses the device id, not the player session.
        	currentUrl = baseUrl + localePrefix + "records.php?session_id=" + deviceId + "&level_id=" + levelId;	    
        }
        
        // Player records
        if (intent.hasExtra("player_records"))
        {
        	recordsPlayerId = intent.getStringExtra("player_records");
            // Checked after level records, so player_records wins when both extras are sent.
            currentUrl = baseUrl + localePrefix + "player.php?session_id=" + deviceId + "&user_id=" + recordsPlayerId;         
        }
	    
		// Web Settings
		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);

		// Load Activity
		webView.setWebViewClient(new AppWebViewClient(this));
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// The client is set before the first load, so link clicks on the first page already go
		// through AppWebViewClient.
		webView.loadUrl(currentUrl);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Dialogs
		Dialog dialog = null;
		AlertDialog.Builder buBuilder;
		
		// Create the Dialogs according to the id
		switch(id)
		{
			// Id 1 is the offline dialog; any other id yields null.
			case 1:
				// Get the dialog builder
				buBuilder = new AlertDialog.Builder(this);
				
				// Create the dialog
		        buBuilder.setIcon(R.drawable.dialog_alert);
		        buBuilder.setMessage(R.string.connection_message);  
		        buBuilder.setTitle(R.string.connection_title);
		        buBuilder.setNeutralButton(R.string.ok, new CloseClickListener(this));		        
		        
		        dialog = buBuilder.create();
				break;
		}
		
		// Return the Dialog
		return dialog;
	}
	
	// This function open the default app menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.website, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
    	// Back walks the page history first. Only with no history does the default handling run.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
    	{
    		// Previous page
        	webView.goBack();
        	
        	// Handled
        	return true;
    	}
		
        // Default Handling
		return super.onKeyDown(keyCode, event);
	}
	
	// Handle a list of menu entry clicks
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		// Select the proper action
		switch (item.getItemId())
		{
			// Close the website
			case R.id.menu_back:
				finish();
				break;
				
            // Player view
            case R.id.menu_player:
                // Uses the player's own session, unlike the record pages opened at start, which
                // send the device id.
                webView.loadUrl(baseUrl + localePrefix + "player.php?" + sessionParam + "&user_id=" + playerId);
                break;
		}
		
		return super.onMenuItemSelected(featureId, item);
	}		
}
