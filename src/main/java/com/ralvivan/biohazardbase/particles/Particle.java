/*
 * A circular particle that drifts at a random velocity, bounces off the game bounds and fades.
 * Each update moves it and lowers its alpha by 2. It dies (state 1) at zero alpha or after 80
 * updates, and a dead particle never moves again.
 */
package com.ralvivan.biohazardbase.particles;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class Particle{
	
	private float posX, posY, size, initialSize;
	private double velocityX, velocityY;
	
	private int lifetime, color, age, state, alpha;
	private Paint paint;
	
	public Particle(int x, int y, int color, float scale){

		posX = x;
		posY = y;

		state = 0;
		
		// Truncation gives 1 to 4 before scaling, so scale 2 gives 2, 4, 6 or 8.
		size = (int) (1 + Math.random() * 4) * scale;
		initialSize = size;
		lifetime = 80;
		age = 0;

		velocityX = 0 + (10 * Math.random()) - 5;
		velocityY = 0 + (10 * Math.random()) - 5;

		// Speeds above 5 are cut by 0.7: (4, 4) at 5.66 becomes (2.8, 2.8).
		if (velocityX*velocityX+velocityY*velocityY > 25.0) {
			velocityX *= 0.7;
			velocityY *= 0.7;
		}

		this.color = color;
		paint = new Paint();
	}

	public final void draw(Canvas canvas){
		paint.setColor(color);
		canvas.drawCircle(posX,  posY, size/2, paint); 
	}

	public final boolean isAlive() {
		return (state == 0);
	}

	public final void update(Rect gameBounds){
		
		//Change direction

		if (isAlive()) {
			if (posX <= gameBounds.left || posX >= gameBounds.right-size) {
				velocityX *= -1;
			}
			if (posY <= gameBounds.top || posY >= gameBounds.bottom-initialSize) {
				velocityY *= -1;
			}
		}
	
		if (state != 1) {
			//update position
			posX += velocityX;
			posY += velocityY;

			//update color
			alpha = color >>> 24;
			// A fully opaque color is still at alpha 95 after 80 updates, so lifetime ends it
			// first.
			alpha -= 2;
			if (alpha <= 0) {
				state = 1;
			} else {
				color = (color&0xffffff) + (alpha<<24);
				paint.setAlpha(alpha);
				age++;
			}

			if (age >= lifetime) {
				state = 1;
			}
		}
	}
	
}
