package com.ralvivan.biohazard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.ralvivan.biohazardbase.SelectMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class BiohazardStartTest {

	@Test
	public void startOpensTheMainMenuWithPlay() {
		Biohazard biohazard = Robolectric.buildActivity(Biohazard.class).setup().get();

		IntentForResult started = shadowOf(biohazard).getNextStartedActivityForResult();
		assertEquals(SelectMain.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.requestCode);

		SelectMain main = Robolectric.buildActivity(SelectMain.class, started.intent).setup().get();
		assertEquals("Play", ((Button) main.findViewById(R.id.button_play)).getText().toString());
	}
}
