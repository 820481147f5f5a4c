package app.core;

/**
 * A button of the menu's action column (join, refresh, edit, delete) beside the selected server.
 */
public class ActionButton extends Button {
    public ActionButton(int x, int y, int width, int height, Component message, Button.OnPress onPress) {
        super(x, y, width, height, message, onPress);
    }
}
