/*
 * Click handler for the one-player button: after logging a page view, it hands the caller an
 * intent for the mode screen with players set to 1 and closes the finger screen.
 */
package com.ralvivan.biohazardbase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// Listener class
final class FingerOneClickListener implements View.OnClickListener {
	
	// Parent activity
	private SelectFinger activity = null;

	FingerOneClickListener(SelectFinger activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		// Track event
		this.activity.tracker.trackPageView("/SelectFinger/FingerOne");

		Intent intent = new Intent(this.activity, SelectMode.class);
		intent.putExtra("players", 1);

		// Activity completed (valid event - result code OK)
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}

}
