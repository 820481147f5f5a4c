package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Pairs a mob in love with a nearby mate of mobType, walks both together, and breeds them when
 * close enough at the scheduled tick.
 */
public class BreedTask extends BehaviorTask<BreedableAnimal> {
    private static final int MIN_BREED_ATTEMPTS = 3;
    private static final int BASE_BREED_DELAY = 60;
    private static final int PRIORITY = 110;
    private final EntityType<? extends BreedableAnimal> mobType;
    private final float speed;
    private long nextUseTick;

    /**
     * Random per class load. speed and nextUseTick are stored XORed with it, so read and write
     * them only through the static accessors.
     */
    private static final long xorKey = ThreadLocalRandom.current().nextLong();
    public static volatile long breedChanceBits;
    public static volatile long encodedSeed = -4696663706509504907L;

    static {
        // derives the encoded bits of the partner distance used in onTick
        breedChanceBits = encodedSeed ^ 0x5b9dee2bb5371e0bL;
    }

    public BreedTask(EntityType<? extends BreedableAnimal> mobType, float speed) {
        super(ImmutableMap.of(ComponentTypes.nearbyEntities, MemoryStatus.VALUE_PRESENT,
                              ComponentTypes.breedTarget, MemoryStatus.VALUE_ABSENT,
                              ComponentTypes.walkTarget, MemoryStatus.REGISTERED,
                              ComponentTypes.lookTarget, MemoryStatus.REGISTERED),
              PRIORITY);
        // Stores an encoded 0, so getNextUseTick starts at 0.
        this.nextUseTick = 0 ^ xorKey;
        this.mobType = mobType;
        this.speed = Float.intBitsToFloat((int)(Float.floatToRawIntBits(speed) ^ xorKey));
    }

    // Override the canStart method to determine if the breeding task can start
    @Override
    protected boolean canStart(ServerLevel ctx, BreedableAnimal mob) {
        // Both checks are needed because onStart calls get() on the partner lookup without testing
        // it.
        return mob.isInLove() && this.findNearbyPartner(mob).isPresent();
    }

    // Override the onStart method to handle the start of the breeding task
    @Override
    protected void onStart(ServerLevel ctx, BreedableAnimal mob, long gameTime) {
        BreedableAnimal partner = this.findNearbyPartner(mob).get();
        // Each mob records the other, so either side's brain can find the pair.
        mob.getBrainCache().setMemory(ComponentTypes.breedTarget, partner);
        partner.getBrainCache().setMemory(ComponentTypes.breedTarget, mob);
        EntityUtil.linkAndPair(mob, partner, getSpeed(this));
        // The deadline is 60 to 109 ticks ahead. For example, tick 1000 with a roll of 20 gives
        // 1080.
        setNextUseTick(this, gameTime + (long)(BASE_BREED_DELAY + mob.getRandomSource().nextInt(50)));
    }

    // Override the canContinue method to determine if the breeding task can continue
    @Override
    protected boolean canContinue(ServerLevel ctx, BreedableAnimal mob, long gameTime) {
        if (!this.hasMate(mob)) {
            return false;
        }
        else {
            BreedableAnimal partner = this.getMate(mob);
            // Continues only up to the deadline. With the gameTime >= check in onTick, breeding
            // can fire only on the deadline tick itself.
            return partner.isAlive() && mob.canMateWith(partner) && EntityUtil.hasAttachedTarget(mob.getBrainCache(), partner) && gameTime <= getNextUseTick(this);
        }
    }

    // Override the onTick method to handle the tick update of the breeding task
    @Override
    protected void onTick(ServerLevel ctx, BreedableAnimal mob, long gameTime) {
        // Expects breedTarget to be set; get() throws on an empty memory, and canContinue returns
        // false in that case.
        BreedableAnimal partner = this.getMate(mob);
        EntityUtil.linkAndPair(mob, partner, getSpeed(this));
        if (mob.isWithinRange((Entity2) partner, Double.longBitsToDouble(breedChanceBits ^ 0xa547f715853f107eL)) && gameTime >= getNextUseTick(this)) {
            mob.breed(ctx, partner);
            // Clearing both targets makes hasMate false, so the next canContinue ends the task.
            mob.getBrainCache().eraseMemory(ComponentTypes.breedTarget);
            partner.getBrainCache().eraseMemory(ComponentTypes.breedTarget);
        }
    }

    // Override the onStop method to handle the stop of the breeding task
    @Override
    protected void onStop(ServerLevel ctx, BreedableAnimal mob, long gameTime) {
        mob.getBrainCache().eraseMemory(ComponentTypes.breedTarget);
        mob.getBrainCache().eraseMemory(ComponentTypes.walkTarget);
        mob.getBrainCache().eraseMemory(ComponentTypes.lookTarget);
        // Resets the encoded deadline so a restart begins from 0.
        setNextUseTick(this, 0L);
    }

    // Retrieve the breeding partner from the mob's brain
    private BreedableAnimal getMate(BreedableAnimal mob) {
        return (BreedableAnimal) mob.getBrainCache().getMemory(ComponentTypes.breedTarget).get();
    }

    // Check if the mob has a valid breeding partner
    private boolean hasMate(BreedableAnimal mob) {
        Brain<?> brain = mob.getBrainCache();
        // The target's type must also equal mobType, or the task ends.
        return brain.hasMemoryValue(ComponentTypes.breedTarget) &&
               brain.getMemory(ComponentTypes.breedTarget).get().getType() == this.mobType;
    }

    // Find a nearby partner that matches the specified mob type
    private Optional<? extends BreedableAnimal> findNearbyPartner(BreedableAnimal mob) {
        // Takes the first same-type entity that canMateWith accepts. The get() needs
        // nearbyEntities present, which the constructor requires.
        return mob.getBrainCache().getMemory(ComponentTypes.nearbyEntities).get().findFirst(entity -> {
            if (entity.getType() == this.mobType && entity instanceof BreedableAnimal partner) {
                return mob.canMateWith(partner);
            } else {
                return false;
            }
        }).map(e -> (BreedableAnimal)e);
    }

    public static float getSpeed(BreedTask task) {
        return Float.intBitsToFloat((int)(Float.floatToRawIntBits(task.speed) ^ xorKey));
    }

    public static long getNextUseTick(BreedTask task) {
        return task.nextUseTick ^ xorKey;
    }

    public static void setNextUseTick(BreedTask task, long value) {
        task.nextUseTick = value ^ xorKey;
    }
}
