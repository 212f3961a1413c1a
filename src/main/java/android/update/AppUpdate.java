package android.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.crashreport.CrashHandler;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvivan.biohazard.R;

/**
 * Updates
 */
public class AppUpdate extends Activity
{
	private String updateUrl = "";
	/**
	 * Package-private so MarketClickListener can read the store link when the update button is
	 * pressed.
	 */
	String updateUri = "";
	private String newVersion = "";
	private String oldVersion = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		// Parent Class onCreate Method
		super.onCreate(savedInstanceState);
		
		// Recover Intent Information
		updateUrl = getIntent().getStringExtra("updateUrl");
		// A missing extra leaves its field null, replacing the empty default.
		updateUri = getIntent().getStringExtra("updateUri");
		newVersion = getIntent().getStringExtra("updateNewVersion");
		oldVersion = getIntent().getStringExtra("updateOldVersion");
		
		// Enable Crash Handler
		CrashHandler.install(this, updateUrl);
		
		// Show the upgrade dialog
		showDialog(1);
    }
	
	/**
	 * Create all the dialogs
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Update Dialog
		Dialog dialog = null;
		
        // Get Interface Components
        TextView txtOldVersion = null;
        TextView txtNewVersion = null;
        View viewDialog = null;
        
        // Create the Dialogs according to the id
        switch(id)
        {
            // Id 1 is the only dialog built here and onCreate shows it; any other id yields null.
            case 1:
            	// Create the view ready to be used
            	viewDialog = LayoutInflater.from(this).inflate(R.layout.update, null);
            	
            	// Create the dialog
                AlertDialog.Builder buDialog = new AlertDialog.Builder(this);
                buDialog.setTitle(R.string.update_title);
            	buDialog.setIcon(R.drawable.dialog_alert);
                buDialog.setView(viewDialog);
                
                // Update the old version information
        		txtOldVersion = (TextView)viewDialog.findViewById(R.id.old_version);
        		
        		// The layout may lack either label; a missing one is skipped rather than failing.
        		if (txtOldVersion != null)
        		{
        			txtOldVersion.setText(oldVersion);
        		}
        		
        		// Update the new version information
        		txtNewVersion = (TextView)viewDialog.findViewById(R.id.new_version);
        		
        		if (txtNewVersion != null)
        		{
        			txtNewVersion.setText(newVersion);
        		}
              
                // Handle the dialog's button clicks
                buDialog.setPositiveButton(R.string.update, new MarketClickListener(AppUpdate.this));
                // Both buttons finish this activity, so the choice is never handed back anywhere.
                buDialog.setNegativeButton(R.string.cancel, new CancelClickListener(AppUpdate.this));          
                
                dialog = buDialog.create();
                break;
        }
        
        // Return the Dialog
        return dialog;		
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	
        switch (keyCode)
        {
            // On Back button event
            case KeyEvent.KEYCODE_BACK:
            	// Back ends the activity without the user picking a dialog button.
            	finish();
            	break;
        }

        // Every key returns false here, and the superclass handler is never called.
        return false;
    }
}
