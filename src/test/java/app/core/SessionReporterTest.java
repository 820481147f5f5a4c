/*
 * Points the session reporter at a local ApiServer through ApiClient.BASE_SETTING. The first test
 * runs start, ping, two isPlaying queries, end and one more query, and checks the paths that were
 * sent. The second test checks that a ping to that server fails, and that a report fails once the
 * setting is cleared.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetSocketAddress;
import java.util.Optional;
import java.util.UUID;
import org.junit.jupiter.api.Test;

/** The session reporter reaches the server given by the setting, which answers isPlaying from the sessions it was told of. */
class SessionReporterTest {
    @Test
    void pingIsPlayingAndEndGoToTheConfiguredServer() throws Exception {
        try (ApiServer server = new ApiServer()) {
            System.setProperty(ApiClient.BASE_SETTING, server.base());
            Minecraft minecraft = Minecraft.getInstance();
            Session before = minecraft.getUser();
            // The reported session belongs to this user; the finally block restores the previous
            // user because the Minecraft instance is shared.
            minecraft.setUser(new Session("Steve", "0123456789abcdef0123456789abcdef", "token", Optional.empty(), Optional.empty(), Session.AccountType.MSA));
            try {
                UUID id = UUID.randomUUID();
                SessionReporter.INSTANCE.startSession(id, new InetSocketAddress("127.0.0.1", 25565));
                SessionReporter.INSTANCE.pingSession(id);
                assertTrue(SessionReporter.INSTANCE.isPlaying(id, "Steve"));
                assertFalse(SessionReporter.INSTANCE.isPlaying(id, "Someone"));
                SessionReporter.INSTANCE.endSession(id);
                assertFalse(SessionReporter.INSTANCE.isPlaying(id, "Steve"));
                // The server logs requests in order: start is 0, ping is 1, the two isPlaying
                // queries are 2 and 3, and end is 4.
                assertEquals("POST /api/launcher/sessions/ping?sessionId=" + id, server.requests.get(1));
                assertEquals("POST /api/launcher/sessions/end?sessionId=" + id, server.requests.get(4));
            } finally {
                minecraft.setUser(before);
            }
        } finally {
            // The property is cleared so later tests do not reach this closed server.
            System.clearProperty(ApiClient.BASE_SETTING);
        }
    }

    @Test
    void aServerErrorOrNoSettingFailsTheReport() throws Exception {
        try (ApiServer server = new ApiServer()) {
            System.setProperty(ApiClient.BASE_SETTING, server.base());
            // A ping for a session that was never started throws IOException even while the
            // setting is present.
            assertThrows(java.io.IOException.class, () -> SessionReporter.INSTANCE.pingSession(UUID.randomUUID()));
        } finally {
            System.clearProperty(ApiClient.BASE_SETTING);
        }
        // Without the setting nothing is sent.
        assertThrows(java.io.IOException.class, () -> SessionReporter.INSTANCE.endSession(UUID.randomUUID()));
    }
}
