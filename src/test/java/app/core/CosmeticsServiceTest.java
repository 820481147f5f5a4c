/*
 * Checks that fetching cosmetics with no service URL set fails with an IOException naming the
 * missing setting.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;
import org.junit.jupiter.api.Test;

/** The cosmetics service's setting (a fetched cape: PlayerCosmeticsTest). */
class CosmeticsServiceTest {
    @Test
    void noServiceSettingIsAnError() {
        java.io.IOException e = assertThrows(java.io.IOException.class, () -> CosmeticsService.instance.fetch(UUID.randomUUID(), "Alex"));
        assertTrue(e.getMessage().contains(CosmeticsService.URL_SETTING), e.getMessage());
    }
}
