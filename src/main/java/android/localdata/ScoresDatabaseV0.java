/*
 * ScoresDatabase with version 0, so onCreate builds the tables and seeds no levels.
 */
package android.localdata;

import android.content.Context;

final class ScoresDatabaseV0 extends ScoresDatabase {
	ScoresDatabaseV0(Context context) {
		super(context, 0);
	}
}
