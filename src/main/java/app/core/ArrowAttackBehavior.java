/*
 * Brain behavior that needs an ATTACK_TARGET memory and no ATTACK_COOLING_DOWN memory, and works
 * with blocks tagged TARGET_BLOCKS at or under the mob. onStart takes the block position of the
 * remembered target, sets a charge counter of 100 and a cooldown of 3 to 6, and writes a
 * SearchRequest for that position into ATTACK_COOLING_DOWN. onTick drains charge while out of
 * range, and on a tagged block makes the mob jump about every six ticks, lowering cooldown. The
 * int counters and speed are stored XOR-ed with a per-load key and reached only through the static
 * accessors.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class ArrowAttackBehavior extends BehaviorTask<MobEntity> {
    private static final int COOLDOWN_TICKS = 100;
    private static final int MIN_TICKS = 3;
    private static final int MAX_TICKS = 6;
    private static final int RETRY_TICKS = 5;
    private final float speed;
    @Nullable
    private BlockPos target;
    private int chargeTicks;
    private int cooldown;
    /**
     * xorKey is static, so it is already set when this instance initializer runs, even though it
     * is declared below.
     */
    private int attackCount = (int) (0 ^ xorKey);
    private static final long xorKey = ThreadLocalRandom.current().nextLong();

    public ArrowAttackBehavior(float speed) {
        super(
                ImmutableMap.of(
                        ComponentTypes.ATTACK_TARGET,
                        MemoryStatus.VALUE_PRESENT,
                        ComponentTypes.ATTACK_COOLING_DOWN,
                        MemoryStatus.VALUE_ABSENT
                )
        );
        this.cooldown = (int) (0 ^ xorKey);
        chargeTicks = (int) (0 ^ xorKey);
        this.speed = Float.intBitsToFloat((int) (Float.floatToRawIntBits(speed) ^ xorKey));
    }

    @Override
    protected boolean canStart(ServerLevel level, MobEntity mob) {
        return mob.isAlive() && hasTarget(level, mob);
    }

    @Override
    protected void onStart(ServerLevel level, MobEntity mob, long gameTime) {
        super.onStart(level, mob, gameTime);
        getTargetMemory(mob).ifPresent(pos -> {
            target = pos;
            setChargeTicks(this, COOLDOWN_TICKS);
            // nextInt(4) gives 0 to 3, so cooldown starts between 3 and 6, the range named by
            // MIN_TICKS and MAX_TICKS.
            setCooldown(this, MIN_TICKS + level.random.nextInt(4));
            setAttackCount(this, 0);
            setTargetMemory(mob, pos);
        });
    }

    @Override
    protected void onStop(ServerLevel level, MobEntity mob, long gameTime) {
        super.onStop(level, mob, gameTime);
        this.target = null;
        setChargeTicks(this, 0);
        setCooldown(this, 0);
        setAttackCount(this, 0);
    }

    @Override
    protected boolean canContinue(ServerLevel level, MobEntity mob, long gameTime) {
        // Stops when the stored block is gone or untagged, when the mob is out of range with
        // charge at or below 0, or when it is in range with cooldown at or below 0.
        return mob.isAlive() && this.target != null && isTargetReady(level, this.target) && !canRetreat(level, mob) && !shouldAttackNow(level, mob);
    }

    @Override
    protected boolean isTimedOut(long gameTime) {
        // Never ends on time alone; only canContinue can end it.
        return false;
    }

    @Override
    protected void onTick(ServerLevel level, MobEntity mob, long gameTime) {
        // Trace with cooldown 3: tick 1 jumps (cooldown 2, count 5), ticks 2 to 6 count down to 0,
        // tick 7 jumps, tick 13 jumps, leaving cooldown 0, so shouldAttackNow ends the behavior.
        // Out of range, charge drops from 100 to 0 in 100 ticks.
        if (!isInRange(level, mob)) {
            setChargeTicks(this, getChargeTicks(this) - 1);
        } else if (getAttackCount(this) > 0) {
            setAttackCount(this, getAttackCount(this) - 1);
        } else if (canAttack(level, mob)) {
            mob.getJumpControl().jump();
            setCooldown(this, getCooldown(this) - 1);
            setAttackCount(this, RETRY_TICKS);
        }
    }

    private void setTargetMemory(MobEntity mob, BlockPos pos) {
        // Stores the target position and the decoded speed, with 0 as the last argument.
        mob.getBrain().setMemory(ComponentTypes.ATTACK_COOLING_DOWN, new SearchRequest(pos, getSpeed(this), 0));
    }

    private boolean hasTarget(ServerLevel level, MobEntity mob) {
        // Standing in range is enough to start even without a target memory; onStart then sets
        // nothing, target stays null, and canContinue fails at once.
        return isInRange(level, mob) || getTargetMemory(mob).isPresent();
    }

    private boolean isInRange(ServerLevel level, MobEntity mob) {
        BlockPos blockpos = mob.blockPosition();
        BlockPos belowPos = blockpos.below();
        return isTargetReady(level, blockpos) || isTargetReady(level, belowPos);
    }

    private boolean canAttack(ServerLevel level, MobEntity mob) {
        return isTargetReady(level, mob.blockPosition());
    }

    private boolean isTargetReady(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).is(BlockTags3.TARGET_BLOCKS);
    }

    private Optional<BlockPos> getTargetMemory(MobEntity mob) {
        return mob.getBrain().getMemory(ComponentTypes.ATTACK_TARGET).map(Entity2::getBlockPos);
    }

    private boolean canRetreat(ServerLevel level, MobEntity mob) {
        return !isInRange(level, mob) && getChargeTicks(this) <= 0;
    }

    private boolean shouldAttackNow(ServerLevel level, MobEntity mob) {
        return isInRange(level, mob) && getCooldown(this) <= 0;
    }

    public static float getSpeed(ArrowAttackBehavior arrowAttackBehavior) {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(arrowAttackBehavior.speed) ^ xorKey));
    }

    public static int getChargeTicks(ArrowAttackBehavior arrowAttackBehavior) {
        return (int) (arrowAttackBehavior.chargeTicks ^ xorKey);
    }

    public static void setChargeTicks(ArrowAttackBehavior arrowAttackBehavior, int i) {
        arrowAttackBehavior.chargeTicks = (int) (i ^ xorKey);
    }

    public static int getCooldown(ArrowAttackBehavior arrowAttackBehavior) {
        return (int) (arrowAttackBehavior.cooldown ^ xorKey);
    }

    public static void setCooldown(ArrowAttackBehavior arrowAttackBehavior, int i) {
        arrowAttackBehavior.cooldown = (int) (i ^ xorKey);
    }

    public static int getAttackCount(ArrowAttackBehavior arrowAttackBehavior) {
        return (int) (arrowAttackBehavior.attackCount ^ xorKey);
    }

    public static void setAttackCount(ArrowAttackBehavior arrowAttackBehavior, int i) {
        arrowAttackBehavior.attackCount = (int) (i ^ xorKey);
    }
}
