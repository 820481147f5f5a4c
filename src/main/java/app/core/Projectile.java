/*
 * Gives a client particle built on BurstParticle with a ColorScaleModifier parameter. Its Factory
 * keeps the sprite set it was given and passes it, with position, velocity and parameter, to each
 * new Projectile.
 */
package app.core;

public class Projectile extends BurstParticle<ColorScaleModifier> {

	protected Projectile(Level clientLevel, double x, double y, double z, double dx, double dy, double dz, ColorScaleModifier parameter, SpriteSet spriteSet) {
		super(clientLevel, x, y, z, dx, dy, dz, parameter, spriteSet);
	}

	public static class Factory implements BlockPlacer<ColorScaleModifier> {
		private final SpriteSet spriteSet;

		public Factory(SpriteSet sprites) {
			this.spriteSet = sprites;
		}

		@Override
		public Particle createParticle(ColorScaleModifier parameter, Level clientLevel, double x, double y, double z, double dx, double dy, double dz) {
			return new Projectile(clientLevel, x, y, z, dx, dy, dz, parameter, this.spriteSet);
		}
	}
}
