package app.core;

import static app.core.ImageServerSupport.onClient;
import static app.core.ImageServerSupport.press;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFWMouseButtonCallbackI;

/** What the client shows and reads from the player: mouse buttons in the world, the tab list's texts and note particles. */
class ClientDrawMendsTest {
    @Test
    void theRightButtonHeldInTheWorldIsTheRightButtonNotTheMiddleOne() throws Exception {
        Path payloads = Files.createTempFile("payloads", ".txt");
        System.setProperty(Connection.PAYLOADS_SETTING, payloads.toString());
        Minecraft minecraft = Minecraft.getInstance();
        Thread run = new Thread(() -> assertDoesNotThrow(() -> Main.main(new String[]{"150"})));
        run.start();
        try {
            // Escape from the hub and the screen after it into the world the start joined.
            assertTrue(ImageServerSupport.await(() -> minecraft.player != null, 5000));
            for (int i = 0; i < 3 && onClient(() -> minecraft.screen) != null; i++) {
                press(256);
            }
            assertNull(onClient(() -> minecraft.screen));
            MouseHandler mouse = onClient(() -> {
                MouseHandler handler = new MouseHandler(minecraft);
                handler.registerCallbacks(minecraft.getWindow().getHandle());
                return handler;
            });
            GLFWMouseButtonCallbackI button = (GLFWMouseButtonCallbackI) InputConstants.getMouseCallbacks()[1];
            // GLFW's button 1 is the right one; the press grabs the mouse and reaches the game.
            button.invoke(minecraft.getWindow().getHandle(), 1, 1, 0);
            assertTrue(onClient(mouse::isRightDown));
            assertFalse(onClient(mouse::isMiddleDown));
            button.invoke(minecraft.getWindow().getHandle(), 1, 0, 0);
            assertFalse(onClient(mouse::isRightDown));
        } finally {
            run.join();
            System.clearProperty(Connection.PAYLOADS_SETTING);
        }
    }

    @Test
    void theTabListDrawsItsHeaderAboveThePlayersAndItsFooterBelow() {
        Minecraft minecraft = Minecraft.getInstance();
        BidiFontRenderer font = minecraft.font;
        // Each line drawn, as its width and its height on the screen.
        List<float[]> lines = new ArrayList<>();
        SourceMerger glyphs = new SourceMerger(minecraft.getTextureManager(), new ResourceLocation("default"));
        glyphs.setSources(Collections.emptyList());
        minecraft.font = new BidiFontRenderer(id -> glyphs) {
            @Override
            public int draw(PoseStack poseStack, Text text, float x, float y, int color) {
                lines.add(new float[]{this.getWidth(text), y});
                return super.draw(poseStack, text, x, y, color);
            }
        };
        minecraft.setConnection(new ClientPacketListener(new GameProfile(new UUID(0L, 0L), "Player")));
        try {
            PlayerTabOverlay overlay = new PlayerTabOverlay(minecraft, minecraft.gui);
            overlay.setHeader(new LiteralText2("H"));
            overlay.setFooter(new LiteralText2("FFFF"));
            overlay.renderPlayerList(new PoseStack(), 400, new Scoreboard(), null);
        } finally {
            minecraft.font = font;
            minecraft.setConnection(null);
        }
        assertEquals(2, lines.size());
        float[] top = lines.get(0)[1] < lines.get(1)[1] ? lines.get(0) : lines.get(1);
        float[] bottom = top == lines.get(0) ? lines.get(1) : lines.get(0);
        // The header's one character is narrower than the footer's four.
        assertTrue(top[0] < bottom[0], "header on top");
    }

    @Test
    void aNoteParticleIsTintedInRangeAndTheTopNoteHasTheBottomNotesHue() {
        // A note block gives its note over 24: note 0 and note 24 are a whole turn of hues apart.
        ParticleSprite2 low = new ParticleSprite2(new ClientLevel(), 0.0D, 0.0D, 0.0D, 0.0D);
        ParticleSprite2 high = new ParticleSprite2(new ClientLevel(), 0.0D, 0.0D, 0.0D, 1.0D);
        for (float channel : new float[]{high.red, high.green, high.blue}) {
            assertTrue(channel >= 0.0F && channel <= 1.0F, "channel " + channel);
        }
        assertEquals(low.red, high.red, 1.0E-5F);
        assertEquals(low.green, high.green, 1.0E-5F);
        assertEquals(low.blue, high.blue, 1.0E-5F);
    }

    @Test
    void aGrownNoteParticleIsDrawnAtOneAndAHalfTimesItsQuadSizeNotAtItsOpacity() {
        ParticleSprite2 note = new ParticleSprite2(new ClientLevel(), 0.0D, 0.0D, 0.0D, 0.5D);
        // A quad's size starts between 0.1 and 0.2; a note is half as large again once grown.
        float grown = note.getScale(1.0F);
        assertTrue(grown >= 0.15F && grown < 0.3F, "size " + grown);
    }
}
