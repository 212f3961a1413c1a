/*
 * Checks the static rule helpers: level codes built from players, mode and difficulty; seeding
 * that repeats in mode 1 and not in mode 2; evenly spread positions in modes 1 and 3; and the
 * monster type step.
 */
package com.ralvivan.biohazardbase.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class RulesTest {

	@Test
	public void levelCodesCombinePlayersModeAndDifficulty() {
		assertEquals(111, CodeMapper.lookupCode(1, 1, 1));
		// Each argument becomes one decimal digit, so 2, 3, 4 gives 234. Three players, mode 4 or
		// difficulty 6 are out of range and give 0.
		assertEquals(234, CodeMapper.lookupCode(2, 3, 4));
		assertEquals(0, CodeMapper.lookupCode(3, 1, 1));
		assertEquals(0, CodeMapper.lookupCode(1, 4, 1));
		assertEquals(0, CodeMapper.lookupCode(1, 1, 6));
	}

	@Test
	public void classicModeRepeatsItsSequenceAndRandomModeDoesNot() {
		assertEquals(12078569, RandomSource.seedTime(1));
		RandomSource.reseed(1, RandomSource.seedTime(1));
		int[] first = {RandomSource.nextInRange(1, 480, 60), RandomSource.nextSymmetric(1, 5), RandomSource.nextInRange(1, 800, 60)};
		// Reseeding mode 1 with 0 must replay the same three draws as reseeding with its fixed
		// seed time.
		RandomSource.reseed(1, 0);
		int[] again = {RandomSource.nextInRange(1, 480, 60), RandomSource.nextSymmetric(1, 5), RandomSource.nextInRange(1, 800, 60)};
		assertEquals(first[0], again[0]);
		assertEquals(first[1], again[1]);
		assertEquals(first[2], again[2]);
		assertNotEquals(12078569, RandomSource.seedTime(2));
	}

	@Test
	public void classicAndGrowthPlaceMonstersEvenly() {
		// 480 * 1 / (3 + 1) = 120 and 480 * 3 / 4 = 360, while mode 2 instead gives a value from
		// 85 up to 480.
		assertEquals(120, RandomSource.scaleOrRandom(1, 480, 85, 1, 3));
		assertEquals(360, RandomSource.scaleOrRandom(3, 480, 85, 3, 3));
		int random = RandomSource.scaleOrRandom(2, 480, 85, 1, 3);
		assertEquals(true, random >= 85 && random < 480);
		// Growth mode steps the monster type, the others keep it
		assertEquals(6, RandomSource.nextStep(3, 5, 2));
		assertEquals(2, RandomSource.nextStep(1, 5, 2));
	}
}
