/*
 * Carries three ints, x, z and y, between the byte-buffer form and an ElementVisitor, which
 * receives the packet through `handleChunkPos`.
 */
package app.core;

public class ChunkPosPacket implements Packet<ElementVisitor> {
    private final int x;
    private final int z;
    private final int y;

    public ChunkPosPacket(final int x, final int z, final int y) {
        this.x = x;
        this.z = z;
        this.y = y;
    }

    /**
     * Reads x, z and then y, which is the exact order `write` uses; changing either order alone
     * would swap y and z on the other side.
     */
    public ChunkPosPacket(final FriendlyByteBuf friendlyByteBuf) {
        this.x = friendlyByteBuf.readInt();
        this.z = friendlyByteBuf.readInt();
        this.y = friendlyByteBuf.readInt();
    }

    @Override
    public void write(final FriendlyByteBuf friendlyByteBuf) {
        friendlyByteBuf.writeInt(x);
        friendlyByteBuf.writeInt(z);
        friendlyByteBuf.writeInt(y);
    }

    @Override
    public void handle(final ElementVisitor elementVisitor) {
        elementVisitor.handleChunkPos(this);
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public int getY() {
        return y;
    }
}
