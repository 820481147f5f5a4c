/*
 * Pairs a required block-interaction check with an optional reaction hook that does nothing by
 * default.
 */
package app.core;

import javax.annotation.Nullable;

public interface Interaction {
	boolean canInteract(@Nullable PlayerEntity player, Level world, BlockPos blockPos, @Nullable BlockClipContext context);

	default void onInteract(@Nullable PlayerEntity player, Level world, ItemStack stack, BlockPos blockPos) {
	}
}
