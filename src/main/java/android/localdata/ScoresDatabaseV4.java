/*
 * ScoresDatabase with version 4, which no branch of onCreate or onUpgrade matches, so no levels
 * are seeded.
 */
package android.localdata;

import android.content.Context;

final class ScoresDatabaseV4 extends ScoresDatabase {
	ScoresDatabaseV4(Context context) {
		super(context, 4);
	}
}
