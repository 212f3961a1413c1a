/*
 * Shows the about layout in a custom dialog whose OK button closes it through a
 * DialogCancelListener.
 */
package android.ui;

import android.content.Context;
import android.widget.Button;

import com.ralvivan.biohazard.R;

public final class AboutDialog extends CustomDialog {

	// **********************************************************************************************
	// **                                                                                          **
	// ** CONSTRUCTORS                                                                             **
	// **                                                                                          **
	// **********************************************************************************************

	public AboutDialog(final Context context) {
		super(context);
		setContentView(R.layout.dialog_about);
		final Button ok = (Button) findViewById(R.id.ok);
		// The layout must hold a Button with id ok, or the cast fails, or a missing view gives a
		// NullPointerException.
		ok.setOnClickListener(new DialogCancelListener(this));
	}

}
