// Stand-in for the base game's client-side world (host class, not rebuilt); the level's own behaviour is Level's.
package app.core;

import java.util.function.Supplier;

public abstract class ClientLevel extends Level {
   protected ClientLevel(LevelProperties levelData, ResourceKey<Level> dimensionKey, DimensionType dimensionType, Supplier<Profiler> profilerSupplier, boolean isClientSide, boolean debug, long worldSeed) {
      super(levelData, dimensionKey, dimensionType, profilerSupplier, isClientSide, debug, worldSeed);
   }
}
