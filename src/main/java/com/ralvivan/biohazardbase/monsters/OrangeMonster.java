/*
 * Builds a type-1 Sprite whose forty-five animation frames are decoded once, on the first
 * construction, into a static list shared by all instances. That first call also derives the
 * per-frame interval, frame width and a mass equal to the squared radius from the decoded frames.
 * Every constructor copies those shared numbers into the protected Sprite fields used by step,
 * collideWith, containsPoint and nextFrame. Sprite.nextFrame, dispatching on type 1, reads frames
 * back through the static getFrame.
 */
package com.ralvivan.biohazardbase.monsters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvivan.biohazard.R;

import java.util.ArrayList;

public final class OrangeMonster extends Sprite  {

    /**
     * Bitmaps in append order; position n-1 holds the n-th decoded resource and is the index
     * nextFrame passes to getFrame.
     */
    private static ArrayList         frames;
    /**
     * Decides whether a constructor must decode; it stays false until the loading branch
     * completes.
     */
    private static boolean loaded;
    /**
     * The list size after loading, 45, which becomes each instance's frameCount and so the wrap
     * point of nextFrame.
     */
    private static int               sharedFrameCount;
    /**
     * Milliseconds between frame advances, shared so every instance animates at the same speed.
     */
    private static int               sharedFrameInterval;
    /**
     * Width of the first frame in pixels, which doubles as the sprite's diameter.
     */
    private static int               sharedFrameWidth;
    /**
     * Square of half the width, held as a float because it becomes each instance's mass.
     */
    private static float             radiusSquared;

    static {
    	// Runs once at class initialization, before any constructor can read these fields.
    	frames = new ArrayList();
    	//create the frames only once, at first access to the class.
    	loaded = false;
    	sharedFrameCount = 0;
    	sharedFrameInterval = 0;
    	sharedFrameWidth = 0;
    	radiusSquared = 0;
    }

    public OrangeMonster(Context context, int posX, int posY, int directionX, int directionY){
    	// Type 1 matches case 1 in both Sprite.create and Sprite.nextFrame, tying instances to
    	// this class's frame list.
    	super(1, posX, posY, directionX, directionY);
        // Only the first instance decodes, using its Context; every later instance reuses the
        // list.
        if (!loaded){
        	//load the images shared by all instances
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0001));
    	  // Append order sets the animation order, so resources must be added in sequence.
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0002));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0003));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0004));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0005));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0006));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0007));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0008));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0009));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0010));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0011));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0012));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0013));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0014));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0015));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0016));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0017));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0018));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0019));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0020));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0021));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0022));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0023));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0024));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0025));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0026));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0027));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0028));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0029));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0030));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0031));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0032));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0033));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0034));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0035));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0036));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0037));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0038));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0039));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0040));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0041));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0042));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0043));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0044));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_orange0045));		
    	  
    	  //initialize variables shared by all instances
    	  sharedFrameCount = frames.size();
    	  // Integer division gives 1000 / 45 = 22 ms, so a cycle of forty-five frames lasts about
    	  // 990 ms; an empty list here would divide by zero.
    	  sharedFrameInterval = 1000 / sharedFrameCount;
    	  // Only frame 0's width is read, and it sets the collision radius for all frames.
    	  sharedFrameWidth =((Bitmap) frames.get(0)).getWidth();
    	  // For a 40-pixel frame: 40*40/4 = 400 in int arithmetic, stored as 400.0.
    	  radiusSquared = sharedFrameWidth * sharedFrameWidth / 4;
    	  // Set after the shared values so later constructors copy finished numbers.
    	  loaded = true;
    	 }
        //initialize variables unique to the instance
    	frameCount = sharedFrameCount;
    	// These copies follow super(...), whose defaults they overwrite; frameCount would
    	// otherwise stay 5.
    	frameInterval = sharedFrameInterval;
    	frameWidth = sharedFrameWidth;
    	// For a 40-pixel frame, halfSize is 20, the radius used for wall clamping and overlap
    	// tests.
    	halfSize = frameWidth/2;
    	mass = radiusSquared; //mass is the radius squared
    	// A mass of 400 gives an inverseMass of 0.0025, which weights this sprite's share of the
    	// collision push and impulse.
    	inverseMass = 1 / mass;
    	
    	// Stored as a packed int and handed back unchanged by Sprite.getColor.
    	color = 0xFFFF9900;
    	

    }
    
    /**
     * Accepts indices 0..44; with an empty list, before the first construction, it throws
     * IndexOutOfBoundsException.
     */
    public static Bitmap getFrame(int index) {
    	return (Bitmap)frames.get(index);
       }

}
