/*
 * Checks the opening: right after start the canvas is current in phase 15, and one FIRE press
 * replaces it with the seven-item menu list.
 */
package squeezer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class StartTest {
	@Test
	public void splashThenAKeyOpensTheMenu() throws Exception {
		Phone.start();
		assertSame(Phone.canvas, Phone.current());
		assertEquals(15, Phone.number("phase"));
		Phone.gameKey(Canvas.FIRE);
		assertTrue(Phone.current() instanceof List);
		assertEquals(7, ((List) Phone.current()).size());
	}
}
