/*
 * A brain task for a mob that starts once its attack target is both among its visible mobs and
 * within range, then makes the mob look at the target and strafe backward at the set speed. The
 * range and speed settings are kept masked in fields and read back only through the static
 * getters.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ThreadLocalRandom;

public class MeleeAttackBehavior<E extends MobEntity> extends BehaviorTask<E> {
    // Both settings are stored masked with a per-run random key.
    private static final long xorKey = ThreadLocalRandom.current().nextLong();
    private final int range;
    private final float speed;

    public MeleeAttackBehavior(int range, float speed) {
        super(ImmutableMap.of(ComponentTypes.ATTACK_COOLDOWN, MemoryStatus.VALUE_ABSENT, ComponentTypes.WALK_TARGET, MemoryStatus.REGISTERED, ComponentTypes.ATTACK_TARGET, MemoryStatus.VALUE_PRESENT, ComponentTypes.VISIBLE_MOBS, MemoryStatus.VALUE_PRESENT));
        // Only the low 32 bits of the key take effect after the int cast, and getRange XORs the
        // same bits again, so the stored value round-trips exactly.
        this.range = (int) (range ^ xorKey);
        this.speed = Float.intBitsToFloat((int) (Float.floatToRawIntBits(speed) ^ xorKey));
    }

    @Override
    protected boolean canStart(ServerLevel level, E entity) {
        return this.hasTargetMemory(entity) && this.isTargetInRange(entity);
    }

    @Override
    protected void onStart(ServerLevel world, E entity, long time) {
        entity.getBrainCache().setMemory(ComponentTypes.LOOK_TARGET, new EntityTracker(this.getTarget(entity), true));
        // The speed is negated, so the forward strafe component moves the mob away from its
        // target.
        entity.getMoveControl().strafe(-getSpeed(this), 0.0F);
        entity.setYRot(MathHelper.rotateTowards(entity.getYRot(), LivingEntity.getPrevBodyYaw(entity), 0.0F));
    }

    private boolean hasTargetMemory(E entity) {
        return entity.getBrainCache().getMemory(ComponentTypes.VISIBLE_MOBS).get().contains(this.getTarget(entity));
    }

    private boolean isTargetInRange(E entity) {
        return this.getTarget(entity).isWithinRange(entity, (double) getRange(this));
    }

    private LivingEntity getTarget(E entity) {
        // The get() relies on the constructor requiring ATTACK_TARGET to be present before the
        // task can run.
        return entity.getBrainCache().getMemory(ComponentTypes.ATTACK_TARGET).get();
    }

    public static int getRange(MeleeAttackBehavior behavior) {
        return (int) (behavior.range ^ xorKey);
    }

    public static float getSpeed(MeleeAttackBehavior behavior) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(behavior.speed) ^ xorKey));
    }
}
