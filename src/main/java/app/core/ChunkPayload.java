/*
 * Packs one chunk's block data and light data into a single packet, identified by the chunk's x
 * and z coordinates. It can be built from a live chunk on the sending side, or rebuilt from a
 * buffer on the receiving side. Both ChunkPacket and ChunkLightData are told the same coordinates,
 * and the buffer constructor reads fields in exactly the order write puts them.
 */
package app.core;

import java.util.BitSet;

import javax.annotation.Nullable;

public class ChunkPayload implements Packet<ElementVisitor> {
    private final int width;
    private final int height;
    private final ChunkPacket blocks;
    private final ChunkLightData lighting;

    public ChunkPayload(WorldChunk chunk, CompositeItemHandler handler, @Nullable BitSet firstMask, @Nullable BitSet secondMask, boolean trusted) {
        ChunkPos chunkpos = chunk.getPos();
        // width and height hold the chunk's x and z coordinates, not sizes.
        this.width = chunkpos.x;
        this.height = chunkpos.z;
        this.blocks = new ChunkPacket(chunk);
        this.lighting = new ChunkLightData(chunkpos, handler, firstMask, secondMask, trusted);
    }

    public ChunkPayload(FriendlyByteBuf buffer) {
        this.width = buffer.readInt();
        this.height = buffer.readInt();
        // The coordinates must be read first, because both nested readers take them as arguments.
        this.blocks = new ChunkPacket(buffer, this.width, this.height);
        this.lighting = new ChunkLightData(buffer, this.width, this.height);
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeInt(this.width);
        buffer.writeInt(this.height);
        // This order (x, z, blocks, lighting) must match the buffer constructor, or the receiver
        // will misread every later field.
        this.blocks.write(buffer);
        this.lighting.write(buffer);
    }

    @Override
    public void accept(ElementVisitor visitor) {
        visitor.visitChunkPayload(this);
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public ChunkPacket getBlocks() {
        return this.blocks;
    }

    public ChunkLightData getLighting() {
        return this.lighting;
    }
}
