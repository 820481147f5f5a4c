// Stand-in for the base game's open-horse-inventory packet (server to client; sent by ServerPlayer, host class, not rebuilt).
package app.core;

public class HorseScreenPacket implements Packet<ElementVisitor> {
    public final int containerId;
    public final int size;
    public final int entityId;

    public HorseScreenPacket(int containerId, int size, int entityId) {
        this.containerId = containerId;
        this.size = size;
        this.entityId = entityId;
    }
}
