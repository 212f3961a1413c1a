/*
 * Handles the medium choice, returning players, mode, difficulty code 3 and mediumScore as the
 * difficulty screen's OK result, aimed at GameControl.
 */
package com.ralvivan.biohazardbase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class MediumButtonListener implements View.OnClickListener
{
	private SelectDifficulty activity;

	MediumButtonListener(SelectDifficulty activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(this.activity, GameControl.class);
		intent.putExtra("players", SelectDifficulty.players);
		intent.putExtra("mode", SelectDifficulty.mode);
		// Code 3 must match the lookup difficulty RecordLoadTask used to fill mediumScore, or the
		// record sent belongs to another level.
		intent.putExtra("difficulty", 3);
		intent.putExtra("record", SelectDifficulty.mediumScore);
		intent.putExtra("user", SelectDifficulty.userId);
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
		this.activity.tracker.trackPageView("/SelectDifficulty/Medium");
	}
}
