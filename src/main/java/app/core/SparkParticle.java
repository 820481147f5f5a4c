/*
 * Builds a grey spark particle whose tuning values are kept in static long fields. Each use XORs a
 * field with a mask and reads the result's bits as a float (the low 32 bits) or as a double (all
 * 64 bits). The constructor scales the motion, picks a random grey shade and a random lifetime,
 * then runs one tick. Each later tick fades green and blue, and the rendered size grows with age.
 * Three factories build it: one unchanged, one with extra upward speed and a fixed lifetime, and
 * one that scales red and green.
 */
package app.core;

public class SparkParticle extends AnimatedEntity {
	
	// Encoded constants, decoded with XOR masks where they are used
	public static volatile long initialScale;
	public static volatile long initialAlpha;
	public static volatile long lifeFactor;
	public static volatile long velocityFactor;
	public static volatile long randomScale;
	public static volatile long randomOffset;
	public static volatile long sizeFactor;
	public static volatile long lifeBase;
	public static volatile long lifeRandom;
	public static volatile long lifeOffset;
	public static volatile long alphaFactor;
	public static volatile long fadeRate;
	public static volatile long tintFactor;

	public SparkParticle(Level worldIn, double xCoordIn, double yCoordIn, double zCoordIn, double xSpeedIn, double ySpeedIn,
			double zSpeedIn) {
		// The caller's speeds are not passed to the base constructor. Below, they are scaled by
		// the velocity factor and added to the already scaled motion.
		super(worldIn, xCoordIn, yCoordIn, zCoordIn, 0.0D, 0.0D, 0.0D);
		// Each mask must stay paired with the value the static block assigns to its field. The
		// constructor, getScale, tick and TintedFactory each use their own mask, so changing one
		// value means recomputing it against that mask.
		this.quadSize = Float.intBitsToFloat((int) (initialScale ^ 0xBDD83C46350C6B25L));
		this.gravity = Float.intBitsToFloat((int) (initialAlpha ^ 0xBDD83C46350C6B25L));
		this.motionX *= (double) Double.longBitsToDouble(lifeFactor ^ 0xBDD83C46350C6B25L);
		this.motionY *= (double) Double.longBitsToDouble(lifeFactor ^ 0xBDD83C46350C6B25L);
		this.motionZ *= (double) Double.longBitsToDouble(lifeFactor ^ 0xBDD83C46350C6B25L);
		this.motionX += xSpeedIn * Double.longBitsToDouble(velocityFactor ^ 0xBDD83C46350C6B25L);
		this.motionY += ySpeedIn * Double.longBitsToDouble(velocityFactor ^ 0xBDD83C46350C6B25L);
		this.motionZ += zSpeedIn * Double.longBitsToDouble(velocityFactor ^ 0xBDD83C46350C6B25L);
		// One random draw is shared by red, green and blue, so the particle starts grey. Because
		// Math.random() lies in [0,1), the shade lies in [offset, offset + scale).
		float colour = (float) (Math.random() * Double.longBitsToDouble(randomScale ^ 0xBDD83C46350C6B25L) + Double.longBitsToDouble(randomOffset ^ 0xBDD83C46350C6B25L));
		this.red = colour;
		this.green = colour;
		this.blue = colour;
		this.quadSize *= Float.intBitsToFloat((int) (sizeFactor ^ 0xBDD83C46350C6B25L));
		// The lifetime is a base value divided by a random denominator, truncated by the int cast.
		// Math.max keeps it at least 1 even when the quotient truncates to zero or goes negative.
		this.maxAge = Math
				.max((int) (Double.longBitsToDouble(lifeBase ^ 0xBDD83C46350C6B25L) / (Math.random() * Double.longBitsToDouble(lifeRandom ^ 0xBDD83C46350C6B25L) + Double.longBitsToDouble(lifeOffset ^ 0xBDD83C46350C6B25L))), 1);
		this.hasPhysics = false;
		// This tick runs before any factory sees the particle, so green and blue have already been
		// multiplied once. It also runs before the factory loads the sprites.
		this.tick();
	}

	@Override
	public float getScale(float partialTick) {
		// The size grows linearly with (age + partialTick) / maxAge times a decoded factor. The
		// clamp to [0, 1] caps the drawn size at quadSize and gives 0 for negative products.
		return this.quadSize
				* MathHelper.clamp(((float) this.age + partialTick) / (float) this.maxAge * Float.intBitsToFloat((int) (alphaFactor ^ 0x5251C62913F65DAEL)), 0.0F, 1.0F);
	}

	@Override
	public void tick() {
		super.tick();
		// Red is never changed here, so repeated ticks shift the grey toward red as green and blue
		// are each multiplied by their own rate.
		this.green = (float) ((double) this.green * Double.longBitsToDouble(fadeRate ^ 0xA8D4223B7DFD47D9L));
		this.blue = (float) ((double) this.blue * Double.longBitsToDouble(tintFactor ^ 0xA8D4223B7DFD47D9L));
	}

	@Override
	public RenderType getRenderType() {
		return RenderType.PARTICLE_SHEET_OPAQUE;
	}

	public static class DefaultFactory implements BlockPlacer<ParticleType> {
		private final SpriteSet sprites;

		public DefaultFactory(SpriteSet spriteSetIn) {
			this.sprites = spriteSetIn;
		}

		@Override
		public Particle createParticle(ParticleType typeIn, Level worldIn, double x, double y, double z,
				double xSpeed, double ySpeed, double zSpeed) {
			SparkParticle particle = new SparkParticle(worldIn, x, y, z, xSpeed, ySpeed, zSpeed);
			particle.loadState(this.sprites);
			return particle;
		}
	}

	public static class Factory implements BlockPlacer<ParticleType> {
		private final SpriteSet sprites;

		public Factory(SpriteSet spriteSetIn) {
			this.sprites = spriteSetIn;
		}

		@Override
		public Particle createParticle(ParticleType typeIn, Level worldIn, double x, double y, double z,
				double xSpeed, double ySpeed, double zSpeed) {
			// The extra 1.0 is added before construction, so it is also scaled by the velocity
			// factor. setMaxAge then replaces the random lifetime with a fixed 20.
			SparkParticle particle = new SparkParticle(worldIn, x, y, z, xSpeed, ySpeed + 1.0D, zSpeed);
			particle.setMaxAge(20);
			particle.loadState(this.sprites);
			return particle;
		}
	}

	public static class TintedFactory implements BlockPlacer<ParticleType> {
		private final SpriteSet sprites;
		/**
		 * Both keys are decoded with this factory's own mask. They scale red and green after
		 * construction, while blue keeps the shared grey value.
		 */
		public static volatile long scaleKey;
		public static volatile long tintKey = 7813476329566544876L;

		static {
			scaleKey = 7813476329577903803L;
		}

		public TintedFactory(SpriteSet spriteSetIn) {
			this.sprites = spriteSetIn;
		}

		@Override
		public Particle createParticle(ParticleType typeIn, Level worldIn, double x, double y, double z,
				double xSpeed, double ySpeed, double zSpeed) {
			SparkParticle particle = new SparkParticle(worldIn, x, y, z, xSpeed, ySpeed, zSpeed);
			particle.red *= Float.intBitsToFloat((int) (scaleKey ^ 0x6C6F0B52C3F06F21L));
			particle.green *= Float.intBitsToFloat((int) (tintKey ^ 0x6C6F0B52C3F06F21L));
			particle.loadState(this.sprites);
			return particle;
		}
	}

	static {
		// This block sits at the end of the class, but it still completes during class
		// initialization, before any constructor or factory can read these fields.
		initialScale = -4766993934054369258L;
		initialAlpha = -4766993934057706715L;
		lifeFactor = -9051771396341077211L;
		velocityFactor = -9078792993710411073L;
		randomScale = -9076143626885764315L;
		randomOffset = -9062632828003652827L;
		sizeFactor = -4766993934053512411L;
		lifeBase = -162063314349954267L;
		lifeRandom = -9065282194828299585L;
		lifeOffset = -9062632829862586346L;
		alphaFactor = 5931740064994713006L;
		fadeRate = -7549552042751534751L;
		tintFactor = -7550022027689489644L;
	}
}
