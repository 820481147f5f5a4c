// Stand-in for the base game's add-player (spawn another player's entity) packet (server to client; sent by ServerPlayer, host class, not rebuilt).
package app.core;

public class AddPlayerPacket implements Packet<ElementVisitor> {
    public final int entityId;
    public final java.util.UUID playerId;
    public final double x;
    public final double y;
    public final double z;

    public AddPlayerPacket(PlayerEntity player) {
        this.entityId = player.getId();
        this.playerId = player.getUuid();
        this.x = player.getX();
        this.y = player.getY();
        this.z = player.getZ();
    }
}
