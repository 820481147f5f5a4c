/*
 * Handles a finished book item. Using it on a lectern tries to place it there, and using it in the
 * air opens the book screen and records a use statistic. Static helpers inspect a stack's "pages"
 * tag, either counting entries or checking that each stored page stays within 32767 characters.
 */
package app.core;

import javax.annotation.Nullable;

public class WrittenBookItem extends Item {

    public WrittenBookItem(Item.Properties2 settings) {
        super(settings);
    }

    @Override
    public InteractionResult useOn(WorldRenderContext c) {
        Level world = c.getLevel();
        BlockPos blockPos = c.getBlockPos();
        CachedBlockState blockState = world.getBlockState(blockPos);
        if (blockState.isBlock(Blocks.lectern)) {
            // PASS covers both a lectern that rejects the book and any other block; success is
            // reported through fromSuccess with the client-side flag.
            return LecternBlock.tryPlaceBook(c.getPlayer(), world, blockPos, blockState, c.getItemInHand()) ? InteractionResult.fromSuccess(world.isClientSide) : InteractionResult.PASS;
        } else {
            return InteractionResult.PASS;
        }
    }

    @Override
    public ActionResult<ItemStack> use(Level world, PlayerEntity user, Hand hand) {
        ItemStack itemStack = user.getItemInHand(hand);
        user.openItemGui(itemStack, hand);
        // The stat is awarded on every use, whatever the side; only the form of the returned
        // result depends on isClientSide.
        user.awardStat(Stats.ITEM_USED.get(this));
        return ActionResult.resultOf(itemStack, world.isClientSide());
    }

    /** The number of pages in a book stack's "pages" list; 0 without a tag. */
    public static int getPageCount(ItemStack stack) {
        NbtCompound nbt = stack.getTag();
        return nbt != null ? nbt.getList("pages", 8).size() : 0;
    }

    public static boolean isValidPages(@Nullable NbtCompound nbt) {
        if (nbt == null) {
            return false;
        } else if (!nbt.hasTagOfType("pages", 9)) {
            return false;
        } else {
            // Type 8 reads the entries as strings; for example, a page of 32768 characters fails
            // the check.
            ListTag nbtList = nbt.getList("pages", 8);

            for (int i = 0; i < nbtList.size(); ++i) {
                String string = nbtList.getString(i);
                if (string.length() > 32767) {
                    return false;
                }
            }

            return true;
        }
    }

    /** Resolves the book's text components for the reader (plain: nothing to resolve). */
    public static boolean resolveBookComponents(ItemStack book, @Nullable CommandSource source, @Nullable PlayerEntity player) {
        // Returns false whatever the arguments, so callers never see components resolved here.
        return false;
    }
}
