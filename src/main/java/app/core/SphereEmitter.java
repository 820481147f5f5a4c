/*
 * Short-lived emitter that, on each tick, samples 16 random points in a cube. For each point
 * inside the unit sphere, it spawns an always-visible spawner particle scaled onto the source
 * entity. It kills itself after maxAge ticks. The private constructor takes its position and
 * motion from the source and calls tick at once, so the first burst happens at construction and
 * counts toward maxAge.
 */
package app.core;

public class SphereEmitter extends SilentEntity {
	private final Entity2 source;
	private int age;
	private final int maxAge;
	private final ArgumentTypes spawner;
	public static volatile long KEY_C, KEY_D, KEY_A, KEY_B = 751618854505603970L;

	static {
		KEY_A = 740790204844177944L;
		KEY_D = 8482477964294060568L;
		KEY_C = -9139216990521281719L;
	}

	public SphereEmitter(Level level, Entity2 source, ArgumentTypes spawner) {
		// The default lifetime is 3 ticks, and the tick called inside the constructor is the first
		// of them.
		this(level, source, spawner, 3);
	}

	public SphereEmitter(Level level, Entity2 source, ArgumentTypes spawner, int maxAge) {
		// The starting velocity is the source's delta movement at construction time.
		this(level, source, spawner, maxAge, source.getDeltaMovement());
	}

	private SphereEmitter(Level level, Entity2 source, ArgumentTypes spawner, int maxAge, Vec32 motion) {
		super(level, source.getX(), source.getY(Double.longBitsToDouble(KEY_C ^ 0xbecafa919ac3b349L)), source.getZ(), motion.x, motion.y, motion.z);
		this.source = source;
		this.maxAge = maxAge;
		this.spawner = spawner;
		// Emits the first burst immediately and sets age to 1, so a maxAge of 1 kills the emitter
		// inside its constructor.
		this.tick();
	}

	@Override
	public void tick() {
		// spawn particles at random points inside a unit sphere around the source
		for(int i = 0; i < 16; ++i) {
			double offsetX = (double)(this.random.nextFloat() * 2.0F - 1.0F);
			double offsetY = (double)(this.random.nextFloat() * 2.0F - 1.0F);
			double offsetZ = (double)(this.random.nextFloat() * 2.0F - 1.0F);
			// Points outside the sphere are discarded, not retried, so about 52% of the 16 samples
			// (the volume ratio π/6) emit a particle.
			if (!(offsetX * offsetX + offsetY * offsetY + offsetZ * offsetZ > 1.0D)) {
				double x = this.source.getScaledX(offsetX / Double.longBitsToDouble(KEY_D ^ 0x35a7d0c434d37a18L));
				double y = this.source.getY(Double.longBitsToDouble(KEY_A ^ 0x35a7d0c434d37a18L) + offsetY / Double.longBitsToDouble(KEY_D ^ 0x35a7d0c434d37a18L));
				double z = this.source.getScaledZ(offsetZ / Double.longBitsToDouble(KEY_D ^ 0x35a7d0c434d37a18L));
				// The sample offset doubles as the particle's velocity, with a constant added to
				// y.
				this.world.addAlwaysVisibleParticle(this.spawner, false, x, y, z, offsetX, offsetY + Double.longBitsToDouble(KEY_B ^ 0x35a7d0c434d37a18L), offsetZ);
			}
		}

		++this.age;
		if (this.age >= this.maxAge) {
			this.kill();
		}

	}
}
