/*
 * Dragon phase that sprays breath particles from the head, spawns one lingering cloud beyond the
 * head at a fixed tick, and later hands off to another phase. start and stop both advance one
 * shared tick counter. start emits particles on even ticks below maxSyncDelay, and stop spawns the
 * cloud at exactly that tick. At maxTicks stop picks TAKEOFF or SCANNING from a counter that pause
 * increments. pause restarts the ticks and resume discards any live cloud; both counters are read
 * only through the static getter and setter helpers.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class TrapSpawnGoal extends DamageBlocker {
    /**
     * Tick at which stop ends the phase.
     */
    private static final int maxTicks = 200;
    /**
     * When count is at or above this at maxTicks, the next phase is TAKEOFF instead of SCANNING.
     */
    private static final int maxChannel = 4;
    /**
     * Tick on which stop spawns the cloud; start emits particles only below it.
     */
    private static final int maxSyncDelay = 10;
    private int ticks;
    /**
     * Holds 0 in keyed form; xorKey is already set because static initialization completes before
     * any instance is built.
     */
    private int count = (int) (0 ^ TrapSpawnGoal.xorKey);
    @Nullable
    private AreaEffectCloud trap;
    /**
     * Only its low 32 bits matter, since every getter and setter truncates to int.
     */
    private static final long xorKey;
    /**
     * Assigned in the static block; at each use it is XORed with a second constant and its bits
     * are reinterpreted as a float or double.
     */
    public static volatile long particleSize;
    public static volatile long searchRange;
    public static volatile long gaussianSpread;
    public static volatile long velocityX;
    public static volatile long velocityY;
    public static volatile long baseOffset;
    public static volatile long trapScale;
    public static volatile long reachDistance;
    public static volatile long reachDivisor;
    public static volatile long groundOffset;
    /**
     * Each seed is XORed with one shared constant in the static block to fill its matching field
     * above.
     */
    public static volatile long groundOffsetSeed;
    public static volatile long reachDivisorSeed;
    public static volatile long reachDistanceSeed;
    public static volatile long trapScaleSeed;
    public static volatile long baseOffsetSeed;
    public static volatile long velocityYSeed;
    public static volatile long velocityXSeed;
    public static volatile long gaussianSpreadSeed;
    public static volatile long searchRangeSeed;
    public static volatile long particleSizeSeed = -6511559394879231062L;

    public TrapSpawnGoal(DragonBoss mob6) {
        super(mob6);
        // Both counters start at 0, because (int) xorKey is the keyed form of 0.
        this.ticks = (int) xorKey;
        this.count = (int) xorKey;
    }

    @Override
    public void start() {
        // stop advances this same counter, so both methods move along one timeline.
        TrapSpawnGoal.setTicks(this, TrapSpawnGoal.getTicks(this) + 1);
        // Proceeds only on even ticks below maxSyncDelay; for example 3 or 10 returns, while 4
        // emits.
        if (TrapSpawnGoal.getTicks(this) % 2 != 0 || TrapSpawnGoal.getTicks(this) >= maxSyncDelay) {
            return;
        }
        Vec32 vec3 = this.mob.getFlyingVector(1.0f).normalize();
        vec3.rotateY(Float.intBitsToFloat((int) (particleSize ^ 0xCFAF39C6DC204DE0L)));
        double d = this.mob.head.getX();
        // Head height at an offset taken from the decoded searchRange value.
        double d2 = this.mob.head.getY(Double.longBitsToDouble(searchRange ^ 0xCFAF39C6DC204DE0L));
        double d3 = this.mob.head.getZ();
        // Eight clusters, each jittered around the head by Gaussian noise divided by the decoded
        // spread.
        for (int i = 0; i < 8; ++i) {
            double d4 = d + this.mob.getRandomSource().nextGaussian() / Double.longBitsToDouble(gaussianSpread ^ 0xCFAF39C6DC204DE0L);
            double d5 = d2 + this.mob.getRandomSource().nextGaussian() / Double.longBitsToDouble(gaussianSpread ^ 0xCFAF39C6DC204DE0L);
            double d6 = d3 + this.mob.getRandomSource().nextGaussian() / Double.longBitsToDouble(gaussianSpread ^ 0xCFAF39C6DC204DE0L);
            // Horizontal velocity scales with j, so j = 0 has none, while every particle in the
            // cluster gets the same vertical velocity.
            for (int j = 0; j < 6; ++j) {
                this.mob.level.addParticle(ParticleTypes.BREATH, d4, d5, d6, -vec3.x * Double.longBitsToDouble(velocityX ^ 0xCFAF39C6DC204DE0L) * (double) j, -vec3.y * Double.longBitsToDouble(velocityY ^ 0xCFAF39C6DC204DE0L), -vec3.z * Double.longBitsToDouble(velocityX ^ 0xCFAF39C6DC204DE0L) * (double) j);
            }
            vec3.rotateY(Float.intBitsToFloat((int) (baseOffset ^ 0xCFAF39C6DC204DE0L)));
        }
    }

    @Override
    public void stop() {
        TrapSpawnGoal.setTicks(this, TrapSpawnGoal.getTicks(this) + 1);
        if (TrapSpawnGoal.getTicks(this) >= maxTicks) {
            if (TrapSpawnGoal.getCount(this) >= maxChannel) {
                this.mob.getPhaseManager().setPhase(DragonPhaseType.TAKEOFF);
            } else {
                this.mob.getPhaseManager().setPhase(DragonPhaseType.SCANNING);
            }
            return;
        }
        // Only the exact tick spawns, so at most one cloud appears between resets of ticks.
        if (TrapSpawnGoal.getTicks(this) != maxSyncDelay) {
            return;
        }
        // Unit horizontal vector from body to head; the spawn point lies beyond the head on this
        // line, reachDistance / reachDivisor away.
        Vec32 vec32 = new Vec32(this.mob.head.getX() - this.mob.getX(), 0.0, this.mob.head.getZ() - this.mob.getZ()).normalize();
        float f = Float.intBitsToFloat((int) (trapScale ^ 0x18A700DCCA437CEFL));
        double d = this.mob.head.getX() + vec32.x * Double.longBitsToDouble(reachDistance ^ 0x18A700DCCA437CEFL) / Double.longBitsToDouble(reachDivisor ^ 0x18A700DCCA437CEFL);
        double d3 = this.mob.head.getZ() + vec32.z * Double.longBitsToDouble(reachDistance ^ 0x18A700DCCA437CEFL) / Double.longBitsToDouble(reachDivisor ^ 0x18A700DCCA437CEFL);
        // d5 keeps the starting height so the search can fall back to it.
        double d5 = this.mob.head.getY(Double.longBitsToDouble(groundOffset ^ 0x18A700DCCA437CEFL));
        double d2 = d5;
        BlockPos.MutablePos pos = new BlockPos.MutablePos(d, d2, d3);
        // Walk down until a free position is found; fall back to the start height below zero
        while (this.mob.level.isEmptyBlock(pos)) {
            if ((d2 -= 1.0) < 0.0) {
                d2 = d5;
                break;
            }
            pos.setWithRounding(d, d2, d3);
        }
        // One block above where the search stopped: start 70.4 with blocks 70 and 69 empty and 68
        // not gives d2 68.4, so d4 is 69.
        double d4 = MathHelper.floor(d2) + 1;
        this.trap = new AreaEffectCloud(this.mob.level, d, d4, d3);
        this.trap.setOwner(this.mob);
        this.trap.setRadius(f);
        // Lasts 200 ticks unless resume discards it first.
        this.trap.setDuration(200);
        this.trap.setParticle(ParticleTypes.BREATH);
        this.trap.addEffect(new MobEffectInstance(MobEffects.CLOUD_EFFECT));
        // Kept in trap so resume can remove it.
        this.mob.level.addFreshEntity(this.trap);
    }

    @Override
    public void pause() {
        // Restarts the tick timeline and counts one more cycle toward maxChannel.
        TrapSpawnGoal.setTicks(this, 0);
        TrapSpawnGoal.setCount(this, TrapSpawnGoal.getCount(this) + 1);
    }

    @Override
    public void resume() {
        // Clearing the field makes later calls do nothing.
        if (this.trap != null) {
            this.trap.discard();
            this.trap = null;
        }
    }

    @Override
    public DragonPhaseType<TrapSpawnGoal> getType() {
        return DragonPhaseType.SITTING_FLAMING;
    }

    /**
     * Clears only count and leaves ticks alone, so maxTicks leads to SCANNING until pause has run
     * maxChannel more times.
     */
    public void resetTicks() {
        TrapSpawnGoal.setCount(this, 0);
    }

    // Tuning values are stored xor-encoded; counters are kept xored with a per-run random key
    static {
        searchRangeSeed = 7331214528125117553L;
        gaussianSpreadSeed = 1899873377516299377L;
        velocityXSeed = 7343627321839232113L;
        velocityYSeed = 7331446734458233969L;
        baseOffsetSeed = 6511559396183354282L;
        trapScaleSeed = -8262541952158296706L;
        reachDistanceSeed = -3656485432197671554L;
        reachDivisorSeed = -3650855932663458434L;
        groundOffsetSeed = -5569389373923289730L;
        groundOffset = groundOffsetSeed ^ 0x95f28d038534e991L;
        reachDivisor = reachDivisorSeed ^ 0x95f28d038534e991L;
        reachDistance = reachDistanceSeed ^ 0x95f28d038534e991L;
        trapScale = trapScaleSeed ^ 0x95f28d038534e991L;
        baseOffset = baseOffsetSeed ^ 0x95f28d038534e991L;
        velocityY = velocityYSeed ^ 0x95f28d038534e991L;
        velocityX = velocityXSeed ^ 0x95f28d038534e991L;
        gaussianSpread = gaussianSpreadSeed ^ 0x95f28d038534e991L;
        searchRange = searchRangeSeed ^ 0x95f28d038534e991L;
        particleSize = particleSizeSeed ^ 0x95f28d038534e991L;
        xorKey = ThreadLocalRandom.current().nextLong();
    }

    /**
     * If the key's low bits are K, setTicks(3) stores 3 ^ K and this XOR with K returns 3. The int
     * is widened to long and cast back, so the key's high 32 bits drop out.
     */
    public static int getTicks(TrapSpawnGoal trapSpawnGoal) {
        return (int) (trapSpawnGoal.ticks ^ xorKey);
    }

    public static void setTicks(TrapSpawnGoal trapSpawnGoal, int number) {
        trapSpawnGoal.ticks = (int) ((long) number ^ xorKey);
    }

    public static int getCount(TrapSpawnGoal trapSpawnGoal) {
        return (int) (trapSpawnGoal.count ^ xorKey);
    }

    /**
     * Uses the same keyed encoding as setTicks, here for the pause counter.
     */
    public static void setCount(TrapSpawnGoal trapSpawnGoal, int number) {
        trapSpawnGoal.count = (int) ((long) number ^ xorKey);
    }
}
