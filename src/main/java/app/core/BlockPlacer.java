/*
 * Builds a possibly null Particle from typed data, a position and velocity.
 */
package app.core;

import javax.annotation.Nullable;

public interface BlockPlacer<T extends ArgumentTypes> {
   @Nullable
   Particle createParticle(T data, Level world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed);
}
