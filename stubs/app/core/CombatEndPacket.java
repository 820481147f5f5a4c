// Stand-in for the base game's combat-end (duration and killer of the combat) packet (server to client; sent by ServerPlayer, host class, not rebuilt).
package app.core;

public class CombatEndPacket implements Packet<ElementVisitor> {
    public final int killerId;

    public CombatEndPacket(CombatTracker tracker) {
        this.killerId = tracker.getKillerId();
    }
}
