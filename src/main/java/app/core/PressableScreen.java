/*
 * Button that calls onConfirm on any mouse click, and on one of three accepted key codes when
 * active and visible; key presses also play the press sound.
 */
package app.core;

public abstract class PressableScreen extends Button2 {
    public PressableScreen(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onConfirm();

    @Override
    public void onClick(double d, double e) {
        this.onConfirm();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (this.active && this.visible) {
            // Returns false for other keys and for inactive or hidden buttons, so those key
            // presses are not reported as handled.
            if (keyCode != 257 && keyCode != 32 && keyCode != 335) {
                return false;
            } else {
                this.playDownSound(Minecraft.getInstance().getSoundManager());
                this.onConfirm();
                return true;
            }
        } else {
            return false;
        }
    }
}
