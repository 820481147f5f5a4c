/*
 * Checks a world position against a stored block state and can also write that state there. test
 * passes only if the block matches, each listed property holds the same value, and, when an NBT
 * filter is set, a block entity exists whose full save data compares true against it. placeAt sets
 * the block, then loads the filter into the block entity at that position. matchesAt feeds test a
 * DeferredBlockLookup built from a level and position.
 */
package app.core;

import java.util.Set;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class BlockStatePredicate3 implements Predicate<DeferredBlockLookup> {
    private final CachedBlockState blockState;
    private final Set<StateProperty<?>> requiredProperties;
    @Nullable
    private final NbtCompound nbtFilter;

    public BlockStatePredicate3(CachedBlockState blockState, Set<StateProperty<?>> requiredProperties, @Nullable NbtCompound nbtFilter) {
        this.blockState = blockState;
        this.requiredProperties = requiredProperties;
        this.nbtFilter = nbtFilter;
    }

    public CachedBlockState getBlockState() {
        return this.blockState;
    }

    public Set<StateProperty<?>> getRequiredProperties() {
        return this.requiredProperties;
    }

    @Override
    public boolean test(DeferredBlockLookup lookup) {
        CachedBlockState worldstate = lookup.getState();
        if (!worldstate.isBlock(this.blockState.getBlock())) {
            return false;
        } else {
            // Only properties in requiredProperties are compared, so an empty set lets any state
            // of the same block pass this loop.
            for(StateProperty<?> iproperty : this.requiredProperties) {
                // Values are compared with != on references, not equals.
                if (worldstate.getValue(iproperty) != this.blockState.getValue(iproperty)) {
                    return false;
                }
            }

            // Without a filter, no block entity is looked up or required.
            if (this.nbtFilter == null) {
                return true;
            } else {
                BlockEntityBase tileentity = lookup.getBlockEntity();
                // A position without a block entity fails whenever a filter is set.
                return tileentity != null && NbtUtils.compareNbt(this.nbtFilter, tileentity.saveFull(), true);
            }
        }
    }

    public boolean matchesAt(ServerLevel level, BlockPos pos) {
        return this.test(new DeferredBlockLookup(level, pos, false));
    }

    public boolean placeAt(ServerLevel level, BlockPos pos, int flags) {
        // If the neighbour update yields air, the stored state is written unchanged, so this
        // adjustment alone cannot turn the placement into air.
        CachedBlockState blockstate = Block2.updateForNeighbors(this.blockState, (WorldAccess)level, pos);
        if (blockstate.isAir()) {
            blockstate = this.blockState;
        }

        // A rejected setBlock returns false before any block entity data is loaded.
        if (!level.setBlock(pos, blockstate, flags)) {
            return false;
        } else {
            if (this.nbtFilter != null) {
                BlockEntityBase tileentity = level.getBlockEntity(pos);
                // With no block entity at pos, the filter is skipped and placement still reports
                // true.
                if (tileentity != null) {
                    tileentity.load(this.nbtFilter);
                }
            }

            return true;
        }
    }

}
