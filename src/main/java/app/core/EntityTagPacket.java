/*
 * Network packet naming an entity by id, together with a string and a flag. The buffer constructor
 * reads the fields in the same order that write emits them, so the two must change together. When
 * handled, getBlockEntity resolves the id in a level to a command-block minecart's command block,
 * or returns null for any other or absent entity.
 */
package app.core;

import javax.annotation.Nullable;

public class EntityTagPacket implements Packet<ObjectVisitor> {

    private final int entityId;
    private final String name;
    private final boolean enabled;

    public EntityTagPacket(int entityId, String name, boolean enabled) {
        this.entityId = entityId;
        this.name = name;
        this.enabled = enabled;
    }

    public EntityTagPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.name = buf.readUtf();
        this.enabled = buf.readBoolean();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeUtf(this.name);
        buf.writeBoolean(this.enabled);
    }

    @Override
    public void handle(ObjectVisitor visitor) {
        visitor.visit(this);
    }

    @Nullable
    public BaseCommandBlock getBlockEntity(Level level) {
        Entity2 entity = level.getEntity(this.entityId);
        return entity instanceof MinecartCommandBlock ? ((MinecartCommandBlock) entity).getCommandBlock() : null;
    }

    public String getName() {
        return this.name;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
