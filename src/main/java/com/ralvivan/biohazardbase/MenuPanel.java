/*
 * Draws an animated menu backdrop on a SurfaceView. Three randomly placed sprites move and are
 * tested against each other for contact, and particle emitters appear where they touch. The sprite
 * list, the effect list and the flags are static, so every MenuPanel shares them. surfaceChanged
 * records the real size and respawns the sprites, surfaceCreated starts the MenuThread built in
 * the constructor, and surfaceDestroyed stops it. update and onDraw do nothing until spawnSprites
 * has set spawned, and both skip their work while paused.
 */
package com.ralvivan.biohazardbase;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.log.Logger;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralvivan.biohazard.R;
import com.ralvivan.biohazardbase.rules.RandomSource;
import com.ralvivan.biohazardbase.particles.ParticleEmitter;
import com.ralvivan.biohazardbase.common.AppConstants;
import com.ralvivan.biohazardbase.monsters.Sprite;
import app.geometry.Vector2;
import app.format.NumberFormatter;

import java.util.ArrayList;
import java.util.Random;

public final class MenuPanel extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Sprite edge in pixels: 80 times the scale, also used as the margin when spawn positions are
     * chosen. With scale 1.5 it is 120.
     */
    private static int spriteSize = 0;
    public static int panelState = 1;
    /**
     * Set to 1 by spawnSprites. update steps sprites, and onDraw tests pairs, only while it equals
     * 1.
     */
    private static int spawnState = 1;
    /**
     * Untyped list of Sprite objects. It is static, so clearing it in one panel clears it for all
     * panels.
     */
    private static ArrayList sprites = new ArrayList();
    private static Sprite currentSprite = null;
    private static ArrayList effects = new ArrayList();
    private static boolean spawned = false;
    public static boolean enabled = true;
    public static boolean effectsEnabled = true;
    public static boolean paused = false;
    private MenuThread renderThread;
    /**
     * Last contact point from step or collideWith. A point whose x or y is zero counts as no
     * contact.
     */
    private Vector2 collisionPoint;
    private int width;
    private int height;
    private float scale;
    private int backgroundColor;
    private Paint paint;
    /**
     * Holds the five-character prefix "FPS: " followed by the digits. onDraw deletes from index 5,
     * so only the number is rewritten.
     */
    private StringBuffer fpsText;
    private char[] fpsChars;
    private long lastFpsTime;
    private int fpsDisplay;
    private int frameCount;
    private int fpsValue;
    /**
     * Loop counters kept as fields and reused by both update and onDraw, so those two must never
     * run at the same time.
     */
    private int spriteIndex;
    private int innerIndex;
    private int spawnCount;
    private Context context;
    
    public MenuPanel(Context context, float scaleValue) {
        super(context);
        // Both sizes are 0 before layout. The real sizes arrive in surfaceChanged, and onDraw
        // draws nothing until then.
        this.height = this.getHeight();
        this.width = this.getWidth();
        this.scale = 1.0F;
        this.backgroundColor = 0;
        this.paint = new Paint();
        this.fpsText = new StringBuffer("FPS: ");
        this.fpsChars = new char[2];
        this.lastFpsTime = 0L;
        this.fpsDisplay = 0;
        this.frameCount = 0;
        this.fpsValue = 0;
        this.spriteIndex = 0;
        this.innerIndex = 0;
        this.spawnCount = 0;
        Logger.verbose("[BIO]","[MenuPanel]", "MenuPanel(" + scaleValue + ")");
        this.context = context;
        this.scale = scaleValue;
        spriteSize = (int)(80.0F * this.scale);
        this.backgroundColor = context.getResources().getColor(R.color.state_onscreen);
        if(AppConstants.debugEnabled) {
            this.lastFpsTime = System.currentTimeMillis();
            this.paint.setTextAlign(Paint.Align.RIGHT);
            this.paint.setARGB(255, 255, 255, 255);
            this.paint.setTextSize(16.0F * this.scale);
        }

        if(this.renderThread == null || !this.renderThread.isRunning()) {
            Logger.verbose("[BIO]","[MenuPanel]", "startPanel");
            this.getHolder().addCallback(this);
            // The thread is built here but not started. surfaceCreated starts it, and it is
            // reached through the callback registered just above.
            this.renderThread = new MenuThread(this.getHolder(), this);
            this.setFocusable(true);
        }

    }
    
    private void spawnSprites() {
        effects.clear();
        ParticleEmitter.resetCount();
        sprites.clear();
        Random random = RandomSource.reseed(2,System.currentTimeMillis());

        // Each sprite gets a type from 1 to 7, a position from spriteSize up to one less than the
        // size, and speeds from -4 to 3. With width 480 and spriteSize 80, x falls in 80..479.
        // Width and height must exceed spriteSize, because nextInt throws for a bound of zero or
        // less.
        for(this.spawnCount = 0; this.spawnCount < 3; ++this.spawnCount) {
            sprites.add(Sprite.create(this.context, random.nextInt(7) + 1, random.nextInt(this.width - spriteSize) + spriteSize, random.nextInt(this.height - spriteSize) + spriteSize, random.nextInt(8) - 4, random.nextInt(8) - 4));
        }
        spawnState = 1;
        spawned = true;
    }
    
    // Returns the frame count of the last full second.
    private int updateFps() {
        long now = System.currentTimeMillis();
        // After more than 1000 ms, the count for that window is published and a new count starts.
        // With 58 frames counted, it returns 58 until the next rollover.
        if(now - this.lastFpsTime > 1000L) {
            this.lastFpsTime = now;
            this.fpsDisplay = this.frameCount;
            this.frameCount = 0;
        }

        return this.fpsDisplay;
    }
    
    public final void update(float deltaTime) {
        if(spawned && enabled && !paused) {
            for(this.spriteIndex = 0; this.spriteIndex < sprites.size(); ++this.spriteIndex) {
                // The condition also stores the sprite in currentSprite. step then moves it within
                // the current bounds by the frame's deltaTime.
                if(spawnState == 1 && (currentSprite = (Sprite)sprites.get(this.spriteIndex)) != null) {
                    this.collisionPoint = currentSprite.step(this.width, this.height, deltaTime);
                    // A single-colour emitter is added at the contact point, unless effects are
                    // off or ParticleEmitter reports that its limit is reached.
                    if(effectsEnabled && !ParticleEmitter.isLimitReached() && this.collisionPoint.getX() != 0.0F && this.collisionPoint.getY() != 0.0F) {
                        effects.add(new ParticleEmitter(4, (int)this.collisionPoint.getX(), (int)this.collisionPoint.getY(), ((Sprite)sprites.get(this.spriteIndex)).getColor(), this.scale));
                    }
                }
            }

            for(this.spriteIndex = 0; this.spriteIndex < effects.size(); ++this.spriteIndex) {
                if(effects.get(this.spriteIndex) != null && ((ParticleEmitter)effects.get(this.spriteIndex)).isActive()) {
                    ((ParticleEmitter)effects.get(this.spriteIndex)).update(this.getHolder().getSurfaceFrame());
                }
            }

            // Finished emitters are removed in a separate pass, after every active emitter has
            // updated.
            for(this.spriteIndex = 0; this.spriteIndex < effects.size(); ++this.spriteIndex) {
                if(effects.get(this.spriteIndex) != null && !((ParticleEmitter)effects.get(this.spriteIndex)).isActive()) {
                    effects.remove(this.spriteIndex);
                }
            }
        }

    }
    
    @Override
    public final void onDraw(Canvas canvas) {
        if(spawned && !paused) {
            // Frames are counted even when the canvas is null, so the FPS figure counts passes
            // rather than finished draws.
            ++this.frameCount;
            if(canvas != null && this.width > 0 && this.height > 0) {
                canvas.drawColor(this.backgroundColor);
                if(enabled) {
                    for(this.spriteIndex = 0; this.spriteIndex < sprites.size(); ++this.spriteIndex) {
                        if((currentSprite = (Sprite)sprites.get(this.spriteIndex)) != null) {
                            canvas.drawBitmap(currentSprite.nextFrame(), currentSprite.getLeft(), currentSprite.getTop(), null);
                        }
                    }

                    // Pair contacts are tested here in the draw pass, not in update, so they run
                    // only while enabled. The inner index starts past the outer one, so with three
                    // sprites the pairs are (0,1), (0,2) and (1,2), each tested once.
                    if(spawnState == 1) {
                        for(this.spriteIndex = 0; this.spriteIndex < sprites.size(); ++this.spriteIndex) {
                            for(this.innerIndex = this.spriteIndex + 1; this.innerIndex < sprites.size(); ++this.innerIndex) {
                                this.collisionPoint = ((Sprite)sprites.get(this.spriteIndex)).collideWith((Sprite)sprites.get(this.innerIndex));
                                if(effectsEnabled && !ParticleEmitter.isLimitReached() && this.collisionPoint.getX() != 0.0F && this.collisionPoint.getY() != 0.0F) {
                                    // A pair emitter takes both sprites' colours and masses.
                                    effects.add(new ParticleEmitter(4, (int)this.collisionPoint.getX(), (int)this.collisionPoint.getY(), ((Sprite)sprites.get(this.spriteIndex)).getColor(), ((Sprite)sprites.get(this.innerIndex)).getColor(), ((Sprite)sprites.get(this.spriteIndex)).getMass(), ((Sprite)sprites.get(this.innerIndex)).getMass(), this.scale));
                                }
                            }
                        }
                    }

                    for(this.spriteIndex = 0; this.spriteIndex < effects.size(); ++this.spriteIndex) {
                        if(effects.get(this.spriteIndex) != null && ((ParticleEmitter)effects.get(this.spriteIndex)).isActive()) {
                            ((ParticleEmitter)effects.get(this.spriteIndex)).draw(canvas);
                        }
                    }

                    if(AppConstants.debugEnabled && !paused) {
                        // The digit count sizes fpsChars, and the array is reallocated only when
                        // that count changes. For example, 60 needs two chars and 100 needs three.
                        this.fpsValue = NumberFormatter.digitCount(this.updateFps());
                        if(this.fpsChars.length != this.fpsValue) {
                            this.fpsChars = new char[this.fpsValue];
                        }

                        NumberFormatter.writeDigits(this.updateFps(), this.fpsValue, this.fpsChars);
                        this.fpsText.delete(5, this.fpsText.length());
                        this.fpsText.append(this.fpsChars);
                        // Drawn right-aligned, as set up in the constructor, five scaled pixels in
                        // from the bottom-right corner.
                        canvas.drawText(this.fpsText, 0, this.fpsText.length(), this.getWidth() - this.scale * 5.0F, this.getHeight() - this.scale * 5.0F, this.paint);
                    }
                }
            }
        }

    }
	
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Logger.verbose("[BIO]","[MenuPanel]", "surfaceChanged " + width + "x" + height);
        // The new size must be stored before spawnSprites runs, because spawnSprites uses it for
        // positions.
        this.height = height;
        this.width = width;
        // The render thread holds the holder's lock while it updates and draws the lists.
        synchronized (holder) {
            // Every size change rebuilds all three sprites at new random places.
            this.spawnSprites();
        }
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
        // A Thread can start only once. Starting one that has already started, even one still
        // finishing its last pass, throws IllegalThreadStateException, so a new MenuThread
        // replaces it.
        try {
            if(!this.renderThread.isRunning()) {
                this.renderThread.setRunning(true);
                this.renderThread.start();
            }
        } catch (IllegalThreadStateException ite){
            Logger.warning("[BIO]","[MenuPanel]", "surfaceCreated - recreating thread");
            this.renderThread = new MenuThread(this.getHolder(), this);
            this.renderThread.setRunning(true);
            this.renderThread.start();
        }
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
        if(this.renderThread != null) {
            // Only the running flag is cleared. The thread is not joined, so the old thread can
            // still be alive when surfaceCreated runs next.
            this.renderThread.setRunning(false);
        }

	}
}
