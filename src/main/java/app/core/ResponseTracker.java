/*
 * Matches query replies to one pending callback at a time. Each send stores its consumer and tags
 * the packet with a new id. complete runs the consumer only for the latest id, then clears it.
 */
package app.core;

import java.util.function.Consumer;

import javax.annotation.Nullable;

public class ResponseTracker
{
    private final ClientPacketListener connection;
    /**
     * Starts at -1, so the first id sent is 0.
     */
    private int nextId = -1;
    @Nullable
    private Consumer<NbtCompound> pending;

    public ResponseTracker(ClientPacketListener connection)
    {
        this.connection = connection;
    }

    public boolean complete(int id, @Nullable NbtCompound tag)
    {
        // Replies to older ids, or a second reply to the same id, return false without calling
        // anything.
        if (this.nextId == id && this.pending != null)
        {
            this.pending.accept(tag);
            this.pending = null;
            return true;
        }
        return false;
    }

    private int register(Consumer<NbtCompound> consumer)
    {
        // Replaces any earlier pending consumer, so only the newest request can complete.
        this.pending = consumer;
        return ++this.nextId;
    }

    public void sendWithId(int i, Consumer<NbtCompound> consumer)
    {
        int pairId = this.register(consumer);
        this.connection.send(new IntPairPacket3(pairId, i));
    }

    public void sendAt(BlockPos pos, Consumer<NbtCompound> consumer)
    {
        int pairId = this.register(consumer);
        this.connection.send(new BlockEventPacket(pairId, pos));
    }
}
