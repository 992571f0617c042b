/*
 * Wraps an implicit List over the game screen: show and hide switch the display between the two,
 * showMessage puts a modal alert in front that falls back to the list, and each selection goes to
 * the listener.
 */
package ui;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * Menu screen over the game screen. Choosing an item hands its index and label to the listener;
 * a message stays until the user dismisses it, then the menu shows again.
 */
public class MessageMenu implements CommandListener {
	private Display display;
	// 游戏画面
	private Displayable gameScreen;
	private GameEventListener listener;
	// 菜单
	private List menuList;

	public MessageMenu(MIDlet midlet, Displayable gameScreen,
			GameEventListener listener, String[] items) {
		display = Display.getDisplay(midlet);
		this.gameScreen = gameScreen;
		this.listener = listener;
		menuList = new List("菜单", Choice.IMPLICIT, items, null);
		menuList.setCommandListener(this);
	}

	public void show() {
		display.setCurrent(menuList);
	}

	public void hide() {
		display.setCurrent(gameScreen);
	}

	public void showMessage(String title, String text) {
		Alert alert = new Alert(title, text, null, AlertType.INFO);
		alert.setTimeout(Alert.FOREVER);
		// Alert.FOREVER keeps the alert until dismissed, and the two-argument setCurrent then
		// shows menuList rather than whatever screen was current before.
		display.setCurrent(alert, menuList);
	}

	public void commandAction(Command command, Displayable displayable) {
		// An IMPLICIT list fires SELECT_COMMAND when an item is chosen; other commands are
		// ignored. The index is read at that moment, so the label handed on matches it.
		if (command == List.SELECT_COMMAND) {
			int index = menuList.getSelectedIndex();
			listener.handleMenuAction(index, menuList.getString(index));
		}
	}
}
