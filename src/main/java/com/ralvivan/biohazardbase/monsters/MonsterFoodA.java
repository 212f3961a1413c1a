/*
 * Creates a white animated sprite from thirty bitmaps decoded from drawable resources. The first
 * constructor call decodes the frames into a class-wide list and derives four values from them:
 * the frame count, a per-frame interval, the width of the first frame, and an area equal to the
 * square of half that width. Every constructor call, the first included, then copies those cached
 * values into the inherited Sprite fields. The static getFrame reads from the same list, so it can
 * only return a frame after at least one instance has been built.
 */
package com.ralvivan.biohazardbase.monsters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.ralvivan.biohazard.R;

import java.util.ArrayList;

public final class MonsterFoodA extends Sprite {
    /**
     * Raw list of decoded Bitmap objects, filled once in resource order, so index 0 is the first
     * frame; its elements are untyped, which is why each read casts to Bitmap.
     */
    private static ArrayList frames = new ArrayList();

    /**
     * Guards the decode block: it is false until the first constructor call has filled frames and
     * computed the values below, and it stays true for the life of the class.
     */
    private static boolean loaded = false;
    private static int frameCount = 0;
    private static int frameDelay = 0;
    private static int frameWidth = 0;
    /**
     * Declared as a float, but it is computed with int arithmetic, so any fraction is dropped
     * before the value is widened.
     */
    private static float hitArea = 0;

    // Constructor.
    public MonsterFoodA(Context context,
                        int posX, int posY) {
        // The last two arguments are zero here; the colour monsters pass directionX and directionY
        // in those places.
        super(101,
                posX, posY, 0, 0);

        // Load images (for the first instance only).
        if (!loaded) {
            // The Context is only used inside this block, so every instance built after the first
            // ignores the one it is given; the order of these adds fixes which index each frame
            // gets.
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0001));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0002));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0003));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0004));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0005));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0006));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0007));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0008));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0009));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0010));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0011));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0012));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0013));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0014));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0015));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0016));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0017));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0018));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0019));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0020));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0021));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0022));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0023));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0024));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0025));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0026));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0027));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0028));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0029));
            frames.add(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.monster_fooda0030));
            frameCount = frames.size();
            // Integer division: 30 frames give 1000 / 30 = 33, so one pass over all frames totals
            // 990 rather than 1000.
            frameDelay = 1000 / frameCount;
            // Only the first frame's width is read and the other frames are never measured; this
            // line needs the first decode to have produced a bitmap.
            frameWidth = ((Bitmap) frames.get(0)).getWidth();
            // Evaluated in int before widening to float: a width of 64 gives 64 * 64 / 4 = 1024,
            // while 65 gives 4225 / 4 = 1056, losing the .25.
            hitArea = frameWidth * frameWidth / 4;
            // Set last, so the flag only turns true once every cached value above is in place.
            loaded = true;
        }

        // Initialize variables.
        // Values apply to every instance.
        super.frameCount = frameCount;
        // These copies run on every construction, not just the first, because each Sprite holds
        // its own fields while the source values live in the statics.
        super.frameInterval = frameDelay;
        super.frameWidth = frameWidth;
        // Integer halving, so an odd width rounds down: 65 gives 32.
        super.halfSize = frameWidth / 2;
        super.mass = hitArea;
        // Reciprocal of the same area; a 64-pixel-wide first frame gives 1 / 1024, about 0.000977.
        super.inverseMass = 1.0f / hitArea;
        super.color = Color.WHITE;
    }

    /**
     * Returns the shared bitmap at the given index. ArrayList.get throws IndexOutOfBoundsException
     * for any index outside 0 to 29, and for every index before the first instance is built, since
     * the list is still empty then.
     */
    public static Bitmap getFrame(int number) {
        return (Bitmap) frames.get(number);
    }
}
