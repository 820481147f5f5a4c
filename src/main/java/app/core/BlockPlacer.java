package app.core;

import javax.annotation.Nullable;

/**
 * placeBlock may return null when no particle is produced.
 */
public interface BlockPlacer<T extends ParticleData> {
   @Nullable
   Particle placeBlock(T data, World world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed);
}
