// Stand-in for the base game's combat-start packet (server to client; sent by ServerPlayer, host class, not rebuilt).
package app.core;

public class CombatEnterPacket implements Packet<ElementVisitor> {
    public CombatEnterPacket() {
    }
}
