package app.core;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** The chat draws its lines through the shared render buffers, which start and end each batch themselves. */
class ChatHudDrawTest {
    @Test
    void chatDrawsFrameAfterFrameWithoutAPriorBegin() {
        ChatHud chat = Minecraft.getInstance().gui.getChat();
        chat.addMessage(Component.literal("hi"));
        chat.render(new PoseStack(), 0);
        chat.render(new PoseStack(), 1);
        assertFalse(Tesselator.getInstance().getBuilder().isBuilding());
    }
}
