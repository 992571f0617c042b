/*
 * Test driver shared by every test class through static state: start launches the MIDlet in the
 * headless host, current re-reads the display access of whichever MIDlet instance is live, and
 * each input method pushes its event through that access and then syncs on the host's event queue.
 * The reflection helpers read and write the canvas's private fields and call its private methods
 * by name, so the names must match the canvas exactly.
 */
package squeezer;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test driver: starts the real MIDlet once per JVM under MicroEmulator's Headless host and
 * hands keys, taps, commands and menu choices to it through the host's display, as a user's
 * presses arrive. Each call waits until the host's event thread has handled it.
 */
class Phone {
	/**
	 * access and display are refreshed by current, and canvas by awaitGameScreen, so after a
	 * relaunch they refer to the new MIDlet's screen.
	 */
	static SqueezeGameCanvas canvas;
	static Display display;
	static DisplayAccess access;

	static void start() throws Exception {
		// The system class loader makes the MIDlet's classes the same ones the tests see, so
		// squeezerMIDlet.instance here is the static the MIDlet sets.
		Headless.main(new String[] { "--appclassloader", "system", "squeezer.squeezerMIDlet" });
		awaitGameScreen();
	}

	/** Waits until the MIDlet has made its game screen current. */
	static void awaitGameScreen() throws Exception {
		// Gives up after about 10 s; the cast below then throws, or leaves canvas null if nothing
		// is current.
		for (int i = 0; i < 100 && !(current() instanceof SqueezeGameCanvas); i++)
			Thread.sleep(100);
		canvas = (SqueezeGameCanvas) current();
	}

	static Displayable current() {
		if (squeezerMIDlet.instance == null)
			return null;
		// Looked up on every call, because a relaunch makes a new instance with its own display.
		access = MIDletBridge.getMIDletAccess(squeezerMIDlet.instance).getDisplayAccess();
		display = access.getDisplay();
		return access.getCurrent();
	}

	/**
	 * Waits until every event handed to the host so far has run, and then the screen changes
	 * that those events queued in turn.
	 */
	static void sync() throws InterruptedException {
		// One queued runnable runs only after the events already queued; events that those
		// handlers post land behind it, so a second round waits for them too.
		for (int round = 0; round < 2; round++) {
			final CountDownLatch done = new CountDownLatch(1);
			display.callSerially(new Runnable() {
				public void run() {
					done.countDown();
				}
			});
			// Fails after 5 s rather than hanging when the event thread is blocked.
			assertTrue("host event thread stalled", done.await(5, TimeUnit.SECONDS));
		}
	}

	static void gameKey(int gameAction) throws InterruptedException {
		// The game action is mapped through the canvas's own key code, so the test does not depend
		// on the device's key layout.
		access.keyPressed(canvas.getKeyCode(gameAction));
		sync();
	}

	static void tap(int x, int y) throws InterruptedException {
		access.pointerPressed(x, y);
		sync();
	}

	/** Fires the command of the current screen whose label is given. */
	static void command(String label) throws Exception {
		Displayable screen = current();
		// MIDP offers no public way to list a screen's commands, so the host's non-public
		// getCommands is reached by reflection.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Vector list = (Vector) commands.invoke(screen);
		for (int i = 0; i < list.size(); i++) {
			Command command = (Command) list.elementAt(i);
			// A null label matches the first command on the screen.
			if (label == null || command.getLabel().equals(label)) {
				access.commandAction(command, screen);
				sync();
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + screen);
	}

	/** Opens the menu with the 菜单 command and chooses the item with the label given. */
	static void menu(String item) throws Exception {
		if (!(current() instanceof List))
			command("菜单");
		List menu = (List) current();
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getString(i).equals(item)) {
				squeezerMIDlet midlet = squeezerMIDlet.instance;
				// The selection is set before SELECT_COMMAND, so MessageMenu reads this index.
				menu.setSelectedIndex(i, true);
				access.commandAction(List.SELECT_COMMAND, menu);
				// 退出游戏 ends the MIDlet, and its event thread with it.
				if (MIDletBridge.getMIDletContext(midlet) != null)
					sync();
				return;
			}
		}
		throw new AssertionError("no menu item " + item);
	}

	/** Waits for the computer seats' timer turns to hand input back. */
	static void awaitTurns() throws Exception {
		// A value of 1 means a computer turn is still pending; polling stops after about 10 s.
		for (int i = 0; i < 100 && canvas.waitingForComputer == 1; i++)
			Thread.sleep(100);
		// The final sync lets screen updates posted by the last turn finish.
		sync();
	}

	private static Field field(String name) throws Exception {
		Field field = SqueezeGameCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	static Object get(String name) throws Exception {
		return field(name).get(canvas);
	}

	static long number(String name) throws Exception {
		return ((Number) get(name)).longValue();
	}

	static void set(String name, Object value) throws Exception {
		field(name).set(canvas, value);
	}

	static int[] array(String name) throws Exception {
		return (int[]) get(name);
	}

	/** Calls the canvas's method of that name, with no argument or one int. */
	static Object call(String name, int... arguments) throws Exception {
		// Chooses the no-argument or the single-int overload; any arguments after the first are
		// ignored.
		Method method = arguments.length == 0 ? SqueezeGameCanvas.class.getDeclaredMethod(name)
				: SqueezeGameCanvas.class.getDeclaredMethod(name, int.class);
		method.setAccessible(true);
		// invoke returns the result boxed, an Integer for canAfford, or null for a void method.
		return arguments.length == 0 ? method.invoke(canvas) : method.invoke(canvas,
				new Integer(arguments[0]));
	}
}
