/*
 * Spawns particles around a block through Level.addParticle, drawing positions and velocities from
 * world.random. spawnParticles calls spawnFaceParticles a sampled number of times for each
 * Direction, while spawnAxisParticles spreads a sampled count of particles along one axis. Offset
 * bounds and scale factors come from the long fields, XORed with a mask and read back as double
 * bits.
 */
package app.core;

/**
 * Spawns particles around block positions, either on each face of a block
 * or spread along a single axis.
 */
public class ParticleEmitter {
	public static volatile long countBits = -6551298296455066220L;

	public static volatile long speedBits = 2667403600891024398L;

	public static volatile long spreadBits = 2667570140772339092L;

	public static volatile long offsetScale = -6555801896082436716L;

	public static volatile long maxOffsetBits = 349653850213038875L;

	public static volatile long minOffsetBits = -8878221786269107429L;

	/** For every direction, emit a number of particles sampled from {@code range} on that face of {@code pos}. */
	public static void spawnParticles(Level world, BlockPos pos, ArgumentTypes parameters, IntRange range) {
		// A fresh count is sampled per direction, so faces can get different numbers of particles,
		// including none.
		for (Direction direction : Direction.values()) {
			int count = range.sample(world.random);

			for (int index = 0; index < count; ++index) {
				spawnFaceParticles(world, pos, direction, parameters);
			}
		}

	}

	/**
	 * Emit a number of particles sampled from {@code range}, spread along
	 * {@code axis} around {@code pos}.
	 */
	public static void spawnAxisParticles(Direction.Axis axis, Level world, BlockPos pos, double cloudHeight, ArgumentTypes parameters, IntRange range) {
		Vec32 vec = Vec32.fromPositionOffset(pos);
		// Exactly one of these flags is 1, selecting the axis that the particles spread along.
		int axisX = axis == Direction.Axis.X ? 1 : 0;
		int axisY = axis == Direction.Axis.Y ? 1 : 0;
		int axisZ = axis == Direction.Axis.Z ? 1 : 0;
		// The count is sampled once for the whole call.
		int count = range.sample(world.random);

		for (int index = 0; index < count; ++index) {
			double minPosX = MathHelper.randomRange(world.random, Double.longBitsToDouble(minOffsetBits ^ 0x3b3a3853004bbb1bL), 1.0);
			// On the chosen axis the random offset is scaled by a fixed factor; on the other two
			// it is scaled by cloudHeight.
			double posX = vec.x + minPosX * (axisX != 0 ? Double.longBitsToDouble(maxOffsetBits ^ 0x3b3a3853004bbb1bL) : cloudHeight);
			double minPosY = MathHelper.randomRange(world.random, Double.longBitsToDouble(minOffsetBits ^ 0x3b3a3853004bbb1bL), 1.0);
			double posY = vec.y + minPosY * (axisY != 0 ? Double.longBitsToDouble(maxOffsetBits ^ 0x3b3a3853004bbb1bL) : cloudHeight);
			double minPosZ = MathHelper.randomRange(world.random, Double.longBitsToDouble(minOffsetBits ^ 0x3b3a3853004bbb1bL), 1.0);
			double posZ = vec.z + minPosZ * (axisZ != 0 ? Double.longBitsToDouble(maxOffsetBits ^ 0x3b3a3853004bbb1bL) : cloudHeight);
			// Only the chosen axis gets a random velocity; the other two stay zero, so particles
			// drift along that axis.
			double velocityX = axisX != 0 ? MathHelper.randomRange(world.random, Double.longBitsToDouble(minOffsetBits ^ 0x3b3a3853004bbb1bL), 1.0) : 0.0;
			double velocityY = axisY != 0 ? MathHelper.randomRange(world.random, Double.longBitsToDouble(minOffsetBits ^ 0x3b3a3853004bbb1bL), 1.0) : 0.0;
			double velocityZ = axisZ != 0 ? MathHelper.randomRange(world.random, Double.longBitsToDouble(minOffsetBits ^ 0x3b3a3853004bbb1bL), 1.0) : 0.0;
			world.addParticle(parameters, posX, posY, posZ, velocityX, velocityY, velocityZ);
		}

	}

	public static void spawnFaceParticles(Level world, BlockPos pos, Direction direction, ArgumentTypes parameters) {
		Vec32 vec = Vec32.fromPositionOffset(pos);
		int directionX = direction.getStepX();
		int directionY = direction.getStepY();
		int directionZ = direction.getStepZ();
		// Along the axis the face points to, the position is pushed out a fixed distance in the
		// step's sign; on the other two axes it gets a random offset across the face.
		double posX = vec.x + (directionX == 0 ? MathHelper.randomRange(world.random, Double.longBitsToDouble(offsetScale ^ 0x1ae51ce8de2c8d94L), Double.longBitsToDouble(spreadBits ^ 0x1ae51ce8de2c8d94L)) : (double)directionX * Double.longBitsToDouble(speedBits ^ 0x1ae51ce8de2c8d94L));
		double posY = vec.y + (directionY == 0 ? MathHelper.randomRange(world.random, Double.longBitsToDouble(offsetScale ^ 0x1ae51ce8de2c8d94L), Double.longBitsToDouble(spreadBits ^ 0x1ae51ce8de2c8d94L)) : (double)directionY * Double.longBitsToDouble(speedBits ^ 0x1ae51ce8de2c8d94L));
		double posZ = vec.z + (directionZ == 0 ? MathHelper.randomRange(world.random, Double.longBitsToDouble(offsetScale ^ 0x1ae51ce8de2c8d94L), Double.longBitsToDouble(spreadBits ^ 0x1ae51ce8de2c8d94L)) : (double)directionZ * Double.longBitsToDouble(speedBits ^ 0x1ae51ce8de2c8d94L));
		// Velocity is random only within the face's plane and zero along its normal.
		double velocityX = directionX == 0 ? MathHelper.randomRange(world.random, Double.longBitsToDouble(countBits ^ 0x1ae51ce8de2c8d94L), 1.0) : 0.0;
		double velocityY = directionY == 0 ? MathHelper.randomRange(world.random, Double.longBitsToDouble(countBits ^ 0x1ae51ce8de2c8d94L), 1.0) : 0.0;
		double velocityZ = directionZ == 0 ? MathHelper.randomRange(world.random, Double.longBitsToDouble(countBits ^ 0x1ae51ce8de2c8d94L), 1.0) : 0.0;
		world.addParticle(parameters, posX, posY, posZ, velocityX, velocityY, velocityZ);
	}
}
