/*
 * Loads the five per-difficulty records behind the difficulty screen and then shows them.
 * doInBackground runs on a worker thread. For each lookup difficulty 1 to 5 it turns players, mode
 * and difficulty into a CodeMapper code, reads the user's record into a static score field, and
 * stores either the user's rank or the world-record score string in the matching label field.
 * onPostExecute, on the UI thread, formats each score and label pair into its rank view or hides
 * that view. The button listeners read the same score fields when a difficulty is picked, so they
 * send whatever this task has stored by then.
 */
package com.ralvivan.biohazardbase;

import android.localdata.LocalDatabaseAccess;
import android.os.AsyncTask;

import com.ralvivan.biohazard.R;
import com.ralvivan.biohazardbase.rules.CodeMapper;

final class RecordLoadTask extends AsyncTask
{
	private SelectDifficulty activity;

	RecordLoadTask(SelectDifficulty activity)
	{
		this.activity = activity;
	}

	// For each difficulty, loads the user's own record and rank, or the world record when the user has none.
	@Override
	protected final Object doInBackground(Object[] params)
	{
		// The record is looked up by the code for this players and mode pair at difficulty 1,
		// together with the user id, both passed as strings. A result of 0 is treated as the user
		// having no record.
		SelectDifficulty.beginnerScore = LocalDatabaseAccess.getRecordValue(this.activity.getBaseContext(), String.valueOf(CodeMapper.lookupCode(SelectDifficulty.players, SelectDifficulty.mode, 1)), String.valueOf(SelectDifficulty.userId), true);
		if(SelectDifficulty.beginnerScore != 0)
		{
			// The rank lookup takes only the code, not the user id.
			SelectDifficulty.beginnerLabel = LocalDatabaseAccess.getStatsUserRank(this.activity.getBaseContext(), String.valueOf(CodeMapper.lookupCode(SelectDifficulty.players, SelectDifficulty.mode, 1)));
		}
		else
		{
			// With no user record, the label becomes the stats' winner score string instead.
			// onPostExecute hides the view if this label is null.
			SelectDifficulty.beginnerLabel = LocalDatabaseAccess.getStats(this.activity.getBaseContext(), CodeMapper.lookupCode(SelectDifficulty.players, SelectDifficulty.mode, 1)).getAsString("stats_winner_score");
		}
		
		// Difficulties 2 to 5 repeat the same steps. Each lookup difficulty equals the code its
		// button listener sends, so the record shown and the record sent agree.
		SelectDifficulty.easyScore = LocalDatabaseAccess.getRecordValue(this.activity.getBaseContext(), String.valueOf(CodeMapper.lookupCode(SelectDifficulty.players, SelectDifficulty.mode, 2)), String.valueOf(SelectDifficulty.userId), true);
		if(SelectDifficulty.easyScore != 0)
		{
			SelectDifficulty.easyLabel = LocalDatabaseAccess.getStatsUserRank(this.activity.getBaseContext(), String.valueOf(CodeMapper.lookupCode(SelectDifficulty.players, SelectDifficulty.mode, 2)));
		}
		else
		{
			SelectDifficulty.easyLabel = LocalDatabaseAccess.getStats(this.activity.getBaseContext(), CodeMapper.lookupCode(SelectDifficulty.players, SelectDifficulty.mode, 2)).getAsString("stats_winner_score");
		}
		
		SelectDifficulty.mediumScore = LocalDatabaseAccess.getRecordValue(this.activity.getBaseContext(), String.valueOf(CodeMapper.lookupCode(SelectDifficulty.players, SelectDifficulty.mode, 3)), String.valueOf(SelectDifficulty.userId), true);
		if(SelectDifficulty.mediumScore != 0)
		{
			SelectDifficulty.mediumLabel = LocalDatabaseAccess.getStatsUserRank(this.activity.getBaseContext(), String.valueOf(CodeMapper.lookupCode(SelectDifficulty.players, SelectDifficulty.mode, 3)));
		}
		else
		{
			SelectDifficulty.mediumLabel = LocalDatabaseAccess.getStats(this.activity.getBaseContext(), CodeMapper.lookupCode(SelectDifficulty.players, SelectDifficulty.mode, 3)).getAsString("stats_winner_score");
		}
		
		SelectDifficulty.hardScore = LocalDatabaseAccess.getRecordValue(this.activity.getBaseContext(), String.valueOf(CodeMapper.lookupCode(SelectDifficulty.players, SelectDifficulty.mode, 4)), String.valueOf(SelectDifficulty.userId), true);
		if(SelectDifficulty.hardScore != 0)
		{
			SelectDifficulty.hardLabel = LocalDatabaseAccess.getStatsUserRank(this.activity.getBaseContext(), String.valueOf(CodeMapper.lookupCode(SelectDifficulty.players, SelectDifficulty.mode, 4)));
		}
		else
		{
			SelectDifficulty.hardLabel = LocalDatabaseAccess.getStats(this.activity.getBaseContext(), CodeMapper.lookupCode(SelectDifficulty.players, SelectDifficulty.mode, 4)).getAsString("stats_winner_score");
		}
		
		SelectDifficulty.expertScore = LocalDatabaseAccess.getRecordValue(this.activity.getBaseContext(), String.valueOf(CodeMapper.lookupCode(SelectDifficulty.players, SelectDifficulty.mode, 5)), String.valueOf(SelectDifficulty.userId), true);
		if(SelectDifficulty.expertScore != 0)
		{
			SelectDifficulty.expertLabel = LocalDatabaseAccess.getStatsUserRank(this.activity.getBaseContext(), String.valueOf(CodeMapper.lookupCode(SelectDifficulty.players, SelectDifficulty.mode, 5)));
		}
		else
		{
			SelectDifficulty.expertLabel = LocalDatabaseAccess.getStats(this.activity.getBaseContext(), CodeMapper.lookupCode(SelectDifficulty.players, SelectDifficulty.mode, 5)).getAsString("stats_winner_score");
		}
		// Nothing is returned; the scores and labels are passed on through the static fields.
		return null;
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		// result is always null here, and casting null to Void succeeds.
		super.onPostExecute((Void) result);
		
		// Each rank view is skipped when it is null, so the five blocks run independently of one
		// another.
		if(SelectDifficulty.beginnerRank != null)
		{
			// There are three cases. A user record shows rank and points, or points alone. No
			// record but a label shows the world record. If neither is present, the view is
			// blanked and hidden.
			if(SelectDifficulty.beginnerScore != 0)
			{
				// An empty label or "-" means there is no rank to print, so only the points are
				// shown.
				if(SelectDifficulty.beginnerLabel.length() != 0 && !SelectDifficulty.beginnerLabel.equals("-"))
				{
					if(SelectDifficulty.portuguese)
					{
						// Each English ordinal ending is swapped for ordinalSuffix, so "21st"
						// becomes "21" followed by ordinalSuffix. The result is written back into
						// the static label.
						SelectDifficulty.beginnerLabel = SelectDifficulty.beginnerLabel.replace("st", SelectDifficulty.ordinalSuffix).replace("nd", SelectDifficulty.ordinalSuffix).replace("rd", SelectDifficulty.ordinalSuffix).replace("th", SelectDifficulty.ordinalSuffix);
					}
					// With label "3rd" and score 1200, the text is the label, the place string, a
					// dash, 1200 and the points string.
					SelectDifficulty.beginnerRank.setText(SelectDifficulty.beginnerLabel + " " + this.activity.getText(R.string.place) + " - " + SelectDifficulty.beginnerScore + " " + this.activity.getText(R.string.points));
				}
				else
				{
					SelectDifficulty.beginnerRank.setText(SelectDifficulty.beginnerScore + " " + this.activity.getText(R.string.points));
				}
				
				// 0 is View.VISIBLE.
				SelectDifficulty.beginnerRank.setVisibility(0);
			}
			else if(SelectDifficulty.beginnerLabel != null)
			{
				// Here the label holds the winner score string. A label of "5000" gives the
				// world-record caption, a colon, 5000 and the points string.
				SelectDifficulty.beginnerRank.setText(this.activity.getText(R.string.world_record) + ": " + SelectDifficulty.beginnerLabel + " " + this.activity.getText(R.string.points));
				SelectDifficulty.beginnerRank.setVisibility(0);
			}
			else
			{
				SelectDifficulty.beginnerRank.setText("");
				// 4 is View.INVISIBLE, which hides the view but keeps its layout space, unlike
				// GONE.
				SelectDifficulty.beginnerRank.setVisibility(4);
			}
		}
		
		// Easy repeats the beginner block with easyScore, easyLabel and easyRank.
		if(SelectDifficulty.easyRank != null)
		{
			if(SelectDifficulty.easyScore != 0)
			{
				if(SelectDifficulty.easyLabel.length() != 0 && !SelectDifficulty.easyLabel.equals("-"))
				{
					if(SelectDifficulty.portuguese)
					{
						// As with beginner, the converted text replaces the stored easyLabel.
						SelectDifficulty.easyLabel = SelectDifficulty.easyLabel.replace("st", SelectDifficulty.ordinalSuffix).replace("nd", SelectDifficulty.ordinalSuffix).replace("rd", SelectDifficulty.ordinalSuffix).replace("th", SelectDifficulty.ordinalSuffix);
					}
					SelectDifficulty.easyRank.setText(SelectDifficulty.easyLabel + " " + this.activity.getText(R.string.place) + " - " + SelectDifficulty.easyScore + " " + this.activity.getText(R.string.points));
				}
				else
				{
					SelectDifficulty.easyRank.setText(SelectDifficulty.easyScore + " " + this.activity.getText(R.string.points));
				}
				
				SelectDifficulty.easyRank.setVisibility(0);
			}
			else if(SelectDifficulty.easyLabel != null)
			{
				SelectDifficulty.easyRank.setText(this.activity.getText(R.string.world_record) + ": " + SelectDifficulty.easyLabel + " " + this.activity.getText(R.string.points));
				SelectDifficulty.easyRank.setVisibility(0);
			}
			else
			{
				SelectDifficulty.easyRank.setText("");
				SelectDifficulty.easyRank.setVisibility(4);
			}
		}
		
		// Medium repeats the same three-way choice using the medium fields.
		if(SelectDifficulty.mediumRank != null)
		{
			if(SelectDifficulty.mediumScore != 0)
			{
				if(SelectDifficulty.mediumLabel.length() != 0 && !SelectDifficulty.mediumLabel.equals("-"))
				{
					if(SelectDifficulty.portuguese)
					{
						SelectDifficulty.mediumLabel = SelectDifficulty.mediumLabel.replace("st", SelectDifficulty.ordinalSuffix).replace("nd", SelectDifficulty.ordinalSuffix).replace("rd", SelectDifficulty.ordinalSuffix).replace("th", SelectDifficulty.ordinalSuffix);
					}
					SelectDifficulty.mediumRank.setText(SelectDifficulty.mediumLabel + " " + this.activity.getText(R.string.place) + " - " + SelectDifficulty.mediumScore + " " + this.activity.getText(R.string.points));
				}
				else
				{
					SelectDifficulty.mediumRank.setText(SelectDifficulty.mediumScore + " " + this.activity.getText(R.string.points));
				}
				
				SelectDifficulty.mediumRank.setVisibility(0);
			}
			else if(SelectDifficulty.mediumLabel != null)
			{
				// When the user has no medium record, the world record is shown if a label was
				// loaded.
				SelectDifficulty.mediumRank.setText(this.activity.getText(R.string.world_record) + ": " + SelectDifficulty.mediumLabel + " " + this.activity.getText(R.string.points));
				SelectDifficulty.mediumRank.setVisibility(0);
			}
			else
			{
				SelectDifficulty.mediumRank.setText("");
				SelectDifficulty.mediumRank.setVisibility(4);
			}
		}
		
		// Hard follows the same pattern with hardScore and hardLabel.
		if(SelectDifficulty.hardRank != null)
		{
			if(SelectDifficulty.hardScore != 0)
			{
				if(SelectDifficulty.hardLabel.length() != 0 && !SelectDifficulty.hardLabel.equals("-"))
				{
					if(SelectDifficulty.portuguese)
					{
						SelectDifficulty.hardLabel = SelectDifficulty.hardLabel.replace("st", SelectDifficulty.ordinalSuffix).replace("nd", SelectDifficulty.ordinalSuffix).replace("rd", SelectDifficulty.ordinalSuffix).replace("th", SelectDifficulty.ordinalSuffix);
					}
					SelectDifficulty.hardRank.setText(SelectDifficulty.hardLabel + " " + this.activity.getText(R.string.place) + " - " + SelectDifficulty.hardScore + " " + this.activity.getText(R.string.points));
				}
				else
				{
					SelectDifficulty.hardRank.setText(SelectDifficulty.hardScore + " " + this.activity.getText(R.string.points));
				}
				
				SelectDifficulty.hardRank.setVisibility(0);
			}
			else if(SelectDifficulty.hardLabel != null)
			{
				SelectDifficulty.hardRank.setText(this.activity.getText(R.string.world_record) + ": " + SelectDifficulty.hardLabel + " " + this.activity.getText(R.string.points));
				SelectDifficulty.hardRank.setVisibility(0);
			}
			else
			{
				SelectDifficulty.hardRank.setText("");
				// Invisible rather than gone, so the hidden text still takes up its space.
				SelectDifficulty.hardRank.setVisibility(4);
			}
		}
		
		// Expert, lookup difficulty 5, is handled last in the same way.
		if(SelectDifficulty.expertRank != null)
		{
			if(SelectDifficulty.expertScore != 0)
			{
				if(SelectDifficulty.expertLabel.length() != 0 && !SelectDifficulty.expertLabel.equals("-"))
				{
					if(SelectDifficulty.portuguese)
					{
						SelectDifficulty.expertLabel = SelectDifficulty.expertLabel.replace("st", SelectDifficulty.ordinalSuffix).replace("nd", SelectDifficulty.ordinalSuffix).replace("rd", SelectDifficulty.ordinalSuffix).replace("th", SelectDifficulty.ordinalSuffix);
					}
					SelectDifficulty.expertRank.setText(SelectDifficulty.expertLabel + " " + this.activity.getText(R.string.place) + " - " + SelectDifficulty.expertScore + " " + this.activity.getText(R.string.points));
				}
				else
				{
					SelectDifficulty.expertRank.setText(SelectDifficulty.expertScore + " " + this.activity.getText(R.string.points));
				}
				
				SelectDifficulty.expertRank.setVisibility(0);
			}
			else if(SelectDifficulty.expertLabel != null)
			{
				SelectDifficulty.expertRank.setText(this.activity.getText(R.string.world_record) + ": " + SelectDifficulty.expertLabel + " " + this.activity.getText(R.string.points));
				SelectDifficulty.expertRank.setVisibility(0);
			}
			else
			{
				SelectDifficulty.expertRank.setText("");
				SelectDifficulty.expertRank.setVisibility(4);
			}
		}
	}
}
