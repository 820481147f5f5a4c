/*
 * Queries against a world at a position: test block or fluid state, find a typed block entity, or
 * adjust the position by a heightmap type.
 */
package app.core;

import java.util.Optional;
import java.util.function.Predicate;

public interface GenContext2 {

    boolean hasMatchingState(BlockPos pos, Predicate<CachedBlockState> predicate);

    boolean hasMatchingFluid(BlockPos pos, Predicate<FluidState> predicate);

    <T extends BlockEntityBase> Optional<T> findFirst(BlockPos pos, BlockEntityType<T> lookup);

    BlockPos apply(Heightmap.Types type, BlockPos pos);
}
