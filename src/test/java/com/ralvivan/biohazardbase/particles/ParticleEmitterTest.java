/*
 * Tests the particle limit that ParticleEmitter keeps in static state shared by all emitters.
 * Creating emitters adds to a global count, emitters whose particles fade give it back, and
 * MenuPanel's surfaceChanged is expected to free it too. Each test first calls resetCount, because
 * the count outlives a test.
 */
package com.ralvivan.biohazardbase.particles;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.ralvivan.biohazardbase.MenuPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParticleEmitterTest {

	@Test
	public void fiftyParticlesAtMostUntilTheyFade() {
		ParticleEmitter.resetCount();
		Rect bounds = new Rect(0, 0, 480, 800);
		ParticleEmitter[] emitters = new ParticleEmitter[13];
		for (int i = 0; i < 13; i++) {
			// This check runs before each construction: twelve emitters of 4 leave the limit
			// unreached, and the thirteenth reaches it.
			assertFalse(ParticleEmitter.isLimitReached());
			emitters[i] = new ParticleEmitter(4, 240, 400, 0xFFFF0000, 0xFF00FF00, 3, 1, 1f);
		}
		assertTrue(ParticleEmitter.isLimitReached());

		// Past the limit an emitter is empty and ends on its first update
		ParticleEmitter empty = new ParticleEmitter(4, 240, 400, 0xFFFF0000, 1f);
		empty.update(bounds);
		assertFalse(empty.isActive());
		assertTrue(ParticleEmitter.isLimitReached());

		// Two hundred updates are enough for the first emitter's particles to fade, and giving
		// them back drops the count below the limit.
		for (int step = 0; step < 200; step++) {
			emitters[0].update(bounds);
		}
		assertFalse(emitters[0].isActive());
		assertFalse(ParticleEmitter.isLimitReached());
	}

	@Test
	public void theMenusRespawnReleasesTheParticlesItDrops() {
		ParticleEmitter.resetCount();
		for (int i = 0; i < 13; i++) {
			new ParticleEmitter(4, 240, 400, 0xFFFF0000, 1f);
		}
		// These emitters are never handed to the panel, so only surfaceChanged can bring the
		// shared count back down.
		MenuPanel panel = new MenuPanel(RuntimeEnvironment.getApplication(), 1f);
		panel.surfaceChanged(panel.getHolder(), 0, 480, 800);
		assertFalse(ParticleEmitter.isLimitReached());
	}
}
