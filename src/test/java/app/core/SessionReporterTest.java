package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.junit.jupiter.api.Test;

/** Issue 9, job 6: the session reporter reaches the server given by the setting. */
class SessionReporterTest {
    @Test
    void pingEndAndIsPlayingGoToTheConfiguredServer() throws Exception {
        try (ApiServer server = new ApiServer()) {
            server.answer("/api/launcher/sessions/ping", q -> new byte[0]);
            server.answer("/api/launcher/sessions/end", q -> new byte[0]);
            server.answer("/api/launcher/sessions/isPlaying", q -> "{\"playing\":true}".getBytes(StandardCharsets.UTF_8));
            System.setProperty(ApiClient.BASE_SETTING, server.base());
            UUID id = UUID.randomUUID();
            SessionReporter.INSTANCE.pingSession(id);
            SessionReporter.INSTANCE.endSession(id);
            assertTrue(SessionReporter.INSTANCE.isPlaying(id, "Steve"));
            assertEquals("POST /api/launcher/sessions/ping?sessionId=" + id, server.requests.get(0));
            assertEquals("POST /api/launcher/sessions/end?sessionId=" + id, server.requests.get(1));
        } finally {
            System.clearProperty(ApiClient.BASE_SETTING);
        }
    }

    @Test
    void aServerErrorOrNoSettingFailsTheReport() throws Exception {
        try (ApiServer server = new ApiServer()) {
            System.setProperty(ApiClient.BASE_SETTING, server.base());
            assertThrows(java.io.IOException.class, () -> SessionReporter.INSTANCE.pingSession(UUID.randomUUID()));
        } finally {
            System.clearProperty(ApiClient.BASE_SETTING);
        }
        // Without the setting nothing is sent.
        assertThrows(java.io.IOException.class, () -> SessionReporter.INSTANCE.endSession(UUID.randomUUID()));
    }
}
