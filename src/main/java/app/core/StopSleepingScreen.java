/*
 * Chat screen used while lying in bed. The button, Escape and closing the screen each send a
 * stop-sleeping packet to the server. Enter sends non-blank typed text as chat, then clears the
 * box and resets the chat scroll. openChatScreen carries any typed text over to a normal chat
 * screen.
 */
package app.core;

public class StopSleepingScreen extends ChatScreen {
    public StopSleepingScreen() {
        super("");
    }

    @Override
    protected void init() {
        super.init();
        // A 200-pixel-wide button centred horizontally, 40 pixels above the bottom edge.
        this.addRenderableWidget(new Button(this.width / 2 - 100, this.height - 40, 200, 20, new TranslatableText("multiplayer.stopSleeping"), (button) -> {
            this.stopSleeping();
        }));
    }

    @Override
    public void onClose() {
        // Closing does not call super.onClose; it only sends the stop-sleeping packet.
        this.stopSleeping();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // GLFW key codes: 256 is Escape, 257 Enter and 335 keypad Enter; after Escape the key
        // still reaches super.keyPressed.
        if (keyCode == 256) {
            this.stopSleeping();
        } else if (keyCode == 257 || keyCode == 335) {
            // Blank input is not sent, but the box is still cleared. Returning true keeps Enter
            // from reaching super.keyPressed.
            String s = this.editBox.getValue().trim();
            if (!s.isEmpty()) {
                this.sendChatMessage(s);
            }

            this.editBox.setValue("");
            Minecraft.getInstance().gui.getChat().resetScroll();
            return true;
        }

        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void stopSleeping() {
        Minecraft.getInstance().player.connection.send(new PlayerCommandPacket(Minecraft.getInstance().player, PlayerCommandPacket.Action.STOP_SLEEPING));
    }

    /**
     * An empty box closes the screen; otherwise a normal ChatScreen opens holding the typed text.
     */
    public void openChatScreen() {
        if (this.editBox.getValue().isEmpty()) {
            Minecraft.getInstance().setScreen(null);
        } else {
            Minecraft.getInstance().setScreen(new ChatScreen(this.editBox.getValue()));
        }

    }
}
