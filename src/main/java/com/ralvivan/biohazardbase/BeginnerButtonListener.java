/*
 * Handles the beginner choice on the difficulty screen. It copies the shared static selection
 * state into an Intent aimed at GameControl, returns that Intent as the activity's OK result,
 * closes the screen and logs a page view.
 */
package com.ralvivan.biohazardbase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class BeginnerButtonListener implements View.OnClickListener
{
	private SelectDifficulty activity;

	BeginnerButtonListener(SelectDifficulty activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(this.activity, GameControl.class);
		intent.putExtra("players", SelectDifficulty.players);
		intent.putExtra("mode", SelectDifficulty.mode);
		// Difficulty 1 is the lowest code. The record is the value RecordLoadTask
		// loaded for lookup difficulty 1.
		intent.putExtra("difficulty", 1);
		intent.putExtra("record", SelectDifficulty.beginnerScore);
		intent.putExtra("user", SelectDifficulty.userId);
		// setResult has to run before finish so the result is already set when the screen closes.
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
		this.activity.tracker.trackPageView("/SelectDifficulty/Beginner");
	}
}
