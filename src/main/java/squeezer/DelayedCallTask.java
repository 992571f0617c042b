/*
 * Timer job that, unless cancelled first, calls aiDecide on the canvas while holding the canvas's
 * monitor; call numbers other than 1 do nothing.
 */
package squeezer;

import java.util.TimerTask;

/**
 * Runs a delayed call on the game screen from the canvas's Timer. Call 1 plays the current
 * computer seat's turn; aiDecide passes play on by itself. The call holds the canvas's lock, so a
 * new game never resets the round in the middle of a turn, and it is skipped once cancelled.
 */
public class DelayedCallTask extends TimerTask {
	private SqueezeGameCanvas canvas;
	private int call;
	private boolean cancelled;

	public DelayedCallTask(SqueezeGameCanvas canvas, int call) {
		this.canvas = canvas;
		this.call = call;
	}

	public boolean cancel() {
		synchronized (canvas) {
			// The flag is set under the same lock, so a run already waiting on that lock sees it
			// and skips aiDecide.
			cancelled = true;
		}
		return super.cancel();
	}

	public void run() {
		synchronized (canvas) {
			if (call == 1 && !cancelled)
				canvas.aiDecide();
		}
	}
}
