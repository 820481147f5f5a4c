/*
 * Declares how a block reports a signal item stack and an optional source identifier.
 */
package app.core;

import java.util.Optional;

public interface SignalSource {
    ItemStack getSignal(WorldAccess level, BlockPos pos, CachedBlockState state);

    Optional<IdentifierHolder> findSource();
}
