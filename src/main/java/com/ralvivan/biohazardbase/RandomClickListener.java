package com.ralvivan.biohazardbase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class RandomClickListener implements View.OnClickListener {
	
	// Parent activity
	private SelectMode activity = null;

	RandomClickListener(SelectMode activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.activity, SelectDifficulty.class);
		intent.putExtra("players", SelectMode.players);
		// Mode 2; players is carried through from SelectMode unchanged.
		intent.putExtra("mode", 2);

		// Activity completed (valid event - result code OK)
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();

		// Track event
		this.activity.tracker.trackPageView("/SelectMode/Random");
	}

}
