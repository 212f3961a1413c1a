/*
 * Closes a ConnectionDialog when the view it is attached to is clicked. ConnectionDialog creates
 * one for its ok button and passes itself in.
 */
package android.ui;

import android.view.View;

final class ConnectionCancelListener implements View.OnClickListener
{
	// **********************************************************************************************
	// **                                                                                          **
	// ** INSTANCE VARIABLES                                                                       **
	// **                                                                                          **
	// **********************************************************************************************

	private ConnectionDialog	dialog	= null;

	// **********************************************************************************************
	// **                                                                                          **
	// ** CONSTRUCTORS                                                                             **
	// **                                                                                          **
	// **********************************************************************************************

	ConnectionCancelListener(ConnectionDialog dialog)
	{
		// The dialog is fixed at construction, so each listener serves exactly one dialog.
		this.dialog = dialog;
	}

	// **********************************************************************************************
	// **                                                                                          **
	// ** LISTENER METHODS                                                                         **
	// **                                                                                          **
	// **********************************************************************************************

	@Override
	public final void onClick(View v)
	{
		// Dialog.cancel dismisses the dialog and also calls its OnCancelListener if one is
		// registered. Tapping ok therefore has the same effect as the back key on this cancelable
		// dialog.
		this.dialog.cancel();
	}
}
