/*
 * Callback contract through which MessageMenu passes a chosen item out.
 */
package ui;

/**
 * Receives the menu's choices: action is the chosen item's index and label its text.
 */
public interface GameEventListener {
	void handleMenuAction(int action, String label);
}
