/*
 * Wraps one world and position and reads the block state and the block entity there only when
 * asked, keeping each result once it is read. getState reads only if the constructor's loadState
 * flag is set or the position is loaded; otherwise it returns null and tries again on the next
 * call. getBlockEntity reads at most once and marks that read in a flag, so a null result is not
 * fetched again. Both flags are stored encoded with a class-wide random key and are read and
 * written only through the static helpers.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class DeferredBlockLookup
{
	private final WorldReader world;
	private final BlockPos pos;
	@Nullable
	private CachedBlockState cachedState;
	@Nullable
	private BlockEntityBase cachedBlockEntity;
	private final int constructorFlags;
	/**
	 * Starts as an encoded 0, meaning the block entity has not been fetched yet. The int cast
	 * keeps the low 32 bits, and the lowest bit is all the decoders check.
	 */
	private int cacheFlags = (int)(0 ^ randomKey);
	// Flag fields are stored XOR-ed with this key; only the lowest bit is read back.
	private static final long randomKey = ThreadLocalRandom.current().nextLong();

	public CachedBlockState getState()
	{
		// A null result is not remembered, so an unloaded position with no loadState flag is
		// checked again on each call.
		if (this.cachedState == null && (hasStateFlag(this) || this.world.isLoaded(this.pos)))
		{
			this.cachedState = this.world.getBlockState(this.pos);
		}

		return this.cachedState;
	}

	@Nullable
	public BlockEntityBase getBlockEntity()
	{
		// The flag is set even when the lookup returns null, so a position without a block entity
		// is not queried twice.
		if (this.cachedBlockEntity == null && !hasBlockEntityFlag(this))
		{
			this.cachedBlockEntity = this.world.getBlockEntity(this.pos);
			setBlockEntityFlag(this, true);
		}

		return this.cachedBlockEntity;
	}

	public WorldReader getWorld()
	{
		return this.world;
	}

	public BlockPos getPos()
	{
		return this.pos;
	}

	public static Predicate<DeferredBlockLookup> stateMatches(Predicate<CachedBlockState> statePredicate)
	{
		return (deferredBlockLookup) ->
		{
			// A null lookup gives false without calling the predicate. getState may still pass
			// null to the predicate.
			return deferredBlockLookup != null && statePredicate.test(deferredBlockLookup.getState());
		};
	}

	public DeferredBlockLookup(WorldReader worldIn, BlockPos posIn, boolean loadState)
	{
		this.world = worldIn;
		this.pos = posIn.immutable();
		this.constructorFlags = (int)((long)(loadState ? 1 : 0) ^ randomKey);
	}

	public static boolean hasStateFlag(DeferredBlockLookup entry)
	{
		// Shifting left by 63 and then right unsigned by 63 keeps only bit 0 of the decoded value.
		return (entry.constructorFlags ^ randomKey) << 63 >>> 63 != 0L;
	}

	public static boolean hasBlockEntityFlag(DeferredBlockLookup entry)
	{
		return (entry.cacheFlags ^ randomKey) << 63 >>> 63 != 0L;
	}

	public static void setBlockEntityFlag(DeferredBlockLookup entry, boolean loadTileEntity)
	{
		entry.cacheFlags = (int)((long)(loadTileEntity ? 1 : 0) ^ randomKey);
	}
}
