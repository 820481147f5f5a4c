/*
 * Weighted spawn option with a key and a position check that must accept a null entity type.
 */
package app.core;

import javax.annotation.Nullable;

public interface SpawnRule {
	Configurable getKey();

	int getWeight();

	boolean canSpawn(Level levelAccess, GameEvent spawnReason, @Nullable Entity2 entityType, BlockPos pos);
}
