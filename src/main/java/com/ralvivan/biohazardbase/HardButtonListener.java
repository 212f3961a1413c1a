/*
 * Handles the hard choice, returning players, mode, difficulty code 4 and hardScore as the
 * screen's OK result, aimed at GameControl.
 */
package com.ralvivan.biohazardbase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class HardButtonListener implements View.OnClickListener
{
	private SelectDifficulty activity;

	HardButtonListener(SelectDifficulty activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(this.activity, GameControl.class);
		intent.putExtra("players", SelectDifficulty.players);
		intent.putExtra("mode", SelectDifficulty.mode);
		intent.putExtra("difficulty", 4);
		// hardScore is read at click time, so a press before RecordLoadTask stores its value sends
		// the earlier one.
		intent.putExtra("record", SelectDifficulty.hardScore);
		intent.putExtra("user", SelectDifficulty.userId);
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
		this.activity.tracker.trackPageView("/SelectDifficulty/Hard");
	}
}
