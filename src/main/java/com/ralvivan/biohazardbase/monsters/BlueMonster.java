/*
 * Lazily decodes the twenty animation frames of a type-3 Sprite on the first constructor call, and
 * shares them and the values derived from them through static fields with every later instance.
 * Each constructor then copies the frame count, frame interval, width, radius and mass into the
 * inherited fields that Sprite's step, collideWith and nextFrame read. Sprite.nextFrame reads the
 * bitmaps back through the static getFrame.
 */
package com.ralvivan.biohazardbase.monsters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvivan.biohazard.R;

import java.util.ArrayList;

public final class BlueMonster extends Sprite  {

    /**
     * Bitmaps in the order they are appended, so index 0 is the first animation frame; a raw list,
     * hence the Bitmap casts below.
     */
    private static ArrayList frames;
    /**
     * Turns true only after every frame is decoded and the shared values are computed; until then
     * each constructor call enters the loading branch.
     */
    private static boolean loaded;
    private static int sharedFrameCount;
    private static int sharedFrameInterval;
    private static int sharedFrameWidth;
    private static float radiusSquared;

    static {
    	frames = new ArrayList();
    	//create the frames only once, at first access to the class.
    	loaded = false;
    	sharedFrameCount = 0;
    	sharedFrameInterval = 0;
    	sharedFrameWidth = 0;
    	radiusSquared = 0;
    }

    public BlueMonster(Context context, int posX, int posY, int directionX, int directionY){
    	super(3, posX, posY, directionX, directionY);
        // Only the first instance decodes, using its own Context; the Context passed by later
        // constructors is never used for loading.
        if (!loaded){
        	//load the images shared by all instances
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_blue0001));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_blue0002));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_blue0003));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_blue0004));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_blue0005));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_blue0006));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_blue0007));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_blue0008));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_blue0009));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_blue0010));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_blue0011));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_blue0012));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_blue0013));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_blue0014));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_blue0015));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_blue0016));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_blue0017));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_blue0018));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_blue0019));
    	  frames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.monster_blue0020));
    	  
    	  //initialize variables shared by all instances
    	  sharedFrameCount = frames.size();
    	  // 1000 / 20 = 50 ms per frame, so nextFrame runs through all twenty frames in about one
    	  // second.
    	  sharedFrameInterval = 1000 / sharedFrameCount;
    	  // Frame 0 alone sets the width used for collisions and drawing offsets.
    	  sharedFrameWidth =((Bitmap) frames.get(0)).getWidth();
    	  // Integer math before the float store: a 64-pixel frame gives 64*64/4 = 1024, the square
    	  // of the 32-pixel radius; an odd width such as 65 truncates to 1056.
    	  radiusSquared = sharedFrameWidth * sharedFrameWidth / 4;
    	  loaded = true;
    	 }
        //initialize variables unique to the instance
    	frameCount = sharedFrameCount;
    	// These copies must follow super(...), because the Sprite constructor resets frameCount to
    	// 5 and the size and mass fields to 0.
    	frameInterval = sharedFrameInterval;
    	frameWidth =sharedFrameWidth;
    	halfSize = sharedFrameWidth/2;
    	mass = radiusSquared; //mass is the radius squared
    	// A mass of 1024 gives an inverseMass of about 0.00098; collideWith splits pushes and
    	// impulses by inverse mass, so wider sprites move less.
    	inverseMass = 1 / mass;
        color = 0xFF0000FF;  

    }
    
    
    
    
    /**
     * The index must lie in 0..19, and the list stays empty until the first instance is built, so
     * an earlier call throws IndexOutOfBoundsException.
     */
    public static Bitmap getFrame(int index) {
    	return (Bitmap)frames.get(index);
       }
    
    

}
