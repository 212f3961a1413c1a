/*
 * Creates a yellow animated sprite from twenty decoded frames and passes the caller's direction
 * values on to Sprite. The first construction decodes the frames into a static list and caches the
 * count, a per-frame interval, the first frame's width, and a quarter of the width squared. Every
 * construction copies those values into the inherited fields. The static getFrame reads from the
 * same list.
 */
package com.ralvivan.biohazardbase.monsters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.ralvivan.biohazard.R;

import java.util.ArrayList;

public final class MonsterYellow extends Sprite {
    /**
     * A shared list of twenty Bitmap objects, filled once in resource order.
     */
    private static ArrayList frames = new ArrayList();

    /**
     * Stays true after the first load, so the block below runs only once per class.
     */
    private static boolean loaded = false;
    private static int frameCount = 0;
    private static int frameDelay = 0;
    private static int frameWidth = 0;
    private static float hitArea = 0;

    // Constructor.
    public MonsterYellow(Context context,
                         int posX, int posY,
                         int directionX, int directionY) {
        // The fixed value 5 goes first, followed by the caller's position and direction arguments
        // unchanged.
        super(5,
                posX, posY, directionX, directionY);

        // Load images (for the first instance only).
        if (!loaded) {
            // Only the first constructor's Context is used, since later calls skip this block.
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_yellow0001));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_yellow0002));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_yellow0003));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_yellow0004));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_yellow0005));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_yellow0006));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_yellow0007));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_yellow0008));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_yellow0009));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_yellow0010));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_yellow0011));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_yellow0012));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_yellow0013));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_yellow0014));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_yellow0015));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_yellow0016));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_yellow0017));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_yellow0018));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_yellow0019));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_yellow0020));
            frameCount = frames.size();
            // Twenty frames divide 1000 exactly, giving 50, so a full pass totals 1000 with no
            // truncation loss.
            frameDelay = 1000 / frameCount;
            // Measures the first frame only, and needs its decode to have returned a bitmap.
            frameWidth = ((Bitmap) frames.get(0)).getWidth();
            // Computed in int: a width of 40 gives 40 * 40 / 4 = 400.
            hitArea = frameWidth * frameWidth / 4;
            // Set last, so the cache is complete before any later constructor reads it.
            loaded = true;
        }

        // Initialize variables.
        // Values apply to every instance.
        super.frameCount = frameCount;
        // These assignments run for every instance, because the cached statics are filled only
        // once.
        super.frameInterval = frameDelay;
        super.frameWidth = frameWidth;
        // Integer halving, so a width of 40 gives 20.
        super.halfSize = frameWidth / 2;
        super.mass = hitArea;
        // A width of 40 gives 1 / 400 = 0.0025.
        super.inverseMass = 1.0f / hitArea;
        super.color = Color.YELLOW;
    }

    /**
     * Valid indices run from 0 to 19; an empty list, as before any construction, makes
     * ArrayList.get throw IndexOutOfBoundsException.
     */
    public static Bitmap getFrame(int number) {
        return (Bitmap) frames.get(number);
    }
}
