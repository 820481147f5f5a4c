package app.core;

import java.util.BitSet;

import javax.annotation.Nullable;

/**
 * Packet carrying the light data of one chunk column.
 */
public class LightUpdate implements Packet<ElementVisitor> {
    private final int chunkX;
    private final int chunkZ;
    private final ChunkLightData lightData;

    /**
     * Creates the packet from the light data of a chunk
     *
     * @param pos            the position of the chunk
     * @param lightDataCache the source to read the light data from
     * @param skyYMask       the sky light sections, may be {@code null}
     * @param blockYMask     the block light sections, may be {@code null}
     * @param trustEdges     whether to trust the edges or not
     */
    public LightUpdate(ChunkPos pos, CompositeItemHandler lightDataCache, @Nullable BitSet skyYMask, @Nullable BitSet blockYMask, boolean trustEdges) {
        this.chunkX = pos.x;
        this.chunkZ = pos.z;
        // Either mask may be null and is passed on as it is.
        this.lightData = new ChunkLightData(pos, lightDataCache, skyYMask, blockYMask, trustEdges);
    }

    public LightUpdate(FriendlyByteBuf buf) {
        // The read order must match write(): x, then z, then the light data.
        this.chunkX = buf.readInt();
        this.chunkZ = buf.readInt();
        // The light data reader gets the chunk coordinates that were just read.
        this.lightData = new ChunkLightData(buf, chunkX, chunkZ);
    }

    /**
     * Writes the contents of this {@link LightUpdate} to the {@link FriendlyByteBuf}
     * @param buf the {@link FriendlyByteBuf} to write to
     */
    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(chunkX);
        buf.writeInt(chunkZ);
        // The light data follows both coordinates, which is the order the buffer constructor
        // expects.
        lightData.write(buf);
    }

    @Override
    public void handle(ElementVisitor listener) {
        listener.handle(this);
    }


    /**
     * Returns the {@code x} for the chunk column affected by this light update, in chunk coordinates
     * @return the {@code x} for the chunk column affected by this light update, in chunk coordinates
     */
    public int getChunkX() {
        return this.chunkX;
    }

    /**
     * Returns the {@code z} for the chunk column affected by this light update, in chunk coordinates
     * @return the {@code z} for the chunk column affected by this light update, in chunk coordinates
     */
    public int getChunkZ() {
        return this.chunkZ;
    }

    public ChunkLightData getLightData() {
        return this.lightData;
    }
}
