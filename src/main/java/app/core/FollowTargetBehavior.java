/*
 * A villager behavior that, while this villager has a potential job site and no job site, hands
 * that site to a nearby peer that has a profession matching the site's point-of-interest type. It
 * runs only for an unemployed villager that is not using an item. Each tick finds the first
 * suitable peer and drops this villager's own walk, look and potential-site memories. If that peer
 * has no job site yet, it is also sent toward the site and given it as its potential job site. The
 * constructor's distance argument is stored masked and read back through getThreshold.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

public class FollowTargetBehavior extends BehaviorTask<Villager> {
	// kept XOR-masked with salt; read it through getThreshold
	private final float threshold;
	/**
	 * Random per class load. Only its low 32 bits affect the float, because of the int casts at
	 * the two XOR sites.
	 */
	private static final long salt = ThreadLocalRandom.current().nextLong();

	public FollowTargetBehavior(float distance) {
		super(ImmutableMap.of(ComponentTypes.POTENTIAL_JOB_SITE, MemoryStatus.VALUE_PRESENT, ComponentTypes.JOB_SITE, MemoryStatus.VALUE_ABSENT, ComponentTypes.NEAREST_LIVING_ENTITIES, MemoryStatus.VALUE_PRESENT));
		// XORs the raw float bits with the salt and stores the result as a float. Applying the
		// same XOR again in getThreshold gives back the original bits.
		this.threshold = Float.intBitsToFloat((int) (Float.floatToRawIntBits(distance) ^ salt));
	}

	@Override
	protected boolean canStart(ServerLevel level, Villager entity) {
		if (entity.isUsingItemFreely())
			return false;
		return entity.getVillagerData().getProfession() == Condition2.NONE;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onTick(ServerLevel level, Villager entity, long time) {
		// The get() depends on the constructor listing POTENTIAL_JOB_SITE as VALUE_PRESENT.
		BlockPos pos = entity.getBrain().getMemory(ComponentTypes.POTENTIAL_JOB_SITE).get().getPos();
		Optional optional = level.getPoiManager().getType(pos);
		// With no point-of-interest type at the position, the tick does nothing. Otherwise the
		// first matching peer is used, and the final flag passed to attackTarget is whether that
		// peer already has a job site.
		if (optional.isPresent())
			EntityUtil.findNearbyPeers(entity, book -> isValidTarget((Target2) (optional.get()), (Villager) book, pos)).findFirst().ifPresent(book -> attackTarget(level, entity, (Villager) book, pos, book.getBrain().getMemory(ComponentTypes.JOB_SITE).isPresent()));
	}

	@SuppressWarnings("unchecked")
	private boolean isValidTarget(Target2 attackTarget, Villager entity, BlockPos pos) {
		// A peer that is already considering some site is never chosen.
		if (entity.getBrain().getMemory(ComponentTypes.POTENTIAL_JOB_SITE).isPresent()) {
			return false;
		} else {
			Optional optional = entity.getBrain().getMemory(ComponentTypes.JOB_SITE);
			Condition2 mode = entity.getVillagerData().getProfession();
			if (mode != Condition2.NONE && mode.getJobPoiType().getPredicate().test(attackTarget)) {
				// A peer without a job site qualifies if a reachable path to the position exists.
				// A peer with a job site qualifies only if that site is exactly this position.
				return !optional.isPresent() ? hasPath(entity, pos, attackTarget) : ((DimensionPos) optional.get()).getPos().equals(pos);
			} else {
				return false;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void attackTarget(ServerLevel level, Villager attacker, Villager entity, BlockPos pos, boolean blocking) {
		// Runs whether or not the peer is blocked, so this villager always gives up its own claim
		// once a peer is found.
		this.clearMemories(attacker);
		if (!blocking) {
			// Only a peer with no job site is moved. It receives the decoded threshold and the
			// value 1.
			EntityUtil.trackPosition(entity, pos, getThreshold(this), 1);
			entity.getBrain().setMemory(ComponentTypes.POTENTIAL_JOB_SITE, DimensionPos.of(level.dimension(), pos));
			PacketDebugUtil.sendPoiUpdate(level, pos);
		}

	}

	private boolean hasPath(Villager entity, BlockPos pos, Target2 attackTarget) {
		// The path is built using the valid range of the point-of-interest type. A null path means
		// none could be built.
		NodePath path = entity.getNavigation().createPath(pos, attackTarget.getValidRange());
		return path != null && path.canReach();
	}

	private void clearMemories(Villager entity) {
		entity.getBrain().eraseMemory(ComponentTypes.WALK_TARGET);
		entity.getBrain().eraseMemory(ComponentTypes.LOOK_TARGET);
		entity.getBrain().eraseMemory(ComponentTypes.POTENTIAL_JOB_SITE);
	}

	/**
	 * Undoes the constructor's XOR with the same salt.
	 */
	public static float getThreshold(FollowTargetBehavior task) {
		return Float.intBitsToFloat((int) (Float.floatToRawIntBits(task.threshold) ^ salt));
	}
}
