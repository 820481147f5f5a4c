/*
 * Builds ring sites as obsidian pillars with an end crystal on bedrock at each top. The site list
 * comes from the config, or else from a seed through a shared static cache. place runs once per
 * feature origin and builds only the sites whose center lies in the same section column as that
 * origin. The static block derives the masked values before it builds the cache. Field
 * initializers and static blocks run in textual order, so expireBits is already set when the cache
 * reads it.
 */
package app.core;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Lists;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class RingFeature extends Feature<FeatureConfig4> {
	public static volatile long seedMask;
	public static volatile long spawnOffset;
	public static volatile long yawRangeBits;
	public static volatile long yawBits;
	public static volatile long spawnOffsetBits;
	public static volatile long seedMaskBits;

	public static final int CIRCLE_SITES = 10;
	private static final int SALT = 42;
	private static final LoadingCache<Long, List<RingSite>> siteCache;
	public static volatile long expireBits = -3345201973981382609L;

	static {
		seedMaskBits = -3395766006677499829L;
		spawnOffsetBits = 8599889717962133127L;
		yawBits = 5240204394844049031L;
		yawRangeBits = yawBits ^ 0xd19374873ee7782aL;
		spawnOffset = spawnOffsetBits ^ 0xd19374873ee7782aL;
		seedMask = seedMaskBits ^ 0xd19374873ee7782aL;
		siteCache = CacheBuilder
				.newBuilder()
				.expireAfterWrite(expireBits ^ 0xd19374873ee7782aL, TimeUnit.MINUTES)
				.build(new RingSiteLoader());
	}

	public RingFeature(Codec<FeatureConfig4> codec) {
		super(codec);
	}

	/**
	 * The world value seeds a Random, and a masked nextLong becomes the cache key. Two calls that
	 * produce the same key share one cached list until it expires.
	 */
	public static List<RingSite> getSitesFor(WorldGenLevel world) {
		Random random = new Random(world.nextSubTickCount());
		long baseSeed = random.nextLong() & (seedMask ^ 0x14ca449c943979eL);
		return siteCache.getUnchecked(baseSeed);
	}

	@Override
	public boolean place(FeatureContext<FeatureConfig4> context) {
		FeatureConfig4 chunkGeneratorSettings = context.getConfig();
		WorldGenLevel iSeedReader = context.getLevel();
		Random rand = context.getRandom();
		BlockPos blockPos = context.getOrigin();

		List<RingSite> ringSites = chunkGeneratorSettings.getSites();
		// An empty configured list falls back to the generated sites.
		if (ringSites.isEmpty()) {
			ringSites = getSitesFor(iSeedReader);
		}

		for (RingSite ringSite : ringSites) {
			if (ringSite.matchesColumn(blockPos)) {
				placeSite(iSeedReader, rand, chunkGeneratorSettings, ringSite);
			}
		}

		// Returns true whether or not any site matched this origin.
		return true;
	}

	private void placeSite(Visitable world, Random rand, FeatureConfig4 config, RingSite site) {
		int radius = site.getRadius();

		// Walks the square box around the center, from the world's minimum Y to ten blocks above
		// the pillar height.
		Iterator<BlockPos> it = BlockPos
				.betweenClosed(new BlockPos(site.getCenterX() - radius, world.getMinY(), site.getCenterZ() - radius), new BlockPos(site.getCenterX() + radius, site.getHeight() + 10, site.getCenterZ() + radius))
				.iterator();
		while (it.hasNext()) {
			BlockPos blockPos = it.next();
			// The squared distance uses the block's own Y, so only X and Z count. For whole-block
			// offsets with radius 3 the limit is 3*3+1 = 10, so an offset of (3,1) at 10 is filled
			// and (3,2) at 13 is not. Obsidian stops below height; anything else in the box above
			// Y 65 is cleared to air.
			if (blockPos.distanceSqr(site.getCenterX(), blockPos.getY(), site.getCenterZ(), false) <= radius * radius + 1 && blockPos.getY() < site.getHeight()) {
				setBlock(world, blockPos, Blocks.obsidian.defaultBlockState());
			} else if (blockPos.getY() > 65) {
				setBlock(world, blockPos, Blocks.air.defaultBlockState());
			}
		}

		if (site.isGuarded()) {
			int minOffset = -2;
			int maxOffset = 2;
			int maxHeight = 3;

			BlockPos.MutablePos mutable = new BlockPos.MutablePos();

			// Places bars only on the outer ring of the 5x5 square and on the whole top layer at
			// dy 3, which leaves the inside hollow.
			for (int dx = -2; dx <= 2; dx++) {
				for (int dz = -2; dz <= 2; dz++) {
					for (int dy = 0; dy <= 3; dy++) {
						boolean onEdgeX = MathHelper.abs(dx) == 2;
						boolean onEdgeZ = MathHelper.abs(dz) == 2;
						boolean onTop = dy == 3;
						if (onEdgeX || onEdgeZ || onTop) {
							// Each bar connects along a wall but not outward past the corner. For
							// the corner dx 2, dz -2, NORTH is false because dz is -2 and EAST is
							// false because dx is 2, so it joins south and west only.
							boolean borderX = dx == -2 || dx == 2 || onTop;
							boolean borderZ = dz == -2 || dz == 2 || onTop;
							CachedBlockState blockState = Blocks.ironBars.defaultBlockState()
									.setValue(BlockStateProperties.NORTH, borderX && dz != -2)
									.setValue(BlockStateProperties.SOUTH, borderX && dz != 2)
									.setValue(BlockStateProperties.WEST, borderZ && dx != -2)
									.setValue(BlockStateProperties.EAST, borderZ && dx != 2);
							setBlock(world, mutable.set(site.getCenterX() + dx, site.getHeight() + dy, site.getCenterZ() + dz), blockState);
						}
					}
				}
			}
		}

		// The crystal takes its beam target and invulnerability from the config. It is placed one
		// block above the pillar height with a random yaw scaled by a fixed factor.
		SpawnedEntity endCrystalEntity = EntityType.END_CRYSTAL.create(world.getLevel());
		endCrystalEntity.setTarget(config.getBeamTarget());
		endCrystalEntity.setInvulnerable(config.isCrystalInvulnerable());
		endCrystalEntity.moveTo(site.getCenterX() + Double.longBitsToDouble(spawnOffset ^ 0x992b86a55c4db6adL), site.getHeight() + 1, site.getCenterZ() + Double.longBitsToDouble(spawnOffset ^ 0x992b86a55c4db6adL), rand.nextFloat() * Float.intBitsToFloat((int) (yawRangeBits ^ 0x992b86a55c4db6adL)), 0.0F);
		world.addFreshEntity(endCrystalEntity);
		// Bedrock goes at the pillar height, directly on the last obsidian layer, which ends just
		// below height, so the crystal sits on it.
		setBlock(world, new BlockPos(site.getCenterX(), site.getHeight(), site.getCenterZ()), Blocks.bedrock.defaultBlockState());
	}

	public static class RingSite {
		/**
		 * Any missing field decodes as 0, or as false for guarded, so an empty entry gives a site
		 * at the origin with radius and height 0.
		 */
		public static final Codec<RingSite> CODEC = RecordCodecBuilder.create((instance) -> instance
				.group(Codec.INT.fieldOf("centerX").orElse(0)
								.forGetter((site) -> site.centerX),
						Codec.INT.fieldOf("centerZ").orElse(0)
								.forGetter((site) -> site.centerZ),
						Codec.INT.fieldOf("radius").orElse(0)
								.forGetter((site) -> site.radius),
						Codec.INT.fieldOf("height").orElse(0)
								.forGetter((site) -> site.height),
						Codec.BOOL.fieldOf("guarded").orElse(false)
								.forGetter((site) -> site.guarded))
				.apply(instance, RingSite::new));

		private final int centerX;
		private final int centerZ;
		private final int radius;
		private final int height;
		private final boolean guarded;
		private final AxisAlignedBox bounds;

		public RingSite(int centerX, int centerZ, int radius, int height, boolean guarded) {
			this.centerX = centerX;
			this.centerZ = centerZ;
			this.radius = radius;
			this.height = height;
			this.guarded = guarded;
			// The bounds cover the full dimension height across the square of the radius, not just
			// the built pillar.
			this.bounds = new AxisAlignedBox(
					centerX - radius, DimensionType.MIN_Y, centerZ - radius,
					centerX + radius, DimensionType.MAX_Y, centerZ + radius
			);
		}

		public boolean matchesColumn(BlockPos pos) {
			// Compares section coordinates rather than exact blocks, so any origin in the same
			// column of sections as the center triggers the site.
			return SectionPos.blockToSectionCoord(pos.getX()) == SectionPos.blockToSectionCoord(this.centerX)
					&& SectionPos.blockToSectionCoord(pos.getZ()) == SectionPos.blockToSectionCoord(this.centerZ);
		}

		public int getCenterX() {
			return this.centerX;
		}

		public int getCenterZ() {
			return this.centerZ;
		}

		public int getRadius() {
			return this.radius;
		}

		public int getHeight() {
			return this.height;
		}

		public boolean isGuarded() {
			return this.guarded;
		}

		public AxisAlignedBox getBounds() {
			return this.bounds;
		}
	}

	static class RingSiteLoader extends CacheLoader<Long, List<RingSite>> {
		public static volatile long angleScale = 7987822931696600394L;
		public static volatile long angleOffset = -1237553827654473646L;
		public static volatile long angleStep = 1229035806436505002L;
		public static volatile long radiusScale = 7971215908070671690L;

		public RingSiteLoader() {
		}

		@Override
		public List<RingSite> load(Long baseSeed) {
			List<RingSite> list = Lists.newArrayList();

			List<Integer> siteIndices = IntStream.range(0, CIRCLE_SITES)
					.boxed()
					.collect(Collectors.toList());
			Collections.shuffle(siteIndices, new Random(baseSeed));

			for (int i = 0; i < CIRCLE_SITES; i++) {
				// The angle grows linearly with i, and the same scaled cosine and sine give the X
				// and Z of each center.
				int centerX = MathHelper.floor(
						Double.longBitsToDouble(radiusScale ^ 0x2eda72a2947ec54aL)
								* Math.cos(Double.longBitsToDouble(angleScale ^ 0x2eda72a2947ec54aL)
								* (Double.longBitsToDouble(angleOffset ^ 0x2eda72a2947ec54aL) + Double.longBitsToDouble(angleStep ^ 0x2eda72a2947ec54aL) * i))
				);
				int centerZ = MathHelper.floor(
						Double.longBitsToDouble(radiusScale ^ 0x2eda72a2947ec54aL)
								* Math.sin(Double.longBitsToDouble(angleScale ^ 0x2eda72a2947ec54aL)
								* (Double.longBitsToDouble(angleOffset ^ 0x2eda72a2947ec54aL) + Double.longBitsToDouble(angleStep ^ 0x2eda72a2947ec54aL) * i))
				);
				int p = siteIndices.get(i);
				// Each p from 0 to 9 is used once. For example, p 7 gives radius 2 + 7/3 = 4 and
				// height 76 + 21 = 97. Radius ranges over 2 to 5 and height over 76 to 103, and
				// only p 1 and 2 are caged.
				int radius = 2 + p / 3;
				int height = 76 + p * 3;
				boolean guarded = p == 1 || p == 2;
				list.add(new RingSite(centerX, centerZ, radius, height, guarded));
			}

			return list;
		}
	}
}
