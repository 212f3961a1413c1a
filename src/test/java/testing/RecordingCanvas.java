/*
 * Turns each overridden draw call into an entry in a public list for the test to inspect. The
 * overrides never call Canvas, so nothing is rendered, and other draw methods remain Canvas's own
 * and are not recorded.
 */
package testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/** A canvas that records what the panels draw on it. */
public final class RecordingCanvas extends Canvas {
	public final List<Integer> colors = new ArrayList<>();
	public final List<String> bitmaps = new ArrayList<>();
	public final List<String> texts = new ArrayList<>();

	@Override
	public void drawColor(int color) {
		colors.add(color);
	}

	@Override
	public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
		bitmaps.add(bitmap.getWidth() + "@" + left + "," + top);
	}

	@Override
	public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
		texts.add(text.subSequence(start, end).toString());
	}

	@Override
	public void drawText(String text, float x, float y, Paint paint) {
		texts.add(text);
	}
}
