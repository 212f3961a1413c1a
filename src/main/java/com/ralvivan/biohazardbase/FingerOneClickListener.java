package com.ralvivan.biohazardbase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// Listener class
final class FingerOneClickListener implements View.OnClickListener {
	
	// Parent activity
	private SelectFinger finger = null;

	FingerOneClickListener(SelectFinger finger) {
		this.finger = finger;
	}

	@Override
	public final void onClick(View v) {
		
		// Track event
		this.finger.tracker.trackPageView("/SelectFinger/FingerOne");

		Intent intent = new Intent(this.finger, SelectMode.class);
		// One player; SelectMode reads this extra and also uses 1 when it is absent.
		intent.putExtra("players", 1);

		// Activity completed (valid event - result code OK)
		this.finger.setResult(Activity.RESULT_OK, intent);
		this.finger.finish();
	}

}
