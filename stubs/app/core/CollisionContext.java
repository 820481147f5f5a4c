// Stand-in for the base game's collision context (who is colliding with a block shape) (host interface, not rebuilt).
package app.core;

public interface CollisionContext {
    static CollisionContext empty() {
        return EntityCollisionContext.EMPTY;
    }

    static CollisionContext of(Entity2 entity) {
        return new EntityCollisionContext(entity);
    }

    boolean isDescending();

    boolean isAbove(VoxelShape shape, BlockPos pos, boolean canAscend);

    boolean isHoldingItem(Item item);

    default boolean isGrounded() {
        return false;
    }

    final class EntityCollisionContext implements CollisionContext {
        static final CollisionContext EMPTY = new EntityCollisionContext(null);
        private final Entity2 entity;

        EntityCollisionContext(Entity2 entity) {
            this.entity = entity;
        }

        public Entity2 getEntity() {
            return this.entity;
        }

        @Override
        public boolean isDescending() {
            return this.entity != null && this.entity.isShiftKeyDown();
        }

        @Override
        public boolean isAbove(VoxelShape shape, BlockPos pos, boolean canAscend) {
            return this.entity != null && this.entity.getY() > pos.getY() + 1.0D - 1.0E-5D;
        }

        @Override
        public boolean isHoldingItem(Item item) {
            return this.entity instanceof LivingEntity && ((LivingEntity) this.entity).getMainHandItem().is(item);
        }

        @Override
        public boolean isGrounded() {
            return this.entity != null && this.entity.isOnGround();
        }
    }
}
