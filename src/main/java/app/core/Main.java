package app.core;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The start: does the host's part and no more. It creates the client, sets the client's own code
 * going as the game would (its channels, their web-socket feed when "app.channels.address" is
 * set, its session listener, its first screen) and runs the client's loop until the client is
 * closed: each frame runs the client's queued tasks, its due game ticks (20 a second) and draws. Settings: "app.frames" (or the first argument) stops the loop after that many frames;
 * "app.server.payloads" names a file of payloads that the game server sends once the client is
 * connected (one a line, see Connection.sendAll).
 */
public final class Main {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final long FRAME_MILLIS = 1000L / 60L;

    public static void main(String[] args) throws IOException, InterruptedException {
        long frames = Long.getLong("app.frames", args.length > 0 ? Long.parseLong(args[0]) : -1L);
        LOGGER.info("Starting the client");
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.getUser() == null) {
            // The launcher always gives the client its user; this start gives the name "Player".
            minecraft.setUser(new Session("Player", "00000000000000000000000000000000", "0", Optional.empty(), Optional.empty(), Session.AccountType.LEGACY));
        }
        if (minecraft.sessionUuid == null) {
            // The launcher gives the session with the user: its id is the one the client's services are asked with.
            minecraft.sessionUuid = minecraft.getUser().toGameProfile().getId();
        }
        // The host loads the resources at start, as on each later reload.
        minecraft.reloadResourcePacks();
        Bootstrap.start();
        LOGGER.info("Registered {} server channels", minecraft.channelRegistry.getChannels().size());
        if (System.getProperty(ChannelSubscriber.ADDRESS_SETTING) != null) {
            ChannelFeed.start(minecraft.channelRegistry);
        }
        minecraft.getGame().setSessionEventListener(new SessionTracker(SessionReporter.INSTANCE));
        minecraft.setScreen(new SplashScreen());
        LOGGER.info("First screen: {}", minecraft.screen.getClass().getSimpleName());

        if (System.getProperty(Connection.PAYLOADS_SETTING) != null) {
            Connection.join(minecraft, new InetSocketAddress("127.0.0.1", 25565));
        }

        long frame = 0;
        for (; minecraft.isRunning() && (frames < 0 || frame < frames); frame++) {
            BidiFontRenderer.animationTime = Util.getMillis();
            minecraft.runTasks();
            minecraft.nextFrame();
            Thread.sleep(FRAME_MILLIS);
        }
        // The client stops: it leaves the world it joined, which ends the game session.
        minecraft.disconnect();
        LOGGER.info("Client stopped after {} frames", frame);
    }
}
