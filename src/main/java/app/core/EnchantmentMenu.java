/*
 * Runs an enchanting table menu: one item slot, one lapis slot and the player's 36 inventory
 * slots. Any change to the item slot calls slotsChanged, which counts nearby bookshelves, seeds
 * random from seedSource and fills three offers (cost, enchantment id, clue level). These are
 * published through data slots. clickMenuButton checks lapis and levels, then rebuilds the chosen
 * offer's list with the same seed. It applies that list, then swaps in a new seed and recomputes
 * the offers. Work that touches the world runs only inside access.ifPresent.
 */
package app.core;

import java.util.List;
import java.util.Random;

public class EnchantmentMenu extends AbstractContainerMenu {
    /**
     * setChanged also calls slotsChanged, so any edit to either slot recomputes the offers.
     */
    private final Container container = new SlotContainer(2) {
        @Override
        public void setChanged() {
            super.setChanged();
            EnchantmentMenu.this.slotsChanged(this);
        }
    };
    private final ContextLookup access;
    /**
     * random is reseeded before each use, so its draws depend only on seedSource, the offer index
     * and the call order.
     */
    private final Random random = new Random();
    private final DataSlot seedSource = DataSlot.standalone();
    /**
     * The three arrays are indexed by offer 0 to 2. A level of 0 means there is no offer, an id of
     * −1 means no enchantment is shown, and clueIds holds the level of the shown one.
     */
    public final int[] enchantLevels = new int[3];
    public final int[] enchantIds = new int[]{-1, -1, -1};
    public final int[] clueIds = new int[]{-1, -1, -1};
    public static volatile long encodedPitchBase;
    public static volatile long encodedPitchRange = 2083649659083172621L;

    // XOR-encoded constant, decoded where the sound pitch is computed.
    static {
        encodedPitchBase = 2083649659060781478L;
    }

    public EnchantmentMenu(int container_id, PlayerInventory inventory) {
        this(container_id, inventory, ContextLookup.NULL);
    }

    /**
     * Slot 0 is the item (stack size 1) and slot 1 takes lapis only. Slots 2 to 28 are inventory
     * indices 9 to 35, and 29 to 37 are the hotbar, indices 0 to 8. For example, i=1, j=2 gives
     * inventory 20 at (44, 102).
     */
    public EnchantmentMenu(int container_id, PlayerInventory inventory, ContextLookup access_in) {
        super(MenuType.ENCHANTMENT, container_id);
        this.access = access_in;
        this.addSlot(new ItemSlotHandler(this.container, 0, 15, 47) {
            @Override
            public boolean canPlace(ItemStack held_item) {
                return true;
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });
        this.addSlot(new ItemSlotHandler(this.container, 1, 35, 47) {
            @Override
            public boolean canPlace(ItemStack held_item) {
                return held_item.is(Items.lapisLazuli);
            }
        });

        for(int i = 0; i < 3; ++i) {
            for(int j = 0; j < 9; ++j) {
                this.addSlot(new ItemSlotHandler(inventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }

        for(int k = 0; k < 9; ++k) {
            this.addSlot(new ItemSlotHandler(inventory, k, 8 + k * 18, 142));
        }

        // Ten data slots, registered in this order: three levels, the seed, three ids and three
        // clues.
        this.addDataSlot(DataSlot.forArray(this.enchantLevels, 0));
        this.addDataSlot(DataSlot.forArray(this.enchantLevels, 1));
        this.addDataSlot(DataSlot.forArray(this.enchantLevels, 2));
        this.addDataSlot(this.seedSource).set(inventory.owner.getXpSeed());
        this.addDataSlot(DataSlot.forArray(this.enchantIds, 0));
        this.addDataSlot(DataSlot.forArray(this.enchantIds, 1));
        this.addDataSlot(DataSlot.forArray(this.enchantIds, 2));
        this.addDataSlot(DataSlot.forArray(this.clueIds, 0));
        this.addDataSlot(DataSlot.forArray(this.clueIds, 1));
        this.addDataSlot(DataSlot.forArray(this.clueIds, 2));
    }

    @Override
    public void slotsChanged(Container inventory) {
        if (inventory == this.container) {
            ItemStack itemstack = inventory.getItem(0);
            // An empty or unenchantable item clears all three offers. This happens without
            // consulting access.
            if (!itemstack.isEmpty() && itemstack.isEnchantable()) {
                this.access.ifPresent((world, position) -> {
                    int i = 0;

                    // Each of the eight neighbours counts only when both its cells (y 0 and 1) are
                    // empty. Through that gap, the cell two steps out is checked at both heights,
                    // and diagonals also check their two side cells. This covers the 16-cell ring
                    // at two heights, 32 shelves at most. For example, k=1, j=1 checks (2,y,2),
                    // (2,y,1) and (1,y,2).
                    for(int j = -1; j <= 1; ++j) {
                        for(int k = -1; k <= 1; ++k) {
                            if ((j != 0 || k != 0) && world.isEmptyBlock(position.offset(k, 0, j)) && world.isEmptyBlock(position.offset(k, 1, j))) {
                                if (world.getBlockState(position.offset(k * 2, 0, j * 2)).is(Blocks.bookshelf)) {
                                    i++;
                                }

                                if (world.getBlockState(position.offset(k * 2, 1, j * 2)).is(Blocks.bookshelf)) {
                                    i++;
                                }

                                if (k != 0 && j != 0) {
                                    if (world.getBlockState(position.offset(k * 2, 0, j)).is(Blocks.bookshelf)) {
                                        i++;
                                    }

                                    if (world.getBlockState(position.offset(k * 2, 1, j)).is(Blocks.bookshelf)) {
                                        i++;
                                    }

                                    if (world.getBlockState(position.offset(k, 0, j * 2)).is(Blocks.bookshelf)) {
                                        i++;
                                    }

                                    if (world.getBlockState(position.offset(k, 1, j * 2)).is(Blocks.bookshelf)) {
                                        i++;
                                    }
                                }
                            }
                        }
                    }

                    // Seeded before the cost rolls, so the same seed and shelf count give the same
                    // three costs.
                    this.random.setSeed(this.seedSource.get());

                    for(int l = 0; l < 3; ++l) {
                        this.enchantLevels[l] = EnchantmentHelper.getEnchantmentCost(this.random, l, i, itemstack);
                        this.enchantIds[l] = -1;
                        this.clueIds[l] = -1;
                        // Offer l needs a cost of at least l+1; for example, offer 2 with cost 2
                        // is dropped to 0.
                        if (this.enchantLevels[l] < l + 1) {
                            this.enchantLevels[l] = 0;
                        }
                    }

                    for(int i1 = 0; i1 < 3; ++i1) {
                        if (this.enchantLevels[i1] > 0) {
                            List<EnchantmentInstance> list = this.rollEnchants(itemstack, i1, this.enchantLevels[i1]);
                            if (list != null && !list.isEmpty()) {
                                // The clue is one random entry of the list. Its registry id goes
                                // to enchantIds and its level to clueIds.
                                EnchantmentInstance trereward = list.get(this.random.nextInt(list.size()));
                                this.enchantIds[i1] = Registries.ENCHANTMENT.getId(trereward.enchantment);
                                this.clueIds[i1] = trereward.level;
                            }
                        }
                    }

                    this.broadcastChanges();
                });
            } else {
                for(int i = 0; i < 3; ++i) {
                    this.enchantLevels[i] = 0;
                    this.enchantIds[i] = -1;
                    this.clueIds[i] = -1;
                }
            }
        }
    }

    @Override
    public boolean clickMenuButton(PlayerEntity player, int id) {
        if (id < 0 || id >= this.enchantLevels.length) {
            return false;
        }

        ItemStack itemstack = this.container.getItem(0);
        ItemStack lapisStack = this.container.getItem(1);
        int i = id + 1;
        // For example, id 2 needs at least 3 lapis.
        if ((lapisStack.isEmpty() || lapisStack.getCount() < i) && !ItemUtils.isInstabuild(player.getAbilities())) {
            return false;
        } else if (this.enchantLevels[id] > 0 && !itemstack.isEmpty()) {
            if ((PlayerEntity.experienceLevelOf(player) < i || PlayerEntity.experienceLevelOf(player) < this.enchantLevels[id])
                    && !ItemUtils.isInstabuild(player.getAbilities())) {
                return false;
            } else {
                this.access.ifPresent((world, position) -> {
                    ItemStack resultStack = itemstack;
                    // Reseeds with seedSource + id, as slotsChanged did, so the list is rebuilt
                    // from the same seed the offer was drawn from.
                    List<EnchantmentInstance> list = this.rollEnchants(itemstack, id, this.enchantLevels[id]);
                    if (!list.isEmpty()) {
                        player.onEnchant(itemstack, i);
                        boolean isBook = itemstack.is(Items.book);
                        // A book becomes a new enchanted book that carries a copy of the book's
                        // tag. Its enchantments go through EnchantedBookItem.addEnchantment, while
                        // other items are enchanted in place.
                        if (isBook) {
                            resultStack = new ItemStack(Items.enchantedBook);
                            NbtCompound compoundtag = itemstack.getTag();
                            if (compoundtag != null) {
                                resultStack.setTag(compoundtag.copy());
                            }

                            this.container.setItem(0, resultStack);
                        }

                        for(int j = 0; j < list.size(); ++j) {
                            EnchantmentInstance trereward = list.get(j);
                            if (isBook) {
                                EnchantedBookItem.addEnchantment(resultStack, trereward);
                            } else {
                                resultStack.enchant(trereward.enchantment, trereward.level);
                            }
                        }

                        if (!ItemUtils.isInstabuild(player.getAbilities())) {
                            lapisStack.shrink(i);
                            if (lapisStack.isEmpty()) {
                                this.container.setItem(1, ItemStack.EMPTY);
                            }
                        }

                        player.awardStat(Stats.ENCHANT_ITEM);
                        if (player instanceof ServerPlayer) {
                            Criteria.ENCHANTED_ITEM.trigger((ServerPlayer)player, resultStack, i);
                        }

                        // setChanged already recomputes offers with the old seed. The new seed is
                        // set next, and slotsChanged runs again so the shown offers use it.
                        this.container.setChanged();
                        this.seedSource.set(player.getXpSeed());
                        this.slotsChanged(this.container);
                        // The pitch is a random float times one decoded constant, plus another
                        // decoded constant.
                        world.playSound(
                                (PlayerEntity)null,
                                position,
                                SoundEvents.ENCHANT_TABLE_USE,
                                SoundSource.BLOCKS,
                                1.0F,
                                world.random.nextFloat() * Float.intBitsToFloat((int)(encodedPitchBase ^ 0x1cea9c5379624d6bL))
                                        + Float.intBitsToFloat((int)(encodedPitchRange ^ 0x1cea9c5379624d6bL))
                        );
                    }
                });
                return true;
            }
        } else {
            return false;
        }
    }

    private List<EnchantmentInstance> rollEnchants(ItemStack stack, int id, int level) {
        // Adding id gives each offer its own stream from one seed. For a book with more than one
        // entry, one random entry is removed.
        this.random.setSeed(this.seedSource.get() + id);
        List<EnchantmentInstance> list = EnchantmentHelper.selectEnchantments(this.random, stack, level, false);
        if (stack.is(Items.book) && list.size() > 1) {
            list.remove(this.random.nextInt(list.size()));
        }

        return list;
    }

    public int getLapisCount() {
        ItemStack itemstack = this.container.getItem(1);
        return itemstack.isEmpty() ? 0 : itemstack.getCount();
    }

    public int getSeed() {
        return this.seedSource.get();
    }

    @Override
    public void removed(PlayerEntity player) {
        super.removed(player);
        // Returns the item and lapis to the player only when access resolves.
        this.access.ifPresent((world, position) -> this.clearContainer(player, this.container));
    }

    @Override
    public boolean stillValid(PlayerEntity player) {
        return stillValid(this.access, player, Blocks.enchantingTable);
    }

    @Override
    public ItemStack quickMoveStack(PlayerEntity player, int index) {
        ItemStack itemstack = ItemStack.EMPTY;
        ItemSlotHandler slot = this.slots.get(index);
        if (slot != null && slot.hasStack()) {
            ItemStack slotStack = slot.getStack();
            itemstack = slotStack.copy();
            if (index == 0) {
                if (!this.moveItemStackTo(slotStack, 2, 38, true)) {
                    return ItemStack.EMPTY;
                }
            } else if (index == 1) {
                if (!this.moveItemStackTo(slotStack, 2, 38, true)) {
                    return ItemStack.EMPTY;
                }
            } else if (slotStack.is(Items.lapisLazuli)) {
                if (!this.moveItemStackTo(slotStack, 1, 2, true)) {
                    return ItemStack.EMPTY;
                }
            } else {
                if (this.slots.get(0).hasStack() || !this.slots.get(0).canPlace(slotStack)) {
                    return ItemStack.EMPTY;
                }

                ItemStack single = slotStack.copy();
                single.setCount(1);
                slotStack.shrink(1);
                this.slots.get(0).setStack(single);
            }

            if (slotStack.isEmpty()) {
                slot.setStack(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            if (slotStack.getCount() == itemstack.getCount()) {
                return ItemStack.EMPTY;
            }

            slot.onTakeItem(player, slotStack);
        }

        return itemstack;
    }
}
