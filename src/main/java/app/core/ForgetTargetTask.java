package app.core;

import com.google.common.collect.ImmutableMap;

/**
 * Forgets the remembered target once it is dead; a dead player is only forgotten when the game rule allows it.
 */
public class ForgetTargetTask<E extends MobEntity> extends BehaviorTask<E> {
    public ForgetTargetTask() {
        super(ImmutableMap.of(ComponentTypes.ANGRY_AT, MemoryStatus.VALUE_PRESENT));
    }

    @Override
    protected void onStart(ServerLevel world, E entity, long time) {
        // If the UUID resolves to no entity, the memory is kept.
        EntityUtil.findEntityByUuid(entity, ComponentTypes.ANGRY_AT).ifPresent((livingEntity) -> {
            // Dead non-players are always forgotten. Dead players are forgotten only when
            // FORGIVE_DEAD_PLAYERS is on.
            if (livingEntity.isDeadOrDying() && (livingEntity.getType() != EntityType.PLAYER || world.getGameRules().getBoolean(GameRules.FORGIVE_DEAD_PLAYERS))) {
                entity.getBrain().eraseMemory(ComponentTypes.ANGRY_AT);
            }

        });
    }
}
