package app.core;

import com.mojang.bridge.game.GameSession;
import com.mojang.bridge.launcher.SessionEventListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reports the player's game sessions on servers through SessionReporter. It is the session
 * listener of BridgeRunningGame, which the game tells when a session starts and ends. While a
 * session on a remote server lasts it is pinged every minute. Reports run off the game's threads;
 * a failed report is logged and the game goes on. Sessions in a local world are not reported.
 */
public final class SessionTracker implements SessionEventListener {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final long PING_SECONDS = 60L;
    private final SessionReporter reporter;
    private UUID current;
    private ScheduledFuture<?> ping;

    public SessionTracker(SessionReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public synchronized void onStartGameSession(GameSession session) {
        ClientPacketListener listener = Minecraft.getInstance().getConnection();
        if (session == null || !session.isRemoteServer() || listener == null) {
            return;
        }
        SocketAddress address = listener.getConnection().getRemoteAddress();
        if (!(address instanceof InetSocketAddress)) {
            LOGGER.warn("Session {} has no server address; not reported", session.getSessionId());
            return;
        }
        UUID id = session.getSessionId();
        this.current = id;
        Util.backgroundExecutor().execute(() -> {
            try {
                this.reporter.startSession(id, (InetSocketAddress) address);
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Failed to report the start of session {}", id, e);
            }
        });
        this.ping = Util.getScheduler().scheduleAtFixedRate(() -> {
            try {
                this.reporter.pingSession(id);
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Failed to ping session {}", id, e);
            }
        }, PING_SECONDS, PING_SECONDS, TimeUnit.SECONDS);
    }

    @Override
    public synchronized void onLeaveGameSession(GameSession session) {
        UUID id = this.current;
        if (id == null) {
            return;
        }
        this.current = null;
        this.ping.cancel(false);
        this.ping = null;
        Util.backgroundExecutor().execute(() -> {
            try {
                this.reporter.endSession(id);
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Failed to report the end of session {}", id, e);
            }
        });
    }
}
