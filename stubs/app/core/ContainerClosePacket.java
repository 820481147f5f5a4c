// Stand-in for the base game's close-container packet (server to client; sent by ServerPlayer, host class, not rebuilt).
package app.core;

public class ContainerClosePacket implements Packet<ElementVisitor> {
    public final int containerId;

    public ContainerClosePacket(int containerId) {
        this.containerId = containerId;
    }
}
