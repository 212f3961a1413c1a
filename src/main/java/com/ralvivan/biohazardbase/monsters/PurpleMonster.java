/*
 * Decodes thirty animation frames for a type-6 Sprite once, on first construction, and keeps them
 * in static fields with the derived timing, width and mass. Each new instance copies those shared
 * values into the Sprite fields that its movement, collision and animation code reads.
 * Sprite.nextFrame retrieves the bitmaps by index through getFrame.
 */
package com.ralvivan.biohazardbase.monsters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvivan.biohazard.R;

import java.util.ArrayList;

public final class PurpleMonster extends Sprite  {

    /**
     * Shared decoded frames; the append order below is the playback order.
     */
    private static ArrayList frames;
    /**
     * False until the first constructor has decoded every frame and filled the shared values.
     */
    private static boolean loaded;
    private static int sharedFrameCount;
    private static int sharedFrameInterval;
    private static int sharedFrameWidth;
    private static float radiusSquared;

    static {
    	// Runs once, when the class is first used, so the list exists before any constructor adds
    	// to it.
    	frames = new ArrayList();
    	//create the frames only once, at first access to the class.
    	loaded = false;
    	sharedFrameCount = 0;
    	sharedFrameInterval = 0;
    	sharedFrameWidth = 0;
    	radiusSquared = 0;
    }

    public PurpleMonster(Context context, int posX, int posY, int directionX, int directionY){
    	// Type 6 is the code Sprite.create's case 6 and Sprite.nextFrame's case 6 both map to this
    	// class.
    	super(6, posX, posY, directionX, directionY);
        // Taken only by the first construction, whose Context supplies all thirty resources.
        if (!loaded){
        	//load the images shared by all instances
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0001));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0002));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0003));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0004));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0005));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0006));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0007));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0008));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0009));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0010));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0011));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0012));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0013));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0014));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0015));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0016));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0017));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0018));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0019));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0020));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0021));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0022));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0023));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0024));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0025));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0026));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0027));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0028));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0029));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_purple0030));
    	  
    	  //initialize variables shared by all instances
    	  sharedFrameCount = frames.size();
    	  // 1000 / 30 truncates to 33 ms per frame, just under one second per cycle.
    	  sharedFrameInterval = 1000 / sharedFrameCount;
    	  // Frame 0 alone determines the diameter used for every frame.
    	  sharedFrameWidth =((Bitmap) frames.get(0)).getWidth();
    	  // Integer arithmetic: a 50-pixel frame gives 2500 / 4 = 625, the radius 25 squared.
    	  radiusSquared = sharedFrameWidth * sharedFrameWidth / 4;
    	  // Raised last, so no constructor copies half-computed shared values.
    	  loaded = true;
    	 }
        //initialize variables unique to the instance
    	frameCount = sharedFrameCount;
    	// Overwrites the defaults from the Sprite constructor, which runs first.
    	frameInterval = sharedFrameInterval;
    	frameWidth = sharedFrameWidth;
    	// For a 50-pixel frame the radius is 25, used by step, collideWith, containsPoint, getLeft
    	// and getTop.
    	halfSize = frameWidth/2;
    	mass = radiusSquared; //mass is the radius squared
    	// A mass of 625 gives an inverseMass of 0.0016, used by collideWith.
    	inverseMass = 1 / mass;
    	
        // Packed int returned by Sprite.getColor.
        color = 0xFFCC33FF;  
    }
    
    
    
    
    /**
     * Indices 0..29 are valid; the list is empty, and get throws, until the first instance is
     * built.
     */
    public static Bitmap getFrame(int index) {
    	return (Bitmap)frames.get(index);
       }
    
    

}
