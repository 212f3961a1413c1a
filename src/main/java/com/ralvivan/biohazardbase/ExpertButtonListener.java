/*
 * Handles the expert choice, returning difficulty code 5 with expertScore as the difficulty
 * screen's OK result, aimed at GameControl.
 */
package com.ralvivan.biohazardbase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ExpertButtonListener implements View.OnClickListener
{
	private SelectDifficulty activity;

	ExpertButtonListener(SelectDifficulty activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(this.activity, GameControl.class);
		intent.putExtra("players", SelectDifficulty.players);
		intent.putExtra("mode", SelectDifficulty.mode);
		// Code 5 is the highest of the five lookup difficulties RecordLoadTask loads, and it pairs
		// with expertScore.
		intent.putExtra("difficulty", 5);
		intent.putExtra("record", SelectDifficulty.expertScore);
		intent.putExtra("user", SelectDifficulty.userId);
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
		this.activity.tracker.trackPageView("/SelectDifficulty/Expert");
	}
}
