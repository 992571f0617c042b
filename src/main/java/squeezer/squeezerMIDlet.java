/*
 * Host entry point: startApp shows one lasting game canvas, destroyApp saves its records, and
 * quitApp lets menu code end the MIDlet through the static instance.
 */
package squeezer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Start class that the host loads. It makes the game screen once and saves the game when
 * destroyed.
 */
public class squeezerMIDlet extends MIDlet {
	// 当前运行的MIDlet, 游戏画面的菜单使用
	public static squeezerMIDlet instance;
	// 游戏画面
	private SqueezeGameCanvas gameCanvas;

	public squeezerMIDlet() {
		// Set in the constructor, so after a relaunch quitApp and the tests reach the newest
		// MIDlet.
		instance = this;
	}

	protected void startApp() {
		// startApp runs again after pauseApp, so the canvas is made only once.
		if (gameCanvas == null)
			gameCanvas = new SqueezeGameCanvas();
		Display.getDisplay(this).setCurrent(gameCanvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		if (gameCanvas != null)
			gameCanvas.saveRecords();
	}

	// 退出游戏
	public static void quitApp() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}
}
