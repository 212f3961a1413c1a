package com.ralvivan.biohazardbase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// Listener class
final class FingerTwoClickListener implements View.OnClickListener {
	
	// Parent activity
	private SelectFinger finger = null;

	FingerTwoClickListener(SelectFinger finger) {
		this.finger = finger;
	}

	@Override
	public final void onClick(View v) {
		
		// Track event
		this.finger.tracker.trackPageView("/SelectFinger/FingerTwo");

		Intent intent = new Intent(this.finger, SelectMode.class);
		// SelectMode reads this as its players count and passes it on with the chosen mode.
		intent.putExtra("players", 2);

		// Activity completed (valid event - result code OK)
		this.finger.setResult(Activity.RESULT_OK, intent);
		this.finger.finish();
	}

}
