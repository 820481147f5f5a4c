// Stand-in for the base game's remove-mob-effect packet (server to client; sent by ServerPlayer, host class, not rebuilt).
package app.core;

public class RemoveEffectPacket implements Packet<ElementVisitor> {
    public final int entityId;
    public final MobEffect effect;

    public RemoveEffectPacket(int entityId, MobEffect effect) {
        this.entityId = entityId;
        this.effect = effect;
    }
}
