/*
 * Finds a target position for a mob in a given direction, or null. The direction is offset from
 * the mob's position, and ground contact is checked once up front. PosSampler.findBest draws
 * candidates from SpawnFinder through a supplier that turns a missing position or one in fluid
 * into null.
 */
package app.core;

import javax.annotation.Nullable;

public class RaycastHelper {
    @Nullable
    public static Vec32 findTarget(AbstractAttackingMob mob, int maxDistance, int radius, int jumpHeight, Vec32 dir, double raycastDistance) {
        Vec32 vec3d = dir.add(mob.getX(), mob.getY(), mob.getZ());
        boolean bl = BlockPredicates.isOnGroundAt(mob, maxDistance);
        return PosSampler.findBest(mob, () -> {
            BlockPos blockPos = SpawnFinder.findSpawnPos(mob, maxDistance, radius, jumpHeight, vec3d.x, vec3d.z, raycastDistance, bl);
            return blockPos == null || BlockPredicates.isInFluid(mob, blockPos) ? null : blockPos;
        });
    }
}
