package com.ralvivan.biohazardbase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class GrowthClickListener implements View.OnClickListener {
	
	// Parent activity
	private SelectMode activity = null;

	GrowthClickListener(SelectMode activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.activity, SelectDifficulty.class);
		intent.putExtra("players", SelectMode.players);
		// Mode 3; SelectDifficulty reads it, falling back to 1 when absent. Players is carried
		// through unchanged.
		intent.putExtra("mode", 3);

		// Activity completed (valid event - result code OK)
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
		
		// Track event
		this.activity.tracker.trackPageView("/SelectMode/Growth");
	}

}
