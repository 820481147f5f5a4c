/*
 * Generates chunk terrain by sampling block states from interpolated noise cells. The constructor
 * derives a terrain noise sampler, a chained pair of NoiseChunk block-state functions, a
 * fluid-level picker and a surface builder from one NoiseParameters supplier. Each generation
 * stage fetches the chunk's NoiseChunk through getOrCreateNoiseChunk, always with the same
 * sampler, settings and fluid picker. fillFromNoiseAsync locks the affected sections, fills them
 * cell by cell on a background thread and unlocks them afterwards, while getBaseHeight and
 * getBaseColumn repeat the same per-block sampling for a single column.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

public final class NoiseChunkGenerator extends ChunkGenerator {
	public static final Codec<NoiseChunkGenerator> CODEC;
	/**
	 * Placed states equal by reference to this are not written during the fill, so the section
	 * keeps whatever it already holds there.
	 */
	private static final CachedBlockState airState;
	/**
	 * Shared zero-length column returned when the generator's and the world's height ranges do not
	 * overlap by at least one cell.
	 */
	private static final CachedBlockState[] EMPTY_COLUMN;
	/**
	 * Fallback state used wherever the chained block-state functions return null.
	 */
	protected final CachedBlockState defaultBlock;
	/**
	 * Noise parameter registry, kept so withSeed and the codec can rebuild the generator.
	 */
	private final Registries<NormalNoise.NormalNoiseParams> biomes;
	private final long seed;
	protected final Supplier<NoiseParameters> settings;
	private final TerrainNoiseSampler noiseSampler;
	/**
	 * Surface builder, used by the three-argument applyCarvers and by getBaseBlockState.
	 */
	private final BadlandsSurfaceBuilder aquiferSampler;
	/**
	 * Block-state source for fillFromNoise and findBlockInColumn: its getBiome call yields the
	 * CachedBlockState for a position, and null means use defaultBlock.
	 */
	private final BiomeSource2 carverSampler;
	/**
	 * Per-position fluid picker handed to every NoiseChunk this generator creates.
	 */
	private final Aquifer.ColumnSource noiseRouter;

	public NoiseChunkGenerator(final Registries<NormalNoise.NormalNoiseParams> noises, final BiomeSource source, final long seed,
			final Supplier<NoiseParameters> supplier) {
		// The same biome source serves as both the base and the runtime source.
		this(noises, source, source, seed, supplier);
	}

	private NoiseChunkGenerator(final Registries<NormalNoise.NormalNoiseParams> noises, final BiomeSource source, final BiomeSource runtimeSource, final long seed,
			final Supplier<NoiseParameters> supplier) {
		// The superclass takes its structure settings from the supplier's first result.
		super(source, runtimeSource, supplier.get().structureSettings(), seed);
		this.biomes = noises;
		this.seed = seed;
		this.settings = supplier;
		// Read once for construction; later methods call settings.get() again each time they need
		// it.
		final NoiseParameters parameters = this.settings.get();
		this.defaultBlock = parameters.defaultBlock();

		final GeneratorSettings noiseSettings = parameters.noiseSettings();

		this.noiseSampler = new TerrainNoiseSampler(noiseSettings, parameters.noiseCavesEnabled(), seed, noises,
				parameters.randomSource());

		// The two NoiseChunk functions are chained in this order, and ChainedSource combines their
		// results into one block-state source.
		final ImmutableList.Builder builder = ImmutableList.builder();
		builder.add((BiomeSource2) NoiseChunk::computeBaseState);
		builder.add((BiomeSource2) NoiseChunk::computeOreVeinState);
		this.carverSampler = new ChainedSource(builder.build());

		// The lava level is fixed at y = -54, and the default fluid sits at sea level.
		final Aquifer.ColumnSample lavaSample = new Aquifer.ColumnSample(-54, Blocks.lava.defaultBlockState());
		final int seaLevel = parameters.seaLevel();
		final Aquifer.ColumnSample fluidSample = new Aquifer.ColumnSample(seaLevel, parameters.defaultFluid());
		final Aquifer.ColumnSample airSample = new Aquifer.ColumnSample(noiseSettings.minY() - 1, Blocks.air.defaultBlockState());

		// Lava below y = -54 (or below sea level if that is lower), the default fluid above.
		this.noiseRouter = ((x, y, z) -> (y < Math.min(-54, seaLevel)) ? lavaSample : fluidSample);

		// The surface builder shares the noise registry, default block, sea level, seed and random
		// source with the noise sampler.
		this.aquiferSampler = new BadlandsSurfaceBuilder(noises, this.defaultBlock, seaLevel, seed,
				parameters.randomSource());
	}

	@Override
	public CompletableFuture<BaseChunk> createBiomes(final Registries<Biome> registry, final Executor executor, final BlendedChunk blender,
			final StructureManager structures, final BaseChunk chunk) {
		// Biome work runs on the shared background executor, not the executor passed in, and the
		// future completes with the same chunk object.
		return CompletableFuture.supplyAsync(Util.withTaskName("init_biomes", () -> {
			this.doCreateBiomes(registry, blender, structures, chunk);
			return chunk;
		}), Util.backgroundExecutor());
	}

	private void doCreateBiomes(final Registries<Biome> registry, final BlendedChunk blender, final StructureManager structures, final BaseChunk chunk) {
		// Reuses or creates the chunk's NoiseChunk, then gives postProcess a per-position target
		// sampler that reads that column's noise data.
		final NoiseChunk noiseChunk = chunk.getOrCreateNoiseChunk(this.noiseSampler, () -> new BlockDensityField(structures, chunk), this.settings.get(),
				this.noiseRouter, blender);

		chunk.postProcess(BlendingData.wrapResolver(blender.wrap(this.runtimeBiomeSource), registry, chunk),
				(x, y, z) -> this.noiseSampler.sampleTargetAt(x, y, z, noiseChunk.noiseData(x, z)));
	}

	@Override
	public ClimateSampling.ClimateSampler climateSampler() {
		return this.noiseSampler;
	}

	@Override
	protected Codec<? extends ChunkGenerator> codec() {
		return NoiseChunkGenerator.CODEC;
	}

	@Override
	public ChunkGenerator withSeed(final long seed) {
		// Rebuilds with a reseeded biome source but the same noise registry and settings supplier;
		// going through the public constructor makes the new source the runtime source as well.
		return new NoiseChunkGenerator(this.biomes, this.biomeSource.withSeed(seed), seed, this.settings);
	}

	public boolean matchesSeed(final long seed, final ResourceKey<NoiseParameters> key) {
		// Both the seed and the settings key must match.
		return this.seed == seed && this.settings.get().matches(key);
	}

	@Override
	public int getBaseHeight(final int x, final int z, final Heightmap.Types type, final SectionRange heightAccessor) {
		final GeneratorSettings noiseSettings = this.settings.get().noiseSettings();
		// Clamps to the overlap of the generator's and the world's ranges, then counts whole
		// cells: with minY -64, height 384, cellHeight 8 and a world range of -64 to 320, minCellY
		// = -8 and cellCountY = 48.
		final int minY = Math.max(noiseSettings.minY(), heightAccessor.getBottomY());
		final int maxY = Math.min(noiseSettings.minY() + noiseSettings.height(), heightAccessor.getTopY());
		final int minCellY = MathHelper.intFloorDiv(minY, noiseSettings.cellHeight());
		final int cellCountY = MathHelper.intFloorDiv(maxY - minY, noiseSettings.cellHeight());
		// An overlap shorter than one cell floors to zero cells and falls back to the world
		// bottom.
		if (cellCountY <= 0) {
			return heightAccessor.getBottomY();
		}
		// The column is scanned top-down, so the first state matching the heightmap predicate is
		// the highest one.
		final OptionalInt height = this.findBlockInColumn(x, z, null, type.getPredicate(), minCellY, cellCountY);
		if (height.isPresent()) {
			return height.getAsInt();
		}
		return heightAccessor.getBottomY();
	}

	@Override
	public BlockColumn getBaseColumn(final int x, final int z, final SectionRange heightAccessor) {
		final GeneratorSettings noiseSettings = this.settings.get().noiseSettings();
		final int minY = Math.max(noiseSettings.minY(), heightAccessor.getBottomY());
		final int maxY = Math.min(noiseSettings.minY() + noiseSettings.height(), heightAccessor.getTopY());
		final int minCellY = MathHelper.intFloorDiv(minY, noiseSettings.cellHeight());
		final int cellCountY = MathHelper.intFloorDiv(maxY - minY, noiseSettings.cellHeight());
		if (cellCountY <= 0) {
			return new BlockColumn(minY, NoiseChunkGenerator.EMPTY_COLUMN);
		}
		// One entry per block across all the cells; index cellY * cellHeight + yInCell, so index 0
		// holds block minCellY * cellHeight.
		final CachedBlockState[] states = new CachedBlockState[cellCountY * noiseSettings.cellHeight()];
		// With no predicate the scan never stops early, so the whole array is filled and the
		// returned OptionalInt is ignored.
		this.findBlockInColumn(x, z, states, null, minCellY, cellCountY);
		return new BlockColumn(minY, states);
	}

	private OptionalInt findBlockInColumn(final int x, final int z, @Nullable final CachedBlockState[] states,
			@Nullable final Predicate<CachedBlockState> predicate, final int minCellY, final int cellCountY) {
		final GeneratorSettings noiseSettings = this.settings.get().noiseSettings();
		final int cellWidth = noiseSettings.cellWidth();
		final int cellHeight = noiseSettings.cellHeight();
		// floorDiv and floorMod keep negative coordinates in the right cell: with cellWidth 4, x =
		// -1 gives cellX -1, xInCell 3 and xFraction 0.75.
		final int cellX = Math.floorDiv(x, cellWidth);
		final int cellZ = Math.floorDiv(z, cellWidth);
		final int xInCell = Math.floorMod(x, cellWidth);
		final int zInCell = Math.floorMod(z, cellWidth);
		final int cellStartX = cellX * cellWidth;
		final int cellStartZ = cellZ * cellWidth;
		final double xFraction = xInCell / (double) cellWidth;
		final double zFraction = zInCell / (double) cellWidth;

		// A throwaway NoiseChunk covering only this column of cells, built from the same sampler,
		// settings and fluid picker as the fill.
		final NoiseChunk noiseChunk = NoiseChunk.create(cellStartX, cellStartZ, minCellY, cellCountY, this.noiseSampler,
				this.settings.get(), this.noiseRouter);

		// Interpolators must be reset and the first X slice loaded before any cell is selected.
		noiseChunk.resetInterpolators();
		noiseChunk.advanceCellX(0);
		// Top-down order lets a predicate stop at the highest match.
		for (int cellY = cellCountY - 1; cellY >= 0; --cellY) {
			noiseChunk.selectCellYZ(cellY, 0);
			for (int yInCell = cellHeight - 1; yInCell >= 0; --yInCell) {
				final int blockY = (minCellY + cellY) * cellHeight + yInCell;
				final double yFraction = yInCell / (double) cellHeight;
				// Fractions are set in Y, X, Z order before each sample, the same order the fill
				// uses; X and Z stay constant for the column.
				noiseChunk.updateForY(yFraction);
				noiseChunk.updateForX(xFraction);
				noiseChunk.updateForZ(zFraction);

				final CachedBlockState sampled = this.carverSampler.getBiome(noiseChunk, x, blockY, z);

				final CachedBlockState state = (sampled == null) ? this.defaultBlock : sampled;
				if (states != null) {
					final int index = cellY * cellHeight + yInCell;
					states[index] = state;
				}
				if (predicate != null && predicate.test(state)) {
					// Returns the Y just above the matching block.
					return OptionalInt.of(blockY + 1);
				}
			}
		}
		return OptionalInt.empty();
	}

	@Override
	public void applyCarvers(final ChunkRegion region, final StructureManager structures, final BaseChunk chunk) {
		// Debug chunks get no surface.
		if (DebugFlags.isDebugChunk(chunk.getPos())) {
			return;
		}

		final ClampedRange context = new ClampedRange(this, region);
		final NoiseParameters parameters = this.settings.get();

		// Here the NoiseChunk is fetched with a blender made from the region.
		final NoiseChunk noiseChunk = chunk.getOrCreateNoiseChunk(this.noiseSampler, () -> new BlockDensityField(structures, chunk), parameters,
				this.noiseRouter, BlendedChunk.of(region));

		final BadlandsSurfaceBuilder surfaceBuilder = this.aquiferSampler;
		// The surface is built from the region's biomes and the settings' legacy-random flag and
		// surface rule, using the shared NoiseChunk.
		surfaceBuilder.buildSurface(region.getBiomeManager(), region.registryAccess().registryOrThrow(Registries.BIOME_REGISTRY),
				parameters.useLegacyRandom(), context, chunk, noiseChunk, parameters.surfaceRule());
	}

	@Override
	public void applyCarvers(final ChunkRegion region, final long seed, CellNoiseSampler biomeSampler, final StructureManager structures, final BaseChunk chunk,
			final GenerationStep.ResourceKey step) {
		// Rebinds the biome sampler to read from this generator's biome source, using its climate
		// sampler.
		biomeSampler = biomeSampler.withSource((x, y, z) -> biomeSource.getNoiseBiome(x, y, z, this.climateSampler()));

		// One random source serves every carver and is reseeded before each one from the seed, the
		// carver's list index and the source chunk position.
		final RandomSourceFactory random = new RandomSourceFactory(new LegacyRandomSource(SeedMixer.nextSeed()));
		// Carvers from every chunk within 8 chunks on each axis, a 17 x 17 area, may cut into this
		// chunk.
		final int range = 8;
		final ChunkPos chunkPos = chunk.getPos();

		final NoiseChunk noiseChunk = chunk.getOrCreateNoiseChunk(this.noiseSampler, () -> new BlockDensityField(structures, chunk), this.settings.get(),
				this.noiseRouter, BlendedChunk.of(region));

		final Aquifer aquifer = noiseChunk.getAquifer();
		final CarvingContext context = new CarvingContext(this, region.registryAccess(), chunk.getHeightAccessor(), noiseChunk);
		// The chunk must be a ProtoChunk here, or the cast throws.
		final Placement carvingMask = ((ProtoChunk) chunk).getOrCreateStructureStart(step);
		for (int dx = -range; dx <= range; ++dx) {
			for (int dz = -range; dz <= range; ++dz) {
				final ChunkPos sourcePos = new ChunkPos(chunkPos.x + dx, chunkPos.z + dz);
				final CellNoiseSampler sampler = biomeSampler;
				// The carver list comes from the source chunk's carver biome, whose supplier
				// samples the biome at that chunk's minimum corner at quart Y 0.
				for (final ListIterator iterator = region
						.getChunk(sourcePos.x, sourcePos.z)
						.carverBiome(() -> biomeSource.getNoiseBiome(BiomeCoords.toQuart(sourcePos.getMinBlockX()), 0, BiomeCoords.toQuart(sourcePos.getMinBlockZ()), this.climateSampler()))
						.getGenerationSettings().getCarvers(step)
						.listIterator(); iterator
								.hasNext();) {
					final int index = iterator.nextIndex();
					final ConfiguredFeatureEntry carver = (ConfiguredFeatureEntry) ((Supplier) iterator.next()).get();
					// For example, seed 100 and index 2 give setSeed(102, x, z), so each carver in
					// a list draws from its own stream for each source chunk.
					random.setSeed(seed + index, sourcePos.x, sourcePos.z);
					if (carver.shouldPlace(random)) {
						carver.place(context, chunk, (Function<BlockPos, Biome>) sampler::sampleNearestCell, random, aquifer, sourcePos, carvingMask);
					}
				}
			}
		}
	}

	@Override
	public CompletableFuture<BaseChunk> fillFromNoiseAsync(final Executor executor, final BlendedChunk blender, final StructureManager structures,
			final BaseChunk chunk) {
		final GeneratorSettings noiseSettings = this.settings.get().noiseSettings();
		final SectionRange heightAccessor = chunk.getHeightAccessor();
		// Same range and cell math as getBaseHeight; the fill covers only whole cells inside the
		// overlap.
		final int minY = Math.max(noiseSettings.minY(), heightAccessor.getBottomY());
		final int maxY = Math.min(noiseSettings.minY() + noiseSettings.height(), heightAccessor.getTopY());
		final int minCellY = MathHelper.intFloorDiv(minY, noiseSettings.cellHeight());
		final int cellCountY = MathHelper.intFloorDiv(maxY - minY, noiseSettings.cellHeight());
		// With nothing to fill, the chunk is returned at once and no sections are locked.
		if (cellCountY <= 0) {
			return CompletableFuture.completedFuture(chunk);
		}

		// Spans from minY up to the last block of the last whole cell: minY -64 with 48 cells of 8
		// gives a top block at 319.
		final int topSection = chunk.getSectionIndex(cellCountY * noiseSettings.cellHeight() - 1 + minY);
		final int bottomSection = chunk.getSectionIndex(minY);
		final Set<BlockStateFactory> lockedSections = Sets.newHashSet();
		// Every section the fill will write is locked before the task starts and recorded, so
		// exactly those sections are unlocked later.
		for (int sectionIndex = topSection; sectionIndex >= bottomSection; --sectionIndex) {
			final BlockStateFactory section = chunk.getSection(sectionIndex);
			section.lock();
			lockedSections.add(section);
		}
		return CompletableFuture
				.supplyAsync(Util.withTaskName("wgen_fill_noise", () -> this.doFillNoise(blender, structures, chunk, minCellY, cellCountY)), Util.backgroundExecutor())
				.whenCompleteAsync((result, throwable) -> {
					final Iterator<BlockStateFactory> iterator = lockedSections.iterator();
					while (iterator.hasNext()) {
						final BlockStateFactory section = iterator.next();
						section.unlock();
					}
				}, executor);
	}

	private BaseChunk doFillNoise(final BlendedChunk blender, final StructureManager structures, final BaseChunk chunk, final int minCellY, final int cellCountY) {
		final NoiseParameters parameters = this.settings.get();

		final NoiseChunk noiseChunk = chunk.getOrCreateNoiseChunk(this.noiseSampler, () -> new BlockDensityField(structures, chunk), parameters, this.noiseRouter,
				blender);

		// Both worldgen heightmaps are updated for each block that gets written.
		final Heightmap oceanFloor = chunk.getOrCreateHeightmap(Heightmap.Types.OCEAN_FLOOR_WG);
		final Heightmap worldSurface = chunk.getOrCreateHeightmap(Heightmap.Types.WORLD_SURFACE_WG);
		final ChunkPos chunkPos = chunk.getPos();
		final int minBlockX = chunkPos.getMinBlockX();
		final int minBlockZ = chunkPos.getMinBlockZ();
		final Aquifer aquifer = noiseChunk.getAquifer();
		// Interpolators start fresh for this chunk before the first X slice is loaded.
		noiseChunk.resetInterpolators();
		final BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();
		final GeneratorSettings noiseSettings = parameters.noiseSettings();
		final int cellWidth = noiseSettings.cellWidth();
		final int cellHeight = noiseSettings.cellHeight();
		// Cells per chunk side, for example 16 / 4 = 4.
		final int cellCountX = 16 / cellWidth;
		final int cellCountZ = 16 / cellWidth;
		for (int cellX = 0; cellX < cellCountX; ++cellX) {
			// Loads this X slice; swapSlices at the end of the X step moves on to the next one.
			noiseChunk.advanceCellX(cellX);
			for (int cellZ = 0; cellZ < cellCountZ; ++cellZ) {
				// Starts at the top section and looks up another only when blockY crosses into a
				// different section index, instead of once per block.
				BlockStateFactory section = chunk.getSection(chunk.getSectionsCount() - 1);
				for (int cellY = cellCountY - 1; cellY >= 0; --cellY) {
					noiseChunk.selectCellYZ(cellY, cellZ);
					for (int yInCell = cellHeight - 1; yInCell >= 0; --yInCell) {
						final int blockY = (minCellY + cellY) * cellHeight + yInCell;
						// The low four bits give the position inside a 16-tall section, also for
						// negative Y: -1 & 0xF = 15.
						final int localY = blockY & 0xF;
						final int sectionIndex = chunk.getSectionIndex(blockY);
						if (chunk.getSectionIndex(section.getBaseY()) != sectionIndex) {
							section = chunk.getSection(sectionIndex);
						}
						// Y, X and Z fractions are set in loop-nesting order, each before the
						// sample that depends on it.
						final double yFraction = yInCell / (double) cellHeight;
						noiseChunk.updateForY(yFraction);
						for (int xInCell = 0; xInCell < cellWidth; ++xInCell) {
							final int blockX = minBlockX + cellX * cellWidth + xInCell;
							final int localX = blockX & 0xF;
							final double xFraction = xInCell / (double) cellWidth;
							noiseChunk.updateForX(xFraction);
							for (int zInCell = 0; zInCell < cellWidth; ++zInCell) {
								final int blockZ = minBlockZ + cellZ * cellWidth + zInCell;
								final int localZ = blockZ & 0xF;
								final double zFraction = zInCell / (double) cellWidth;
								noiseChunk.updateForZ(zFraction);
								CachedBlockState state = this.carverSampler.getBiome(noiseChunk, blockX, blockY, blockZ);
								if (state == null) {
									state = this.defaultBlock;
								}
								state = this.applyBlockOverride(noiseChunk, blockX, blockY, blockZ, state);
								// Air is never written, and debug chunks receive no blocks at all.
								if (state != NoiseChunkGenerator.airState && !DebugFlags.isDebugChunk(chunk.getPos())) {
									// States with a nonzero getLightBlockValue are registered with
									// addLight, and only on a ProtoChunk.
									if (state.getLightBlockValue() != 0 && chunk instanceof ProtoChunk) {
										mutablePos.set(blockX, blockY, blockZ);
										((ProtoChunk) chunk).addLight(mutablePos);
									}
									section.replaceBlockState(localX, localY, localZ, state, false);
									oceanFloor.update(localX, blockY, localZ, state);
									worldSurface.update(localX, blockY, localZ, state);
									// Fluid blocks are queued for post-processing only when the
									// aquifer asks for fluid updates.
									if (aquifer.needsFluidUpdate() && !state.getFluidState().isEmpty()) {
										mutablePos.set(blockX, blockY, blockZ);
										chunk.markPosForPostProcessing(mutablePos);
									}
								}
							}
						}
					}
				}
			}
			// Swapping after each X step lets the next cell column reuse the shared slice.
			noiseChunk.swapSlices();
		}
		return chunk;
	}

	private CachedBlockState applyBlockOverride(final NoiseChunk noiseChunk, final int x, final int y, final int z,
			final CachedBlockState state) {
		return state;
	}

	@Override
	public int getGenDepth() {
		return this.settings.get().noiseSettings().height();
	}

	@Override
	public int getSeaLevel() {
		return this.settings.get().seaLevel();
	}

	@Override
	public int getMinY() {
		return this.settings.get().noiseSettings().minY();
	}

	@Override
	public WeightedList<SpawnerConfig.SpawnEntry> getMobsAt(final Biome biome, final StructureManager structures, final MobCategory category,
			final BlockPos pos) {
		// With no structure at the position, the default list is used.
		if (!structures.hasAnyStructureAt(pos)) {
			return super.getMobsAt(biome, structures, category, pos);
		}
		// Inside a swamp hut piece, monsters and creatures get their own lists; other categories
		// go on to the checks below.
		if (structures.getStructureWithPieceAt(pos, EntityAccess.SWAMP_HUT).isValid()) {
			if (category == MobCategory.MONSTER) {
				return SurfaceHeightmapFeature.topLayers;
			}
			if (category == MobCategory.CREATURE) {
				return SurfaceHeightmapFeature.bottomLayers;
			}
		}
		// Monster checks run in a fixed order: outpost, then monument, then fortress piece, and
		// the first match wins.
		if (category == MobCategory.MONSTER) {
			if (structures.getStructureAt(pos, EntityAccess.PILLAGER_OUTPOST).isValid()) {
				return PillagerOutpostFeature.ENEMIES;
			}
			if (structures.getStructureAt(pos, EntityAccess.OCEAN_MONUMENT).isValid()) {
				return OceanStructureFeature.biomeFilters;
			}
			if (structures.getStructureWithPieceAt(pos, EntityAccess.NETHER_FORTRESS).isValid()) {
				return StructureScatterFeature.placements;
			}
		}
		// Inside an ocean monument, underground water creatures and axolotls get an empty list, so
		// none spawn through this path.
		if ((category == MobCategory.UNDERGROUND_WATER_CREATURE || category == MobCategory.AXOLOTLS)
				&& structures.getStructureAt(pos, EntityAccess.OCEAN_MONUMENT).isValid()) {
			return SpawnerConfig.EMPTY_ENTRIES;
		}
		return super.getMobsAt(biome, structures, category, pos);
	}

	@Override
	public void applyBiomeDecoration(final ChunkRegion region) {
		// Disabled mob generation skips spawning entirely.
		if (this.settings.get().disableMobGeneration()) {
			return;
		}

		final ChunkPos center = region.getCenterChunkBounds();
		// The biome is sampled at the center chunk's origin column, one block below sea level.
		final Biome biome = region.getBiome(center.getWorldPosition().atY(region.getSeaLevel() - 1));

		final RandomSourceFactory random = new RandomSourceFactory(new LegacyRandomSource(SeedMixer.nextSeed()));
		// Seeded per call from the region's sub-tick count and the center chunk's minimum corner.
		random.setDecorationSeed(region.nextSubTickCount(), center.getMinBlockX(), center.getMinBlockZ());
		MobSpawner.spawnMobsInChunk(region, biome, center, random);
	}

	@Deprecated
	public Optional<CachedBlockState> getBaseBlockState(final CarvingContext context, final Function<BlockPos, Biome> function, final BaseChunk chunk,
			final NoiseChunk noiseChunk, final BlockPos pos, final boolean flag) {
		final NoiseParameters parameters = this.settings.get();
		// Delegates to the surface builder with the current surface rule.
		return this.aquiferSampler.sampleTopBlock(parameters.surfaceRule(), context, function, chunk, noiseChunk, pos, flag);
	}

	static {
		// Encodes the noise registry lookup, biome_source, seed and settings; decoding goes
		// through the public constructor, so the base and runtime biome sources are the same.
		CODEC = RecordCodecBuilder.create(instance -> instance.group(RegistryLookupCodec.lookup(Registries.NOISE_REGISTRY)
				.forGetter(generator -> generator.biomes), BiomeSource.CODEC.fieldOf("biome_source").forGetter(generator -> generator.biomeSource),
				Codec.LONG.fieldOf("seed").stable().forGetter(generator -> generator.seed),
				NoiseParameters.CODEC.fieldOf("settings").forGetter(generator -> generator.settings))
				.apply(instance,
						instance.stable((Function4) (noises, source, seed, settings) -> new NoiseChunkGenerator((Registries) noises, (BiomeSource) source,
								((Long) seed).longValue(), (Supplier) settings))));
		airState = Blocks.air.defaultBlockState();
		EMPTY_COLUMN = new CachedBlockState[0];
	}
}
