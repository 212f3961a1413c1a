/*
 * Builds Biohazard with a launcher intent and creates the activity it started for a result,
 * loading that class by the name in the intent. It then prints the screen's title and the text of
 * every Button, found by walking the view tree depth first.
 */
package com.ralvivan.biohazard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game under Robolectric as the launcher would, opens the screen Biohazard starts and
 * prints what it shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() throws ClassNotFoundException {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Biohazard biohazard = Robolectric.buildActivity(Biohazard.class, launch).setup().get();
		Intent started = shadowOf(biohazard).getNextStartedActivityForResult().intent;
		// Class.forName throws ClassNotFoundException if the named class is missing, and
		// asSubclass throws ClassCastException if it is not an Activity.
		Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(type, started).setup().get();
		System.out.println("Screen: " + screen.getTitle());
		printButtons(screen.getWindow().getDecorView());
	}

	/**
	 * Recursion stops at a Button, so views nested in a button are not visited; leaf views other
	 * than buttons print nothing.
	 */
	private static void printButtons(View view) {
		if (view instanceof Button) {
			System.out.println("Button: " + ((Button) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
