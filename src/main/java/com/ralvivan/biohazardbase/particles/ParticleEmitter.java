/*
 * A burst of particles spawned at one point, drawn and updated together until all are dead. A
 * static totalCount shared by every emitter caps spawning: once it reaches 50, new emitters get no
 * particles. When update finds no live particle, the emitter subtracts its capacity once and turns
 * inactive.
 */
package com.ralvivan.biohazardbase.particles;

import android.graphics.Canvas;
import android.graphics.Rect;

public final class ParticleEmitter{
	
	private Particle[] particles;
	private int state, capacity = 0;
	private int primaryColor = 0, firstColorCount = 0;
	private static int totalCount = 0;
	
	public static boolean isLimitReached() {
		return (totalCount >= 50);
	}

	public static void resetCount() {
		totalCount = 0;
	}
	
	public ParticleEmitter(int particleCount, int particleX, int particleY, int color, float scale){
		
		// The cap is checked before adding, so the total can pass 50: with 45 counted, a request
		// for 20 still adds 20.
		if (totalCount >= 50) {
			particleCount = 0;
		}

		state = 0;
		
		particles = new Particle[particleCount];
		totalCount += particles.length;

		for (int i = 0; i < particles.length; i++){
			particles[i] = new Particle(particleX, particleY, color, scale);
		}
		
		capacity = particleCount;
	}
	
	public ParticleEmitter(int particleCount, int particleX, int particleY, int firstColor, int secondColor, float firstWeight, float secondWeight, float scale){
	
		if (totalCount >= 50) {
			particleCount = 0;
		}

		state = 0;
	
		particles = new Particle[particleCount];
		totalCount += particles.length;

		// Example: 10 particles with weights 3 and 1 give 10 * 0.75 = 7.5, truncated to 7 of the
		// first color and 3 of the second.
		firstColorCount = (int) (particles.length * (firstWeight / (firstWeight+secondWeight)));
		
		for (int i = 0; i < particles.length; i++){
			if (i < firstColorCount) {
				primaryColor = firstColor;
			} else {
				primaryColor = secondColor;
			}
			particles[i] = new Particle(particleX, particleY, primaryColor, scale);
		}
		
		capacity = particleCount;
	}
	
	public final void draw(Canvas canvas){
		for (int i = 0; i < particles.length; i++){
			if (particles[i].isAlive()){
				particles[i].draw(canvas);
			}
		}
	}

	public final void update(Rect gameBounds){
		if (state != 1) {
			boolean isCompletelyDead = true;

			for (int i = 0; i < particles.length; i++){
				if (particles[i].isAlive()){
					particles[i].update(gameBounds);
					isCompletelyDead = false;
				}
			}

			if (isCompletelyDead) {
				// An emitter with no particles reaches this on its first update and subtracts 0.
				totalCount -= capacity;
				state = 1;
			}
		}
	}
	
	public final boolean isActive() {
		return (state == 0);
	}
}
