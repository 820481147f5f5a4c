// Stand-in for the base game's level event (sound or particle effect by id at a position) packet (server to client; sent by ServerPlayer, host class, not rebuilt).
package app.core;

public class LevelEventPacket implements Packet<ElementVisitor> {
    public final int type;
    public final BlockPos pos;
    public final int data;
    public final boolean globalEvent;

    public LevelEventPacket(int type, BlockPos pos, int data, boolean globalEvent) {
        this.type = type;
        this.pos = pos;
        this.data = data;
        this.globalEvent = globalEvent;
    }
}
