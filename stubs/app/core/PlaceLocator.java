// Stand-in for the base game's overworld respawn position finder (a standing spot in a column; plain: the top of the motion-blocking heightmap).
package app.core;

import javax.annotation.Nullable;

public class PlaceLocator {
    @Nullable
    public static BlockPos findSpawn(ServerLevel level, int x, int z) {
        return level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, new BlockPos(x, 0, z));
    }
}
