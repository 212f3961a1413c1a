/*
 * Shows the connection layout in a title-less, cancelable dialog whose ok button cancels it
 * through a ConnectionCancelListener.
 */
package android.ui;

import android.content.Context;
import android.widget.Button;

import com.ralvivan.biohazard.R;

public final class ConnectionDialog extends CustomDialog {

	// **********************************************************************************************
	// **                                                                                          **
	// ** CONSTRUCTORS                                                                             **
	// **                                                                                          **
	// **********************************************************************************************

	public ConnectionDialog(final Context context) {
		super(context);
		setContentView(R.layout.dialog_connection);
		// findViewById searches the content set on the line above, so it must follow
		// setContentView. The layout must contain a Button with id ok, or the cast or the listener
		// call fails.
		final Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new ConnectionCancelListener(this));
	}

}
