/*
 * Drives a mob toward its remembered attack target on each tick. If EntityUtil reports that the
 * mob is already targeting that entity and can reach it within range, the walk target is erased.
 * Otherwise the mob looks at the target and gets a walk request built with the value from
 * amountFunction.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.function.Function;

public class ModifierBehavior extends BehaviorTask<MobEntity> {

    /**
     * Used only as the range argument to canReachWithinRange.
     */
    private static final int PRIORITY = 1;
    private final Function<LivingEntity, Float> amountFunction;

    /**
     * Wraps a constant, so every entity gets the same amount.
     */
    public ModifierBehavior(float amount) {
        this(entity -> amount);
    }

    public ModifierBehavior(Function<LivingEntity, Float> amountFunction) {
        // onTick calls get() on ATTACK_TARGET with no presence check and relies on this
        // VALUE_PRESENT entry.
        super(ImmutableMap.of(ComponentTypes.WALK_TARGET, MemoryStatus.REGISTERED,
            ComponentTypes.LOOK_TARGET, MemoryStatus.REGISTERED,
            ComponentTypes.ATTACK_TARGET, MemoryStatus.VALUE_PRESENT,
            ComponentTypes.ANGRY_AT, MemoryStatus.REGISTERED));
        this.amountFunction = amountFunction;
    }

    @Override
    protected void onTick(ServerLevel pLevel, MobEntity pOwner, long pGameTime) {
        LivingEntity livingentity = pOwner.getBrainCache().getMemory(ComponentTypes.ATTACK_TARGET).get();
        if (EntityUtil.isTargetingEntity(pOwner, livingentity) && EntityUtil.canReachWithinRange(pOwner, livingentity, PRIORITY)) {
            removeEffect(pOwner);
        } else {
            applyEffect(pOwner, livingentity);
        }
    }

    private void applyEffect(LivingEntity pMob, LivingEntity pTarget) {
        Brain brain = pMob.getBrainCache();
        brain.setMemory(ComponentTypes.LOOK_TARGET, new EntityTracker(pTarget, true));
        // The amount is recomputed from the mob on every tick, so a function of entity state can
        // change it over time.
        SearchRequest request = new SearchRequest(new EntityTracker(pTarget, false), amountFunction.apply(pMob), 0);
        brain.setMemory(ComponentTypes.WALK_TARGET, request);
    }

    private void removeEffect(LivingEntity pMob) {
        pMob.getBrainCache().eraseMemory(ComponentTypes.WALK_TARGET);
    }
}
