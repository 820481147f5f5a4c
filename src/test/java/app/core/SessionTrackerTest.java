package app.core;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.bridge.game.GameSession;
import com.mojang.bridge.launcher.SessionEventListener;
import java.net.InetSocketAddress;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/** The game's session start and end (BridgeRunningGame's listener) reach the session reporter. */
class SessionTrackerTest {
    private static GameSession session(UUID id, boolean remote) {
        return new GameSession() {
            public int getPlayerCount() { return 1; }
            public boolean isRemoteServer() { return remote; }
            public String getDifficulty() { return "normal"; }
            public String getGameMode() { return "survival"; }
            public UUID getSessionId() { return id; }
        };
    }

    @Test
    void aRemoteSessionIsReportedAtStartAndEndAndNoWorldOrALocalOneIsNot() throws Exception {
        try (ApiServer server = new ApiServer()) {
            System.setProperty(ApiClient.BASE_SETTING, server.base());
            Minecraft minecraft = Minecraft.getInstance();
            minecraft.getGame().setSessionEventListener(SessionEventListener.NONE); // the client's own sessions are not this test's
            Session before = minecraft.getUser();
            minecraft.setUser(new Session("Alex", "0123456789abcdef0123456789abcdef", "token", Optional.empty(), Optional.empty(), Session.AccountType.MSA));
            Connection.open(minecraft, new InetSocketAddress("127.0.0.1", 25565));
            SessionTracker tracker = new SessionTracker(SessionReporter.INSTANCE);
            BridgeRunningGame game = new BridgeRunningGame(minecraft);
            game.setSessionEventListener(tracker);
            minecraft.level = null; // the login made a level; with none loaded there is no session
            game.startSession();
            tracker.onStartGameSession(session(UUID.randomUUID(), false)); // a local world
            UUID id = UUID.randomUUID();
            tracker.onStartGameSession(session(id, true));
            tracker.onLeaveGameSession(session(id, true));
            long deadline = System.currentTimeMillis() + 5000;
            while (server.requests.size() < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20);
            assertEquals(2, server.requests.size());
            // Reports run off the game's threads, so their order is not fixed.
            assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /api/launcher/sessions/start?sessionId=" + id + "&profileId=01234567-89ab-cdef-0123-456789abcdef&profileName=Alex")));
            assertTrue(server.requests.contains("POST /api/launcher/sessions/end?sessionId=" + id));
            minecraft.setUser(before);
        } finally {
            System.clearProperty(ApiClient.BASE_SETTING);
        }
    }

    /** A server listed in the menu is joined by clicks over the running client; its session is reported until the user leaves it through the pause menu. */
    @Test
    void joiningAListedServerReportsItsSessionUntilTheClientLeavesForTheHub() throws Exception {
        Minecraft minecraft = Minecraft.getInstance();
        ServerList.clearSaved();
        ServerList saved = new ServerList(minecraft);
        saved.add(new ServerEntry("Lobby", "127.0.0.1:25570", false));
        saved.save();
        try (ApiServer server = new ApiServer()) {
            System.setProperty(ApiClient.BASE_SETTING, server.base());
            Thread run = new Thread(() -> assertDoesNotThrow(() -> Main.main(new String[]{"90"})));
            run.start();
            // On the client's thread: the hub's first button opens the menu, a click on the server's row selects it.
            MenuScreen menu = minecraft.submit(() -> {
                Screen hub = minecraft.screen;
                hub.mouseClicked(hub.width / 2.0D, hub.height / 2.0D - 12.0D, 0);
                MenuScreen opened = (MenuScreen) minecraft.screen;
                ScrollableEntryList list = (ScrollableEntryList) opened.children().stream().filter(c -> c instanceof ScrollableEntryList).findFirst().orElseThrow();
                assertTrue(opened.mouseClicked(list.getRowLeft() + 10.0D, list.getRowTop(0) + 10.0D, 0));
                return opened;
            }).get(10, TimeUnit.SECONDS);
            // The selection laid out the row's buttons; the first one joins the server, and the next frame leaves the connecting screen.
            minecraft.submit(() -> {
                ActionButton join = (ActionButton) menu.children().stream().filter(c -> c instanceof ActionButton).findFirst().orElseThrow();
                assertTrue(menu.mouseClicked(join.x + 1.0D, join.y + 1.0D, 0));
                assertInstanceOf(ConnectScreen.class, minecraft.screen);
            }).get(10, TimeUnit.SECONDS);
            long shown = System.currentTimeMillis() + 5000;
            while (minecraft.submit(() -> minecraft.screen).get(10, TimeUnit.SECONDS) != null && System.currentTimeMillis() < shown) Thread.sleep(10);
            assertNull(minecraft.submit(() -> minecraft.screen).get(10, TimeUnit.SECONDS));
            // Escape opens the pause menu; its button leaves the world, which goes back to the hub.
            minecraft.submit(() -> {
                minecraft.keyboardHandler.keyPress(256, 0, 1, 0);
                Screen pause = minecraft.screen;
                assertTrue(pause.mouseClicked(pause.width / 2.0D, pause.height / 4 + 105.0D, 0));
                assertInstanceOf(SplashScreen.class, minecraft.screen, "leaving the world goes back to the hub");
                assertNull(minecraft.level);
            }).get(10, TimeUnit.SECONDS);
            run.join();
            long deadline = System.currentTimeMillis() + 5000;
            while (server.requests.size() < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20);
            assertEquals(2, server.requests.size(), server.requests.toString());
            String start = server.requests.stream().filter(r -> r.startsWith("POST /api/launcher/sessions/start?sessionId=")).findFirst().orElseThrow();
            assertTrue(start.contains("&serverAddress=127.0.0.1&serverPort=25570"), start);
            String id = start.substring(start.indexOf('=') + 1, start.indexOf('&'));
            assertTrue(server.requests.contains("POST /api/launcher/sessions/end?sessionId=" + id));
        } finally {
            System.clearProperty(ApiClient.BASE_SETTING);
        }
    }
}
