package squeezer;

import java.util.TimerTask;

/**
 * Runs a delayed call on the game screen from the canvas's Timer. Call 1 plays the current
 * computer seat's turn; aiDecide passes play on by itself.
 */
public class DelayedCallTask extends TimerTask {
	private SqueezeGameCanvas canvas;
	private int call;

	public DelayedCallTask(SqueezeGameCanvas canvas, int call) {
		this.canvas = canvas;
		this.call = call;
	}

	public void run() {
		if (call == 1)
			canvas.aiDecide();
	}
}
