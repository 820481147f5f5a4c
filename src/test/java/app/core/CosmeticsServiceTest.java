package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Issue 10, jobs 1 and 3: the cosmetics service's setting, and its emotion slots' bounds (a fetched cape: PlayerCosmeticsTest). */
class CosmeticsServiceTest {
    @AfterEach
    void clearSetting() {
        System.clearProperty(CosmeticsService.URL_SETTING);
    }

    @Test
    void noServiceSettingIsAnError() {
        java.io.IOException e = assertThrows(java.io.IOException.class, () -> CosmeticsService.instance.fetch(UUID.randomUUID(), "Alex"));
        assertTrue(e.getMessage().contains(CosmeticsService.URL_SETTING), e.getMessage());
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
