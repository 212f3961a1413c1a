/*
 * Checks Sprite behaviour through its monster subclasses: stepping with wall bounces, separating
 * overlapping sprites, food hits that change speed, point hit-testing, the type-to-kind factory
 * and frame cycling. Positions are compared at the centre, which is getLeft() plus half the kind's
 * width. The step cases show that one unit of time at speed 1 moves 30 pixels.
 */
package com.ralvivan.biohazardbase.monsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.geometry.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpriteTest {
	/**
	 * Robolectric's application supplies the Context that every sprite constructor takes.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void spritesMoveAndBounceOffTheWalls() {
		// Blue monsters are 40 wide
		Sprite sprite = new BlueMonster(context, 100, 100, 2, -1);
		// The centre at (100, 100) moves by (2, -1) * 0.5 * 30 = (30, -15) to (130, 85), far from
		// the 480 by 800 walls, so the returned hit has x 0.
		Vector2 hit = sprite.step(480, 800, 0.5f);
		assertEquals(0, hit.getX(), 0);
		assertEquals(130, sprite.getLeft() + 20, 0.01);
		assertEquals(85, sprite.getTop() + 20, 0.01);

		Sprite left = new BlueMonster(context, 25, 300, -2, 0);
		// This step would put the centre at 25 - 2 * 0.5 * 30 = -5. The test expects it held at
		// 20, with the left edge at 0, and the hit reported at y 300.
		hit = left.step(480, 800, 0.5f);
		assertEquals(1, hit.getX(), 0);
		assertEquals(300, hit.getY(), 0);
		assertEquals(20, left.getLeft() + 20, 0);
		// A second step moves it 30 to the right, so the bounce must have reversed the x speed.
		left.step(480, 800, 0.5f);
		assertEquals(50, left.getLeft() + 20, 0.01);

		Sprite bottom = new BlueMonster(context, 200, 790, 0, 3);
		// At y 790 the 20-pixel radius already reaches past 800, and the expected hit pairs the
		// centre's x with the bottom wall's y.
		hit = bottom.step(480, 800, 0.1f);
		assertEquals(200, hit.getX(), 0);
		assertEquals(800, hit.getY(), 0);
	}

	@Test
	public void overlappingSpritesSeparateAndExchangeMomentum() {
		Sprite heavy = new OrangeMonster(context, 100, 100, 1, 0);
		Sprite light = new BlueMonster(context, 140, 100, -1, 0);
		// The expected hit point (120, 100) lies midway between the centres at 100 and 140.
		Vector2 hit = heavy.collideWith(light);
		assertEquals(120, hit.getX(), 0.01);
		assertEquals(100, hit.getY(), 0.01);
		// Radii 32 and 20 overlap by 12; the lighter one moves more
		assertEquals(52, (light.getLeft() + 20) - (heavy.getLeft() + 32), 0.01);
		// Each shift is measured from its start: the blue one's to the right of 140 against the
		// orange one's to the left of 100.
		assertTrue(light.getLeft() + 20 - 140 > 100 - (heavy.getLeft() + 32));
		// They now move apart, so touching again bounces nothing
		heavy.step(1000, 1000, 1f);
		light.step(1000, 1000, 1f);
		// The speeds were 1 and -1 toward each other before the hit, so a gap above 52 after a
		// unit step shows the exchange reversed their approach.
		assertTrue(light.getLeft() + 20 - (heavy.getLeft() + 32) > 52);

		Sprite far = new BlueMonster(context, 400, 400, 0, 0);
		// Sprites that do not overlap, and a null partner, are both expected to give a zero hit
		// rather than an exception.
		assertEquals(0, heavy.collideWith(far).getX(), 0);
		assertEquals(0, heavy.collideWith(null).getY(), 0);
	}

	@Test
	public void foodDiesWhereItHitsAndSpeedsTheMonsterUp() {
		Sprite monster = new MonsterRed(context, 100, 100, 1, 1);
		Sprite food = new MonsterFoodA(context, 100, 100);
		assertTrue(food.isBullet());
		assertTrue(monster.applyHit(food, 4f));
		assertEquals(3, food.getState());
		assertEquals(1, monster.getState());
		monster.step(1000, 1000, 1f);
		// MonsterRed is 50 wide, and one unit step after the hit moves its centre 5 * 30 = 150, so
		// its x speed is expected to be 5 instead of 1.
		assertEquals(100 + 5 * 30, monster.getLeft() + 25, 0.01);

		Sprite other = new CyanMonster(context, 100, 100, 0, 0);
		// A sprite that is not a bullet is not applied, and the call returns false.
		assertFalse(monster.applyHit(other, 4f));
		assertEquals(1, other.getState());
	}

	@Test
	public void aPointOnTheRimIsOutside() {
		Sprite sprite = new MonsterYellow(context, 100, 100, 0, 0);
		// MonsterYellow has radius 20: a point 19 below the centre is inside, and a point exactly
		// 20 below is not.
		assertTrue(sprite.containsPoint(100, 119));
		assertFalse(sprite.containsPoint(100, 120));
		// The point (115, 115) lies inside the bounding square but about 21.2 from the centre, so
		// the check is round rather than square.
		assertFalse(sprite.containsPoint(115, 115));
	}

	@Test
	public void createMapsTypesOntoTheSevenMonsters() {
		assertEquals(0xFFFF9900, Sprite.create(context, 0, 0, 0, 0, 0).getColor());
		assertEquals(0xFFCC33FF, Sprite.create(context, 5, 0, 0, 0, 0).getColor());
		assertEquals(0xFFFF0000, Sprite.create(context, 13, 0, 0, 0, 0).getColor());
		// -3, 13 and -7 fall outside 0 to 6 and still give a kind; -7 lands on the same kind as 0,
		// so types wrap onto the seven kinds.
		assertEquals(0xFFFFFF00, Sprite.create(context, -3, 0, 0, 0, 0).getColor());
		assertEquals(0xFFFF9900, Sprite.create(context, -7, 0, 0, 0, 0).getColor());
	}

	@Test
	public void framesWrapAtTheKindsFrameCount() throws Exception {
		Sprite sprite = new MonsterYellow(context, 100, 100, 0, 0);
		// Frames are compared by identity, so the loop counts calls until the very first frame
		// object comes back.
		Object first = sprite.nextFrame();
		int frames = 0;
		Object frame;
		do {
			// Each call follows a 51 ms sleep, and the cap of 40 ends the loop if the first frame
			// never returns.
			Thread.sleep(51);
			frame = sprite.nextFrame();
			frames++;
		} while (frame != first && frames < 40);
		// Twenty calls before the first frame returns means MonsterYellow cycles through 20
		// frames.
		assertEquals(20, frames);
	}
}
