/*
 * Matches and builds item stacks from an item plus an optional NBT tag. test checks the item and
 * compares the stored tag against the stack's tag. createStack builds a stack carrying that tag,
 * and asString writes the registry id followed by the tag.
 */
package app.core;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;

import java.util.function.Predicate;

import javax.annotation.Nullable;

public class ItemArgument implements Predicate<ItemStack> {
    private static final Dynamic2CommandExceptionType OVERSTACKED = new Dynamic2CommandExceptionType((item, maxSize) -> {
        return new TranslatableText("arguments.item.overstacked", item, maxSize);
    });
    private final Item item;
    @Nullable
    private final NbtCompound nbt;

    public ItemArgument(Item pItem, @Nullable NbtCompound pTag) {
        this.item = pItem;
        this.nbt = pTag;
    }

    public Item getItem() {
        return this.item;
    }

    @Override
    public boolean test(ItemStack pStack) {
        return pStack.is(this.item) && NbtUtils.compareNbt(this.nbt, pStack.getTag(), true);
    }

    public ItemStack createStack(int pCount, boolean pAllowOversizedStacks) throws CommandSyntaxException {
        ItemStack itemstack = new ItemStack(this.item, pCount);
        if (this.nbt != null) {
            itemstack.setTag(this.nbt);
        }

        // The check only runs when pAllowOversizedStacks is true; then a count above the max stack
        // size, say 65 for a max of 64, throws with the item key and the max.
        if (pAllowOversizedStacks && pCount > itemstack.getMaxStackSize()) {
            throw OVERSTACKED.create(Registries.ITEM.getKey(this.item), itemstack.getMaxStackSize());
        } else {
            return itemstack;
        }
    }

    public String asString() {
        StringBuilder stringbuilder = new StringBuilder(Registries.ITEM.getId(this.item));
        if (this.nbt != null) {
            // The tag is appended through its string form right after the id, with no separator.
            stringbuilder.append((Object)this.nbt);
        }

        return stringbuilder.toString();
    }
}
