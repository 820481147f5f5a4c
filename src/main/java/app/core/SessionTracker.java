package app.core;

import com.mojang.bridge.game.GameSession;
import com.mojang.bridge.launcher.SessionEventListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reports the player's game sessions on servers (SessionReporter): the game tells it when a
 * session starts and ends (BridgeRunningGame's session listener); while a session on a remote
 * server lasts, it is pinged every minute. Reports run off the game's threads; a failed report is
 * logged and the game goes on. Sessions in a local world are not reported.
 */
public final class SessionTracker implements SessionEventListener {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final long PING_SECONDS = 60L;
    private final SessionReporter reporter;
    private final Supplier<InetSocketAddress> serverAddress;
    private UUID current;
    private ScheduledFuture<?> ping;

    public SessionTracker(SessionReporter reporter, Supplier<InetSocketAddress> serverAddress) {
        this.reporter = reporter;
        this.serverAddress = serverAddress;
    }

    @Override
    public synchronized void onStartGameSession(GameSession session) {
        if (session == null || !session.isRemoteServer() || session.getSessionId() == null) {
            return;
        }
        InetSocketAddress address = this.serverAddress.get();
        if (address == null) {
            LOGGER.warn("Session {} has no server address; not reported", session.getSessionId());
            return;
        }
        UUID id = session.getSessionId();
        this.current = id;
        Util.backgroundExecutor().execute(() -> {
            try {
                this.reporter.startSession(id, address);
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
        if (this.ping != null) {
            this.ping.cancel(false);
            this.ping = null;
        }
        Util.backgroundExecutor().execute(() -> {
            try {
                this.reporter.endSession(id);
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Failed to report the end of session {}", id, e);
            }
        });
    }

    /** The session being reported now, or null. */
    public synchronized UUID getCurrent() {
        return this.current;
    }
}
