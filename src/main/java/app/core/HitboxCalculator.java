/*
 * Picks a nullable target position ahead of a mob by searching along its current view direction,
 * using a primary finder and then a fallback.
 */
package app.core;

import javax.annotation.Nullable;

public class HitboxCalculator extends SizedEntity {
    private final AbstractAttackingMob entity;

    public HitboxCalculator(AbstractAttackingMob entity, double speed) {
        super(entity, speed);
        this.entity = entity;
    }

    @Override
    @Nullable
    protected Vec32 findPosition() {
        // View vector at partial tick 0; only its x and z steer the two searches.
        Vec32 vec3d = this.entity.getViewVector(0.0F);
        int i = 8;
        // the float and double search arguments are stored XOR-encoded in the static fields below
        Vec32 vec3d1 = PositionFinder.findSpawnPosition(this.entity, 8, 7,
                vec3d.x,
                vec3d.z,
                Float.intBitsToFloat((int) (floatConstant ^ 0x7170703e5a318f31L)), 3, 1);
        // Falls back to the second finder only when the first search returns null, and returns the
        // fallback's result unchanged.
        return vec3d1 != null ? vec3d1 : SpawnFinder.findSpawnVector(this.entity, 8, 4, -2,
                vec3d.x,
                vec3d.z,
                Double.longBitsToDouble(doubleConstant ^ 0x7170703e5a318f31L));
    }

    public static volatile long floatConstant;
    public static volatile long doubleConstant = 5659144314294472497L;

    static {
        floatConstant = 8174156736978518250L;
    }
}
