/*
 * Handles the easy choice, returning players, mode, difficulty code 2, its loaded record and the
 * user id to the caller as an OK result that names GameControl.
 */
package com.ralvivan.biohazardbase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class EasyButtonListener implements View.OnClickListener
{
	private SelectDifficulty activity;

	EasyButtonListener(SelectDifficulty activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(this.activity, GameControl.class);
		intent.putExtra("players", SelectDifficulty.players);
		intent.putExtra("mode", SelectDifficulty.mode);
		// Difficulty 2 must stay paired with easyScore, which
		// RecordLoadTask filled for lookup difficulty 2.
		intent.putExtra("difficulty", 2);
		intent.putExtra("record", SelectDifficulty.easyScore);
		intent.putExtra("user", SelectDifficulty.userId);
		this.activity.setResult(Activity.RESULT_OK, intent);
		// finish only schedules the close, so the activity object and its tracker can still be
		// reached on the next line.
		this.activity.finish();
		this.activity.tracker.trackPageView("/SelectDifficulty/Easy");
	}
}
