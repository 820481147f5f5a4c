/*
 * Runs a mob behaviour that, after a random roll, halts the mob and then, partway through a
 * countdown, either breaks the grass block state at its position or turns the grass block beneath
 * it into dirt. canUse decides whether it starts, start loads the countdown, tick decrements it
 * and acts at one fixed value, and canContinueToUse ends the goal once it reaches zero, after
 * which stop clears it. All these methods share the countdown through the static masked accessors.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

public class BlockBreakingGoal extends Goal {
    private static final int COOLDOWN_TICKS = 40;
    private static final Predicate<CachedBlockState> targetPredicate;
    static {
        targetPredicate = BlockStatePredicate.of(Blocks.grass);
    }

    private final MobEntity mob;
    private final Level level;
    // Stored XOR-masked with xorKey; read and write through getCooldown/setCooldown.
    private int cooldown = (int) (0 ^ xorKey);
    /**
     * Drawn once when the class loads, so every instance shares one mask; the int casts mean only
     * its low 32 bits affect the stored value.
     */
    private static final long xorKey = ThreadLocalRandom.current().nextLong();

    public BlockBreakingGoal(MobEntity mob) {
        this.mob = mob;
        this.level = mob.level;
        this.setFlags(EnumSet.of(GoalFlag.MOVE, GoalFlag.LOOK, GoalFlag.JUMP));
    }

    @Override
    public boolean canUse() {
        // Odds of trying are 1 in 50 when isUsingItemFreely is true and 1 in 1000 otherwise, and
        // the blocks are only inspected after the roll succeeds.
        if (this.mob.getRandomSource().nextInt(this.mob.isUsingItemFreely() ? 50 : 1000) != 0) {
            return false;
        } else {
            BlockPos pos = this.mob.getBlockPos();
            if (targetPredicate.test(this.level.getBlockState(pos))) {
                return true;
            } else {
                return this.level.getBlockState(pos.below()).isBlock(Blocks.grassBlock);
            }
        }
    }

    @Override
    public void start() {
        setCooldown(this, this.adjustedTick(40));
        this.level.broadcastEntityEvent(this.mob, (byte)10);
        this.mob.getNavigation().stop();
    }

    @Override
    public void stop() {
        setCooldown(this, 0);
    }

    @Override
    public boolean canContinueToUse() {
        return getCooldown(this) > 0;
    }

    public int getCooldown() {
        return getCooldown(this);
    }

    @Override
    public void tick() {
        setCooldown(this, Math.max(0, getCooldown(this) - 1));
        // Acts once per run, when the countdown reaches this value; for example, if adjustedTick
        // returned its argument, a start of 40 would hit 4 on the 36th tick.
        if (getCooldown(this) == this.adjustedTick(4)) {
            BlockPos pos = this.mob.getBlockPos();
            if (targetPredicate.test(level.getBlockState(pos))) {
                if (this.level.getGameRules().getBoolean(GameRules.MOB_GRIEFING)) {
                    this.level.destroyBlock(pos, false);
                }
                // This and the sound run even when MOB_GRIEFING is false, so the mob reacts
                // although no block changes.
                this.mob.resetAfterRespawn();
                this.mob.playSound(SoundEvents.BLOCK_BREAK, this.mob.getSoundVolume());
            } else {
                BlockPos belowPos = pos.below();
                if (this.level.getBlockState(belowPos).isBlock(Blocks.grassBlock)) {
                    if (this.level.getGameRules().getBoolean(GameRules.MOB_GRIEFING)) {
                        this.level.levelEvent(2001, belowPos, Block2.getId(Blocks.grassBlock.defaultBlockState()));
                        this.level.setBlock(belowPos, Blocks.dirt.defaultBlockState(), 2);
                    }
                    this.mob.resetAfterRespawn();
                    this.mob.playSound(SoundEvents.BLOCK_BREAK, this.mob.getSoundVolume());
                }
            }
        }
    }
    public static int getCooldown(BlockBreakingGoal goal) {
        return (int)(goal.cooldown ^ xorKey);
    }
    /**
     * XOR is its own inverse, so getCooldown returns exactly the int passed here.
     */
    public static void setCooldown(BlockBreakingGoal goal, int _cooldown) {
        goal.cooldown = (int)(_cooldown ^ xorKey);
    }
}
