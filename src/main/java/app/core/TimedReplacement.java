/*
 * Brain task for attacking mobs. It starts when the remembered trigger position is in the mob's
 * dimension and within the mask distance. On ticks past the stored deadline it looks for a safe
 * nearby position and stores it as a search request with the configured strength. lastTick, mask
 * and strength are read only through the static accessors, which reverse the key.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;

public class TimedReplacement extends BehaviorTask<AbstractAttackingMob> {
    private final ComponentTypes<DimensionPos> trigger;
    /**
     * Once unmasked this starts at 0, so the first tick with a positive time runs the search.
     */
    private long lastTick = 0L ^ KEY;
    private final int mask;
    private final float strength;
    private static final int MAX_AGE = 180;
    private static final int SEARCH_RADIUS = 8;
    private static final int SEARCH_COUNT = 6;
    // Instance fields are stored XOR-masked with this per-run key.
    private static final long KEY = ThreadLocalRandom.current().nextLong();

    public TimedReplacement(ComponentTypes<DimensionPos> trigger, float strength, int mask) {
        // The task needs the SEARCH_RESULT memory registered and the trigger memory holding a
        // value.
        super(ImmutableMap.of(
                ComponentTypes.SEARCH_RESULT, MemoryStatus.REGISTERED,
                trigger, MemoryStatus.VALUE_PRESENT
        ));
        this.trigger = trigger;
        // The float's raw bits are XORed with the key's low 32 bits, and getStrength applies the
        // same XOR to recover it.
        this.strength = Float.intBitsToFloat(Float.floatToRawIntBits(strength) ^ (int) KEY);
        this.mask = (int) (mask ^ KEY);
    }

    @Override
    protected boolean canStart(ServerLevel world, AbstractAttackingMob mob) {
        Optional<DimensionPos> optional = mob.getBrainCache().getMemory(this.trigger);
        return optional.isPresent()
                && world.dimension() == optional.get().getDimension()
                && optional.get().getPos().closerThan(mob.position(), getMask(this));
    }

    @Override
    protected void onTick(ServerLevel world, AbstractAttackingMob mob, long time) {
        if (time > getLastTick(this)) {
            // Searches with radius 8 and count 6; a null result becomes an empty Optional, and
            // that empty value is what gets stored.
            Optional<Vec32> preferred = Optional.ofNullable(SurfaceFinder.findSafePosition(mob, SEARCH_RADIUS, SEARCH_COUNT));
            mob.getBrainCache().setMemory(ComponentTypes.SEARCH_RESULT, preferred.map((Function<Vec32, SearchRequest>) v -> new SearchRequest(v, getStrength(this), 1)));
            // The next search is held back until past time plus an offset computed from SALT.
            setLastTick(this, time + (SALT ^ 0x6cd0af27f97c9fd0L));
        }
    }

    public static long getLastTick(TimedReplacement task) {
        return task.lastTick ^ KEY;
    }

    public static void setLastTick(TimedReplacement task, long value) {
        task.lastTick = value ^ KEY;
    }

    public static int getMask(TimedReplacement task) {
        return (int) (task.mask ^ KEY);
    }

    public static float getStrength(TimedReplacement task) {
        return Float.intBitsToFloat(Float.floatToRawIntBits(task.strength) ^ (int) KEY);
    }

    public static volatile long SEED = 2133003003002065589L;

    /**
     * Computed once from SEED at class initialization, so later writes to SEED do not change SALT.
     */
    public static volatile long SALT = (SEED ^ 0x71495dc9e3bb0dd1L);
}
