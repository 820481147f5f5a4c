// Stand-in for the base game's open-sign-editor packet (server to client; sent by ServerPlayer, host class, not rebuilt).
package app.core;

public class OpenSignEditorPacket implements Packet<ElementVisitor> {
    public final BlockPos pos;

    public OpenSignEditorPacket(BlockPos pos) {
        this.pos = pos;
    }
}
