package app.core;

import com.google.common.collect.ImmutableMap;

public class ScoreboardPresenceTick extends BehaviorTask<LivingEntity> {
    public ScoreboardPresenceTick() {
        // This behavior runs only while the ENTITY_REFERENCE memory holds a value.
        super(ImmutableMap.of(ComponentTypes.ENTITY_REFERENCE, MemoryStatus.VALUE_PRESENT));
    }

    @Override
    protected void onStart(ServerLevel level, LivingEntity entity, long gameTime) {
        Brain<?> brain = entity.getBrainCache();
        // If the level cannot find the remembered entity by its UUID, the brain falls back to IDLE.
        if (level.getEntity((java.util.UUID) brain.getMemory(ComponentTypes.ENTITY_REFERENCE).get()) == null) 
            brain.setActivity(Activity.IDLE);
    }
}
