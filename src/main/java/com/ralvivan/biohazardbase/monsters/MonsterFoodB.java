/*
 * Creates a white animated sprite whose thirty frames come from their own set of drawable
 * resources and are decoded only once per class. On the first construction, the decoded list
 * yields the frame count, a per-frame interval derived from 1000, the width of the first frame,
 * and a quarter of that width squared. Each construction then writes those cached values into the
 * Sprite fields, using the fixed value 102 as the first super argument. The static getFrame serves
 * bitmaps from the same shared list.
 */
package com.ralvivan.biohazardbase.monsters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.ralvivan.biohazard.R;

import java.util.ArrayList;

public final class MonsterFoodB extends Sprite {
    /**
     * Shared by all instances of this class and separate from the other monster classes' lists; it
     * holds Bitmap objects in the order they were decoded.
     */
    private static ArrayList frames = new ArrayList();

    /**
     * Once this is true, later constructors skip decoding and reuse the statics below as they are.
     */
    private static boolean loaded = false;
    private static int frameCount = 0;
    /**
     * Holds 1000 / frameCount, computed in integer arithmetic.
     */
    private static int frameDelay = 0;
    private static int frameWidth = 0;
    private static float hitArea = 0;

    // Constructor.
    public MonsterFoodB(Context context,
                            int posX, int posY) {
        // Zero goes where the colour monsters pass directionX and directionY.
        super(102,
                posX, posY, 0, 0);

        // Load images (for the first instance only).
        if (!loaded) {
            // Resources are only decoded while loaded is false, so the Context passed to later
            // constructors goes unused.
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0001));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0002));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0003));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0004));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0005));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0006));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0007));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0008));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0009));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0010));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0011));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0012));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0013));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0014));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0015));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0016));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0017));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0018));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0019));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0020));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0021));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0022));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0023));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0024));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0025));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0026));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0027));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0028));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0029));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_foodb0030));
            frameCount = frames.size();
            // Thirty frames give 1000 / 30 = 33 after truncation.
            frameDelay = 1000 / frameCount;
            // The width comes from the first decoded frame alone, so this step needs that decode
            // to have returned a bitmap.
            frameWidth = ((Bitmap) frames.get(0)).getWidth();
            // The product and the division happen in int: a width of 48 gives 48 * 48 / 4 = 576,
            // which is then stored as 576.0.
            hitArea = frameWidth * frameWidth / 4;
            // Flipped only after all four values are computed, so later constructors never see a
            // partly filled cache.
            loaded = true;
        }

        // Initialize variables.
        // Values apply to every instance.
        super.frameCount = frameCount;
        // Each instance gets its own copy of the cached values, which is why this block sits
        // outside the if and runs on every call.
        super.frameInterval = frameDelay;
        super.frameWidth = frameWidth;
        // Half the width in integer division; 48 gives 24.
        super.halfSize = frameWidth / 2;
        // The mass is the quarter-width-squared area; with a width of 48 it is 576.0.
        super.mass = hitArea;
        super.inverseMass = 1.0f / hitArea;
        // Same colour as the first food sprite, so here only the resource set and the first super
        // argument tell the two apart.
        super.color = Color.WHITE;
    }

    /**
     * Looks up the shared list by index, with valid indices running from 0 to 29; an empty list,
     * as before any construction, makes every index throw IndexOutOfBoundsException.
     */
    public static Bitmap getFrame(int number) {
        return (Bitmap) frames.get(number);
    }
}
