/*
 * Lazily decodes thirty animation frames for a type-4 Sprite, computing shared timing, width and
 * mass values once on the first construction. Every instance copies those values into the
 * inherited Sprite fields that drive movement, collision and animation. Sprite.nextFrame pulls
 * bitmaps back by index through the static getFrame.
 */
package com.ralvivan.biohazardbase.monsters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvivan.biohazard.R;

import java.util.ArrayList;

public final class CyanMonster extends Sprite  {

    /**
     * Decoded frames in append order, shared by every instance; the n-th add becomes index n-1.
     */
    private static ArrayList frames;
    /**
     * Guards the one-time decoding; it is set only after every shared value below has been
     * computed.
     */
    private static boolean loaded;
    private static int sharedFrameCount;
    private static int sharedFrameInterval;
    private static int sharedFrameWidth;
    private static float radiusSquared;

    static {
    	// Runs when the class is first used, before any constructor, so the first constructor adds
    	// to an empty list rather than to null.
    	frames = new ArrayList();
    	//create the frames only once, at first access to the class.
    	loaded = false;
    	sharedFrameCount = 0;
    	sharedFrameInterval = 0;
    	sharedFrameWidth = 0;
    	radiusSquared = 0;
    }

    public CyanMonster(Context context, int posX, int posY, int directionX, int directionY){
    	// Type 4 is the code that Sprite.create and Sprite.nextFrame both map to this class, so
    	// the frames drawn come from this class's list.
    	super(4, posX, posY, directionX, directionY);
        // The first construction decodes all thirty resources through its own Context; later
        // constructions skip straight to the per-instance copies.
        if (!loaded){
        	//load the images shared by all instances
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0001));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0002));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0003));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0004));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0005));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0006));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0007));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0008));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0009));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0010));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0011));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0012));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0013));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0014));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0015));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0016));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0017));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0018));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0019));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0020));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0021));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0022));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0023));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0024));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0025));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0026));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0027));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0028));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0029));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_cyan0030));
    	  
    	  
    	  //initialize variables shared by all instances
    	  sharedFrameCount = frames.size();
    	  // Integer division gives 1000 / 30 = 33 ms, so a full thirty-frame cycle takes about 990
    	  // ms.
    	  sharedFrameInterval = 1000 / sharedFrameCount;
    	  sharedFrameWidth =((Bitmap) frames.get(0)).getWidth();
    	  // A 48-pixel frame gives 48*48/4 = 576, the square of its radius of 24.
    	  radiusSquared = sharedFrameWidth * sharedFrameWidth / 4;
    	  // Set last, so the flag turns true only once every shared value is filled in.
    	  loaded = true;
    	 }
        //initialize variables unique to the instance
    	frameCount = sharedFrameCount;
    	// Assigned after super(...), which had set these fields to defaults.
    	frameInterval = sharedFrameInterval;
    	frameWidth = sharedFrameWidth;
    	// Reads the frameWidth just copied, which equals sharedFrameWidth, so the result is the
    	// radius used by step, collideWith and containsPoint.
    	halfSize = frameWidth/2;
    	mass = radiusSquared; //mass is the radius squared
    	// With a mass of 576, inverseMass is 1/576, about 0.0017.
    	inverseMass = 1 / mass;
        color = 0xFF00FFFF;  
    }
    
    
    
    
    /**
     * Valid indices are 0..29; before the first instance exists the list is empty and any index
     * throws IndexOutOfBoundsException.
     */
    public static Bitmap getFrame(int index) {
    	return (Bitmap)frames.get(index);
       }
    
    

}
