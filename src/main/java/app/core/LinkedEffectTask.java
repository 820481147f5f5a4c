/*
 * Villager behaviour task that runs while a potentialJobSite memory is present. On start it calls
 * EntityUtil.trackPosition toward that site, and on stop it releases any point of interest
 * registered there, sends a debug update and erases the memory. The constructor's scale is kept
 * masked in the public scale field and recovered by getScale.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ThreadLocalRandom;

public class LinkedEffectTask
        extends BehaviorTask<Villager> {
    // Random key used to mask the stored scale value in memory.
    private static final long xorKey = ThreadLocalRandom.current().nextLong();

    public LinkedEffectTask(float scale) {
        super(ImmutableMap.of(ComponentTypes.potentialJobSite, MemoryStatus.VALUE_PRESENT), 1200);
        // XORing with the long and then casting to int equals XORing with (int)xorKey, the mask
        // getScale applies; reading scale directly gives the masked float, not the argument.
        this.scale = Float.intBitsToFloat((int)(Float.floatToRawIntBits(scale) ^ xorKey));
    }

    @Override
    protected boolean canStart(ServerLevel l, Villager entity) {
        // A missing next activity counts as allowed through orElse(true).
        return entity.getBrain().getNextActivity().map(activity -> activity == Activity.idle || activity == Activity.work || activity == Activity.play).orElse(true);
    }

    @Override
    protected boolean canContinue(ServerLevel l, Villager entity, long time) {
        return entity.getBrain().hasMemoryValue(ComponentTypes.potentialJobSite);
    }

    @Override
    protected void onStart(ServerLevel l, Villager entity, long time) {
        // Reads the memory with get() and no presence check.
        EntityUtil.trackPosition(entity, entity.getBrain().getMemory(ComponentTypes.potentialJobSite).get().getPos(), getScale(this), 1);
    }

    @Override
    protected void onStop(ServerLevel l, Villager entity, long time) {
        // If the dimension's level is not found, there is no release and no debug update, but the
        // memory is still erased below.
        entity.getBrain().getMemory(ComponentTypes.potentialJobSite).ifPresent(dimensionPos -> {
            BlockPos pos = dimensionPos.getPos();
            ServerLevel targetLevel = l.getServer().getLevel(dimensionPos.getDimension());
            if (targetLevel != null) {
                PoiManager poiManager = targetLevel.getPoiManager();
                if (poiManager.matchesAt(pos, poiType -> true)) {
                    poiManager.release(pos);
                }
                PacketDebugUtil.sendPoiUpdate(l, pos);
            }
        });
        entity.getBrain().eraseMemory(ComponentTypes.potentialJobSite);
    }

    private static final int DURATION_TICKS = 1200;
    public final float scale;
    /**
     * Applying the same 32-bit mask twice restores the original bits, so this returns the
     * constructor's argument.
     */
    public static float getScale(LinkedEffectTask instance) {
        return Float.intBitsToFloat((int)(Float.floatToRawIntBits(instance.scale) ^ (int)xorKey));
    }
}
