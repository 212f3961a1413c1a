/*
 * Shows the help layout in a title-less, cancelable dialog, with its ok button given a
 * HelpCancelListener built with this dialog.
 */
package android.ui;

import android.content.Context;
import android.widget.Button;

import com.ralvivan.biohazard.R;

public final class HelpDialog extends CustomDialog {

	// **********************************************************************************************
	// **                                                                                          **
	// ** CONSTRUCTORS                                                                             **
	// **                                                                                          **
	// **********************************************************************************************

	public HelpDialog(final Context context) {
		super(context);
		setContentView(R.layout.dialog_help);
		// As in ConnectionDialog, this lookup relies on the layout set just before containing a
		// Button with id ok.
		final Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new HelpCancelListener(this));
	}

}
