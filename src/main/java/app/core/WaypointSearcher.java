/*
 * Chooses a target point only for a mob in water, trying the STEPS pairs in order and returning
 * the last point found whose block is not blocked, or null if the first step fails.
 */
package app.core;

import javax.annotation.Nullable;

public class WaypointSearcher extends BaseSearcher {

	public static final int[][] STEPS =
		new int[][] {
			{1, 1},
			{3, 3},
			{5, 5},
			{6, 5},
			{7, 7},
			{10, 7}};

	public WaypointSearcher(float cost) {
		super(cost);
	}

	@Override
	protected boolean canSearch(ServerLevel worldserver, AbstractAttackingMob creatureentity) {
		return creatureentity.isInWater();
	}

	@Override
	@Nullable protected Vec32 findNextPosition(AbstractAttackingMob creatureentity) {
		Vec32 lastSuccess = null;
		Vec32 vec3d = null;
		for(int[] step : STEPS) {
			// Only the first step searches for safe ground; later ones go from the mob away from
			// the last accepted point, scaled horizontally by step[0] and vertically by step[1].
			vec3d = lastSuccess == null ?
				EntityUtil.findSafeGround(creatureentity, step[0], step[1]) :
				creatureentity.position().addVec(creatureentity.position().subtractVec(lastSuccess).normalize().multiply(step[0], step[1], step[0]));
			if(vec3d == null)
				return lastSuccess;
			if(creatureentity.level.getAltStateAt(new BlockPos(vec3d)).isBlocked())
				return lastSuccess;
			lastSuccess = vec3d;
		}
		return vec3d;
	}
}
