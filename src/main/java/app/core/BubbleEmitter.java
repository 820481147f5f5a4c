/*
 * Dragon phase that plays a growl when it starts and counts calls to stop. After enough counts it
 * hands the dragon to the SITTING_FLAMING phase. pause resets the count, and the count is stored
 * masked with a random per-load key through the static accessors.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class BubbleEmitter extends DamageBlocker {
    private static final int MAX_TICKS = 40;
    // The tick count is kept XOR-masked with a key chosen at class load
    private int encodedTickCount = (int)(0 ^ KEY);
    private static final long KEY;
    public static volatile long speedX;
    public static volatile long velocityBase;
    public static volatile long velocityRange;
    public static volatile long velocityRangeSeed;
    public static volatile long velocityBaseSeed;
    public static volatile long pitchSeed = 1244792503249997903L;

    static {
        velocityBaseSeed = 1244792503264468098L;
        velocityRangeSeed = 1244792503294527957L;
        velocityRange = velocityRangeSeed ^ 0xaab3de8a9cb5066aL;
        velocityBase = velocityBaseSeed ^ 0xaab3de8a9cb5066aL;
        speedX = pitchSeed ^ 0xaab3de8a9cb5066aL;
        // A fresh key on each class load; only its low 32 bits affect the stored int.
        KEY = ThreadLocalRandom.current().nextLong();
    }

    public BubbleEmitter(DragonBoss animal) {
        super(animal);
    }

    @Override
    public void start() {
        // Plays the growl locally at the mob's position with a masked volume and a pitch of masked
        // base plus a random fraction of a masked range.
        this.mob.level.playLocalSound(this.mob.getX(), this.mob.getY(), this.mob.getZ(), SoundEvents.ENDER_DRAGON_GROWL, this.mob.getSoundCategory(), Float.intBitsToFloat((int) (BubbleEmitter.speedX ^ 0xbbf5baa563dc1625L)), Float.intBitsToFloat((int) (BubbleEmitter.velocityBase ^ 0xbbf5baa563dc1625L)) + this.mob.getRandomSource().nextFloat() * Float.intBitsToFloat((int) (BubbleEmitter.velocityRange ^ 0xbbf5baa563dc1625L)), false);
    }

    @Override
    public void stop() {
        // The check uses the count from before the increment. After a reset, the first 40 calls
        // pass and the 41st, seeing 40, switches phase.
        int i = getTickCount(this);
        setTickCount(this, i + 1);
        if (i >= MAX_TICKS) {
            this.mob.getPhaseManager().setPhase(DragonPhaseType.SITTING_FLAMING);
        }

    }

    @Override
    public void pause() {
        setTickCount(this, 0);
    }

    @Override
    public DragonPhaseType<BubbleEmitter> getType() {
        return DragonPhaseType.SITTING_ATTACKING;
    }

    public static int getTickCount(BubbleEmitter emitter) {
        // Widening the int and XORing with the long key cancels the mask in the low 32 bits. The
        // initial field value therefore reads back as 0.
        return (int)(emitter.encodedTickCount ^ KEY);
    }

    public static void setTickCount(BubbleEmitter emitter, int i) {
        emitter.encodedTickCount = (int)((long)i ^ KEY);
    }
}
