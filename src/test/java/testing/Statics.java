/*
 * Clears static caches through Robolectric's reflection helper, so reset must run before a test
 * touches those classes.
 */
package testing;

import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.localdata.LocalDatabase;
import android.network.NetworkChecker;
import android.settings.GamePrefs;

import com.ralvivan.biohazardbase.common.UpdateManager;

import java.util.concurrent.Executors;

import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app caches its preferences and database in static fields, as one process would; each test
 * has its own application, so it starts from none, and with its own AsyncTask threads.
 */
public final class Statics {
	public static void reset() {
		// Fields are set by name, so renaming one of them makes setStaticField fail at run time.
		setStaticField(GamePrefs.class, "prefs", null);
		setStaticField(LocalDatabase.class, "database", null);
		setStaticField(NetworkChecker.class, "connectivityManager", null);
		setStaticField(UpdateManager.class, "playerUpdated", false);
		// AsyncTasks left queued by an earlier test would hold back this test's tasks
		ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
	}
}
