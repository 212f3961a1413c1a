/*
 * Creates a green animated sprite that passes its caller's direction values on to Sprite and uses
 * forty-five frames decoded from drawable resources. The first constructor call decodes every
 * frame into a static list and computes, once for the class, the frame count, a per-frame interval
 * of 1000 divided by that count, the first frame's width, and the square of half that width. Every
 * call afterwards, including the first, copies those cached values into the inherited fields and
 * sets the colour to green. The static getFrame exposes the shared list by index and depends on a
 * prior construction having filled it.
 */
package com.ralvivan.biohazardbase.monsters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.ralvivan.biohazard.R;

import java.util.ArrayList;

/**
 * All state declared here is static and shared across instances; per-instance state is held in the
 * fields inherited from Sprite.
 */
public final class MonsterGreen extends Sprite {
    /**
     * Filled once with forty-five decoded Bitmap objects in resource order; the list is never
     * cleared, so the bitmaps stay referenced for as long as the class is.
     */
    private static ArrayList frames = new ArrayList();

    /**
     * Reset only by the class being loaded again; while it is true, the decode block is skipped
     * and the cached values below are reused unchanged.
     */
    private static boolean loaded = false;
    /**
     * Becomes 45 after loading and is copied into each instance.
     */
    private static int frameCount = 0;
    /**
     * The truncated result of 1000 / 45.
     */
    private static int frameDelay = 0;
    /**
     * Taken from the first frame only; it drives both the half size and the area.
     */
    private static int frameWidth = 0;
    /**
     * A float holding a value computed in int arithmetic, so it is always a whole number.
     */
    private static float hitArea = 0;

    // Constructor.
    public MonsterGreen(Context context,
                         int posX, int posY,
                         int directionX, int directionY) {
        // Unlike the food monsters, this passes the caller's directionX and directionY through.
        super(2,
                posX, posY, directionX, directionY);

        // Load images (for the first instance only).
        if (!loaded) {
            // Forty-five adds, one per resource; the Context is read only here, so later instances
            // do not use theirs, and the order of the adds fixes each frame's index.
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0001));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0002));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0003));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0004));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0005));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0006));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0007));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0008));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0009));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0010));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0011));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0012));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0013));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0014));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0015));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0016));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0017));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0018));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0019));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0020));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0021));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0022));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0023));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0024));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0025));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0026));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0027));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0028));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0029));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0030));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0031));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0032));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0033));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0034));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0035));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0036));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0037));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0038));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0039));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0040));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0041));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0042));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0043));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0044));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_green0045));
            // Taken from the list instead of being hard-coded, so adding or removing an add above
            // updates the count and the interval together.
            frameCount = frames.size();
            // Integer division: 1000 / 45 = 22 (from 22.22), so a full pass over the frames totals
            // 45 * 22 = 990.
            frameDelay = 1000 / frameCount;
            // Reads the width from the first bitmap only; this requires that decode to have
            // returned a bitmap, and frames of other widths would go unnoticed.
            frameWidth = ((Bitmap) frames.get(0)).getWidth();
            // An int expression widened afterwards: a width of 80 gives 80 * 80 / 4 = 1600, and a
            // width of 81 gives 6561 / 4 = 1640, dropping the .25.
            hitArea = frameWidth * frameWidth / 4;
            // Set only after every value above has been computed, so the next constructor reads a
            // complete cache.
            loaded = true;
        }

        // Initialize variables.
        // Values apply to every instance.
        super.frameCount = frameCount;
        // These assignments run on every construction because each Sprite instance keeps its own
        // copies, while the statics are filled only once.
        super.frameInterval = frameDelay;
        // Copies the cached width into the instance unchanged.
        super.frameWidth = frameWidth;
        // Integer halving: 80 gives 40, and 81 gives 40 as well.
        super.halfSize = frameWidth / 2;
        // The mass equals the cached area, so a wider first frame gives a quadratically larger
        // mass: doubling the width from 40 to 80 raises it from 400 to 1600.
        super.mass = hitArea;
        // The reciprocal of the same area; a width of 80 gives 1 / 1600 = 0.000625.
        super.inverseMass = 1.0f / hitArea;
        // Green marks this class, in contrast to white for the food sprites and red or yellow for
        // the other colour sprites.
        super.color = Color.GREEN;
    }

    /**
     * Returns the shared bitmap at an index from 0 to 44.
     */
    public static Bitmap getFrame(int number) {
        // ArrayList.get throws IndexOutOfBoundsException for an index outside the list; before any
        // instance is built the list is empty, so every index throws.
        return (Bitmap) frames.get(number);
    }
}
