// Stand-in for the base game's spawn placement table (where each entity type may spawn: on ground, in water, in lava, anywhere; host class, not rebuilt).
package app.core;

import java.util.Random;

public final class SpawnRules {
    public enum PlacementType {
        ON_GROUND,
        IN_WATER,
        NO_RESTRICTIONS,
        IN_LAVA
    }

    private SpawnRules() {
    }

    /** The placement kind of a type (the stand-in keeps no table: every type spawns on the ground). */
    public static PlacementType getPlacementType(EntityType<?> type) {
        return PlacementType.ON_GROUND;
    }

    /** The height map a type's spawn height is read from. */
    public static Heightmap.Types getHeightmapType(EntityType<?> type) {
        return Heightmap.Types.MOTION_BLOCKING_NO_LEAVES;
    }

    /** The type's own spawn predicate (the stand-in has none, so every spot passes). */
    public static boolean checkSpawnRules(EntityType<?> type, WorldAccess level, MobSpawnType reason, BlockPos pos, Random random) {
        return true;
    }
}
