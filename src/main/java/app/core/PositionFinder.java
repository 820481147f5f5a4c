/*
 * Finds a spawn position for a mob by handing PosSampler.findBest a generator for candidates. Each
 * attempt samples a random position around the mob within the given ranges and angle of the
 * direction, then checks it with SurfaceFinder and runs findSpacedMatch with a random offset and a
 * solid-block test. Candidates in fluid or in lit spots are rejected.
 */
package app.core;

import javax.annotation.Nullable;

public class PositionFinder {
    @Nullable
    public static Vec32 findSpawnPosition(AbstractAttackingMob mob, int horizontalRange, int verticalRange, double directionX, double directionZ, float maxAngle, int maxOffset, int minOffset) {
        boolean onGround = BlockPredicates.isOnGroundAt(mob, horizontalRange);
        return PosSampler.findBest(mob, () -> {
            BlockPos pos = PosSampler.randomPosAround(mob.getRandomSource(), horizontalRange, verticalRange, 0, directionX, directionZ, maxAngle);
            if (pos == null) {
                return null;
            } else {
                pos = SurfaceFinder.validateSpotAt(mob, horizontalRange, onGround, pos);
                if (pos == null) {
                    return null;
                } else {
                    // Offset is drawn from minOffset to maxOffset inclusive, so 2 and 4 give
                    // nextInt(3) + 2; if maxOffset is below minOffset, nextInt throws.
                    pos = PosSampler.findSpacedMatch(pos, mob.getRandomSource().nextInt(maxOffset - minOffset + 1) + minOffset, mob.level.getMaxBuildHeight(), (candidate) -> {
                        return BlockPredicates.isSolidAt(mob, candidate);
                    });
                    // Null marks this attempt as failed.
                    return !BlockPredicates.isInFluid(mob, pos) && !BlockPredicates.isLit(mob, pos) ? pos : null;
                }
            }
        });
    }
}
