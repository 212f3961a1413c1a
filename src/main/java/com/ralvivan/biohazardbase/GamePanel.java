/*
 * Runs a one- or two-finger dodge game on a SurfaceView: update advances sprites, food spawns and
 * particle effects, and onDraw paints each frame, tests fingers and sprites for hits, and keeps
 * the score and pause time. onTouchEvent maps pointer id 0 to finger one and id 1 to finger two,
 * and records their positions, trails and glide targets. All three methods steer the shared
 * numbered GameControl.currentState. resetGame rebuilds the static sprite and effect lists under
 * the SurfaceHolder's lock, both when the surface size is first known and when a finished round is
 * touched again.
 */
package com.ralvivan.biohazardbase;

import android.account.AccountUser;
import android.content.Context;
import android.device.DeviceId;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.localdata.LocalDatabaseAccess;
import android.log.Logger;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.format.NumberFormatter;
import app.geometry.Vector2;
import com.ralvivan.biohazard.R;
import com.ralvivan.biohazardbase.common.AppConstants;
import com.ralvivan.biohazardbase.monsters.MonsterFoodA;
import com.ralvivan.biohazardbase.monsters.MonsterFoodB;
import com.ralvivan.biohazardbase.monsters.Sprite;
import com.ralvivan.biohazardbase.particles.ParticleEmitter;
import com.ralvivan.biohazardbase.rules.CodeMapper;
import com.ralvivan.biohazardbase.rules.RandomSource;

import java.util.ArrayList;

public final class GamePanel extends SurfaceView implements SurfaceHolder.Callback {
	private GameThread gameThread;
	/**
	 * Result of Sprite.step and Sprite.collideWith; a hit is counted only when both coordinates
	 * are non-zero.
	 */
	private Vector2 collision;
	
	/**
	 * Last point added to each trail Path, plus scratch deltas extendTrail uses to decide whether
	 * the finger moved far enough.
	 */
	private float trailOneX, trailOneY, deltaOneX, deltaOneY;
	private float trailTwoX, trailTwoY, deltaTwoX, deltaTwoY;
	/**
	 * Finger marker positions; the last* pair is the previous sample trackSpeed measures distance
	 * from.
	 */
	private float fingerOneX, fingerOneY, fingerTwoX, fingerTwoY, lastFingerOneX,
		lastFingerOneY, lastFingerTwoX, lastFingerTwoY;
	/**
	 * True while a lifted finger's marker glides toward its target; moveFinger clears it once the
	 * marker is within 10 px.
	 */
	private boolean fingerOneActive, fingerTwoActive;
	/**
	 * Glide target and per-frame step; setTarget sets the step to one tenth of the remaining gap,
	 * so a glide takes about ten frames.
	 */
	private float targetOneX, targetOneY, velocityOneX, velocityOneY;
	private float targetTwoX, targetTwoY, velocityTwoX, velocityTwoY;
    private Paint playerOnePaint, playerTwoPaint;
    private Path playerOneTrail;
    private Paint playerOneTrailPaint;
    private Path playerTwoTrail;
    private Paint playerTwoTrailPaint;
	/**
	 * Static raw lists holding Sprite and ParticleEmitter objects, cast on every read; being
	 * static, they are shared by every GamePanel instance.
	 */
	private static ArrayList sprites = new ArrayList();
	private static Sprite currentSprite = null;
	private static ArrayList effects = new ArrayList();
	public static boolean effectsEnabled = true;
	/**
	 * ParticleEmitter gets effectOffset - difficulty as its first argument, so difficulty 5 passes
	 * 2 and difficulty 1 passes 6.
	 */
	private static int effectOffset = 7;
	private int width, height;
	private float scale = 1.0f;
	private int textLength = 0;
	/**
	 * Loop counters kept as fields and reused by update, onDraw and onTouchEvent; each loop
	 * re-initialises its counter, so no loop may call another that reuses it.
	 */
	private int loopIndex = 0, innerLoopIndex = 0, pointerIndex = 0, spawnIndex = 0; 
	private int margin = 0, smallMargin = 0;
	private float edgeMargin = 0;
	/**
	 * Pointer positions clamped into the play area; the *Outside flags note that the raw point lay
	 * within edgeMargin of an edge.
	 */
	private float touchOneX = 0, touchOneY = 0, touchTwoX = 0, touchTwoY = 0;
	private boolean touchOneOutside = false, touchTwoOutside = false;
	/**
	 * The fixed prefixes ("Score: " is 7 chars, "Best: " 6) stay in place; onDraw deletes only
	 * what follows them and appends fresh digits each frame.
	 */
	private StringBuffer scoreText = new StringBuffer("Score: "),
		bestText = new StringBuffer("Best: ");	
	/**
	 * Digit buffers, replaced only when the number's digit count changes, so most frames allocate
	 * nothing.
	 */
	private char[] scoreChars = new char[1], bestChars = new char[1];
	private Paint scorePaint = new Paint();
	/**
	 * pauseStart of 0 means no pause is running; onDraw sets it when a pause begins and clears it
	 * on resume.
	 */
	private long startTime = 0l, pauseStart = 0l;
	/**
	 * Ticks are tenths of a second since startTime; score is elapsed ticks less totalPausedTicks,
	 * and pausedTicks is the length of the current pause.
	 */
	private int score = 0, elapsedTicks = 0, bestScore = 0,
		pausedTicks = 0, totalPausedTicks = 0;
	private static int startColor = 0, onScreenColor = 0, offScreenColor = 0; 
	private static int contactColor = 0;
	private static String startMessageOne = "", startMessageTwo = "", contactMessage = "";
	private static String outOfBoundsMessage = "";
 	/**
 	 * A held flag stays true only while touch samples keep refreshing its timestamp; onDraw clears
 	 * it after 500 ms without one.
 	 */
 	private boolean fingerOneHeld = false, fingerTwoHeld = false;
 	private long lastFingerOneTouch = 0l;
 	private float fingerOneSpeed = 0.0f;
 	private long lastFingerTwoTouch = 0l;
 	private float fingerTwoSpeed = 0.0f;
 	/**
 	 * Hysteresis bounds for trackSpeed in pixels per sample: a finger must exceed fastThreshold to
 	 * become held, but only slowThreshold to stay held.
 	 */
 	private float slowThreshold = 0.0f, fastThreshold = 0.0f;
	private Paint messagePaint = new Paint();
	private Bitmap fingerOneBitmap = null, fingerTwoBitmap = null;
	private int fingerWidth = 0, fingerHeight = 0;
	private Context context = null;
	private static int userId = 0, levelId = 0;
	private int playerCount = 0, gameMode = 0, difficulty = 0;
	/**
	 * Random seed chosen by each resetGame; it is also folded into the record token.
	 */
	private static long seed = 0l;
	private StringBuffer fpsText = new StringBuffer("FPS: ");
	private Paint fpsPaint = new Paint();
	private char[] fpsChars = new char[2];
	private long fpsWindowStart = 0l;
	private int fps = 0, frameCount = 0;
	private int spriteCount = 0, spriteSize = 0;
	private float speed = 0.0f;
	/**
	 * spawnInterval is the tick gap between food spawns, spawnCount the number already placed;
	 * pendingSpawns counts successful applyHit results and update drains it only in mode 3.
	 */
	private int spawnInterval = 0, spawnCount = 0, pendingSpawns = 0; 
	private int outOfBoundsColor = 0;
	private static String token = "";
	
	/**
	 * Publishes the number of frames onDraw counted once the current window passes 1000 ms, then
	 * starts a new window. Between publications it returns the last value, so the first second
	 * reports 0; if 58 frames were drawn in a window, 58 is returned until the next window closes.
	 */
	private int getFps() {
		long currentTime = System.currentTimeMillis();
		if(currentTime - fpsWindowStart > 1000L) {
			fpsWindowStart = currentTime;
			fps = frameCount;
			frameCount = 0; 
		}
		return fps;
	}
	
	/**
	 * Clears the finger's trail and makes the touch point its first point; finger numbers other
	 * than 1 and 2 are ignored.
	 */
	private void startTrail(int finger, float x, float y) {
		switch(finger) {
		case 1:
	        playerOneTrail.reset();
	        playerOneTrail.moveTo(x, y);
			trailOneX = x;
			trailOneY = y;
			break;
		
		case 2:
	        playerTwoTrail.reset();
	        playerTwoTrail.moveTo(x, y);
			trailTwoX = x;
			trailTwoY = y;
			break;
		}
	}
	
	/**
	 * Adds a quadratic segment only after a move of at least 5 px on either axis, using the
	 * previous point as control and the midpoint as end. From (100,100), a move to (110,100) adds
	 * quadTo(100,100,105,100). Smaller moves leave the last point unchanged, so they add up until
	 * one crosses the threshold.
	 */
	private void extendTrail(int finger, float x, float y) {
		switch(finger) {
		case 1:
			deltaOneX = Math.abs(x - trailOneX);
			deltaOneY = Math.abs(y - trailOneY);
			if(deltaOneX >= 5 || deltaOneY >= 5) {
		        playerOneTrail.quadTo(trailOneX, trailOneY, (x + trailOneX) / 2,
		        	(y + trailOneY) / 2);
				trailOneX = x;
				trailOneY = y;
			}
			break;
		
		case 2:
			deltaTwoX = Math.abs(x - trailTwoX);
			deltaTwoY = Math.abs(y - trailTwoY);
			if(deltaTwoX >= 5 || deltaTwoY >= 5) {
		        playerTwoTrail.quadTo(trailTwoX, trailTwoY, (x + trailTwoX) / 2,
		        	(y + trailTwoY) / 2);
				trailTwoX = x;
				trailTwoY = y;
			}
			break;
		}
	}
	
	/**
	 * The step is fixed when the target is set: a marker at (0,0) aimed at (50,20) moves by (5,2)
	 * per moveFinger call. If the marker already sits on the target the step is zero, and the next
	 * moveFinger deactivates it at once.
	 */
	private void setTarget(int finger, float x, float y) {
		switch(finger) {
		case 1:
			targetOneX = x;
			targetOneY = y;
			velocityOneX = (targetOneX - fingerOneX) / 10;
			velocityOneY = (targetOneY - fingerOneY) / 10;
			fingerOneActive = true;
			break;
		
		case 2:
			targetTwoX = x;
			targetTwoY = y;
			velocityTwoX = (targetTwoX - fingerTwoX) / 10;
			velocityTwoY = (targetTwoY - fingerTwoY) / 10;
			fingerTwoActive = true;
			break;
		}
	}
	
	/**
	 * Speed is the straight-line distance from the previous sample. A finger that is not held
	 * becomes held only by moving faster than fastThreshold; a held finger refreshes its timestamp
	 * on any move above slowThreshold. With scale 2, a finger must move more than 10 px to count
	 * and then more than 1 px per sample to stay. A slower move refreshes nothing, so onDraw's 500
	 * ms timeout drops it.
	 */
	private void trackSpeed(int finger, float x, float y) {
		switch(finger) {
		case 1:
			fingerOneSpeed = (float) Math.sqrt(Math.pow(x - lastFingerOneX, 2) +
					Math.pow(y - lastFingerOneY, 2));
			if(!fingerOneHeld) {
				if(fingerOneSpeed > fastThreshold) {
					lastFingerOneTouch = System.currentTimeMillis();
					fingerOneHeld = true;
				}
			}
			else if(fingerOneSpeed > slowThreshold) {
				lastFingerOneTouch = System.currentTimeMillis();
				fingerOneHeld = true;				
			}
			lastFingerOneX = x;
			lastFingerOneY = y;
			break;
		
		case 2:
			fingerTwoSpeed = (float) Math.sqrt(Math.pow(x - lastFingerTwoX, 2) +
					Math.pow(y - lastFingerTwoY, 2));
			if(!fingerTwoHeld) {
				if(fingerTwoSpeed > fastThreshold) {
					lastFingerTwoTouch = System.currentTimeMillis();
					fingerTwoHeld = true;
				}
			}
			else if(fingerTwoSpeed > slowThreshold) {
				lastFingerTwoTouch = System.currentTimeMillis();
				fingerTwoHeld = true;				
			}
			lastFingerTwoX = x;
			lastFingerTwoY = y;
			break;
		}
	}
	
	/**
	 * Advances the marker by its fixed step, clamps it edgeMargin inside the view, and extends the
	 * trail to the new point. It ends the glide when the rounded position is within ±10 px of the
	 * target on both axes. The step is never recomputed here, so a retarget must go through
	 * setTarget.
	 */
	private void moveFinger(int finger) {
		switch(finger) {
		case 1:
			fingerOneX += velocityOneX;
			fingerOneY += velocityOneY;
			if(fingerOneX < edgeMargin) fingerOneX = edgeMargin;
			if(fingerOneX > width - edgeMargin) fingerOneX = width - edgeMargin;
			if(fingerOneY < edgeMargin) fingerOneY = edgeMargin;
			if(fingerOneY > height - edgeMargin) fingerOneY = height - edgeMargin;
			extendTrail(finger, fingerOneX, fingerOneY);
			if(Math.round(fingerOneX) >= Math.round(targetOneX - 10) &&
					Math.round(fingerOneX) <= Math.round(targetOneX + 10) &&
					Math.round(fingerOneY) >= Math.round(targetOneY - 10) &&
					Math.round(fingerOneY) <= Math.round(targetOneY + 10)) {
				fingerOneActive = false;
			}
			break;
			
		case 2:
			fingerTwoX += velocityTwoX;
			fingerTwoY += velocityTwoY;
			if(fingerTwoX < edgeMargin) fingerTwoX = edgeMargin;
			if(fingerTwoX > width - edgeMargin) fingerTwoX = width - edgeMargin;
			if(fingerTwoY < edgeMargin) fingerTwoY = edgeMargin;
			if(fingerTwoY > height - edgeMargin) fingerTwoY = height - edgeMargin;
			extendTrail(finger, fingerTwoX, fingerTwoY);
			if(Math.round(fingerTwoX) >= Math.round(targetTwoX - 10) &&
					Math.round(fingerTwoX) <= Math.round(targetTwoX + 10) &&
					Math.round(fingerTwoY) >= Math.round(targetTwoY - 10) &&
					Math.round(fingerTwoY) <= Math.round(targetTwoY + 10)) {
				fingerTwoActive = false;
			}
			break;
		}		
	}
	
	/**
	 * Needs width and height already set, because sprites are placed across them. Fingers are
	 * parked at -100, outside the view, and the RNG is reseeded for the game mode, so each round
	 * gets a new seed.
	 */
	private void resetGame() {
		fingerOneX = -100;
		fingerOneY = -100;
		fingerTwoX = -100;
		fingerTwoY = -100;
		lastFingerOneTouch = 0l;
		fingerOneSpeed = 0.0f;
     	lastFingerTwoTouch = 0l;
     	fingerTwoSpeed = 0.0f;
     	
		// A glide left active from the last round would keep moving the parked markers.
		fingerOneActive = false;
		fingerTwoActive = false;
        playerOneTrail.reset();
        playerTwoTrail.reset();
        spawnCount = 0;
		sprites.clear();
		effects.clear();
		// Resets the emitter limit that update and onDraw check before adding effects.
		ParticleEmitter.resetCount();
		seed = RandomSource.seedTime(gameMode);
		RandomSource.reseed(gameMode, seed);

		// Difficulty 1 to 5 gives 3 to 7 starting sprites; any other value gets 5.
		switch(difficulty) {
		case 1:
			spriteCount = 3;
			break;
		case 2:
			spriteCount = 4;
			break;
		case 3:
			spriteCount = 5;
			break;
		case 4:
			spriteCount = 6;
			break;
		case 5:
			spriteCount = 7;
			break;
		default:
			spriteCount = 5; 
			break;
		}
		
		// Sprite size is 5 up to difficulty 3, then 6 and 7; other values get 5.
		switch(difficulty) {
		case 1:
			spriteSize = 5;
			break;
		case 2:
			spriteSize = 5;
			break;
		case 3:
			spriteSize = 5;
			break;
		case 4:
			spriteSize = 6;
			break;
		case 5:
			spriteSize = 7;
			break;
		default:
			spriteSize = 5; 
			break;
		}

		// Each start position comes from scaleOrRandom with a 1-based index and the total count,
		// and the two nextSymmetric values are drawn fresh for each sprite.
		for(spawnIndex = 0; spawnIndex < spriteCount; spawnIndex ++) {
			sprites.add(Sprite.create(context, RandomSource.nextStep(gameMode, difficulty, spawnIndex),
					RandomSource.scaleOrRandom(gameMode, width, margin, spawnIndex + 1, spriteCount),
					RandomSource.scaleOrRandom(gameMode, height, margin, spawnIndex + 1, spriteCount),
					RandomSource.nextSymmetric(gameMode, spriteSize),
					RandomSource.nextSymmetric(gameMode, spriteSize)));
		}		
		
		// Returns to state 1, which onDraw treats as the start screen, and arms food spawning.
		GameControl.currentState = 1;
		GameControl.foodState = 1;
	}
	
	/**
	 * Builds all paints, paths and bitmaps up front so onDraw allocates no objects; width and
	 * height stay 0 until surfaceChanged, and onDraw draws nothing until then.
	 */
	public GamePanel(Context context, int players, int mode, int difficulty, int topScore,
			int theUserId, float scale) {
		super(context);
		this.context = context;
		playerCount = players;
		gameMode = mode;
		this.difficulty = difficulty;
		bestScore = topScore;
		userId = theUserId;
		// The level code combines player count, mode and difficulty, and is stored with records
		// and hashed into their token.
		levelId = CodeMapper.lookupCode(playerCount, mode, difficulty);
		
		// Food spawns every 70 ticks (7 s) up to difficulty 3, then every 60 and 50 ticks.
		switch(difficulty) {
		case 1:
			spawnInterval = 70;
			break;
		case 2:
			spawnInterval = 70;
			break;
		case 3:
			spawnInterval = 70;
			break;
		case 4:
			spawnInterval = 60;
			break;
		case 5:
			spawnInterval = 50;
			break;
		default:
			spawnInterval = 70; 
			break;
		}

		// Speed rises by 0.5 per difficulty level from 3.0; it is passed to applyHit when two
		// sprites touch.
		switch(difficulty) {
		case 1:
			speed = 3.0f;
			break;
		case 2:
			speed = 3.5f;
			break;
		case 3:
			speed = 4.0f;
			break;
		case 4:
			speed = 4.5f;
			break;
		case 5:
			speed = 5.0f;
			break;
		default:
			speed = 4.0f; 
			break;
		}
		
		fpsWindowStart = System.currentTimeMillis();
		
		this.scale = scale;
		// Pixel distances scale with the display factor: with scale 2, edgeMargin is 10, the
		// thresholds are 1 and 10, margin 170 and smallMargin 120.
		edgeMargin = 5 * scale;
		slowThreshold = 0.5f * scale;
		fastThreshold = 5 * scale;
		margin = (int) (85 * scale);
		smallMargin = (int) (60 * scale);

		// The thread is created now but started only in surfaceCreated, once there is a surface to
		// draw on.
		getHolder().addCallback(this);
		gameThread = new GameThread(getHolder(), this);
		setFocusable(true);
		
		// Colours and messages are static fields, so a newer panel overwrites the values an older
		// one reads.
		startColor = context.getResources().getColor(R.color.state_start);
		onScreenColor = context.getResources().getColor(R.color.state_onscreen);
		offScreenColor = context.getResources().getColor(R.color.state_offscreen);
		contactColor = context.getResources().getColor(R.color.state_contact);
		outOfBoundsColor = context.getResources().getColor(R.color.state_outofbounds);
		startMessageOne = context.getResources().getString(R.string.message_start_fingerone);
		startMessageTwo = context.getResources().getString(R.string.message_start_fingertwo);
		contactMessage = context.getResources().getString(R.string.message_contact);
		outOfBoundsMessage = context.getResources().getString(R.string.message_outofbounds);

		scorePaint.setTextAlign(Paint.Align.LEFT);
		scorePaint.setARGB(255, 255, 255, 255);
		scorePaint.setTextSize(14 * this.scale);
		
		messagePaint.setTextAlign(Paint.Align.CENTER);
		messagePaint.setARGB(255, 255, 255, 255);
		messagePaint.setTextSize(18 * this.scale);
		
		fpsPaint.setTextAlign(Paint.Align.RIGHT);
		fpsPaint.setARGB(255, 255, 255, 255);
		fpsPaint.setTextSize(14 * this.scale);
		
		// create Paint objects for the players
	    playerOnePaint = new Paint();
	    playerOnePaint.setColor(context.getResources().getColor(R.color.player_one));
	    playerTwoPaint = new Paint();
	    playerTwoPaint.setColor(context.getResources().getColor(R.color.player_two));
	    
	    // player 1 trail
        playerOneTrail = new Path();	    
	    playerOneTrailPaint = new Paint();
        playerOneTrailPaint.setAntiAlias(true);
        playerOneTrailPaint.setDither(true);
        playerOneTrailPaint.setColor(context.getResources().getColor(R.color.player_one_path));
        playerOneTrailPaint.setStyle(Paint.Style.STROKE);
        playerOneTrailPaint.setStrokeJoin(Paint.Join.ROUND);
        playerOneTrailPaint.setStrokeCap(Paint.Cap.ROUND);
        playerOneTrailPaint.setStrokeWidth(2 * this.scale);

	    // player 2 trail
        playerTwoTrail = new Path();	    
	    playerTwoTrailPaint = new Paint();
        playerTwoTrailPaint.setAntiAlias(true);
        playerTwoTrailPaint.setDither(true);
        playerTwoTrailPaint.setColor(context.getResources().getColor(R.color.player_two_path));
        playerTwoTrailPaint.setStyle(Paint.Style.STROKE);
        playerTwoTrailPaint.setStrokeJoin(Paint.Join.ROUND);
        playerTwoTrailPaint.setStrokeCap(Paint.Cap.ROUND);
        playerTwoTrailPaint.setStrokeWidth(2 * this.scale);
        
        fingerOneBitmap = BitmapFactory.decodeResource(context.getResources(),
        	R.drawable.android_finger1);
        fingerTwoBitmap = BitmapFactory.decodeResource(context.getResources(),
        	R.drawable.android_finger2);
        // Both finger bitmaps are centred with the first bitmap's size, so the second is assumed
        // to match it.
        fingerWidth = fingerOneBitmap.getWidth();
        fingerHeight = fingerOneBitmap.getHeight();
	}

	/**
	 * Stores the new size and resets the game only in state 0, so a size change mid-round keeps
	 * the running game.
	 */
	@Override
	public final void surfaceChanged(SurfaceHolder current, int format, int theWidth,
			int theHeight) {
		Logger.info("[BIO]", "[GamePanel]", theWidth + "x" + theHeight);
		height = theHeight;
		width = theWidth;
		
		if(GameControl.currentState == 0) {
			// The game thread holds the holder's lock while it updates and draws the lists.
			synchronized(current) {
				resetGame();
			}
		}
	}

	/**
	 * Starts the thread on the first surface; if a finished thread throws on start, a fresh
	 * GameThread takes its place.
	 */
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		try {
			if(!gameThread.isAlive()) {
				gameThread.setRunning(true);
				gameThread.start();
			}
		}
		catch(IllegalThreadStateException e) {
			// A finished thread cannot start again, so a new one replaces it.
			gameThread = new GameThread(getHolder(), this);
			gameThread.setRunning(true);
			gameThread.start();
		}
	}

	/**
	 * Clears the running flag, then joins until the thread really ends, retrying after each
	 * interrupt, so nothing draws on a destroyed surface.
	 */
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		gameThread.setRunning(false);
		while(retry) {
			try {
				gameThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}
	
	/**
	 * A true debugToggle freezes the whole simulation; onDraw returns early on the same flag.
	 */
	public final void update(float delta) {
		if(GameControl.debugToggle) {
			return;
		}
		
		// grim reaper
		for(loopIndex = 0; loopIndex < sprites.size(); loopIndex ++){
			// State 3 marks a sprite for removal; removal happens here, before any sprite moves
			// this tick.
			if(sprites.get(loopIndex) != null &&
				((Sprite) sprites.get(loopIndex)).getState() == 3) {
				sprites.remove(loopIndex);
			}
		}
				
		// spawn pending monsters, if any...
		if(gameMode == 3) {
			// Mode 3 turns pending hits into new random sprites inside margin, with spawn index as
			// the step argument, then empties the queue.
			for(loopIndex = 0; loopIndex < pendingSpawns; loopIndex ++) {
				sprites.add(Sprite.create(context,
						RandomSource.nextStep(gameMode, difficulty, loopIndex),
						RandomSource.nextInRange(gameMode, width, margin),
						RandomSource.nextInRange(gameMode, height, margin),
						RandomSource.nextSymmetric(gameMode, spriteSize),
						RandomSource.nextSymmetric(gameMode, spriteSize)));
			}
			pendingSpawns = 0;
		}
		
		// spawn new monsters?
		if(GameControl.currentState != 1 &&
			GameControl.currentState != 6 &&
			GameControl.currentState != 7) {
			// Food is placed at most once per tick multiple because foodState must be 1 and is set
			// to 2 on spawn; elapsedTicks comes from onDraw and can repeat across updates. With
			// interval 70 and no other change to foodState, food appears at tick 70, the flag
			// rearms at tick 141, and the next food appears at 210.
			if(elapsedTicks > 0 && elapsedTicks % spawnInterval == 0) {
				if(GameControl.foodState == 1) {
					GameControl.foodState = 2;
					switch(gameMode) {
					case 3:
						sprites.add(new MonsterFoodB(context,
							RandomSource.nextInRange(gameMode, width, smallMargin),
							RandomSource.nextInRange(gameMode, height, smallMargin)));						
						break;
					default:
						sprites.add(new MonsterFoodA(context,
							RandomSource.nextInRange(gameMode, width, smallMargin),
							RandomSource.nextInRange(gameMode, height, smallMargin)));							
						break;
					}
					spawnCount ++;
				}
			}
			else if(GameControl.foodState != 1) {
				// Rearms food only after elapsedTicks / spawnInterval passes spawnCount, which
				// happens on a tick that is not a multiple of the interval.
				if(elapsedTicks > 0 && (elapsedTicks / spawnInterval) > spawnCount) {
					GameControl.foodState = 1;
				}
			}
		}
		
		// move sprites
		for(loopIndex = 0; loopIndex < sprites.size(); loopIndex ++){
			// Sprites move only in the live states 2 to 5, so they stay still on the start screen
			// and after a round ends.
			if(GameControl.currentState == 2 ||
					GameControl.currentState == 3 ||
					GameControl.currentState == 4 ||
					GameControl.currentState == 5) {
				collision = ((Sprite) sprites.get(loopIndex)).step(width, height, delta);
				// A step that reports a point gets an emitter there in the sprite's colour, unless
				// effects are off or the emitter limit is reached.
				if(collision.getX() != 0 && collision.getY() != 0) {
					if(effectsEnabled && !ParticleEmitter.isLimitReached()) {
						effects.add(new ParticleEmitter(effectOffset - difficulty, (int) collision.getX(),
								(int) collision.getY(),
								((Sprite) sprites.get(loopIndex)).getColor(),
								scale));
					}
				}			
			}
		}

		// move effects
		for(loopIndex = 0; loopIndex < effects.size(); loopIndex++) {
			// Active emitters advance within the current surface bounds; inactive ones are removed
			// in the next loop.
			if(effects.get(loopIndex) != null &&
					((ParticleEmitter) effects.get(loopIndex)).isActive()) {
				((ParticleEmitter) effects.get(loopIndex)).update(getHolder().getSurfaceFrame());
			}
		}
		
		// effect grim reaper
		for(loopIndex = 0; loopIndex < effects.size(); loopIndex++) {
			if(effects.get(loopIndex) != null &&
					!((ParticleEmitter) effects.get(loopIndex)).isActive()) {
				effects.remove(loopIndex);
			}
		}
	}
	
	/**
	 * Runs input-dependent game logic as well as painting: hold timeouts, score and pause
	 * accounting, marker glides, hit tests, record saving and sprite-to-sprite collisions all
	 * happen here, in that order, before the text overlay.
	 */
	@Override
	public final void onDraw(Canvas canvas) {
		if(GameControl.debugToggle) {
			return;
		}
		frameCount ++;
		if(canvas != null && width > 0 && height > 0) {

			// check if fingers are still on screen
			if(System.currentTimeMillis() - lastFingerOneTouch > 500) {
				// Nothing from onDraw refreshes the timestamp, so without recent qualifying
				// movement the finger stops counting as held.
				fingerOneHeld = false;
			}
			// In a one-player game fingerTwoHeld keeps the true it got at start, so pausing
			// depends only on finger one.
			if(playerCount == 2) {
				if(System.currentTimeMillis() - lastFingerTwoTouch > 500) {
					fingerTwoHeld = false;
				}
			}
		
			// handle paused time
			if(fingerOneHeld && fingerTwoHeld &&
					GameControl.currentState != 6 &&
					GameControl.currentState != 7) {
				// On resume, the pause just ended is added to the total once and pauseStart
				// returns to 0.
				if(pauseStart != 0L) {
					totalPausedTicks += pausedTicks;
					pauseStart = 0L;
				}
				// Score is elapsed tenths less paused tenths: started at 0 ms and paused from 3000
				// to 5000 ms, the score at 8000 ms is 80 - 20 = 60.
				score = (int) (System.currentTimeMillis() - startTime) /
					100 - totalPausedTicks;
			}
			else {
				// The first frame without both fingers held starts the pause clock; later frames
				// only update its length.
				if(pauseStart == 0L) {
					pauseStart = System.currentTimeMillis();
				}
				pausedTicks = (int) (System.currentTimeMillis() - pauseStart) / 100;
			}
			
			// check player state(s) and act accordingly
			switch(GameControl.currentState) {
			// The start screen clears the timers every frame, so the round's clock starts clean
			// when touch moves it to state 2.
			case 1:
				canvas.drawColor(startColor);
				totalPausedTicks = 0;
				pauseStart = 0L;
				pausedTicks = 0;
				score = 0;
				elapsedTicks = 0;
				break;
				
			case 2:
				canvas.drawColor(onScreenColor);
				elapsedTicks = (int) (System.currentTimeMillis() - startTime) / 100;
				break;
				
			// States 3 to 5 show the marker of each lifted finger, centred on its position.
			case 3:
				canvas.drawColor(offScreenColor);
				elapsedTicks = (int) (System.currentTimeMillis() - startTime) / 100;
				canvas.drawBitmap(fingerOneBitmap, fingerOneX - fingerWidth / 2, fingerOneY - fingerHeight / 2, null);
				break;

			case 4:
				canvas.drawColor(offScreenColor);
				elapsedTicks = (int) (System.currentTimeMillis() - startTime) / 100;
				canvas.drawBitmap(fingerTwoBitmap, fingerTwoX - fingerWidth / 2, fingerTwoY - fingerHeight / 2, null);
				break;
				
			case 5:
				canvas.drawColor(offScreenColor);
				elapsedTicks = (int) (System.currentTimeMillis() - startTime) / 100;
				canvas.drawBitmap(fingerOneBitmap, fingerOneX - fingerWidth / 2, fingerOneY - fingerHeight / 2, null);
				canvas.drawBitmap(fingerTwoBitmap, fingerTwoX - fingerWidth / 2, fingerTwoY - fingerHeight / 2, null);
				break;
				
			// A contact ends the round; elapsedTicks is no longer updated, and the trails and
			// markers are drawn over the contact colour.
			case 6:
				canvas.drawColor(contactColor);
				canvas.drawPath(playerOneTrail, playerOneTrailPaint);
				canvas.drawBitmap(fingerOneBitmap, fingerOneX - fingerWidth / 2, fingerOneY - fingerHeight / 2, null);
				if(playerCount == 2) {
					canvas.drawPath(playerTwoTrail, playerTwoTrailPaint);
					canvas.drawBitmap(fingerTwoBitmap, fingerTwoX - fingerWidth / 2, fingerTwoY - fingerHeight / 2, null);
				}
				break;
				
			case 7:
				canvas.drawColor(outOfBoundsColor);
				canvas.drawPath(playerOneTrail, playerOneTrailPaint);
				canvas.drawBitmap(fingerOneBitmap, fingerOneX - fingerWidth / 2, fingerOneY - fingerHeight / 2, null);
				if(playerCount == 2) {
					canvas.drawPath(playerTwoTrail, playerTwoTrailPaint);
					canvas.drawBitmap(fingerTwoBitmap, fingerTwoX - fingerWidth / 2, fingerTwoY - fingerHeight / 2, null);
				}
				break;
			}
			
			// move released fingers toward their targets
			if(GameControl.currentState != 6) {
				// Markers glide in every state except 6, so they freeze where a contact happened.
				if(fingerOneActive) {
					moveFinger(1);
				}
				if(playerCount == 2 && fingerTwoActive) {
					moveFinger(2);
				}
			}
			
			// check for
			// 1. collisions between player and bullets
			// 2. collisions between player and monsters/bullets
			for(loopIndex = 0; loopIndex < sprites.size(); loopIndex ++){
				// One pass over the sprites does the finger hit tests and then draws each sprite,
				// so a sprite killed here is still drawn this frame.
				currentSprite = ((Sprite) sprites.get(loopIndex));
				if(currentSprite != null) {
					switch(playerCount) {
					case 1:
						// A bullet under a finger is killed; any other sprite ends a live round
						// with sound, vibration and state 6.
						if(currentSprite.containsPoint(fingerOneX, fingerOneY)) {
							if(currentSprite.isBullet()) {
								currentSprite.kill();
							}
							else {
								if(GameControl.currentState != 1 &&
										GameControl.currentState != 6 &&
										GameControl.currentState != 7) {
									GameSound.playShot();
									GameSound.vibrate();
									GameControl.currentState = 6;
									// A score above the best is logged and stored locally with a
									// token hashing the account id, level code, score, seed and a
									// fixed suffix, and becomes the new best for this panel.
									if(score > bestScore) {
										Logger.info("[BIO]", "[GamePanel]",
												"create new record: " + score);
										token = DeviceId.md5Hex(AccountUser.currentUserId(context) + levelId +
												score + seed + "tokenSECRET_SALTBiohazard Dodge");
										LocalDatabaseAccess.insertRecord(getContext(), String.valueOf(userId),
												levelId, score, seed, token);
										bestScore = score;
									}
								}
							}
						}
						break;
						
					case 2:
						// In two-player games either finger touching the sprite counts the same as
						// finger one does alone.
						if(currentSprite.containsPoint(fingerOneX, fingerOneY) ||
								currentSprite.containsPoint(fingerTwoX, fingerTwoY)) {
							if(currentSprite.isBullet()) {
								currentSprite.kill();
							}
							else {
								if(GameControl.currentState != 1 &&
										GameControl.currentState != 6 &&
										GameControl.currentState != 7) {
									GameSound.playShot();
									GameSound.vibrate();
									GameControl.currentState = 6;
									if(score > bestScore) {
										Logger.info("[BIO]", "[GamePanel]",
												"create new record: " + score);
										token = DeviceId.md5Hex(AccountUser.currentUserId(context) + levelId +
												score + seed + "tokenSECRET_SALTBiohazard Dodge");
										LocalDatabaseAccess.insertRecord(getContext(), String.valueOf(userId),
												levelId, score, seed, token);
										bestScore = score;
									}
								}
							}
						}
						break;
					}

					// draw sprites here, just to save number of loops...
					canvas.drawBitmap(currentSprite.nextFrame(),
						currentSprite.getLeft(), currentSprite.getTop(), null);
				}
			}

			// check for collisions between sprites
			if(GameControl.currentState != 1 &&
					GameControl.currentState != 6) {
				// Tests each unordered pair once by starting the inner index past the outer one;
				// this runs in every state except 1 and 6.
				for(loopIndex = 0; loopIndex < sprites.size(); loopIndex ++){
					for(innerLoopIndex = loopIndex + 1;
							innerLoopIndex < sprites.size(); innerLoopIndex ++){
						collision = ((Sprite) sprites.get(loopIndex)).collideWith(
							(Sprite) sprites.get(innerLoopIndex));
						if(collision.getX() != 0 && collision.getY() != 0) {
							// A true applyHit queues a new sprite for update; otherwise the hit
							// gets a two-colour, mass-weighted emitter and a hit sound.
							if(((Sprite) sprites.get(loopIndex)).applyHit(
									(Sprite) sprites.get(innerLoopIndex), speed)) {
								pendingSpawns ++;
							}
							else {
								if(effectsEnabled && !ParticleEmitter.isLimitReached()) {
									effects.add(new ParticleEmitter(effectOffset - difficulty,
											(int) collision.getX(),
											(int) collision.getY(),
											((Sprite) sprites.get(loopIndex)).getColor(),
											((Sprite) sprites.get(innerLoopIndex)).getColor(),
											((Sprite) sprites.get(loopIndex)).getMass(),
											((Sprite) sprites.get(innerLoopIndex)).getMass(),
											scale));
								}
								GameSound.playHit();
							}
						}
					}					
				}					
			}
			
			// draw effects
			for(loopIndex = 0; loopIndex < effects.size(); loopIndex++) {
				if(effects.get(loopIndex) != null &&
						((ParticleEmitter) effects.get(loopIndex)).isActive()) {
					((ParticleEmitter) effects.get(loopIndex)).draw(canvas);
				}
			}
			
			// print status and context-sensitive messages
			switch(GameControl.currentState) {
			// Status messages are centred 80 scaled pixels from the top; only states 1, 6 and 7
			// show one.
			case 1:
				switch(playerCount) {
				case 1:
					canvas.drawText(startMessageOne, getWidth() / 2, 80 * scale, messagePaint);
					break;
				case 2:
					canvas.drawText(startMessageTwo, getWidth() / 2, 80 * scale, messagePaint);
					break;
				}
				break;

			case 6:
				canvas.drawText(contactMessage, getWidth() / 2, 80 * scale, messagePaint);
				break;

			case 7:
				canvas.drawText(outOfBoundsMessage, getWidth() / 2, 80 * scale, messagePaint);
				break;
			}
			
			// draw the score
			textLength = NumberFormatter.digitCount(score);
			// For score 1234 the digit count is 4, the buffer becomes "1234" and the text reads
			// "Score: 1234".
			if(scoreChars.length != textLength) {
				scoreChars = new char[textLength];
			}
			NumberFormatter.writeDigits(score, textLength, scoreChars);
			scoreText.delete(7, scoreText.length());
			scoreText.append(scoreChars);
			canvas.drawText(scoreText, 0, scoreText.length(), 5 * scale,
				getHeight() - 20 * scale, scorePaint);

			// draw the best score
			textLength = NumberFormatter.digitCount(bestScore);
			if(bestChars.length != textLength) {
				bestChars = new char[textLength];
			}
			NumberFormatter.writeDigits(bestScore, textLength, bestChars);
			bestText.delete(6, bestText.length());
			bestText.append(bestChars);
			canvas.drawText(bestText, 0, bestText.length(), 5 * scale, getHeight() - 5 * scale, scorePaint);

			// FPS
			if(AppConstants.debugEnabled) {
				// The FPS readout appears only in debug builds; getFps is called twice but returns
				// the same value within a window.
				if(!GameControl.debugToggle) {
					textLength = NumberFormatter.digitCount(getFps());
					if(fpsChars.length != textLength) {
						fpsChars = new char[textLength];
					}
					NumberFormatter.writeDigits(getFps(), textLength, fpsChars);
					fpsText.delete(5, fpsText.length());
					fpsText.append(fpsChars);
					canvas.drawText(fpsText, 0, fpsText.length(), getWidth() - 5 * scale,
						getHeight() - 5 * scale, fpsPaint);				
				}
			}
		}
	}

	/**
	 * Two passes handle a touch. In states other than 6 and 7 the first pass clamps every pointer
	 * and, if any lies near an edge, treats it as a finger leaving the play area and consumes the
	 * event. Otherwise the event goes by action: down starts or resumes, up lifts a finger, and
	 * move drags or steers fingers.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event){
		// reset touch positions
		if(GameControl.currentState != 7 &&
				GameControl.currentState != 6) {
			// Pointer id 0 feeds finger one and id 1 finger two; ids above 1, and id 1 in
			// one-player games, are ignored.
			for(pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex ++){
				// for each pointer
				switch(event.getPointerId(pointerIndex)+1){
				case 1:
					touchOneOutside = false;
					touchOneX = event.getX(pointerIndex);
					touchOneY = event.getY(pointerIndex);
					// Each axis is clamped separately, so a corner touch changes both coordinates;
					// with width 480 and edgeMargin 10, x = 475 becomes 470 and sets the outside
					// flag.
					if(event.getX(pointerIndex) < edgeMargin) {
						// OH NO DON'T GO THERE!
						touchOneX = edgeMargin;
						touchOneOutside = true;
					}
					if(event.getX(pointerIndex) > width - edgeMargin) {
						// OH NO DON'T GO THERE!
						touchOneX = width - edgeMargin;
						touchOneOutside = true;
					}
					if(event.getY(pointerIndex) < edgeMargin) {
						// OH NO DON'T GO THERE!
						touchOneY = edgeMargin;
						touchOneOutside = true;
					}
					if(event.getY(pointerIndex) > height - edgeMargin) {
						// OH NO DON'T GO THERE!
						touchOneY = height - edgeMargin;
						touchOneOutside = true;
					}
					break;
				case 2:
					if(playerCount == 2) {
						touchTwoOutside = false;
						touchTwoX = event.getX(pointerIndex);
						touchTwoY = event.getY(pointerIndex);
						if(event.getX(pointerIndex) < edgeMargin) {
							// OH NO DON'T GO THERE!
							touchTwoX = edgeMargin;
							touchTwoOutside = true;
						}
						if(event.getX(pointerIndex) > width - edgeMargin) {
							// OH NO DON'T GO THERE!
							touchTwoX = width - edgeMargin;
							touchTwoOutside = true;
						}
						if(event.getY(pointerIndex) < edgeMargin) {
							// OH NO DON'T GO THERE!
							touchTwoY = edgeMargin;
							touchTwoOutside = true;
						}
						if(event.getY(pointerIndex) > height - edgeMargin) {
							// OH NO DON'T GO THERE!
							touchTwoY = height - edgeMargin;
							touchTwoOutside = true;
						}						
					}
					break;
				}
			}

			// move fingers outside playing area
			if(touchOneOutside || touchTwoOutside) {
				// In state 2, reaching the edge counts as lifting that finger: its marker stays at
				// the clamped point and it drops out of held.
				switch(GameControl.currentState) {
				case 2:
					// reset both finger positions
					for(pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex ++){
						// for each pointer
						switch(event.getPointerId(pointerIndex)+1){
						// Setting the target on the marker's own position gives a zero step, so
						// the next moveFinger ends the glide at once.
						case 1:
							fingerOneX = touchOneX;
							fingerOneY = touchOneY;
							fingerOneHeld = false;
							setTarget(1, touchOneX, touchOneY);
							break;
						case 2:
							if(playerCount == 2) {
								fingerTwoX = touchTwoX;
								fingerTwoY = touchTwoY;
								fingerTwoHeld = false;
								setTarget(2, touchTwoX, touchTwoY);
							}
							break;
						}
					}
					
					// update game state when a finger leaves the screen; a move names no
					// pointer, so the finger outside is the one that left
					switch((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE ?
							(touchOneOutside ? 1 : 2) : (event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) + 1) {
					// Index 0, or finger one outside during a move, gives state 3; index 1 gives
					// state 4 only in two-player games.
					case 1:
						GameControl.currentState = 3;
						break;
					case 2:
						if(playerCount == 2) {
							GameControl.currentState = 4;
						}
						break;
					}
					break;

				// With finger one out, edge touches keep steering its marker; in a two-player
				// game, any edge touch by finger two also moves to state 5, both out.
				case 3:
					for(pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex ++){
						switch(event.getPointerId(pointerIndex)+1){
						case 1:
							setTarget(1, touchOneX, touchOneY);
							trackSpeed(1, touchOneX, touchOneY);
							break;
						case 2:
							if(playerCount == 2) {
								setTarget(2, touchTwoX, touchTwoY);
								trackSpeed(2, touchTwoX, touchTwoY);
								GameControl.currentState = 5;
							}
							break;
						}
					}

					// update game state when fingers leave the screen
					if(playerCount == 2) {
						// A whole-gesture up, or finger two's pointer lifting, also means both
						// fingers are out.
						if(event.getAction() == MotionEvent.ACTION_UP ||
								((event.getAction() & MotionEvent.ACTION_MASK) ==
								MotionEvent.ACTION_POINTER_UP &&
								(event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) + 1 == 2)) {
							GameControl.currentState = 5;
						}
					}
					break;

				// Mirror of state 3 with the fingers swapped: finger one touching the edge makes
				// both out.
				case 4:
					for(pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex ++){
						switch(event.getPointerId(pointerIndex)+1){
						case 1:
							setTarget(1, touchOneX, touchOneY);
							trackSpeed(1, touchOneX, touchOneY);
							GameControl.currentState = 5;
							break;
						case 2:
							if(playerCount == 2) {
								setTarget(2, touchTwoX, touchTwoY);
								trackSpeed(2, touchTwoX, touchTwoY);
							}
							break;
						}
					}

					// update game state when fingers leave the screen
					if(playerCount == 2) {
						if(event.getAction() == MotionEvent.ACTION_UP ||
								((event.getAction() & MotionEvent.ACTION_MASK) ==
								MotionEvent.ACTION_POINTER_UP &&
								(event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) + 1 == 1)) {
							GameControl.currentState = 5;
						}
					}
					break;
					
				// With both out, edge touches only keep steering both markers and their speed
				// samples.
				case 5:
					for(pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex ++){
						switch(event.getPointerId(pointerIndex)+1){
						case 1:
							setTarget(1, touchOneX, touchOneY);
							trackSpeed(1, touchOneX, touchOneY);
							break;
						case 2:
							if(playerCount == 2) {
								setTarget(2, touchTwoX, touchTwoY);
								trackSpeed(2, touchTwoX, touchTwoY);
							}
							break;
						}
					}
					break;
				}

				// release specific finger
				switch((event.getAction() & MotionEvent.ACTION_MASK)) {
				// A finger that lifts at the edge stops gliding and stops counting as held; only
				// ids 0 and 1 map to fingers.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					if(event.getPointerId(event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) == 0) {
						fingerOneActive = false;
						fingerOneHeld = false;
					}
					if(playerCount == 2 && event.getPointerId(event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) == 1) {
						fingerTwoActive = false;
						fingerTwoHeld = false;
					}
					break;
				}
				
				// consume touch events
				return true;
			}
		}		

		// Only down, up and move are handled here; other actions return false and are not
		// consumed.
		switch((event.getAction() & MotionEvent.ACTION_MASK)){
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			switch(GameControl.currentState) {
			// A two-player round waits in state 1 until two pointers are down. Both held flags and
			// timestamps are set so the first frame does not start a pause.
			case 1:
				// start the game, unless a two player game is still waiting
				// for its second finger
				if(playerCount != 2 || event.getPointerCount() >= 2) {
					startTime = System.currentTimeMillis();
					GameControl.currentState = 2;
					lastFingerOneTouch = System.currentTimeMillis();
			     	lastFingerTwoTouch = System.currentTimeMillis();
					fingerOneHeld = true;
			     	fingerTwoHeld = true;
				}
				break;

			// Finger one coming back aims its marker at the new touch and returns early, so the
			// trail is not restarted and keeps following the glide.
			case 3:
				for(pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex ++){
					// for each pointer
					switch(event.getPointerId(pointerIndex)+1){
					case 1:
						setTarget(1, event.getX(pointerIndex), event.getY(pointerIndex));
						fingerOneHeld = true;
						break;
					}
				}
				return true;

			case 4:
				for(pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex ++){
					// for each pointer
					switch(event.getPointerId(pointerIndex)+1){
					case 2:
						if(playerCount == 2) {
							setTarget(2, event.getX(pointerIndex), event.getY(pointerIndex));
							fingerTwoHeld = true;
						}
						break;
					}
				}
				return true;

			case 5:
				for(pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex ++){
					// for each pointer
					switch(event.getPointerId(pointerIndex)+1){
					case 1:
						setTarget(1, event.getX(pointerIndex), event.getY(pointerIndex));
						fingerOneHeld = true;
						break;
						
					case 2:
						if(playerCount == 2) {
							setTarget(2, event.getX(pointerIndex), event.getY(pointerIndex));
							fingerTwoHeld = true;
						}
						break;
					}
				}
				return true;
				
			// Touching after a round ends rebuilds the game under the holder's lock, then falls
			// through so the same touch places the fingers. The state is now 1, so play starts
			// only with the next down.
			case 6:
			case 7:
				synchronized(getHolder()) {
					resetGame();
				}
				break;
			}

			// start scraps of flesh, um, fingers
			for(pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex ++){
				// Each pointer's marker jumps to its touch point and starts a fresh trail there.
				switch(event.getPointerId(pointerIndex) + 1) {
				case 1:
					fingerOneX = event.getX(pointerIndex);
					fingerOneY = event.getY(pointerIndex);
					startTrail(1, fingerOneX, fingerOneY);
					break;
				case 2:
					if(playerCount == 2) {
						fingerTwoX = event.getX(pointerIndex);
						fingerTwoY = event.getY(pointerIndex);
						startTrail(2, fingerTwoX, fingerTwoY);
					}
					break;
				}
			}

			// consume touches
			return true;
			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			switch(GameControl.currentState) {
			// Lifting in state 2 records where each finger was and marks it not held; the action's
			// pointer index picks state 3 for index 0 or 4 for index 1.
			case 2:
				// reset finger positions
				for(pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex ++){
					switch(event.getPointerId(pointerIndex) + 1) {
					case 1:
						fingerOneX = event.getX(pointerIndex);
						fingerOneY = event.getY(pointerIndex);
						fingerOneHeld = false;
						break;

					case 2:
						if(playerCount == 2) {
							fingerTwoX = event.getX(pointerIndex);
							fingerTwoY = event.getY(pointerIndex);
							fingerTwoHeld = false;
						}
						break;
					}
				}
				// update game state when a finger leaves the screen
				switch((event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) + 1) {
				// A plain ACTION_UP carries index 0, so the last finger up in state 2 always leads
				// to state 3.
				case 1:
					GameControl.currentState = 3;
					break;
				case 2:
					if(playerCount == 2) {
						GameControl.currentState = 4;
					}
					break;
				}
				break;

			// With finger one already out, this up only releases its hold and records finger two's
			// position.
			case 3:
				// reset finger position
				for(pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex ++){
					switch(event.getPointerId(pointerIndex) + 1) {
					case 1:
						fingerOneHeld = false;
						break;

					case 2:
						if(playerCount == 2) {
							fingerTwoX = event.getX(pointerIndex);
							fingerTwoY = event.getY(pointerIndex);
						}
						break;
					}
				}
				// don't update game state when player 1 is still on screen
				if(playerCount == 2) {
					// State 5 follows when finger two lifts too, either as the last pointer or as
					// pointer index 1.
					if(event.getAction() == MotionEvent.ACTION_UP ||
							((event.getAction() & MotionEvent.ACTION_MASK) ==
							MotionEvent.ACTION_POINTER_UP &&
							(event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) + 1 == 2)) {
						GameControl.currentState = 5;
					}					
				}
				break;

			// Mirror of state 3: finger two's hold is released, finger one's position is recorded,
			// and finger one lifting gives state 5.
			case 4:
				// reset finger position
				for(pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex ++){
					switch(event.getPointerId(pointerIndex) + 1) {
					case 1:
						fingerOneX = event.getX(pointerIndex);
						fingerOneY = event.getY(pointerIndex);
						break;

					case 2:
						if(playerCount == 2) {
							fingerTwoHeld = false;
						}
						break;
					}
				}
				// don't update game state when player 2 is still on screen
				if(playerCount == 2) {
					if(event.getAction() == MotionEvent.ACTION_UP ||
							((event.getAction() & MotionEvent.ACTION_MASK) ==
							MotionEvent.ACTION_POINTER_UP &&
							(event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) + 1 == 1)) {
						GameControl.currentState = 5;
					}					
				}
				break;
			}

			// consume touches
			return true;
			
		case MotionEvent.ACTION_MOVE:
			switch(GameControl.currentState) {
			// Both fingers follow the pointers directly, growing their trails and refreshing their
			// held timestamps.
			case 2:
				// draw fingers

				for(pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex ++){
					switch(event.getPointerId(pointerIndex) + 1) {
					case 1:
						fingerOneX = event.getX(pointerIndex);
						fingerOneY = event.getY(pointerIndex);
						extendTrail(1, fingerOneX, fingerOneY);
						trackSpeed(1, fingerOneX, fingerOneY);
						break;

					case 2:
						if(playerCount == 2) {
							fingerTwoX = event.getX(pointerIndex);
							fingerTwoY = event.getY(pointerIndex);
							extendTrail(2, fingerTwoX, fingerTwoY);
							trackSpeed(2, fingerTwoX, fingerTwoY);
						}
						break;
					}
				}
				break;

			// While finger one's marker still glides, each move retargets it to the touch. Once it
			// has arrived and neither glide is running, play returns to state 2.
			case 3:
				for(pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex ++){
					switch(event.getPointerId(pointerIndex) + 1) {
					case 1:
						if(fingerOneActive) {
							setTarget(1, event.getX(pointerIndex),
									event.getY(pointerIndex));
							trackSpeed(1, event.getX(pointerIndex),
								event.getY(pointerIndex));
						}
						if(!fingerOneActive && !fingerTwoActive) {
							GameControl.currentState = 2;
						}						
						break;

					case 2:
						if(playerCount == 2) {
							fingerTwoX = event.getX(pointerIndex);
							fingerTwoY = event.getY(pointerIndex);
							extendTrail(2, fingerTwoX, fingerTwoY);
							trackSpeed(2, fingerTwoX, fingerTwoY);
						}
						break;
					}
				}
				break;

			// Mirror of state 3 with finger two gliding and finger one dragged directly.
			case 4:
				for(pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex ++){
					switch(event.getPointerId(pointerIndex) + 1) {
					case 1:
						fingerOneX = event.getX(pointerIndex);
						fingerOneY = event.getY(pointerIndex);
						extendTrail(1, fingerOneX, fingerOneY);
						trackSpeed(1, fingerOneX, fingerOneY);
						break;

					case 2:
						if(playerCount == 2) {
							if(fingerTwoActive) {
								setTarget(2, event.getX(pointerIndex),
									event.getY(pointerIndex));
								trackSpeed(2, event.getX(pointerIndex),
									event.getY(pointerIndex));
							}
							if(!fingerOneActive && !fingerTwoActive) {
								GameControl.currentState = 2;
							}						
						}
						break;
					}
				}
				break;
				
			// Each finger that has arrived drops to the state where only the other is out: finger
			// one arriving gives 4, finger two arriving gives 3.
			case 5:
				for(pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex ++){
					switch(event.getPointerId(pointerIndex) + 1) {
					case 1:
						if(fingerOneActive) {
							setTarget(1, event.getX(pointerIndex),
									event.getY(pointerIndex));
							trackSpeed(1, event.getX(pointerIndex),
									event.getY(pointerIndex));
						}
						if(!fingerOneActive) {
							GameControl.currentState = 4;
						}
						break;
						
					case 2:
						if(playerCount == 2) {
							if(fingerTwoActive) {
								setTarget(2, event.getX(pointerIndex),
										event.getY(pointerIndex));												
								trackSpeed(2, event.getX(pointerIndex),
										event.getY(pointerIndex));												
							}
							if(!fingerTwoActive) {
								GameControl.currentState = 3;
							}						
						}
						break;
					}
				}
				break;
			
			// After a contact, any movement clears both holds, so onDraw treats the time as
			// paused.
			case 6:
				fingerOneHeld = false;
				fingerTwoHeld = false;
				break;
			}

			// consume touches
			return true;
		}

		// don't consume touches
		return false;
	}
}
