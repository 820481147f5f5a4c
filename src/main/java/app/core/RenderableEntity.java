/*
 * Block entity renderer contract whose predicate data lives in CACHED_TYPES, a static identity map
 * shared by all implementers and keyed by renderer instance. setPredicates stores the second value
 * of the pair. getPredicates wraps that value back with TypePair.ofSecond, or returns null if
 * nothing was stored for this instance.
 */
package app.core;

import java.util.IdentityHashMap;

public interface RenderableEntity<T extends BlockEntityBase> extends Holder2 {
    static final IdentityHashMap<RenderableEntity, BlockEntityType> CACHED_TYPES = new IdentityHashMap<>();

    void render(T entity, float partial, PoseStack poseStack, GoalController bufferSource, int light, int packedOverlayIn);

    default boolean canRender(T entity) {
        return false;
    }

    default int getRenderDistance() {
        return 64;
    }

    default boolean isVisibleTo(T entity, Vec32 point){
        // True when the entity's position lies within getRenderDistance of point, which is 64 by
        // default.
        return Vec32.fromPositionOffset(entity.getPos()).isWithinDistance((Vector3) point, (double) getRenderDistance());
    }

    @Override
    default TypePair<EntityType, BlockEntityType> getPredicates() {
        BlockEntityType type = CACHED_TYPES.get(this);

        return type == null ? null : TypePair.ofSecond(type);
    }

    @Override
    default void setPredicates(TypePair<EntityType, BlockEntityType> ext) {
        CACHED_TYPES.put(this, ext.getSecond().get());
    }

    @Override
    default ResourceLocation getState() {
        return null;
    }

    @Override
    default void setTexture(ResourceLocation location) {
    }
}
