/*
 * Handles the main menu's play button: it logs a page view, returns an OK result whose Intent
 * names SelectFinger, and closes the menu.
 */
package com.ralvivan.biohazardbase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class PlayButtonListener implements View.OnClickListener
{
	private SelectMain main;
	
	PlayButtonListener(SelectMain m)
	{
		this.main = m;
	}
	
	@Override
	public final void onClick(final View v)
	{
		this.main.tracker.trackPageView("/SelectMain/Play");
		final Intent intent = new Intent(this.main, SelectFinger.class);
		main.setResult(Activity.RESULT_OK, intent);
		this.main.finish();
	}
}
