/*
 * Places a fluid block from an item and, outside creative mode, swaps the held item for an empty
 * bucket. useOn lets the parent class do the placement and only then replaces the item.
 * canInteract writes the block straight into an empty in-world position. The stored fluid
 * identifier also serves as the sound.
 */
package app.core;

import javax.annotation.Nullable;

public class BucketItem
        extends PlaceableBlockItem
        implements Interaction {
    private final IdentifierHolder fluid;

    public BucketItem(Block2 block, IdentifierHolder fluid, Item.Properties2 properties) {
        super(block, properties);
        this.fluid = fluid;
    }

    @Override
    public InteractionResult useOn(WorldRenderContext context) {
        InteractionResult interactionResult = super.useOn(context);
        PlayerEntity player = context.getPlayer();
        // The swap only happens when the parent reports the action as consumed, so a failed
        // placement keeps the filled item; creative players always keep it.
        if (interactionResult.consumesAction() && player != null && !player.isCreative()) {
            player.setItemInHand(context.getHand(), Items.bucket.getDefaultInstance());
        }
        return interactionResult;
    }

    @Override
    public String getDescriptionId() {
        return this.getOrCreateDescriptionId();
    }

    @Override
    protected IdentifierHolder getSound(CachedBlockState state) {
        return this.fluid;
    }

    @Override
    public boolean canInteract(@Nullable PlayerEntity player, Level level, BlockPos pos, @Nullable BlockClipContext hitResult) {
        // Returns false with no effect when pos lies outside the world or is occupied.
        if (level.isInWorld(pos) && level.isEmptyBlock(pos)) {
            if (!level.isClientSide) {
                // Only the server side writes the block, with flag 3; the sound below still plays
                // on both sides.
                level.setBlock(pos, this.getBlock2().defaultBlockState(), 3);
            }
            level.playSound(player, pos, this.fluid, SoundSource.BLOCKS, 1.0f, 1.0f);
            return true;
        }
        return false;
    }
}
