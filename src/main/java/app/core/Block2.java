/*
 * Defines the base block type: each instance builds its state definition and default state in its
 * constructor, and static helpers shared by all blocks handle id lookup, neighbor-driven shape
 * updates, face culling, support checks and item drops. Face culling goes through
 * shouldRenderFace, which checks a per-thread bounded recently-used map of occlusion results
 * before doing any shape joins. Shape fullness goes through a weak-key Guava cache. Drop helpers
 * build a loot context through getDrops or getDropsForTool, pop each resulting stack with
 * popResource, and spawn entities only through spawnIfAllowed. Tuning numbers are stored as bit
 * patterns rebuilt in the static initializer, so seeds must be assigned before the derived fields
 * are computed.
 */
package app.core;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ImmutableMap;

import it.unimi.dsi.fastutil.objects.Object2ByteLinkedOpenHashMap;

import java.util.List;
import java.util.Random;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Block2 extends BlockProperties3 implements ItemLike {
	protected static final Logger logger = LogManager.getLogger();
	public static final IdRegistry<CachedBlockState> blockRegistry = new IdRegistry<CachedBlockState>();
	/**
	 * Memoizes whether a shape exactly fills the unit cube. Guava weak keys are compared by
	 * identity, so two equal but distinct shape objects are computed and stored separately, and an
	 * entry disappears once its shape is unreachable.
	 */
	private static final LoadingCache<VoxelShape, Boolean> faceFullCache = CacheBuilder.newBuilder().maximumSize(4067590023909982256l ^ 0x3872fb936313c230l).weakKeys().build(new CacheLoader<VoxelShape, Boolean>() {
		@Override
		public Boolean load(VoxelShape voxelShape) {
			// NOT_SAME keeps space covered by exactly one operand, so an empty result means the
			// shape and the full cube cover identical space.
			return !VoxelShapes.joinIsNotEmpty(VoxelShapes.fullCube(), voxelShape, BooleanOp.NOT_SAME);
		}
	});
	
	/**
	 * Update flags are bits combined with OR and tested with AND; for example notifyUpdateFlags
	 * tests and clears UPDATE_SUPPRESS_DROPS this way.
	 */
	public static final int UPDATE_NEIGHBORS                = 0b0000000000000001;
	public static final int UPDATE_CLIENTS                  = 0b0000000000000010;
	public static final int UPDATE_INVISIBLE                = 0b0000000000000100;
	public static final int UPDATE_IMMEDIATE                = 0b0000000000001000;
	public static final int UPDATE_KNOWN_SHAPE              = 0b0000000000010000;
	public static final int UPDATE_SUPPRESS_DROPS           = 0b0000000000100000;
	public static final int UPDATE_MOVE_BY_PISTON           = 0b0000000001000000;
	public static final int UPDATE_SKIP_SHAPE               = 0b0000000010000000;
	public static final int UPDATE_LIMIT                    = 0b0000000000000100;
	public static final int AXIS_COUNT                      = 0b0000000000000011;
	public static final int MAX_LIGHT_LEVEL                 = 0b0000000000001011;
	public static final float UNBREAKABLE_HARDNESS          = -1.0F;
	public static final float ZERO_HARDNESS                 = 0.0F;
	/**
	 * Passed by notifyUpdate as the second flags argument when the caller gives none.
	 */
	public static final int DEFAULT_FLAGS                   = 0b0000001000000000;
	/**
	 * Built once in the constructor and never reassigned; it owns every possible state of this
	 * block.
	 */
	protected final StateDefinition<Block2, CachedBlockState> stateDefinition;
	/**
	 * First set in the constructor to stateDefinition.any(); subclasses may replace it through
	 * setDefaultState.
	 */
	private CachedBlockState defaultState;
	/**
	 * Filled lazily by getDescriptionId on first call.
	 */
	@Nullable private String descriptionId;
	/**
	 * Filled lazily by getCachedItem; a null lookup result is not remembered, so it is retried on
	 * the next call.
	 */
	@Nullable private Item cachedHolder;
	/**
	 * Upper bound on the per-thread occlusion map; shouldRenderFace evicts the least recently used
	 * entry once this size is reached.
	 */
	private static final int MAX_CACHE_ENTRIES = 2048;
	/**
	 * One map per thread, so lookups need no locking. Stored values are 1 when the face should
	 * render and 0 when it is hidden. The load factor comes from loadFactor, which is first read
	 * when a thread first calls get, after the static initializer has run.
	 */
	private static final ThreadLocal<Object2ByteLinkedOpenHashMap<OcclusionKey>> OCCLUSION_CACHE = ThreadLocal.withInitial(() -> {
		// 127 marks a key that is not cached yet
		Object2ByteLinkedOpenHashMap<OcclusionKey> map = new NoRehashByteMap(MAX_CACHE_ENTRIES, Float.intBitsToFloat((int) (Block2.loadFactor ^ 0x241ce2955b3d7500l)));
		// The default must differ from the stored values 0 and 1 so that a miss can be told apart
		// from a cached answer.
		map.defaultReturnValue((byte) 127);
		return map;
	});
	
	static {
		// Seeds are assigned first because the statements below read them; the derived fields are
		// then XORed again at each use site and turned into float or double with intBitsToFloat or
		// longBitsToDouble.
		encodedSeedL = -7418470287001488525l;
		encodedSeedK = 4792387598170868455l;
		encodedSeedJ = 8290819625423032085l;
		encodedSeedI = -3684251783167914219l;
		encodedSeedH = 5539120253686861589l;
		encodedSeedG = 8414392435489875417l;
		encodedSeedF = -3812880553575995943l;
		encodedSeedE = 5410491483278779865l;
		encodedSeedD = -3784021154214036413l;
		encodedSeedC = 5439350882640739395l;
		encodedSeedB = 7271398069609738928l;
		encodedSeedA = 2048602394172766000l;
		// the working constants are derived from the seeds
		loadFactor = Block2.encodedSeedA ^ 0x3872fb936313c230l;
		encodedExhaustion = Block2.encodedSeedB ^ 0x3872fb936313c230l;
		encodedSizeMax = Block2.encodedSeedC ^ 0x3872fb936313c230l;
		encodedSizeMin = Block2.encodedSeedD ^ 0x3872fb936313c230l;
		encodedMaxStep = Block2.encodedSeedE ^ 0x3872fb936313c230l;
		encodedMinStep = Block2.encodedSeedF ^ 0x3872fb936313c230l;
		encodedSpread = Block2.encodedSeedG ^ 0x3872fb936313c230l;
		encodedMaxJitter = Block2.encodedSeedH ^ 0x3872fb936313c230l;
		encodedMinJitter = Block2.encodedSeedI ^ 0x3872fb936313c230l;
		encodedBase = Block2.encodedSeedJ ^ 0x3872fb936313c230l;
		encodedScale = Block2.encodedSeedK ^ 0x3872fb936313c230l;
		encodedOffset = Block2.encodedSeedL ^ 0x3872fb936313c230l;
	}
	
	/**
	 * Both null and items that are not PlaceableBlockItem fail the instanceof test and give air.
	 */
	public static Block2 getBlockOf(@Nullable Item item) {
		return item instanceof PlaceableBlockItem ? ((PlaceableBlockItem) item).getBlock2() : Blocks.air;
	}
	
	/**
	 * ONLY_SECOND keeps the part of the new collision shape that the old one did not fill, moved
	 * into world coordinates. If nothing grew, the new state is returned with no entity moved.
	 * Otherwise each entity overlapping the grown region is tested with its box raised one unit,
	 * and the Y offset allowed against the grown shape (capped by the decoded limit) is added to
	 * that raise. The result is always blockState2.
	 */
	public static CachedBlockState pushEntitiesUp(CachedBlockState blockState, CachedBlockState blockState2, Level level, BlockPos blockPos) {
		VoxelShape voxelShape = VoxelShapes.combine(blockState.getCollisionShape(level, blockPos), blockState2.getCollisionShape(level, blockPos), BooleanOp.ONLY_SECOND).move(blockPos.getX(), blockPos.getY(), blockPos.getZ());
		if (voxelShape.isEmpty()) return blockState2;
		List<Entity2> list = level.getEntities((Entity2)null, voxelShape.getBoundingBox());
		for (Entity2 entity : list) {
			double d = VoxelShapes.computeCollisionOffset(Direction.Axis.Y, entity.getBoundingBox().move(0.0, 1.0, 0.0), List.of(voxelShape), Double.longBitsToDouble(encodedOffset ^ 0x1e8eb707456fb143l));
			entity.setPos(entity.getX(), entity.getY() + 1.0D + d, entity.getZ());
		}
		return blockState2;
	}
	
	/**
	 * Each of the six coordinates is divided by the same decoded scale, so callers pass
	 * coordinates in units that this factor converts to the cuboid's units.
	 */
	public static VoxelShape createShape(double originX, double originY, double originZ, double endX, double endY, double endZ) {
		return VoxelShapes.cuboid(originX / Double.longBitsToDouble(encodedScale ^ 0x3ac300b27de588d7l), originY / Double.longBitsToDouble(encodedScale ^ 0x3ac300b27de588d7l), originZ / Double.longBitsToDouble(encodedScale ^ 0x3ac300b27de588d7l), endX / Double.longBitsToDouble(encodedScale ^ 0x3ac300b27de588d7l), endY / Double.longBitsToDouble(encodedScale ^ 0x3ac300b27de588d7l), endZ / Double.longBitsToDouble(encodedScale ^ 0x3ac300b27de588d7l));
	}
	
	/**
	 * Null and unregistered states both map to 0, so 0 cannot tell them apart from whatever state
	 * holds index 0.
	 */
	public static int getId(@Nullable CachedBlockState state) {
		if (state == null) return 0;
		int i = blockRegistry.indexOf(state);
		return i == -1 ? 0 : i;
	}
	
	/**
	 * Unknown ids fall back to air's default state rather than returning null.
	 */
	public static CachedBlockState getStateById(int i) {
		CachedBlockState blockState = blockRegistry.getById(i);
		return blockState == null ? Blocks.air.defaultBlockState() : blockState;
	}
	
	/**
	 * Directions are applied in DIRECTIONS order, each update taking the previous result, so later
	 * directions see changes made by earlier ones. A single mutable position is reused for every
	 * neighbor.
	 */
	public static CachedBlockState updateForNeighbors(CachedBlockState state, WorldAccess blockGetter, BlockPos blockPos) {
		CachedBlockState blockState = state;
		BlockPos.MutablePos mutable = new BlockPos.MutablePos();
		for (Direction direction : DIRECTIONS) {
			mutable.setWithOffset(blockPos, direction);
			blockState = blockState.updateShapeAt(direction, blockGetter.getBlockState(mutable), blockGetter, blockPos, mutable);
		}
		return blockState;
	}
	
	public static void notifyUpdate(CachedBlockState oldState, CachedBlockState newState, WorldAccess levelAccessor, BlockPos blockPos, int i) {
		notifyUpdateFlags(oldState, newState, levelAccessor, blockPos, i, DEFAULT_FLAGS);
	}
	
	/**
	 * Does nothing when both states are the same object, since the test is by reference. For air
	 * the block is destroyed on the server only, with drops unless the suppress bit is set. For
	 * example i = 35 has bit 32 set, so there are no drops. For other states the bit is cleared
	 * before setting, so 35 becomes 3.
	 */
	public static void notifyUpdateFlags(CachedBlockState oldState, CachedBlockState newState, WorldAccess levelAccessor, BlockPos blockPos, int i, int j) {
		if (newState != oldState) {
			if (newState.isAir()) {
				if (!levelAccessor.isClientSide()) {
					levelAccessor.destroyBlock(blockPos, (i & UPDATE_SUPPRESS_DROPS) == 0, null, j);
				}
			} else {
				levelAccessor.setBlockWithUpdates(blockPos, newState, i & ~UPDATE_SUPPRESS_DROPS, j);
			}
		}
	}
	
	/**
	 * Order matters: createStateDefinition runs while the superclass is built but before subclass
	 * field initializers, so overrides must not rely on subclass instance fields. The default
	 * state is then the definition's any() state. With debug flags on, a class name not ending in
	 * Block is only logged.
	 */
	public Block2(Properties2 properties2) {
		super(properties2);
		StateDefinition.StateBuilder<Block2, CachedBlockState> builder = new StateDefinition.StateBuilder<>(this);
		createStateDefinition(builder);
		this.stateDefinition = builder.create(Block2::defaultBlockState, CachedBlockState::new);
		this.setDefaultState(this.stateDefinition.any());
		if (DebugFlags.enabled) {
			String className = this.getClass().getSimpleName();
			if (!className.endsWith("Block")) logger.error("Block classes should end with Block and {} doesn't.", className);
		}
	}
	
	/**
	 * True for any FenceBlock, for five specific blocks, or for states in the
	 * connection-exceptions tag.
	 */
	public static boolean isSpecial(CachedBlockState blockState) {
		return blockState.getBlock() instanceof FenceBlock || blockState.isBlock(Blocks.barrier) || blockState.isBlock(Blocks.carvedPumpkin) || blockState.isBlock(Blocks.jackOLantern) || blockState.isBlock(Blocks.melon) || blockState.isBlock(Blocks.pumpkin) || blockState.is(BlockTags3.CONNECTION_EXCEPTIONS);
	}
	
	/**
	 * The result depends only on this block; the state argument is not read.
	 */
	public boolean isEnabled(CachedBlockState state) {
		return blocksLight(this);
	}
	
	/**
	 * Returns false when this state hides the adjacent face, and true when the neighbor cannot
	 * occlude. Otherwise it checks the thread's cache, whose hits move to the front. On a miss, an
	 * empty own face renders without caching. If not empty, the face renders when part of it is
	 * left uncovered by the neighbor's opposite face (ONLY_FIRST). The result is then cached as 1
	 * or 0.
	 */
	public static boolean shouldRenderFace(CachedBlockState blockState, WalkPlanner blockGetter, BlockPos blockPos, Direction direction, BlockPos blockPos2) {
		CachedBlockState blockState2 = blockGetter.getStateAt(blockPos2);
		if (blockState.hidesAdjacentFace(blockState2, direction)) return false;
		else if (blockState2.canOcclude()) {
			OcclusionKey occlusionKey = new OcclusionKey(blockState, blockState2, direction);
			Object2ByteLinkedOpenHashMap<OcclusionKey> map = OCCLUSION_CACHE.get();
			byte b = map.getAndMoveToFirst(occlusionKey);
			// Any stored value other than the miss marker is a cached answer; 1 means render.
			if (b != 127) return b != 0;
			VoxelShape voxelShape = blockState.getFaceShape(blockGetter, blockPos, direction);
			// This early return skips caching, so empty faces are recomputed on every call.
			if (voxelShape.isEmpty()) return true;
			VoxelShape voxelShape2 = blockState2.getFaceShape(blockGetter, blockPos2, direction.getOpposite());
			boolean bl = VoxelShapes.joinIsNotEmpty(voxelShape, voxelShape2, BooleanOp.ONLY_FIRST);
			// NoRehashByteMap cannot grow, so the last entry, which is the least recently touched
			// since every hit or insert moves to the front, is evicted before inserting at
			// capacity.
			if (map.size() == MAX_CACHE_ENTRIES) map.removeLastByte();
			map.putAndMoveToFirst(occlusionKey, bl ? (byte) 1 : 0);
			return bl;
		} else return true;
	}
	
	/**
	 * Tests the block at blockPos itself for a rigid, sturdy upward face.
	 */
	public static boolean hasSupportAbove(WalkPlanner blockGetter, BlockPos blockPos) {
		return blockGetter.getStateAt(blockPos).isFaceSturdy(blockGetter, blockPos, Direction.UP, SupportType.RIGID);
	}
	
	/**
	 * A downward attachment to a state in the unstable-bottom-center tag is refused outright;
	 * every other case needs center support on that face.
	 */
	public static boolean canAttachTo(WorldReader levelReader, BlockPos blockPos, Direction direction) {
		CachedBlockState blockState = levelReader.getBlockState(blockPos);
		return direction == Direction.DOWN && blockState.is(BlockTags3.UNSTABLE_BOTTOM_CENTER) ? false : blockState.isFaceSturdy(levelReader, blockPos, direction, SupportType.CENTER);
	}
	
	public static boolean isFaceFull(VoxelShape voxelShape, Direction direction) {
		return isShapeFull(voxelShape.getFaceShape(direction));
	}
	
	/**
	 * getUnchecked computes and stores the answer on first use of a shape object.
	 */
	public static boolean isShapeFull(VoxelShape voxelShape) {
		return faceFullCache.getUnchecked(voxelShape);
	}
	
	/**
	 * True only when the occlusion shape is not full and the state is rendered, i.e. its render
	 * shape is not INVISIBLE.
	 */
	public boolean isNotFullCube(CachedBlockState state, WalkPlanner blockGetter, BlockPos blockPos) {
		return !isShapeFull(state.getOcclusionShape(blockGetter, blockPos)) && state.getRenderShape() != RenderMode.INVISIBLE;
	}
	
	public void randomTick(CachedBlockState state, Level level, BlockPos blockPos, Random random) {
	}
	
	public void onRemoved(WorldAccess levelAccessor, BlockPos blockPos, CachedBlockState blockState) {
	}
	
	/**
	 * Builds a loot context with an empty tool and no acting entity; the block entity may be null
	 * because it is added as an optional parameter.
	 */
	public static List<ItemStack> getDrops(CachedBlockState state, ServerLevel level, BlockPos blockPos, @Nullable BlockEntityBase blockEntity) {
		return state.getDropsFor((new LootContext.Builder(level)).withRandom(level.random).withParameter(LootContextParams.ORIGIN, Vec32.fromPositionOffset(blockPos)).withParameter(LootContextParams.TOOL, ItemStack.EMPTY).withOptionalParameter(LootContextParams.BLOCK_ENTITY, blockEntity));
	}
	
	/**
	 * Like getDrops but passes the real tool and an optional acting entity into the context.
	 */
	public static List<ItemStack> getDropsForTool(CachedBlockState state, ServerLevel serverLevel, BlockPos blockPos, @Nullable BlockEntityBase blockEntity, @Nullable Entity2 entity, ItemStack tool) {
		return state.getDropsFor((new LootContext.Builder(serverLevel)).withRandom(serverLevel.random).withParameter(LootContextParams.ORIGIN, Vec32.fromPositionOffset(blockPos)).withParameter(LootContextParams.TOOL, tool).withOptionalParameter(LootContextParams.THIS_ENTITY, entity).withOptionalParameter(LootContextParams.BLOCK_ENTITY, blockEntity));
	}
	
	/**
	 * The spawn position is rebuilt from the context's ORIGIN parameter. After-break effects
	 * always get an empty tool.
	 */
	public static void spawnLoot(CachedBlockState state, LootContext.Builder lootContext) {
		ServerLevel serverLevel = lootContext.getLevel();
		BlockPos blockPos = new BlockPos((Vector3) lootContext.getParameter(LootContextParams.ORIGIN));
		state.getDropsFor(lootContext).forEach((itemStack) -> {
			popResource(serverLevel, blockPos, itemStack);
		});
		state.spawnAfterBreak(serverLevel, blockPos, ItemStack.EMPTY);
	}
	
	/**
	 * Does nothing on non-server levels, and passes no block entity to the loot lookup.
	 */
	public static void dropLootIfPossible(CachedBlockState blockState, Level level, BlockPos blockPos) {
		if (level instanceof ServerLevel) {
			getDrops(blockState, (ServerLevel) level, blockPos, null).forEach((itemStack) -> {
				popResource(level, blockPos, itemStack);
			});
			blockState.spawnAfterBreak((ServerLevel)level, blockPos, ItemStack.EMPTY);
		}
	}
	
	/**
	 * Same flow as dropLootIfPossible but includes the block entity and accepts any WorldAccess
	 * that is a server level.
	 */
	public static void dropResources(CachedBlockState blockState, WorldAccess levelAccessor, BlockPos blockPos, @Nullable BlockEntityBase blockEntity) {
		if (levelAccessor instanceof ServerLevel) {
			getDrops(blockState, (ServerLevel)levelAccessor, blockPos, blockEntity).forEach((itemStack) -> {
				popResource((ServerLevel) levelAccessor, blockPos, itemStack);
			});
			blockState.spawnAfterBreak((ServerLevel)levelAccessor, blockPos, ItemStack.EMPTY);
		}
	}
	
	/**
	 * The tool reaches both the loot context and spawnAfterBreak, unlike the other drop helpers,
	 * which pass an empty tool to spawnAfterBreak.
	 */
	public static void dropResourcesWith(CachedBlockState state, Level level, BlockPos blockPos, @Nullable BlockEntityBase blockEntity, @Nullable Entity2 entity, ItemStack tool) {
		if (level instanceof ServerLevel) {
			getDropsForTool(state, (ServerLevel) level, blockPos, blockEntity, entity, tool).forEach((itemStack) -> {
				popResource(level, blockPos, itemStack);
			});
			state.spawnAfterBreak((ServerLevel)level, blockPos, tool);
		}
	}
	
	/**
	 * Each axis is the block coordinate plus a decoded base plus random jitter in the decoded
	 * range; Y is also lowered by half the item entity height. The supplier is only called once
	 * spawning is allowed, so no entity is built otherwise.
	 */
	public static void popResource(Level level, BlockPos pos, ItemStack stack) {
		float f = EntityType.ITEM.getHeight() / 2.0F;
		double d = pos.getX() + Float.intBitsToFloat((int) (encodedBase ^ 0x4b7c1316923e8d25l)) + MathHelper.randomBetween(level.random, Double.longBitsToDouble(encodedMinJitter ^ 0x4b7c1316923e8d25l), Double.longBitsToDouble(encodedMaxJitter ^ 0x4b7c1316923e8d25l));
		double e = pos.getY() + Float.intBitsToFloat((int) (encodedBase ^ 0x4b7c1316923e8d25l)) + MathHelper.randomBetween(level.random, Double.longBitsToDouble(encodedMinJitter ^ 0x4b7c1316923e8d25l), Double.longBitsToDouble(encodedMaxJitter ^ 0x4b7c1316923e8d25l)) - (double) f;
		double g = pos.getZ() + Float.intBitsToFloat((int) (encodedBase ^ 0x4b7c1316923e8d25l)) + MathHelper.randomBetween(level.random, Double.longBitsToDouble(encodedMinJitter ^ 0x4b7c1316923e8d25l), Double.longBitsToDouble(encodedMaxJitter ^ 0x4b7c1316923e8d25l));
		spawnIfAllowed(level, () -> {
			return new ItemEntity(level, d, e, g, stack);
		}, stack);
	}
	
	/**
	 * On axes where the direction step is 0, the position gets random jitter; on the face axis it
	 * is pushed out by step times (spread + half the item size). Velocities follow the same split,
	 * except Y: with j = 0 it is random in [0, sizeMax]; with j = 1 it is 2 × sizeMax; with j = -1
	 * it is 0.
	 */
	public static void popResourceFromFace(Level level, BlockPos pos, Direction direction, ItemStack stack) {
		int i = direction.getStepX();
		int j = direction.getStepY();
		int k = direction.getStepZ();
		float f = EntityType.ITEM.getWidth() / 2.0F;
		float g = EntityType.ITEM.getHeight() / 2.0F;
		double d = pos.getX() + Float.intBitsToFloat((int) (encodedSpread ^ 0x4cb716c5ea0867e9l)) + (i == 0 ? MathHelper.randomBetween(level.random, Double.longBitsToDouble(encodedMinStep ^ 0x4cb716c5ea0867e9l), Double.longBitsToDouble(encodedMaxStep ^ 0x4cb716c5ea0867e9l)) : (double) i * ((double) Float.intBitsToFloat((int) (encodedSpread ^ 0x4cb716c5ea0867e9l)) + f));
		double e = pos.getY() + Float.intBitsToFloat((int) (encodedSpread ^ 0x4cb716c5ea0867e9l)) + (j == 0 ? MathHelper.randomBetween(level.random, Double.longBitsToDouble(encodedMinStep ^ 0x4cb716c5ea0867e9l), Double.longBitsToDouble(encodedMaxStep ^ 0x4cb716c5ea0867e9l)) : (double) j * ((double) Float.intBitsToFloat((int) (encodedSpread ^ 0x4cb716c5ea0867e9l)) + g)) - g;
		double h = pos.getZ() + Float.intBitsToFloat((int) (encodedSpread ^ 0x4cb716c5ea0867e9l)) + (k == 0 ? MathHelper.randomBetween(level.random, Double.longBitsToDouble(encodedMinStep ^ 0x4cb716c5ea0867e9l), Double.longBitsToDouble(encodedMaxStep ^ 0x4cb716c5ea0867e9l)) : (double) k * ((double) Float.intBitsToFloat((int) (encodedSpread ^ 0x4cb716c5ea0867e9l)) + f));
		double l = i == 0 ? MathHelper.randomBetween(level.random, Double.longBitsToDouble(encodedSizeMin ^ 0x4cb716c5ea0867e9l), Double.longBitsToDouble(encodedSizeMax ^ 0x4cb716c5ea0867e9l)) : (double)i * Double.longBitsToDouble(encodedSizeMax ^ 0x4cb716c5ea0867e9l);
		double m = j == 0 ? MathHelper.randomBetween(level.random, 0.0D, Double.longBitsToDouble(encodedSizeMax ^ 0x4cb716c5ea0867e9l)) : (double) j * Double.longBitsToDouble(encodedSizeMax ^ 0x4cb716c5ea0867e9l) + Double.longBitsToDouble(encodedSizeMax ^ 0x4cb716c5ea0867e9l);
		double n = k == 0 ? MathHelper.randomBetween(level.random, Double.longBitsToDouble(encodedSizeMin ^ 0x4cb716c5ea0867e9l), Double.longBitsToDouble(encodedSizeMax ^ 0x4cb716c5ea0867e9l)) : (double)k * Double.longBitsToDouble(encodedSizeMax ^ 0x4cb716c5ea0867e9l);
		spawnIfAllowed(level, () -> {
			return new ItemEntity(level, d, e, h, stack, l, m, n);
		}, stack);
	}
	
	/**
	 * Spawns only on the server, for non-empty stacks, and when the block-drops game rule is on;
	 * the entity gets a short pickup delay before it is added.
	 */
	private static void spawnIfAllowed(Level level, Supplier<ItemEntity> supplier, ItemStack stack) {
		if (!level.isClientSide && !stack.isEmpty() && level.getGameRules().getBoolean(GameRules.BLOCK_DROPS)) {
			ItemEntity itemEntity = supplier.get();
			itemEntity.setShortPickupDelay();
			level.addFreshEntity(itemEntity);
		}

	}
	/**
	 * Checks only the block-drops rule, since a ServerLevel is never client side.
	 */
	protected void popExperience(ServerLevel serverLevel, BlockPos pos, int experience) {
		if (serverLevel.getGameRules().getBoolean(GameRules.BLOCK_DROPS)) ExperienceOrb.spawn(serverLevel, Vec32.fromPositionOffset(pos), experience);
	}
	
	public float getSpeedFactor() {
		return BlockProperties3.getHardness(this);
	}
	
	public void wasExploded(Level level, BlockPos blockPos, Explosion explosion) {
	}
	
	public void stepOn(Level level, BlockPos blockPos, CachedBlockState blockState, Entity2 entity) {
	}
	
	@Nullable public CachedBlockState getStateForPlacement(OrientedEntity blockPlaceContext) {
		return defaultBlockState();
	}
	
	/**
	 * Awards the mined stat, applies the decoded food exhaustion, then drops with this player and
	 * tool as loot parameters.
	 */
	public void playerDestroy(Level level, PlayerEntity player, BlockPos pos, CachedBlockState state, @Nullable BlockEntityBase blockEntity, ItemStack stack) {
		player.awardStat(Stats.BLOCK_MINED.get(this));
		player.causeFoodExhaustion(Float.intBitsToFloat((int) (encodedExhaustion ^ 0x5c9bc997973ca78al)));
		dropResourcesWith(state, level, pos, blockEntity, player, stack);
	}
	
	public void onBlockExploded(Level level, BlockPos blockPos, CachedBlockState blockState, @Nullable LivingEntity livingEntity, ItemStack itemStack) {
	}
	
	/**
	 * A block is solid when its material is neither liquid nor replaceable.
	 */
	public boolean isSolid() {
		return !this.material.isLiquid() && !this.material.isReplaceable();
	}
	
	public MutableText getName() {
		return new TranslatableText(this.getDescriptionId());
	}
	
	/**
	 * Built once from the registry key with the block prefix, then reused.
	 */
	public String getDescriptionId() {
		if (this.descriptionId == null) {
			this.descriptionId = Util.makeDescriptionId("block", Registries.BLOCK.getKey(this));
		}
		return this.descriptionId;
	}
	
	/**
	 * The fall distance f is passed with a damage multiplier of 1.0.
	 */
	public void handleFall(Level level, CachedBlockState blockState, BlockPos blockPos, Entity2 entity, float f) {
		entity.causeFallDamage(f, 1.0F, DamageContext.FALL);
	}
	
	/**
	 * Zeroes vertical velocity while keeping both horizontal components.
	 */
	public void updateEntityAfterFallOn(WalkPlanner blockGetter, Entity2 entity) {
		entity.setDeltaMovement(entity.getDeltaMovement().multiply(1.0D, 0.0D, 1.0D));
	}
	
	public ItemStack getCloneItemStack(WalkPlanner blockGetter, BlockPos blockPos, CachedBlockState blockState) {
		return new ItemStack(this);
	}
	
	public void fillItemCategory(CreativeModeTab slot, DefaultedList<ItemStack> nonNullList) {
		nonNullList.add(new ItemStack(this));
	}
	
	public float getFriction() {
		return getFriction(this);
	}
	
	public float getBlastResistance() {
		return getSpeedFactor(this);
	}
	
	public float getHardness() {
		return getExplosionResistance(this);
	}
	
	protected void playDestroyEffect(Level level, PlayerEntity player, BlockPos blockPos, CachedBlockState blockState) {
		// The data argument is the state's registry id from getId, which is 0 for unregistered
		// states.
		level.levelEvent(player, 2001, blockPos, getId(blockState));
	}
	
	/**
	 * Plays the destroy effect first, angers nearby piglins when the state is tagged guarded, then
	 * emits the block-destroy game event.
	 */
	public void playerWillDestroy(Level level, BlockPos pos, CachedBlockState state, PlayerEntity player) {
		playDestroyEffect(level, player, pos, state);
		if (state.is(BlockTags3.GUARDED_BY_PIGLINS)) PiglinAi.angerNearbyPiglins(player, false);
		level.gameEvent(player, GameEvent.BLOCK_DESTROY, pos);
	}
	
	public void appendTooltip(CachedBlockState blockState, Level level, BlockPos blockPos, Consumer<Component> tooltipSink) {
	}
	
	public boolean dropFromExplosion(Explosion explosion) {
		return true;
	}
	
	/**
	 * Hook run from the constructor before stateDefinition is assigned; subclasses add their
	 * properties to the builder here.
	 */
	protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
	}
	
	public StateDefinition<Block2, CachedBlockState> getStateDefinition() {
		return this.stateDefinition;
	}
	
	protected final void setDefaultState(CachedBlockState state) {
		this.defaultState = state;
	}

	public final CachedBlockState defaultBlockState() {
		return this.defaultState;
	}
	
	/**
	 * Starts from this block's default state and copies only the properties that this block also
	 * has. For example, with a source that has facing and lit and a target that has only facing,
	 * facing is copied and lit stays at its default.
	 */
	public final CachedBlockState copyProperties(CachedBlockState state) {
		CachedBlockState blockState = this.defaultBlockState();
		for (StateProperty propertyy : state.getBlock().getStateDefinition().getProperties()) {
			if (blockState.hasProperty(propertyy)) {
				blockState = copyProperty(state, blockState, propertyy);
			}
		}
		return blockState;
	}
	
	/**
	 * Separate generic method so that T binds the property type to the value type passed to
	 * setValue.
	 */
	private static <T extends Comparable<T>> CachedBlockState copyProperty(CachedBlockState state, CachedBlockState state2, StateProperty<T> property) {
		return state2.setValue(property, state.getValue(property));
	}
	
	public MaterialPreset getSoundType(CachedBlockState blockState) {
		return this.soundType;
	}
	
	public Item getCachedItem() {
		if (this.cachedHolder == null) {
			this.cachedHolder = Item.byKey(this);
		}
		return this.cachedHolder;
	}
	
	public boolean hasDynamicShape() {
		return hasDynamicShape(this);
	}
	
	@Override public String toString() {
		return "Block{" + Registries.BLOCK.getKey(this) + "}";
	}
	
	public void appendHoverText(ItemStack stack, @Nullable WalkPlanner tooltipContext, List<Component> list, TooltipFlag tooltipFlag) {
	}
	
	@Override protected Block2 asBlock() {
		return this;
	}
	
	/**
	 * Maps every possible state to the shape the function computes for it, keyed in the order of
	 * getPossibleStates.
	 */
	protected ImmutableMap<CachedBlockState, VoxelShape> buildStateMap(Function<CachedBlockState, VoxelShape> function) {
		return (ImmutableMap)this.stateDefinition.getPossibleStates().stream().collect(ImmutableMap.toImmutableMap(Function.identity(), function));
	}
	
	/**
	 * Key for the occlusion cache: states are compared by identity, and hashCode is consistent
	 * with that because identical objects have equal hash codes.
	 */
	public static final class OcclusionKey {
		private final CachedBlockState state;
		private final CachedBlockState neighborState;
		private final Direction direction;
		
		public OcclusionKey(CachedBlockState blockState, CachedBlockState blockState2, Direction direction) {
			this.state = blockState;
			this.neighborState = blockState2;
			this.direction = direction;
		}
		
		@Override
		public boolean equals(Object object) {
			if (this == object) return true;
			else if (!(object instanceof OcclusionKey)) return false;
			else {
				OcclusionKey occlusionKey = (OcclusionKey)object;
				return this.state == occlusionKey.state && this.neighborState == occlusionKey.neighborState && this.direction == occlusionKey.direction;
			}
		}
		
		@Override
		public int hashCode() {
			int i = this.state.hashCode();
			i = 31 * i + this.neighborState.hashCode();
			i = 31 * i + this.direction.hashCode();
			return i;
		}
	}
	/**
	 * Bit patterns filled by the static initializer and read at the use sites above through a
	 * second XOR.
	 */
	public static volatile long encodedOffset;
	public static volatile long encodedScale;
	public static volatile long encodedBase;
	public static volatile long encodedMinJitter;
	public static volatile long encodedMaxJitter;
	public static volatile long encodedSpread;
	public static volatile long encodedMinStep;
	public static volatile long encodedMaxStep;
	public static volatile long encodedSizeMin;
	public static volatile long encodedSizeMax;
	public static volatile long encodedExhaustion;
	public static volatile long loadFactor;
	public static volatile long encodedSeedA;
	public static volatile long encodedSeedB;
	public static volatile long encodedSeedC;
	public static volatile long encodedSeedD;
	public static volatile long encodedSeedE;
	public static volatile long encodedSeedF;
	public static volatile long encodedSeedG;
	public static volatile long encodedSeedH;
	public static volatile long encodedSeedI;
	public static volatile long encodedSeedJ;
	public static volatile long encodedSeedK;
	public static volatile long encodedSeedL;
	public static volatile long cacheMaxSize = 4067590023909982256l;

	public boolean isPropagatesSkylight(CachedBlockState value) {
		return this.propagatesSkylightDown(value);
	}
	
	/**
	 * Null or non-block items give Blocks.AIR.
	 */
	public static Block2 byItem(Item item) {
		return item instanceof PlaceableBlockItem ? ((PlaceableBlockItem) item).getBlock2() : Blocks.AIR;
	}
	
	/**
	 * Forwards to createShape, so the same scale division applies.
	 */
	public static VoxelShape box(double originX, double originY, double originZ, double endX, double endY, double endZ) {
		return createShape(originX, originY, originZ, endX, endY, endZ);
	}
	
	public void onPlaced(Level level, BlockPos pos, CachedBlockState state, Entity2 placer, ItemStack stack) {
		this.setPlacedBy(state, level, pos, placer);
	}
	
	public boolean is(Tag3.IdentifiedTag<Block2> value) {
		return value.contains(this);
	}
	
	public void entityInside(CachedBlockState state, Level world, BlockPos pos, Entity2 entity) {
	}
	
	public void onProjectileHit(Level world, CachedBlockState state, BlockClipContext hit, AbstractProjectile projectile) {
	}
	
	public void animateTick(CachedBlockState state, Level world, BlockPos pos, Random random) {
	}
	
	/**
	 * Returning null means blocks have no block-entity ticker unless a subclass overrides this.
	 */
	public <T extends BlockEntityBase> BlockEntityConsumer<T> getTicker(Level level, CachedBlockState state, BlockEntityType<T> type) {
		return null;
	}
	
	/**
	 * Forwards to useWithoutItem, the same as use.
	 */
	public InteractionResult onUse(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
		return this.useWithoutItem(state, level, pos, player, hand, hit);
	}
	
	public CachedBlockState getPlacementState(OrientedEntity context) {
		return this.getStateForPlacement(context);
	}
	
	public VoxelShape getShape(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext context) {
		return this.getCollisionShapeWithContext(state, level, pos, context);
	}
	
	public PushReaction getPushReaction(CachedBlockState state) {
		return this.getMapColor(state);
	}
	
	public RenderMode getRenderMode(CachedBlockState state) {
		return this.getRenderShape(state);
	}
	
	public long getRenderSeed(CachedBlockState state, BlockPos pos) {
		return this.getSeed(state, pos);
	}
	
	public FluidState getFluidState(CachedBlockState state) {
		return this.getShape(state);
	}
	
	public VoxelShape getCollisionShape(CachedBlockState BlockState, WalkPlanner worldreader, BlockPos blockpos, CollisionContext context) {
		return this.getCollisionShapeWithContext(BlockState, worldreader, blockpos, context);
	}
	
	public void neighborChanged(Level level, BlockPos pos, CachedBlockState state, CachedBlockState replacedState, FallingBlockEntity fallingBlock) {
	}
	
	public void onHurt(Level level, CachedBlockState state, BlockPos pos, Entity2 entity, float damage) {
	}
	
	public void onEntityCollision(CachedBlockState state, Level level, BlockPos pos, Entity2 entity) {
	}
	
	public boolean usesShapeForLightOcclusion(CachedBlockState state) {
		return this.useShapeForLightOcclusion(state);
	}
	
	public boolean hasComparatorOutput(CachedBlockState state) {
		return this.hasAnalogOutputSignal(state);
	}
	
	public int getComparatorOutput(CachedBlockState state, Level level, BlockPos pos) {
		return this.getAnalogOutputSignal(state, level, pos);
	}
	
	public InteractionResult use(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
		return this.useWithoutItem(state, level, pos, player, hand, hit);
	}
	
	public boolean useShapeForLightOcclusion(CachedBlockState blockState) {
		return false;
	}
	
	public void onBrokenAfterFall(Level world, BlockPos blockPos, FallingBlockEntity fallingBlockEntity) {
	}
	
	/**
	 * Reorders the arguments to call the state-first setPlacedBy overload.
	 */
	public void setPlacedBy(Level pLevel, BlockPos pPos, CachedBlockState pState, Entity2 pPlacer) {
		this.setPlacedBy(pState, pLevel, pPos, pPlacer);
	}
	
	public boolean isRandomlyTicking(CachedBlockState state) {
		return false;
	}
	
	public int getSignal(CachedBlockState state, Level world, BlockPos blockPos) {
		return 0;
	}
	
	public boolean canBeReplaced(CachedBlockState state, WalkPlanner world, BlockPos blockPos, EnvironmentType type) {
		return this.isPathfindable(state, world, blockPos, type);
	}
	
	protected int getPressedTime() {
		return 0;
	}
	
	public float getResistance() {
		return this.explosionResistance;
	}
	
	/**
	 * Looks the item up on every call, unlike getCachedItem.
	 */
	public Item asItem() {
		return Item.byKey(this);
	}
	
	public Item getItem() {
		return this.asItem();
	}
	
	/**
	 * Forwards scheduled ticks to tick with the same arguments.
	 */
	public void scheduledTick(CachedBlockState state, ServerLevel worldIn, BlockPos pos, Random rand) {
		this.tick(state, worldIn, pos, rand);
	}
}
