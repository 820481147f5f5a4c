/*
 * A packet that carries one entity id. It is built from an entity or read from a buffer as a
 * var-int, written back the same way, handed to ElementVisitor.handle and resolved in a world by
 * findEntity.
 */
package app.core;

import javax.annotation.Nullable;

public class EntityIdRef implements Packet<ElementVisitor> {
    private final int entityId;

    public EntityIdRef(Entity2 entity) {
        this.entityId = entity.getId();
    }

    public EntityIdRef(FriendlyByteBuf by) {
        this.entityId = by.readVarInt();
    }

    @Override
    public void write(FriendlyByteBuf output) {
        output.writeVarInt(this.entityId);
    }

    @Override
    public void handle(ElementVisitor handler) {
        handler.handle(this);
    }

    @Nullable
    public Entity2 findEntity(Level world) {
        // Null when the world has no entity with that id.
        return world.getEntity(this.entityId);
    }
}
