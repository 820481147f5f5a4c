package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Issue 10, jobs 1 and 3: cosmetics from the cosmetics service (on this machine), and its emotion slots' bounds. */
class CosmeticsServiceTest {
    @AfterEach
    void clearSetting() {
        System.clearProperty(CosmeticsService.URL_SETTING);
    }

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }

    @Test
    void aCapeIsFetchedWithItsAnimationFrames() throws Exception {
        try (CosmeticsServer server = new CosmeticsServer()) {
            Map<String, byte[]> alex = new LinkedHashMap<>();
            alex.put("cosmetics.json", "{\"cape\":{\"id\":\"c1\",\"name\":\"Red\",\"renderType\":\"TEXTURE\",\"animationFrameDelay\":2}}".getBytes(StandardCharsets.UTF_8));
            alex.put("cape_c1_texture.png", png(64, 64));
            server.putPlayer("Alex", alex);
            System.setProperty(CosmeticsService.URL_SETTING, server.base());
            UUID me = UUID.randomUUID();

            CosmeticsSet a = CosmeticsService.instance.fetch(me, "Alex");
            assertEquals("c1", a.getCape().getId());
            assertEquals(CapeRenderType.TEXTURE, a.getCape().getRenderType());
            assertFalse(a.getCape().getFrames().isEmpty());
            assertNull(a.getHat());
        }
    }

    @Test
    void noServiceSettingIsAnError() {
        assertThrows(java.io.IOException.class, () -> CosmeticsService.instance.fetch(UUID.randomUUID(), "Alex"));
    }

    @Test
    void aSlotOutsideTheWheelIsRefusedBeforeAnythingIsSent() throws Exception {
        // Setting, clearing and playing a slot's emotion go through the wardrobe (WardrobeTest) and the wheel (EmoteWheelTest).
        try (CosmeticsServer server = new CosmeticsServer()) {
            System.setProperty(CosmeticsService.URL_SETTING, server.base());
            assertThrows(IllegalArgumentException.class, () -> EmotionStorage.INSTANCE.setSlot(6, "dance"));
            assertTrue(server.requests.isEmpty());
        }
    }
}
