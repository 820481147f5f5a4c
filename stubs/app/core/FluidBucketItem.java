// Stand-in for the base game's fluid bucket item (a bucket holding a fluid; empties it where used) (host class, not rebuilt).
package app.core;

import javax.annotation.Nullable;

public class FluidBucketItem extends Item {
    public FluidBucketItem(NatureFeature content, Item.Properties2 properties) {
        super(properties);
    }

    /** Called after the fluid was placed (mob buckets release their mob here). */
    public void onBucketUsed(@Nullable PlayerEntity player, Level level, ItemStack stack, BlockPos pos) {
    }

    protected void playEmptySound(@Nullable PlayerEntity player, WorldAccess level, BlockPos pos) {
    }
}
