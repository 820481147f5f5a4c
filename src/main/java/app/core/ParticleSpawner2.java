/*
 * A dragon phase that spawns a snowflake particle near the dragon on every tenth counted call. It
 * fixes a target at the motion-blocking heightmap position of a ring origin. It then sets the
 * dragon's health to 1 or 0 depending on whether the dragon is dry and inside a distance band
 * around that target. The counter shared by start and stop is stored XOR-masked with a random key,
 * so it is read and written only through getCounter and setCounter. pause clears both the target
 * and the counter.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class ParticleSpawner2 extends AbstractEntityModifier {
	/**
	 * Null until stop first needs it, and reset to null by pause so it is computed again.
	 */
	@Nullable
	private Vec32 target;
	// Stored XOR-masked with a key chosen at class load
	private int counter;
	/**
	 * Random for each class load, so the raw field differs between runs; only the XOR in
	 * getCounter gives the real count.
	 */
	private static final long counterKey;
	public static volatile long centerOffsetKey;
	public static volatile long horizontalSpreadKey;
	public static volatile long verticalSpreadKey;
	public static volatile long heightKey;
	public static volatile long rangeKey;
	public static volatile long rangeMaxKey;
	public static volatile long speedKey;
	public static volatile long speedMaxKey;
	public static volatile long rangeMaxSeed;
	public static volatile long rangeSeed;
	public static volatile long heightSeed;
	public static volatile long verticalSpreadSeed;
	public static volatile long horizontalSpreadSeed;
	public static volatile long centerOffsetSeed = 711541462063146972L;

	static {
		horizontalSpreadSeed = 711541463371769820L;
		verticalSpreadSeed = 711541463363381212L;
		heightSeed = 5323227480708638684L;
		rangeSeed = -6391312582897357872L;
		rangeMaxSeed = -6358653789017527344L;
		speedMaxKey = -5533440900079800966L;
		// speedKey is derived from speedMaxKey rather than from a seed field like the others.
		speedKey = ParticleSpawner2.speedMaxKey ^ 0xcc842d078ad9d2eL;
		rangeMaxKey = ParticleSpawner2.rangeMaxSeed ^ 0xcc842d078ad9d2eL;
		rangeKey = ParticleSpawner2.rangeSeed ^ 0xcc842d078ad9d2eL;
		heightKey = ParticleSpawner2.heightSeed ^ 0xcc842d078ad9d2eL;
		verticalSpreadKey = ParticleSpawner2.verticalSpreadSeed ^ 0xcc842d078ad9d2eL;
		horizontalSpreadKey = ParticleSpawner2.horizontalSpreadSeed ^ 0xcc842d078ad9d2eL;
		centerOffsetKey = ParticleSpawner2.centerOffsetSeed ^ 0xcc842d078ad9d2eL;
		counterKey = ThreadLocalRandom.current().nextLong();
	}

	public ParticleSpawner2(final DragonBoss dragon) {
		super(dragon);
		// Stores the masked form of zero, so getCounter returns 0 at first.
		this.counter = (0 ^ (int) ParticleSpawner2.counterKey);
	}

	@Override
	public void start() {
		final int count = getCounter(this);
		setCounter(this, count + 1);
		// The test uses the value from before the increment, so the very first call spawns, then
		// counts 10, 20 and so on. stop also increments the counter, so calls to both advance the
		// same cadence.
		if (count % 10 == 0) {
			// Each offset is a random float in [0,1) minus a centring value, times a spread; X and
			// Z share the horizontal spread and Y uses the vertical one.
			final float dx = (this.owner.getRandomSource().nextFloat() - Float.intBitsToFloat((int) (ParticleSpawner2.centerOffsetKey ^ 0x517a5e0de91faf2L))) * Float.intBitsToFloat((int) (ParticleSpawner2.horizontalSpreadKey ^ 0x517a5e0de91faf2L));
			final float dy = (this.owner.getRandomSource().nextFloat() - Float.intBitsToFloat((int) (ParticleSpawner2.centerOffsetKey ^ 0x517a5e0de91faf2L))) * Float.intBitsToFloat((int) (ParticleSpawner2.verticalSpreadKey ^ 0x517a5e0de91faf2L));
			final float dz = (this.owner.getRandomSource().nextFloat() - Float.intBitsToFloat((int) (ParticleSpawner2.centerOffsetKey ^ 0x517a5e0de91faf2L))) * Float.intBitsToFloat((int) (ParticleSpawner2.horizontalSpreadKey ^ 0x517a5e0de91faf2L));
			// The particle has zero velocity and sits at the dragon position plus a fixed height
			// and the random offsets.
			this.owner.level.addParticle(ParticleTypes.SNOWFLAKE, this.owner.getX() + dx, this.owner.getY() + Double.longBitsToDouble(ParticleSpawner2.heightKey ^ 0x517a5e0de91faf2L) + dy, this.owner.getZ() + dz, 0.0, 0.0, 0.0);
		}
	}

	@Override
	public void stop() {
		setCounter(this, getCounter(this) + 1);
		if (this.target == null) {
			// The target is computed once and kept until pause clears it.
			this.target = Vec32.fromPositionOffsetXZ(this.owner.level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, BlockRingFeature.ORIGIN));
		}
		// The distance is squared, so both band limits are compared as squared values.
		final double distance = this.target.squaredDistanceTo(this.owner.getX(), this.owner.getY(), this.owner.getZ());
		// Health is 1 only when the distance lies inside both limits, inclusive at each end, and
		// the dragon is in neither rain nor water; every other case gives 0.
		if (!(distance < Double.longBitsToDouble(ParticleSpawner2.rangeKey ^ 0xebdc3dc1ff46b6feL)) && !(distance > Double.longBitsToDouble(ParticleSpawner2.rangeMaxKey ^ 0xebdc3dc1ff46b6feL)) && !this.owner.isInRain() && !Entity2.isInWater(this.owner)) {
			this.owner.setHealth(1.0f);
		} else {
			this.owner.setHealth(0.0f);
		}
	}

	@Override
	public void pause() {
		this.target = null;
		// Resetting through setCounter keeps the masked encoding, so getCounter then reads 0.
		setCounter(this, 0);
	}

	@Override
	public float getWidth() {
		// The width comes from speedKey XORed with its own constant and read as float bits.
		return Float.intBitsToFloat((int) (ParticleSpawner2.speedKey ^ 0xbffd0601a5cdb054L));
	}

	@Override
	@Nullable
	public Vec32 getDrop() {
		return this.target;
	}

	@Override
	public DragonPhaseType<ParticleSpawner2> getType() {
		return DragonPhaseType.TARGET;
	}

	public static int getCounter(final ParticleSpawner2 spawner) {
		// XOR with the key's low 32 bits undoes setCounter. For example, setting 5 stores 5^k, and
		// reading gives (5^k)^k = 5.
		return (int) (spawner.counter ^ ParticleSpawner2.counterKey);
	}

	public static void setCounter(final ParticleSpawner2 spawner, final int counter) {
		spawner.counter = (int) (counter ^ ParticleSpawner2.counterKey);
	}
}
