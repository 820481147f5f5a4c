/*
 * Presents a square grid of already-loaded chunks as a world view for generation. Block, fluid and
 * tick accesses and added entities are routed to the chunk that holds the position. Positions are
 * converted from block to chunk coordinates, checked against the first and last chunk, and looked
 * up in the row-major list given to the constructor. Writes must pass checkWritable, which limits
 * them to a radius around the center chunk; destroyBlock goes through the same setBlockWithUpdates
 * path. Chunks not yet at full level status get placeholder block-entity NBT tagged DUMMY, which
 * getBlockEntity later turns into real entities.
 */
package app.core;

import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ChunkRegion implements WorldGenLevel {
	private static final Logger LOGGER = LogManager.getLogger();
	/**
	 * Chunks in row-major order with x varying fastest, so a chunk's index is (x - first.x) + (z -
	 * first.z) * regionSize.
	 */
	private final List<BaseChunk> chunks;
	/**
	 * Middle element of the list. For an odd side such as 5 (25 chunks, index 12) it is the true
	 * center, and checkWritable measures write distances from it.
	 */
	private final BaseChunk centerChunk;
	/**
	 * Side length of the square, in chunks.
	 */
	private final int regionSize;
	private final ServerLevel level;
	private final long seed;
	private final LevelProperties levelData;
	private final Random random;
	private final DimensionType dimensionType;
	/**
	 * Each position resolves its chunk first, and the filter then delegates to that chunk's
	 * tick container.
	 */
	private final DelegatingFilter<Block2> blockTicks = new DelegatingFilter<Block2>(
			blockPos -> this.getChunkAtBlock(blockPos).getBlockTicks());
	/**
	 * Same per-chunk routing as blockTicks, applied to fluid ticks.
	 */
	private final DelegatingFilter<NatureFeature> fluidTicks = new DelegatingFilter<NatureFeature>(
			blockPos -> this.getChunkAtBlock(blockPos).getFluidTicks());
	/**
	 * Built with this region as its source and a hashed form of the level seed.
	 */
	private final CellNoiseSampler biomeManager;
	/**
	 * Positions of the first and last list entries; isInRegion treats them as inclusive lower and
	 * upper corners.
	 */
	private final ChunkPos firstChunkBounds;
	private final ChunkPos lastChunkBounds;
	private final StructureManager structureManager;
	private final ChunkStatus chunkStatus;
	/**
	 * Largest chunk distance on each axis from the center chunk at which checkWritable still
	 * allows writes.
	 */
	private final int writeRadius;
	@Nullable
	private Supplier<String> generatingSupplier;
	private final AtomicLong tickCounter = new AtomicLong();

	public ChunkRegion(ServerLevel serverLevel, List<BaseChunk> chunkList, ChunkStatus chunkStatus, int i) {
		this.chunkStatus = chunkStatus;
		this.writeRadius = i;
		// Floor of the square root: 25 chunks give 5 and pass, while 24 give 4 and fail the check
		// below because 4 * 4 = 16 is not 24.
		int j = MathHelper.floor(Math.sqrt(chunkList.size()));
		if (j * j != chunkList.size()) {
			throw Util.wrapException(new IllegalStateException("Cache size is not a square."));
		} else {
			this.chunks = chunkList;
			this.centerChunk = chunkList.get(chunkList.size() / 2);
			this.regionSize = j;
			this.level = serverLevel;
			this.seed = serverLevel.getSeedValue();
			this.levelData = serverLevel.getLevelData();
			this.random = serverLevel.getRandom();
			this.dimensionType = serverLevel.getDimensionType();
			this.biomeManager = new CellNoiseSampler(this, CellNoiseSampler.hashSeed(this.seed));
			this.firstChunkBounds = chunkList.get(0).getPos();
			this.lastChunkBounds = chunkList.get(chunkList.size() - 1).getPos();
			// Structure lookups are scoped to this region, and getStructureStarts delegates to
			// them.
			this.structureManager = serverLevel.structureManager().forWorldGenRegion(this);
		}
	}

	public ChunkPos getCenterChunkBounds() {
		return this.centerChunk.getPos();
	}

	@Override
	public void setGeneratingSupplier(@Nullable Supplier<String> supplier) {
		this.generatingSupplier = supplier;
	}

	@Override
	public BaseChunk getChunkAt(int x, int z) {
		// Accepts a chunk at ChunkStatus.EMPTY or later, through the three-argument overload.
		return this.getChunk(x, z, ChunkStatus.EMPTY);
	}

	@Nullable
	@Override
	public BaseChunk getChunk(int x, int z, ChunkStatus chunkStatus, boolean bl) {
		// Stays null when the coordinates fall outside the region, which lets the error path tell
		// an out-of-bounds request from a status mismatch.
		BaseChunk chunkAccess;
		if (this.isInRegion(x, z)) {
			// Example: with the first chunk at (10, 20) and regionSize 5, a request for (12, 21)
			// gives i = 2 and j = 1, so list index 2 + 1 * 5 = 7.
			int i = x - this.firstChunkBounds.x;
			int j = z - this.firstChunkBounds.z;
			chunkAccess = this.chunks.get(i + j * this.regionSize);
			if (chunkAccess.getStatus().isAtOrAfter(chunkStatus)) {
				return chunkAccess;
			}
		} else {
			chunkAccess = null;
		}

		// With bl false, any miss, in bounds or not, yields null. With bl true, the request and
		// the region bounds are logged and an exception is thrown whose message names the cause.
		if (!bl) {
			return null;
		} else {
			LOGGER.error("Requested chunk : {} {}", x, z);
			LOGGER.error("Region bounds : {} {} | {} {}", this.firstChunkBounds.x, this.firstChunkBounds.z,
					this.lastChunkBounds.x, this.lastChunkBounds.z);
			if (chunkAccess != null) {
				throw Util.wrapException(new RuntimeException(
						String.format("Chunk is not of correct status. Expecting %s, got %s | %s %s", chunkStatus,
								chunkAccess.getStatus(), x, z)));
			} else {
				throw Util.wrapException(
						new RuntimeException(String.format("We are asking a region for a chunk out of bound | %s %s",
								x, z)));
			}
		}
	}

	@Override
	public boolean isInRegion(int x, int z) {
		// Inclusive at both ends, so the first and last chunks count as inside.
		return x >= this.firstChunkBounds.x && x <= this.lastChunkBounds.x && z >= this.firstChunkBounds.z
				&& z <= this.lastChunkBounds.z;
	}

	@Override
	public CachedBlockState getBlockState(BlockPos pos) {
		// blockToSectionCoord turns block coordinates into chunk coordinates before the chunk
		// lookup.
		return this.getChunkAt(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()))
				.getBlockState(pos);
	}

	@Override
	public FluidState getFluidState(BlockPos blockPos) {
		return this.getChunkAtBlock(blockPos).getFluidState(blockPos);
	}

	@Nullable
	@Override
	public PlayerEntity findNearestEntity(double x, double y, double z, double distance,
			Predicate<Entity2> predicate) {
		// No entity search happens in a region; this always returns null.
		return null;
	}

	@Override
	public int getMaxBuildHeight() {
		return 0;
	}

	@Override
	public CellNoiseSampler getBiomeManager() {
		return this.biomeManager;
	}

	@Override
	public Biome getUncachedNoiseBiome(int x, int y, int z) {
		return this.level.getNoiseBiome(x, y, z);
	}

	@Override
	public float getBrightness(Direction direction, boolean bl) {
		// Constant full brightness, whatever the direction or flag.
		return 1.0F;
	}

	@Override
	public CompositeItemHandler getLightEngine() {
		return ((Level) this.level).getLightEngine();
	}

	@Override
	public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity2 entity, int maxUpdateDepth) {
		CachedBlockState blockState = this.getBlockState(pos);
		// Air has nothing to destroy, so there are no drops and no state change, and the method
		// returns false.
		if (blockState.isAir()) {
			return false;
		} else {
			if (drop) {
				// The block entity is fetched only for states that provide one, and it is passed
				// to dropResourcesWith along with the state.
				BlockEntityBase blockEntity = blockState.isBlockEntityProvider() ? this.getBlockEntity(pos) : null;
				Block2.dropResourcesWith(blockState, (Level) this.level, pos, blockEntity, entity, ItemStack.EMPTY);
			}

			// Replaces the block with air through the write-checked path, so a position outside
			// the write radius returns false even after its drops were produced.
			return this.setBlockWithUpdates(pos, Blocks.air.defaultBlockState(), 3, maxUpdateDepth);
		}
	}

	@Nullable
	@Override
	public BlockEntityBase getBlockEntity(BlockPos blockPos) {
		BaseChunk chunkAccess = this.getChunkAtBlock(blockPos);
		// A live block entity already in the chunk wins; otherwise one is rebuilt from the chunk's
		// stored NBT.
		BlockEntityBase blockEntity = chunkAccess.getTile(blockPos);
		if (blockEntity != null) {
			return blockEntity;
		} else {
			NbtCompound compoundTag = chunkAccess.getBlockEntityNbt(blockPos);
			CachedBlockState blockState = chunkAccess.getBlockState(blockPos);
			if (compoundTag != null) {
				BlockEntityBase blockEntity2;
				// DUMMY marks a placeholder written by setBlockWithUpdates for chunks below full
				// level status. A real entity is created from the block itself, and only if the
				// current state still provides one.
				if ("DUMMY".equals(compoundTag.getString("id"))) {
					if (!blockState.isBlockEntityProvider()) {
						return null;
					}

					blockEntity2 = ((EntityBlock) blockState.getBlock()).newBlockEntity(blockPos, blockState);
				} else {
					blockEntity2 = BlockEntityBase.create(blockPos, blockState, compoundTag);
				}

				// A successful result is stored in the chunk, so later calls return it from the
				// first check above.
				if (blockEntity2 != null) {
					chunkAccess.setBlockEntity(blockEntity2);
					return blockEntity2;
				}
			}

			// Reaching here means no entity could be produced; a warning is logged only when the
			// block state expects one.
			if (blockState.isBlockEntityProvider()) {
				LOGGER.warn("Tried to access a block entity before it was created. {}", blockPos);
			}

			return null;
		}
	}

	@Override
	public boolean checkWritable(BlockPos pos) {
		int i = SectionPos.blockToSectionCoord(pos.getX());
		int j = SectionPos.blockToSectionCoord(pos.getZ());
		ChunkPos chunkPos = this.getCenterChunkBounds();
		// Chebyshev distance in chunks from the center. Example: with the center at (0, 0) and
		// writeRadius 1, block x = 40 lies in chunk 2, so k = 2 and the write is refused and
		// logged.
		int k = Math.abs(chunkPos.x - i);
		int l = Math.abs(chunkPos.z - j);
		if (k <= this.writeRadius && l <= this.writeRadius) {
			// When the center chunk has upgrade data, Y must also lie within its height accessor's
			// range, with the bottom inclusive and the top exclusive.
			if (this.centerChunk.hasUpgradeData()) {
				SectionRange levelHeightAccessor = this.centerChunk.getHeightAccessor();
				return pos.getY() >= levelHeightAccessor.getBottomY() && pos.getY() < levelHeightAccessor.getTopY();
			} else {
				return true;
			}
		} else {
			Util.logWarning("Detected setBlock in a far chunk [" + i + ", " + j + "], pos: " + pos + ", status: "
					+ this.chunkStatus
					+ (this.generatingSupplier == null ? "" : ", currently generating: " + this.generatingSupplier.get())
					);
			return false;
		}
	}

	@Override
	public boolean setBlockWithUpdates(BlockPos pos, CachedBlockState state, int flags, int maxUpdateDepth) {
		if (!this.checkWritable(pos)) {
			return false;
		} else {
			BaseChunk chunkAccess = this.getChunkAtBlock(pos);
			// The previous state is returned here; when it is non-null it is reported to the level
			// together with the new state.
			CachedBlockState blockState = chunkAccess.setBlockState(pos, state, false);
			if (blockState != null) {
				this.level.onBlockStateChange(pos, blockState, state);
			}

			// Three cases follow: the new state provides a block entity; the old state did and the
			// new one does not; or neither did, which needs no block-entity work.
			if (state.isBlockEntityProvider()) {
				// A full level chunk gets a real block entity now. If the block yields null, any
				// existing entity at pos is removed instead.
				if (chunkAccess.getStatus().getChunkType() == ChunkStatus.ChunkType.LEVELCHUNK) {
					BlockEntityBase blockEntity = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
					if (blockEntity != null) {
						chunkAccess.setBlockEntity(blockEntity);
					} else {
						chunkAccess.removeBlockEntity(pos);
					}
				} else {
					// Chunks at an earlier stage only get a placeholder tag holding the position
					// and the id DUMMY, which getBlockEntity later turns into a real entity.
					NbtCompound compoundTag = new NbtCompound();
					compoundTag.setInt("x", pos.getX());
					compoundTag.setInt("y", pos.getY());
					compoundTag.setInt("z", pos.getZ());
					compoundTag.setString("id", "DUMMY");
					chunkAccess.addBlockEntity(compoundTag);
				}
			} else if (blockState != null && blockState.isBlockEntityProvider()) {
				chunkAccess.removeBlockEntity(pos);
			}

			// States that ask for post-processing at this position are queued on their chunk.
			if (state.postProcessAt(this, pos)) {
				this.markForPostProcessing(pos);
			}

			return true;
		}
	}

	private void markForPostProcessing(BlockPos pos) {
		this.getChunkAtBlock(pos).markPosForPostProcessing(pos);
	}

	@Override
	public boolean addFreshEntity(Entity2 entity) {
		// The entity is added to the chunk containing its block position, and the method always
		// reports success.
		int i = SectionPos.blockToSectionCoord(entity.getBlockX());
		int j = SectionPos.blockToSectionCoord(entity.getBlockZ());
		this.getChunkAt(i, j).addEntity(entity);
		return true;
	}

	@Override
	public boolean removeBlock(BlockPos pos, boolean move) {
		// The move flag is ignored; this is a plain set to air with flags 3.
		return this.setBlock(pos, Blocks.air.defaultBlockState(), 3);
	}

	@Override
	public WorldBorder getFilter() {
		return this.level.getWorldBorder();
	}

	@Override
	public boolean isClientSide() {
		return false;
	}

	@Deprecated
	@Override
	public ServerLevel getSettings() {
		return this.level;
	}

	@Override
	public ServerInstance getRegistry() {
		return this.level.registryAccess();
	}

	@Override
	public LevelProperties getLevelProperties() {
		return this.levelData;
	}

	@Override
	public LocalDifficulty getCurrentDifficultyAt(BlockPos pos) {
		// Only positions inside the region are answered; positions outside it throw instead of
		// getting a default.
		if (!this.isInRegion(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()))) {
			throw new RuntimeException("We are asking a region for a chunk out of bound");
		} else {
			// Inhabited time is fixed at 0, so the result depends only on level-wide difficulty,
			// day time and moon brightness.
			return new LocalDifficulty(this.level.getDifficulty(), this.level.getDayTime(), 0L,
					this.level.getMoonBrightness());
		}
	}

	@Nullable
	@Override
	public Server getServer() {
		return this.level.getServer();
	}

	@Override
	public ChunkSource getChunkSource() {
		return this.level.getChunkSource();
	}

	@Override
	public long getSeedValue() {
		return this.seed;
	}

	@Override
	public PositionMatcher<Block2> getBlockTicks() {
		return this.blockTicks;
	}

	@Override
	public PositionMatcher<NatureFeature> getFluidTicks() {
		return this.fluidTicks;
	}

	@Override
	public int getMinBuildHeight() {
		return this.level.getMaxLightLevel();
	}

	@Override
	public Random getRandom() {
		return this.random;
	}

	@Override
	public int getBrightness(Heightmap.Types type, int x, int z) {
		// Heightmap value at the local column, plus one. x & 15 keeps the in-chunk offset right
		// for negative values: x = -1 lies in chunk -1 at column 15.
		return this.getChunkAt(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z))
				.getHeight(type, x & 15, z & 15) + 1;
	}

	/**
	 * Sounds, particles, level events and game events are all ignored inside a region.
	 */
	@Override
	public void playSound(@Nullable PlayerEntity player, BlockPos pos, IdentifierHolder sound, SoundSource category,
			float volume, float pitch) {
	}

	@Override
	public void addParticle(ArgumentTypes particleData, double x, double y, double z, double xSpeed,
			double ySpeed, double zSpeed) {
	}

	@Override
	public void playLevelEvent(@Nullable PlayerEntity player, int type, BlockPos pos, int data) {
	}

	@Override
	public void gameEvent(@Nullable Entity2 who, GameEvent blockEvent,
			BlockPos pos) {
	}

	@Override
	public DimensionType getDimensionType() {
		return this.dimensionType;
	}

	@Override
	public boolean hasMatchingState(BlockPos pos, Predicate<CachedBlockState> predicate) {
		return predicate.test(this.getBlockState(pos));
	}

	@Override
	public boolean hasMatchingFluid(BlockPos pos, Predicate<FluidState> predicate) {
		return predicate.test(this.getFluidState(pos));
	}

	/**
	 * This query and the next two entity queries always return empty lists.
	 */
	@Override
	public <T extends Entity2> List<T> getEntitiesOfType(TypeFilter<Entity2, T> entityTypeTest,
			AxisAlignedBox box, Predicate<? super T> predicate) {
		return Collections.emptyList();
	}

	@Override
	public List<Entity2> getEntities(@Nullable Entity2 except,
			AxisAlignedBox box, @Nullable Predicate<? super Entity2> predicate) {
		return Collections.emptyList();
	}

	@Override
	public List<PlayerEntity> getAllEntities() {
		return Collections.emptyList();
	}

	@Override
	public List<? extends StructureStart<?>> getStructureStarts(SectionPos pos, EntityAccess<?> world) {
		return this.structureManager.getStructures(pos, world);
	}

	@Override
	public int getSize() {
		return this.level.getHeightLimit();
	}

	@Override
	public int getBottomY() {
		return this.level.getLogicalHeight();
	}

	@Override
	public long nextSubTickCount() {
		// Returns a counter: 0, then 1, and so on. Being atomic, concurrent
		// callers never receive the same value.
		return this.tickCounter.getAndIncrement();
	}
}
