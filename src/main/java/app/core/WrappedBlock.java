/*
 * Wraps an existing block in a replacement block that spawns a silverfish when broken without silk
 * touch while tile drops are on, or when exploded on the server. Each wrapper registers itself
 * against the block it wraps in a static identity map. isWrappable and getWrappedState use that
 * map to go from a plain state to the wrapper's state, while resolveBaseState goes from a wrapper
 * state back to the wrapped block's default state. Both directions copy shared property values and
 * cache results per input state instance.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.function.Supplier;

public class WrappedBlock extends Block2 {
	private final Block2 wrapped;
	/**
	 * Keyed by block identity; a later wrapper for the same block replaces the earlier entry.
	 */
	private static final Map<Block2, Block2> wrappers = Maps.newIdentityHashMap();
	/**
	 * boundStates maps plain states to wrapper states, and resolvedStates maps wrapper states to
	 * wrapped-block states, each keyed by state instance.
	 */
	private static final Map<CachedBlockState, CachedBlockState> boundStates = Maps.newIdentityHashMap();
	private static final Map<CachedBlockState, CachedBlockState> resolvedStates = Maps.newIdentityHashMap();
	public static volatile long sizeBits;
	public static volatile long offsetBits;
	public static volatile long seedBase;
	public static volatile long seed = -6314726835083278371L;

	static {
		seedBase = 5289803646874326368L;
		offsetBits = seedBase ^ 0x4c35903361e90c76L;
		sizeBits = seed ^ 0x4c35903361e90c76L;
	}
	
	public WrappedBlock(Block2 wrapped, Properties2 properties) {
		// Movement speed is half the wrapped block's speed ratio; the properties are adjusted
		// before the super constructor receives them.
		super(properties.setSpeedFactor(wrapped.getSpeedRatio() * (float)0.5).setJumpFactor(Float.intBitsToFloat((int)(sizeBits ^ 0xe468055523950babL))));
		this.wrapped = wrapped;
		wrappers.put(wrapped, this);
	}

	public Block2 getWrapped() {
		return wrapped;
	}

	public static boolean isWrappable(CachedBlockState state) {
		return wrappers.containsKey(state.getBlock());
	}

	private void spawnEntity(ServerLevel world, BlockPos pos) {
		AggressiveMob entity = EntityType.SILVERFISH.create(world);
		// x and z both get the same derived offset, y stays at the block's level, and rotation is
		// zero; onSpawn runs only after the entity is in the world.
		entity.moveTo(((double) pos.getX() + Double.longBitsToDouble(offsetBits ^ 0x3abcb850866b9916L)), (double) pos.getY(), ((double) pos.getZ() + Double.longBitsToDouble(offsetBits ^ 0x3abcb850866b9916L)), 0,
				0);
		world.addFreshEntity(entity);
		entity.onSpawn();
	}

	@Override
	public void spawnAfterBreak(CachedBlockState state, ServerLevel world, BlockPos pos, ItemStack stack) {
		super.spawnAfterBreak(state, world, pos, stack);
		// No entity spawns when block drops are disabled or the breaking tool has silk touch.
		if (world.getGameRules().getBoolean(GameRules.DO_TILE_DROPS)
				&& (EnchantmentHelper.getItemLevel(Enchantments.SILK_TOUCH, stack) == 0)) {
			spawnEntity(world, pos);
		}
	}

	@Override
	public void wasExploded(Level world, BlockPos pos, Explosion explosion) {
		// Spawning needs a ServerLevel, so explosions on any other level spawn nothing.
		if (world instanceof ServerLevel) {
			spawnEntity((ServerLevel) world, pos);
		}
	}

	/**
	 * Requires isWrappable(state): on a cache miss for an unwrapped block, wrappers.get returns
	 * null and the supplier throws NullPointerException.
	 */
	public static CachedBlockState getWrappedState(CachedBlockState state) {
		return WrappedBlock.resolve(boundStates, state, () -> wrappers.get(state.getBlock()).defaultBlockState());
	}

	public CachedBlockState resolveBaseState(CachedBlockState state) {
		return WrappedBlock.resolve(resolvedStates, state, () -> getWrapped().defaultBlockState());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static CachedBlockState resolve(final Map<CachedBlockState, CachedBlockState> map, final CachedBlockState state,
			final Supplier<CachedBlockState> supplier) {
		// The copy runs once per state instance and later calls return the cached result;
		// properties the target lacks are dropped, and those only the target has keep its default
		// values.
		return map.computeIfAbsent(state, s -> {
			CachedBlockState result = supplier.get();
			// Copy every property the target state also has.
			for (StateProperty property : s.getProperties()) {
				result = result.hasProperty(property) ? result.setValue(property, s.getValue(property))
						: result;
			}
			return result;
		});
	}
}
