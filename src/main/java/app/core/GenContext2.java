package app.core;

import java.util.Optional;
import java.util.function.Predicate;

/**
 * Position queries that a generation step can run against its surrounding world.
 */
public interface GenContext2 {

    boolean hasMatchingState(BlockPos pos, Predicate<BlockState> predicate);

    boolean hasMatchingFluid(BlockPos pos, Predicate<FluidState> predicate);

    <T extends BlockEntity> Optional<T> findFirst(BlockPos pos, BlockEntityLookup<T> lookup);

    /**
     * Returns a position derived from pos using the given heightmap type.
     */
    BlockPos apply(Heightmap.Types type, BlockPos pos);
}
