/*
 * Base for mob entities that passes construction to MobEntity and refuses leashing by any player.
 */
package app.core;

public abstract class AbstractCustomEntity extends MobEntity {
    protected AbstractCustomEntity(EntityType<? extends AbstractCustomEntity> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public boolean canBeLeashed(PlayerEntity player) {
        return false;
    }
}
