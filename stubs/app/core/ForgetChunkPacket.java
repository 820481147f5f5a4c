// Stand-in for the base game's forget-chunk (unload a chunk column) packet (server to client; sent by ServerPlayer, host class, not rebuilt).
package app.core;

public class ForgetChunkPacket implements Packet<ElementVisitor> {
    public final int x;
    public final int z;

    public ForgetChunkPacket(int x, int z) {
        this.x = x;
        this.z = z;
    }
}
