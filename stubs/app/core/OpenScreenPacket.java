// Stand-in for the base game's open-menu-screen packet (server to client; sent by ServerPlayer, host class, not rebuilt).
package app.core;

public class OpenScreenPacket implements Packet<ElementVisitor> {
    public final int containerId;
    public final MenuType<?> type;
    public final Component title;

    public OpenScreenPacket(int containerId, MenuType<?> type, Component title) {
        this.containerId = containerId;
        this.type = type;
        this.title = title;
    }
}
