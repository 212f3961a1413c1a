/*
 * Random numbers whose source depends on the game mode. Mode 1 uses a generator that reseed resets
 * to a fixed seed, so its sequence repeats after each reseed. Other modes use a clock-seeded
 * generator. Both generators are static and shared by all callers.
 */
package com.ralvivan.biohazardbase.rules;

import java.util.Random;

public final class RandomSource {

	private static Random fixedRandom = new Random();
	private static Random freeRandom = new Random();

	private static long lastTimeMillis = 0;

	public static int nextInRange(int gameMode, int upperBound, int lowerBound) {
		int randomInt;
		
		if (gameMode == 1) {
			// The result lies in [lowerBound, upperBound): upper 10 and lower 4 give 4 to 9.
			// nextInt throws IllegalArgumentException unless upper exceeds lower.
			randomInt = fixedRandom.nextInt(upperBound-lowerBound)+lowerBound;
		} else {
			randomInt = freeRandom.nextInt(upperBound-lowerBound)+lowerBound;
		}
		return randomInt;
	}

	public static Random reseed(int gameMode, long currTime) {
		Random currentRandom;

		if (gameMode == 1) {
			fixedRandom.setSeed(12078569);
			currentRandom = fixedRandom;
		} else {
			freeRandom.setSeed(currTime);
			currentRandom = freeRandom;
		}
		return currentRandom;
	}

	public static long seedTime(int gameMode) {
		long currTime;

		if (gameMode == 1) {
			currTime = 12078569;
		} else {
			currTime = System.currentTimeMillis();
			lastTimeMillis = currTime;
		}

		return currTime;
	}

	public static int scaleOrRandom(int gameMode, int fixedValue, int appendValue, int currLevel, int baseAmount) {
		int retValue;

		if (gameMode == 1 || gameMode == 3) {
			// Integer division: fixedValue 10, level 3 and baseAmount 4 give 30 / 5 = 6.
			retValue = (fixedValue * currLevel) / (baseAmount+1);
		} else {
			retValue = freeRandom.nextInt(fixedValue-appendValue) + appendValue;
		}

		return retValue;
	}

	public static int nextStep(int gameMode, int prevValue, int currValue) {
		switch (gameMode) {
			case 3:
				currValue = prevValue + 1;
				break;
		}

		return currValue;
	}

	public static int nextSymmetric(int gameMode, int fixedBound) {
		int newValue;

		if (gameMode == 1) {
			// The range is [-fixedBound, fixedBound), so 3 gives -3 to 2.
			newValue = fixedRandom.nextInt(fixedBound*2) - fixedBound;
		} else {
			newValue = freeRandom.nextInt(fixedBound*2) - fixedBound;
		}

		return newValue;
	}
}
