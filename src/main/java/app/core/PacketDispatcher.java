/*
 * Routes packets onto the executor's thread. A call from another thread queues a task and aborts
 * with a retry exception. The queued task records the packet's dimension in the shared static
 * currentSource, then handles the packet only if the listener is still connected. Packet types
 * without a dimension clear currentSource.
 */
package app.core;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PacketDispatcher
{
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Set by preparePacket before a packet is handled, and null for packets that carry no
     * dimension.
     */
    public static ResourceKey<Level> currentSource = null;

    public static <T extends Callback2> void handlePacket(Packet<T> packet, T listener, ServerLevel context) throws RetryLaterException
    {
        handlePacket(packet, listener, context.getTaskExecutor());
    }

    public static <T extends Callback2> void handlePacket(Packet<T> packet, T listener, TaskExecutor service) throws RetryLaterException
    {
        if (!service.isSameThread())
        {
            service.execute(new PacketRunnable(packet, () ->
            {
                preparePacket(packet);
                if (listener.getResult().isConnected()) packet.handle(listener);
                else LOGGER.debug("Ignoring packet due to disconnection: {}", packet);
            }));
            // Throwing stops the caller's current processing once the task is queued, and the
            // packet then runs again on the executor thread.
            throw RetryLaterException.INSTANCE;
        }
        preparePacket(packet);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static void preparePacket(Packet packet)
    {
        if (packet instanceof PlayerPositionPacket)
        {
            Minecraft.getInstance().getTutorial().deactivate();
        }
        if (packet instanceof DataPacket2 dataPacket)
            currentSource = dataPacket.getDimension();
        else if (packet instanceof JoinGameInfo info)
            currentSource = info.dimension();
        else
            currentSource = null;
    }
}
