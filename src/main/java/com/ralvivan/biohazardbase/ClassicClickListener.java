package com.ralvivan.biohazardbase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ClassicClickListener implements View.OnClickListener {
	
	// Parent activity
	private SelectMode mode = null;

	ClassicClickListener(SelectMode mode) {
		this.mode = mode;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.mode, SelectDifficulty.class);
		intent.putExtra("players", SelectMode.players);
		// Mode 1, the same value SelectDifficulty uses when the extra is missing.
		intent.putExtra("mode", 1);

		// Activity completed (valid event - result code OK)
		this.mode.setResult(Activity.RESULT_OK, intent);
		this.mode.finish();

		// Track event
		this.mode.tracker.trackPageView("/SelectMode/Classic");
	}

}
