package com.ralvivan.biohazardbase;

import android.graphics.Canvas;
import android.log.Logger;
import android.view.SurfaceHolder;

/**
 * Menu render loop; it stops after the current pass once setRunning(false) is called.
 */
final class MenuThread extends Thread {
	private SurfaceHolder surfaceHolder;
	private MenuPanel menuView;
	/**
	 * Set at construction, so the first frame's elapsed also covers the wait until the thread
	 * starts.
	 */
	private long lastTime = System.currentTimeMillis();
	private long currentTime = lastTime;
	private long elapsed = 0;
	private long accumulated = 0;
	private int frameCount = 0;
	private volatile boolean running = false;

	public MenuThread(SurfaceHolder surfaceHolder, MenuPanel menuView) {
		Logger.verbose("[BIO]", "[MenuThread]", "MenuThread started");
		this.surfaceHolder = surfaceHolder;
		this.menuView = menuView;
	}

	public final void setRunning(boolean running) {
		this.running = running;
	}
	
	public final boolean isRunning() {
		return this.running;
	}

	@Override
	public final void run() {
		Canvas canvas = null;

		// Main run phase
		while (this.running) {
			currentTime = System.currentTimeMillis();
			elapsed = currentTime - lastTime;
			accumulated += elapsed;
			// frameCount and accumulated restart each time more than a second has gathered.
			if (accumulated > 1000) {
				frameCount = 0;
				accumulated = 0;
			}

			try {
				synchronized (this.surfaceHolder) {
					canvas = this.surfaceHolder.lockCanvas();
					// Milliseconds become seconds: 20 ms passes 0.02.
					menuView.update(elapsed / 1000.0f);
					menuView.onDraw(canvas);
				}
			} finally {
				// Do this in a finally so that if an exception is thrown
				// during the above, we don't leave the Surface in an
				// inconsistent state
				if (canvas != null) {
					this.surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}

			try {
				Thread.sleep(5); // Free up more cpu time to other threads
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Set after the sleep, so the next elapsed includes drawing plus the 5 ms pause.
			lastTime = currentTime;
			frameCount++;

		}

	}
}
