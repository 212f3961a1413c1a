/*
 * Maps a players, mode and difficulty triple to a three-digit code through three levels of nested
 * switches, one level per argument, with no shared state.
 */
package com.ralvivan.biohazardbase.rules;

public final class CodeMapper {

	/**
	 * For players 1 or 2, mode 1 to 3 and difficulty 1 to 5, the code is players*100 + mode*10 +
	 * difficulty. For example, (2, 3, 4) gives 234. Any other combination returns 0.
	 */
	public static int lookupCode(int players, int mode, int difficulty) {
		int retCode = 0;
		switch(players) {
			case 1:
				switch(mode) {
					case 1:
						switch(difficulty) {
							case 1: retCode = 111; break;
							case 2: retCode = 112; break;
							case 3: retCode = 113; break;
							case 4: retCode = 114; break;
							case 5: retCode = 115; break;
						}
						// Without this break, mode 1 would fall into the mode 2 case, and its
						// difficulty switch would overwrite the code, so 113 would become 123.
						break;
					case 2:
						switch(difficulty) {
							case 1: retCode = 121; break;
							case 2: retCode = 122; break;
							case 3: retCode = 123; break;
							case 4: retCode = 124; break;
							case 5: retCode = 125; break;
						}
						break;
					case 3:
						switch(difficulty) {
							case 1: retCode = 131; break;
							case 2: retCode = 132; break;
							case 3: retCode = 133; break;
							case 4: retCode = 134; break;
							case 5: retCode = 135; break;
						}
						break;
				}
				// This leaves the players switch. Without it, player 1 would fall into the player
				// 2 branch, and 125 would become 225.
				break;
			case 2:
				switch(mode) {
					case 1:
						switch(difficulty) {
							case 1: retCode = 211; break;
							case 2: retCode = 212; break;
							case 3: retCode = 213; break;
							case 4: retCode = 214; break;
							case 5: retCode = 215; break;
						}
						break;
					case 2:
						switch(difficulty) {
							case 1: retCode = 221; break;
							case 2: retCode = 222; break;
							case 3: retCode = 223; break;
							case 4: retCode = 224; break;
							case 5: retCode = 225; break;
						}
						break;
					case 3:
						switch(difficulty) {
							case 1: retCode = 231; break;
							case 2: retCode = 232; break;
							case 3: retCode = 233; break;
							case 4: retCode = 234; break;
							case 5: retCode = 235; break;
						}
						break;
				}
				break;
		}
		// 0 is the only value that marks an unmatched input, because every valid code is at least
		// 111.
		return retCode;
	}
}
