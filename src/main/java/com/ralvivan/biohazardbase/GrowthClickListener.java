package com.ralvivan.biohazardbase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class GrowthClickListener implements View.OnClickListener {
	
	// Parent activity
	private SelectMode mode = null;

	GrowthClickListener(SelectMode mode) {
		this.mode = mode;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.mode, SelectDifficulty.class);
		intent.putExtra("players", SelectMode.players);
		// Mode 3; SelectDifficulty reads it, falling back to 1 when absent. Players is carried
		// through unchanged.
		intent.putExtra("mode", 3);

		// Activity completed (valid event - result code OK)
		this.mode.setResult(Activity.RESULT_OK, intent);
		this.mode.finish();
		
		// Track event
		this.mode.tracker.trackPageView("/SelectMode/Growth");
	}

}
