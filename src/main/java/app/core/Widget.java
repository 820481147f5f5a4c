/*
 * Input callbacks for mouse, keyboard, text and focus events. Every method has a default, so an
 * implementation overrides only the events it uses.
 */
package app.core;

public interface Widget {

    default void onMouseMoved(double pX, double pY) {
    }

    /**
     * This method and every other boolean default return false unless overridden.
     */
    default boolean mouseClicked(double pMouseX, double pMouseY, int pButton) {
        return false;
    }

    default boolean mouseReleased(double pMouseX, double pMouseY, int pButton) {
        return false;
    }

    default boolean mouseDragged(double pMouseX, double pMouseY, int pButton, double pDragX, double pDragY) {
        return false;
    }

    default boolean mouseScrolled(double pMouseX, double pMouseY, double pScrollY) {
        return false;
    }

    default boolean keyPressed(int pKeyCode, int pScanCode, int pModifiers) {
        return false;
    }

    default boolean onKeyReleased(int pKeyCode, int pScanCode, int pModifiers) {
        return false;
    }

    default boolean onCharTyped(char pCodePoint, int pModifiers) {
        return false;
    }

    default boolean changeFocus(boolean pFocused) {
        return false;
    }

    default boolean onMouseHover(double pMouseX, double pMouseY) {
        return false;
    }
}
