/*
 * Text button that passes the fixed values 150 and 20 to TextButton after the caller's position
 * and width.
 */
package app.core;

public class SizedButton extends TextButton {
    public SizedButton(final int posX, final int posY, final int width, final String displayString) {
        super(posX, posY, width, 150, 20, displayString);
    }
}
