/*
 * Keeps an ordered list of merchant offers and converts it to and from an NBT compound holding a
 * "Recipes" list and a byte buffer. The NBT constructor mirrors toTag, and write mirrors the
 * static read, so a field added to one side of a pair must go in the same position on the other.
 * findRecipe picks the offer whose required items match two given stacks.
 */
package app.core;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class RecipeList extends ArrayList<MerchantOffer> {

     public RecipeList() {
    }

     public RecipeList(final NbtCompound compoundTag) {
        final ListTag listNBT = compoundTag.getList("Recipes", 10);

        for (int i = 0; i < listNBT.size(); ++i) {
            this.add(new MerchantOffer(listNBT.getCompound(i)));
        }

    }

    /**
     * An index from 1 to size-1 checks only that offer; any other index, including 0, scans from
     * the start and returns the first match. With 3 offers, index 2 tests offer 2 alone, while
     * index 5 tests offers 0, 1 and 2 in order. Returns null when nothing matches.
     */
    @Nullable
    public MerchantOffer findRecipe(final ItemStack firstItem, final ItemStack secondItem, final int index) {
        MerchantOffer merchantrecipe;
        int i;
        if (index <= 0 || index >= this.size()) {
            for (i = 0; i < this.size(); ++i) {
                merchantrecipe = this.get(i);
                if (merchantrecipe.hasRequiredItems(firstItem, secondItem)) {
                    return merchantrecipe;
                }
            }
        } else {
            merchantrecipe = this.get(index);
            if (merchantrecipe.hasRequiredItems(firstItem, secondItem)) {
                return merchantrecipe;
            }
        }

        return null;
    }

    public void write(final FriendlyByteBuf buf) {
        // The count is stored in one byte, keeping its low 8 bits; read turns it back into an
        // unsigned value with & 255.
        buf.writeByte((byte) (this.size() & 255));

        for (int i = 0; i < this.size(); ++i) {
            final MerchantOffer merchantrecipe = this.get(i);
            buf.writeItem(merchantrecipe.getBuyItem());
            buf.writeItem(merchantrecipe.getSellItem());
            final ItemStack itemstack = merchantrecipe.getBuyBItem();
            // A flag comes before the optional second buy item, so read knows whether to expect
            // it.
            buf.writeBoolean(!itemstack.isEmpty());
            if (!itemstack.isEmpty()) {
                buf.writeItem(itemstack);
            }

            buf.writeBoolean(merchantrecipe.isOutOfStock());
            buf.writeInt(merchantrecipe.getUses());
            buf.writeInt(merchantrecipe.getMaxUses());
            buf.writeInt(merchantrecipe.getXp());
            buf.writeInt(merchantrecipe.getSpecialPrice());
            buf.writeFloat(merchantrecipe.getPriceMultiplier());
            buf.writeInt(merchantrecipe.getDemand());
        }

    }

    public static RecipeList read(final FriendlyByteBuf buf) {
        final RecipeList merchantrecipelist = new RecipeList();
        // Masking recovers the unsigned count, so a stored byte of -1 becomes 255 offers.
        final int i = buf.readByte() & 255;

        for (int j = 0; j < i; ++j) {
            final ItemStack buy = buf.readItem();
            final ItemStack sell = buf.readItem();
            ItemStack secondBuy = ItemStack.EMPTY;
            if (buf.readBoolean()) {
                secondBuy = buf.readItem();
            }

            final boolean outOfStock = buf.readBoolean();
            final int k = buf.readInt();
            final int l = buf.readInt();
            final int i1 = buf.readInt();
            final int j1 = buf.readInt();
            final float f = buf.readFloat();
            final int k1 = buf.readInt();
            // Special price and out-of-stock state are not constructor arguments, so they are
            // applied afterwards. The ints were read in write's order: uses, max uses, xp, special
            // price, then multiplier and demand.
            final MerchantOffer merchantrecipe = new MerchantOffer(buy, secondBuy, sell, k, l, i1, f, k1);
            if (outOfStock) {
                merchantrecipe.markOutOfStock();
            }

            merchantrecipe.setSpecialPrice(j1);
            merchantrecipelist.add(merchantrecipe);
        }

        return merchantrecipelist;
    }

    public NbtCompound toTag() {
        final NbtCompound compoundnbt = new NbtCompound();
        final ListTag listnbt = new ListTag();

        for (int i = 0; i < this.size(); ++i) {
            final MerchantOffer merchantrecipe = this.get(i);
            listnbt.add(merchantrecipe.createTag());
        }

        compoundnbt.put("Recipes", (Tag) listnbt);
        return compoundnbt;
    }

}
