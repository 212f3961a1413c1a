package android.ui;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener {

	// **********************************************************************************************
	// **                                                                                          **
	// ** INSTANCE VARIABLES                                                                       **
	// **                                                                                          **
	// **********************************************************************************************

	private OptionsDialog dialog = null;

	// **********************************************************************************************
	// **                                                                                          **
	// ** CONSTRUCTORS                                                                             **
	// **                                                                                          **
	// **********************************************************************************************

	DialogCancelListener(final OptionsDialog dialog) {
		this.dialog = dialog;
	}

	// **********************************************************************************************
	// **                                                                                          **
	// ** LISTENER METHODS                                                                         **
	// **                                                                                          **
	// **********************************************************************************************

	@Override
	public final void onClick(final View v) {
		dialog.cancel();
	}
}
