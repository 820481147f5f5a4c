/*
 * Brain task for a living entity that needs both the ACTIVE_TICKS and HURT_BY_ENTITY memories. It
 * can start only while the entity is in water and continues while it stays in water and still has
 * ACTIVE_TICKS. On start, it clears the walk and look targets and gives regeneration.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

public class GrantEffectCriterion extends BehaviorTask<LivingEntity> {
    
    public GrantEffectCriterion() {
        super(
                ImmutableMap.of(
                        ComponentTypes.ACTIVE_TICKS, MemoryStatus.VALUE_PRESENT,
                        ComponentTypes.HURT_BY_ENTITY, MemoryStatus.VALUE_PRESENT
                ),
                200
        );
    }
    
    @Override
    protected boolean canStart(ServerLevel world, LivingEntity mobEntity) {
        return mobEntity.isInWater();
    }
    
    @Override
    protected boolean canContinue(ServerLevel world, LivingEntity entity, long time) {
        return entity.isInWater() && entity.getBrainCache().hasMemoryValue(ComponentTypes.ACTIVE_TICKS);
    }
    
    @Override
    protected void onStart(ServerLevel world, LivingEntity mobEntity, long time) {
        // Clear movement memories
        Brain brain = mobEntity.getBrainCache();
        // Erasing both targets stops the entity from steering toward an old walk or look goal
        // while the task runs.
        brain.eraseMemory(ComponentTypes.WALK_TARGET);
        brain.eraseMemory(ComponentTypes.LOOK_TARGET);
        
        // Grant effect for 10s
        mobEntity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 0));
    }
    
}
