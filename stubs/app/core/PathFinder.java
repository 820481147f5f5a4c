// Stand-in for the base game's random position finder used by wandering AI (host class, not rebuilt).
package app.core;

import javax.annotation.Nullable;

public final class PathFinder {
    private PathFinder() {
    }

    @Nullable
    public static Vec32 findRandomPos(MobEntity mob, int horizontal, int vertical) {
        double x = mob.getX() + (mob.getRandom().nextInt(2 * horizontal + 1) - horizontal);
        double y = mob.getY() + (mob.getRandom().nextInt(2 * vertical + 1) - vertical);
        double z = mob.getZ() + (mob.getRandom().nextInt(2 * horizontal + 1) - horizontal);
        return new Vec32(x, y, z);
    }



    @Nullable
    public static Vec32 getPosTowards(MobEntity mob, int horizontal, int vertical, Vec32 target, double maxAngle) {
        Vec32 offset = target.subtract(mob.getX(), mob.getY(), mob.getZ());
        double length = Math.sqrt(offset.x * offset.x + offset.z * offset.z);
        if (length < 1.0E-4D) {
            return findRandomPos(mob, horizontal, vertical);
        }
        double scale = Math.min(horizontal, length) / length;
        return new Vec32(mob.getX() + offset.x * scale, mob.getY(), mob.getZ() + offset.z * scale);
    }





    /** A position up to the horizontal range away from the given point (straight away from it). */
    @Nullable
    public static Vec32 getPosAway(MobEntity mob, int horizontal, int vertical, Vec32 away) {
        Vec32 towards = new Vec32(2 * mob.getX() - away.x, mob.getY(), 2 * mob.getZ() - away.z);
        return getPosTowards(mob, horizontal, vertical, towards, Math.PI / 2);
    }
}
