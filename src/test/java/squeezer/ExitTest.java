/*
 * End-to-end check that quitting from the menu writes chips and best score to record stores, and
 * that a relaunch from the host's launcher starts fresh at 1000 until 继续游戏 loads the saved 990.
 */
package squeezer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletEntry;
import org.microemu.app.launcher.Launcher;

public class ExitTest {
	@Test
	public void exitSavesChipsAndHighScoreAndContinueBringsThemBack() throws Exception {
		Phone.start();
		// Lists the game in the phone's launcher, which the host shows once a MIDlet ends.
		Launcher.addMIDletEntry(new MIDletEntry("squeezer", squeezerMIDlet.class));
		Phone.menu("新 游 戏");
		Phone.gameKey(Canvas.FIRE);
		// The deal takes an ante of 10, so 1000 becomes 990.
		assertEquals(990, Phone.number("chips"));

		squeezerMIDlet first = squeezerMIDlet.instance;
		Phone.menu("退出游戏");
		// A null context shows the host has ended the first MIDlet.
		assertNull(MIDletBridge.getMIDletContext(first));
		assertEquals("990", saved("Userchips"));
		assertEquals("990", saved("MaxUserchips"));

		// Start the game again from the launcher, as a user does.
		DisplayAccess launcher = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet())
				.getDisplayAccess();
		// Polls up to 50 times at 100 ms for the launcher's list to become current before
		// selecting from it.
		for (int i = 0; i < 50 && !(launcher.getCurrent() instanceof List); i++)
			Thread.sleep(100);
		launcher.commandAction(List.SELECT_COMMAND, launcher.getCurrent());
		Phone.awaitGameScreen();
		// A different instance proves the relaunch built a new MIDlet and canvas.
		assertNotSame(first, squeezerMIDlet.instance);
		assertEquals(1000, Phone.number("chips"));

		Phone.menu("继续游戏");
		assertEquals(990, Phone.number("chips"));
		// Continuing restores the chips but leaves the game waiting to deal.
		assertEquals(1, Phone.number("phase"));
		Phone.menu("最 高 分");
		assertEquals("990", ((Alert) Phone.current()).getString());
	}

	/**
	 * Reads record 1 of the named store as text; with false, openRecordStore throws if the store
	 * was never created.
	 */
	private static String saved(String name) throws Exception {
		RecordStore store = RecordStore.openRecordStore(name, false);
		String value = new String(store.getRecord(1));
		store.closeRecordStore();
		return value;
	}
}
