/*
 * Carves a winding tunnel from chunks whose start roll passes the configured probability. carve
 * picks a random start inside the chunk, samples direction, thickness and step count from the
 * config, and hands a fresh seed to placeBranches. placeBranches steps along the path, bending
 * pitch and yaw by damped random changes, and carves an ellipsoid on most steps. Per-height width
 * factors from computeWeights shape each ellipsoid's cross-section, and computeLength supplies the
 * vertical radius for each step.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;
import java.util.function.Function;

public class ProbabilisticFeature extends WorldCarver<CanyonCarverConfig>
{
	public ProbabilisticFeature(Codec<CanyonCarverConfig> codec)
	{
		super(codec);
	}

	@Override
	public boolean isStartChunk(CanyonCarverConfig config, Random random)
	{
		// With a probability of 0.3, a carve starts when the uniform float falls at or below 0.3,
		// about three chunks in ten.
		return random.nextFloat() <= config.probability;
	}

	@Override
	public boolean carve(CarvingContext context, CanyonCarverConfig config, BaseChunk chunk, Function<BlockPos, Biome> biomeAccessor, Random random, Aquifer aquifer, ChunkPos chunkPos, Placement carvingMask)
	{
		// With getRange() of 4 this is (8 - 1) * 16 = 112.
		int maxDistance = (this.getRange() * 2 - 1) * 16;
		// Offsets 0 to 15 on each horizontal axis are converted through the chunk position into
		// start block coordinates.
		double startX = (double)chunkPos.getBlockX(random.nextInt(16));
		int startY = config.y.sample(random, context);
		double startZ = (double)chunkPos.getBlockZ(random.nextInt(16));
		float yaw = random.nextFloat() * (float) Float.intBitsToFloat((int)(keyF ^ 0xacbfe954d0890ba8L));
		float pitch = config.verticalRotation.sample(random);
		double yScale = (double)config.yScale.sample(random);
		float thickness = config.shape.thickness.sample(random);
		// The step count scales maxDistance by a sampled factor. A factor of 0.75 over 112 gives
		// 84 steps, truncated toward zero.
		int branchCount = (int)((float)maxDistance * config.shape.distanceFactor.sample(random));
		int branchIndex = 0;
		// Passing random.nextLong() gives the walk its own generator, so draws inside it do not
		// shift the caller's sequence.
		this.placeBranches(context, config, chunk, biomeAccessor, random.nextLong(), aquifer, startX, (double)startY, startZ, thickness, yaw, pitch, 0, branchCount, yScale, carvingMask);
		return true;
	}

	private void placeBranches(CarvingContext context, CanyonCarverConfig config, BaseChunk chunk, Function<BlockPos, Biome> biomeAccessor, long seed, Aquifer aquifer, double x, double y, double z, float thickness, float yaw, float pitch, int firstBranch, int branchCount, double yScale, Placement carvingMask)
	{
		Random random = new Random(seed);
		// Width factors are drawn before the loop from the seeded generator, so one per-height
		// profile holds for the whole walk.
		float[] widthFactors = this.computeWeights(context, config, random);
		float yawChange = 0.0F;
		float pitchChange = 0.0F;

		for(int k = firstBranch; k < branchCount; ++k) {
			// The sine term follows the step index as a fraction of branchCount, so the radius
			// changes smoothly along the path and scales with thickness.
			double radius = Double.longBitsToDouble(keyH ^ 0x5643c6bca92e423bL) + MathHelper.sin((float)k * Float.intBitsToFloat((int)(keyC ^ 0x5643c6bca92e423bL)) / (float)branchCount) * thickness;
			double scaledRadius = radius * yScale;
			double horizontalRadius = radius * (double)config.shape.horizontalRadiusFactor.sample(random);
			double verticalRadius = this.computeLength(config, random, scaledRadius, (float)branchCount, (float)k);
			float cosPitch = MathHelper.cos(pitch);
			float sinPitch = MathHelper.sin(pitch);
			// The position advances one unit along the current heading before the heading is
			// updated, so each step uses the previous pitch and yaw.
			x += MathHelper.cos(yaw) * cosPitch;
			y += (double)sinPitch;
			z += MathHelper.sin(yaw) * cosPitch;
			pitch *= Float.intBitsToFloat((int)(keyK ^ 0x5643c6bca92e423bL));
			pitch += pitchChange * Float.intBitsToFloat((int)(keyD ^ 0x5643c6bca92e423bL));
			yaw += yawChange * Float.intBitsToFloat((int)(keyD ^ 0x5643c6bca92e423bL));
			pitchChange *= Float.intBitsToFloat((int)(keyE ^ 0x5643c6bca92e423bL));
			yawChange *= Float.intBitsToFloat((int)(keyJ ^ 0x5643c6bca92e423bL));
			// Fresh changes are added after damping, so each turn mixes decayed earlier changes
			// with a new term. The form (a - b) * c keeps that term centred on zero.
			pitchChange += (random.nextFloat() - random.nextFloat()) * random.nextFloat() * 2.0F;
			yawChange += (random.nextFloat() - random.nextFloat()) * random.nextFloat() * Float.intBitsToFloat((int)(keyI ^ 0x5643c6bca92e423bL));
			// About one step in four moves the path without carving, and the range check runs only
			// on carving steps.
			if (random.nextInt(4) != 0) {
				// Leaving the range ends the whole walk, not just this step.
				if (!isInRange(chunk.getPos(), x, z, k, branchCount, thickness)) {
					return;
				}

				this.carveEllipsoid(context, config, chunk, biomeAccessor, aquifer, x, y, z, horizontalRadius, verticalRadius, carvingMask, (ctx, relX, relY, relZ, blockY) -> {
					return this.isInside(ctx, widthFactors, relX, relY, relZ, blockY);
				});
			}
		}

	}

	private float[] computeWeights(CarvingContext context, CanyonCarverConfig config, Random random) {
		int depth = context.getGenDepth();
		float[] widthFactors = new float[depth];
		float factor = 1.0F;

		for(int j = 0; j < depth; ++j) {
			// A new factor is drawn at the first height and then with chance 1 / widthSmoothness
			// at each height, so a larger smoothness gives longer runs of equal width. nextInt
			// requires widthSmoothness to be positive.
			if (j == 0 || random.nextInt(config.shape.widthSmoothness) == 0) {
				// factor lies in [1, 2), so each stored square lies in [1, 4).
				factor = 1.0F + random.nextFloat() * random.nextFloat();
			}

			widthFactors[j] = factor * factor;
		}

		return widthFactors;
	}

	private double computeLength(CanyonCarverConfig config, Random random, double radius, float branchCount, float branchIndex) {
		// centerCloseness falls off linearly as branchIndex / branchCount moves away from a fixed
		// point rebuilt from keyB.
		float centerCloseness = 1.0F - MathHelper.abs((float)Float.intBitsToFloat((int)(keyB ^ 0x8539c69d6d834440L)) - branchIndex / branchCount) * 2.0F;
		float radiusFactor = config.shape.verticalRadiusDefaultFactor + config.shape.verticalRadiusCenterFactor * centerCloseness;
		return (double)radiusFactor * radius * (double)MathHelper.randomBetween(random, Float.intBitsToFloat((int)(keyA ^ 0x8539c69d6d834440L)), 1.0F);
	}

	// true when the point lies outside the ellipsoid widened by the factor of its height
	private boolean isInside(CarvingContext context, float[] widthFactors, double relX, double relY, double relZ, int y) {
		// widthFactors is indexed by height above getMinGenY minus one, so y must lie above the
		// minimum and within getGenDepth of it. A larger factor scales the horizontal term up,
		// which narrows the carved section at that height.
		return (relX * relX + relZ * relZ) * (double)widthFactors[y - context.getMinGenY() - 1] + relY * relY / (double) Double.longBitsToDouble(keyG ^ 0x6a6058ecba4624aL) >= 1.0D;
	}

	static public volatile long keyG = 5097517939090022986L;
	static public volatile long keyB = -8846821613996129216L;
	static public volatile long keyA = -8846821613991934912L;
	static public volatile long keyI = 6216030425378079291L;
	static public volatile long keyJ = 6216030423977181755L;
	static public volatile long keyE = 6216030423980609270L;
	static public volatile long keyD = 6216030423947054838L;
	static public volatile long keyK = 6216030423976079624L;
	static public volatile long keyC = 6216030425373429216L;
	static public volatile long keyH = 7618901708221858363L;
	static public volatile long keyF = -5998819629227572109L;
}
