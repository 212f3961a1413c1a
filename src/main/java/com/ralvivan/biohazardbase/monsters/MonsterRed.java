/*
 * Creates a red animated sprite that passes its caller's direction values on to Sprite and uses
 * thirty frames decoded from drawable resources. The first construction decodes the frames into a
 * static list and, from that list, caches the frame count, an integer interval of 1000 divided by
 * the count, the first frame's width, and a quarter of the width squared. Each construction then
 * copies the cached values into the inherited Sprite fields, using the fixed value 7 as the first
 * super argument. The static getFrame reads from the same list once it has been filled.
 */
package com.ralvivan.biohazardbase.monsters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.ralvivan.biohazard.R;

import java.util.ArrayList;

public final class MonsterRed extends Sprite {
    /**
     * Holds the decoded Bitmap objects for this class only, indexed in the order they were added.
     */
    private static ArrayList frames = new ArrayList();

    /**
     * Stops later constructors from decoding the resources again; it is set only at the end of the
     * first load.
     */
    private static boolean loaded = false;
    private static int frameCount = 0;
    /**
     * After loading, holds the integer result of 1000 / 30.
     */
    private static int frameDelay = 0;
    private static int frameWidth = 0;
    /**
     * Computed with int arithmetic and stored as a float.
     */
    private static float hitArea = 0;

    // Constructor.
    public MonsterRed(Context context,
                         int posX, int posY,
                         int directionX, int directionY) {
        // The caller's directionX and directionY are passed straight through.
        super(7,
                posX, posY, directionX, directionY);

        // Load images (for the first instance only).
        if (!loaded) {
            // Decoding happens only on the first construction, so only the first caller's Context
            // is used.
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0001));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0002));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0003));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0004));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0005));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0006));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0007));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0008));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0009));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0010));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0011));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0012));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0013));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0014));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0015));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0016));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0017));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0018));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0019));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0020));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0021));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0022));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0023));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0024));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0025));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0026));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0027));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0028));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0029));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_red0030));
            frameCount = frames.size();
            // 1000 / 30 truncates to 33, so thirty frames span 990 in total.
            frameDelay = 1000 / frameCount;
            // Only the first frame's width is taken, and this requires its decode to have returned
            // a bitmap.
            frameWidth = ((Bitmap) frames.get(0)).getWidth();
            // Computed in int: a width of 100 gives 100 * 100 / 4 = 2500, while 33 gives 1089 / 4
            // = 272, losing the .25.
            hitArea = frameWidth * frameWidth / 4;
            // Set after the computed values, so later instances never read a partly filled cache.
            loaded = true;
        }

        // Initialize variables.
        // Values apply to every instance.
        super.frameCount = frameCount;
        // Runs for every instance, because each Sprite carries its own copies of these values.
        super.frameInterval = frameDelay;
        super.frameWidth = frameWidth;
        // Integer halving, so 33 gives 16.
        super.halfSize = frameWidth / 2;
        super.mass = hitArea;
        // The reciprocal of the area; a width of 100 gives 1 / 2500 = 0.0004.
        super.inverseMass = 1.0f / hitArea;
        // Red is the only per-class difference in this block, apart from the cached numbers
        // themselves.
        super.color = Color.RED;
    }

    /**
     * Valid indices run from 0 to 29; ArrayList.get throws IndexOutOfBoundsException outside that
     * range, and for every index before the first instance is built.
     */
    public static Bitmap getFrame(int number) {
        return (Bitmap) frames.get(number);
    }
}
