package com.ralvivan.biohazardbase;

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
		Intent intent;
		(intent = new Intent(this.activity, GameControl.class)).putExtra("players", SelectDifficulty.players);
		intent.putExtra("mode", SelectDifficulty.mode);
		// -1 below is RESULT_OK. Difficulty 2 must stay paired with easyScore, which
		// RecordLoadTask filled for lookup difficulty 2.
		intent.putExtra("difficulty", 2);
		intent.putExtra("record", SelectDifficulty.easyScore);
		intent.putExtra("user", SelectDifficulty.userId);
		this.activity.setResult(-1, intent);
		this.activity.finish();
		this.activity.tracker.trackPageView("/SelectDifficulty/Easy");
	}
}
