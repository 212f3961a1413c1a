/*
 * Base for the app's dialogs: a Dialog without a title bar that the back key can cancel.
 */
package android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class CustomDialog extends Dialog {

	// **********************************************************************************************
	// **                                                                                          **
	// ** CONSTRUCTORS                                                                             **
	// **                                                                                          **
	// **********************************************************************************************

	public CustomDialog(final Context context) {
		super(context);
		// requestWindowFeature must come before any content is set, which is why subclasses call
		// setContentView only after this constructor returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
	}

}
