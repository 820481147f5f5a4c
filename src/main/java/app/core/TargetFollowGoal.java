/*
 * Runs a villager behavior that keeps writing a search request and a tracked-entity memory aimed
 * at the villager's target player while that player stays close enough. canStart and canContinue
 * share one test, onStart and onStop both clear the two memories, and onTick rewrites them each
 * tick. The scale passed to the constructor is kept XOR-masked and is unmasked on each read
 * through getScale.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Makes the entity walk toward and look at its target player while that player is within range.
 */
public class TargetFollowGoal extends BehaviorTask<Villager> {
    // stored XOR-masked with a per-run random key
    private final float scale;

    /**
     * Drawn once per class load. Only its low 32 bits touch the scale, because the masked value is
     * cast back to int.
     */
    private final static long key = ThreadLocalRandom.current().nextLong();
	public static volatile long seedA = -6030827829445270889L;
	public static volatile long seedB = 8498755915035745448L;
	public static volatile long seedE = seedB ^ 0x3f231b7945f71461L;
	public static volatile long seedC = seedA ^ 0x3f231b7945f71461L;

    public TargetFollowGoal(float scale) {
        super(ImmutableMap.of(ComponentTypes.SEARCH_REQUEST, MemoryStatus.REGISTERED, ComponentTypes.TRACKED_ENTITY, MemoryStatus.REGISTERED), (int) (seedC ^ 0x936d29738e570909L));
    	this.scale = Float.intBitsToFloat((int)(Float.floatToRawIntBits(scale) ^ key));
    }

    @Override
    protected boolean canStart(ServerLevel level, Villager entity) {
        // Requires a living villager that is not ridden and not a spectator, a target player whose
        // own target is set, and a squared distance no greater than a bound derived from seedE.
        PlayerEntity t = entity.getTargetPlayer();
        return entity.isAlive() && t != null && !entity.isBeingRidden() && !entity.isSpectator() &&
        		entity.distanceToSqr((Entity2)t) <= Double.longBitsToDouble(seedE ^ 0xae2be00b18388c9L) && t.target != null;
    }

    @Override
    protected boolean canContinue(ServerLevel level, Villager entity, long time) {
        return canStart(level, entity);
    }

    @Override
    protected void onStop(ServerLevel level, Villager entity, long time) {
        Brain b = entity.getBrain();
        b.eraseMemory(ComponentTypes.SEARCH_REQUEST);
        b.eraseMemory(ComponentTypes.TRACKED_ENTITY);
    }

    @Override
    protected void onStart(ServerLevel level, Villager entity, long time) {
    	// Clears both memories on start; tick then rewrites them from the current target
    	// player, and stop clears them again.
    	Brain b = entity.getBrain();
        b.eraseMemory(ComponentTypes.SEARCH_REQUEST);
        b.eraseMemory(ComponentTypes.TRACKED_ENTITY);
    }

    @Override
    protected void onTick(ServerLevel level, Villager entity, long time) {
        setMemories(entity);
    }

    @Override
    protected boolean isTimedOut(long time) {
        // Never times out, so the goal ends only when canContinue turns false.
        return false;
    }

    private void setMemories(Villager entity) {
    	Brain b = entity.getBrain();
        // Rebuilt each tick from getTargetPlayer, so a change of target player reaches both
        // memories on the next tick.
        b.setMemory(ComponentTypes.SEARCH_REQUEST, new SearchRequest(new EntityTracker(entity.getTargetPlayer(), false), getScale(this), 2));
        b.setMemory(ComponentTypes.TRACKED_ENTITY, new EntityTracker(entity.getTargetPlayer(), true));
    }

	public static float getScale(TargetFollowGoal s) {
		return Float.intBitsToFloat((int)(Float.floatToRawIntBits(s.scale) ^ key));
	}
}
