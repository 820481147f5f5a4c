/*
 * Container logic for a loom: banner, pattern and dye input slots, one output slot, and the
 * player's inventory. Any change to the input container runs slotsChanged. That method picks or
 * clears the pattern selection and rebuilds the result through updateOutput. clickMenuButton does
 * the same for an explicit choice. The selection is a DataSlot registered with addDataSlot
 * alongside the slots. Taking the output consumes one banner and one pattern item, and may reset
 * the selection.
 */
package app.core;

public class LoomMenu extends AbstractContainerMenu {
    /**
     * Menu slot order is 0 banner, 1 pattern, 2 dye, 3 output, 4 to 30 main inventory, and 31 to
     * 39 hotbar. quickMoveStack uses these bounds as literals.
     */
    private static final int INVENTORY_START = 4;
    private static final int HOTBAR_START = 31;
    private static final int MAIN_INVENTORY_END = 31;
    private static final int INVENTORY_END = 40;
    private final ContextLookup access;
    public final DataSlot patternSelector = DataSlot.standalone();
    /**
     * Defaults to a no-op, so the container callbacks can always call it. It is replaced through
     * setChangeListener.
     */
    public Runnable changeListener = () -> {
    };
    public final ItemSlotHandler bannerSlot;
    public final ItemSlotHandler patternSlot;
    private final ItemSlotHandler dyeSlot;
    private final ItemSlotHandler outputSlot;
    /**
     * Game time of the last take-result sound. Taking several results in one tick plays the sound
     * only once.
     */
    public long lastSoundTime;
    /**
     * Input container: any change reruns slotsChanged before the listener is notified.
     */
    private final Container mainContainer = new SlotContainer(3) {
        @Override
        public void setChanged() {
            super.setChanged();
            LoomMenu.this.slotsChanged(this);
            LoomMenu.this.changeListener.run();
        }
    };
    /**
     * The output container only notifies the listener. Changing it does not recompute the
     * selection or the result.
     */
    private final Container outputContainer = new SlotContainer(1) {
        @Override
        public void setChanged() {
            super.setChanged();
            LoomMenu.this.changeListener.run();
        }
    };

    public LoomMenu(int containerId, PlayerInventory playerInventory) {
        this(containerId, playerInventory, ContextLookup.NULL);
    }

    public LoomMenu(int containerId, PlayerInventory playerInventory, ContextLookup access) {
        super(MenuType.LOOM, containerId);
        this.access = access;
        this.bannerSlot = this.addSlot(new ItemSlotHandler(this.mainContainer, 0, 13, 26) {
            @Override
            public boolean canPlace(ItemStack stack) {
                return stack.getItem() instanceof BannerTooltip;
            }
        });
        this.patternSlot = this.addSlot(new ItemSlotHandler(this.mainContainer, 1, 33, 26) {
            @Override
            public boolean canPlace(ItemStack stack) {
                return stack.getItem() instanceof KindedInteraction;
            }
        });
        this.dyeSlot = this.addSlot(new ItemSlotHandler(this.mainContainer, 2, 23, 45) {
            @Override
            public boolean canPlace(ItemStack stack) {
                return stack.getItem() instanceof TooltipItem;
            }
        });
        // Nothing can be placed here by hand; updateOutput alone fills this slot.
        this.outputSlot = this.addSlot(new ItemSlotHandler(this.outputContainer, 0, 143, 58) {
            @Override
            public boolean canPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTakeItem(PlayerEntity player, ItemStack stack) {
                // Consumes one banner and one pattern item; the dye is kept. When either input
                // runs out, the selection returns to 0, so no further result is built.
                LoomMenu.this.bannerSlot.takeStack(1);
                LoomMenu.this.patternSlot.takeStack(1);
                if (!LoomMenu.this.bannerSlot.hasStack() || !LoomMenu.this.patternSlot.hasStack()) {
                    LoomMenu.this.patternSelector.set(0);
                }

                access.ifPresent((level, pos) -> {
                    long gameTime = level.getGameTime();
                    if (LoomMenu.this.lastSoundTime != gameTime) {
                        level.playSound(null, pos, SoundEvents.LOOM_TAKE_RESULT, SoundSource.BLOCKS, 1.0F, 1.0F);
                        LoomMenu.this.lastSoundTime = gameTime;
                    }

                });
                super.onTakeItem(player, stack);
            }
        });

        int i;
        for (i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                // Inventory indices 9 to 35 are the three main rows. For example, row 1, column 2
                // is index 20, drawn at x 44, y 102.
                this.addSlot(new ItemSlotHandler(playerInventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }

        for (i = 0; i < 9; ++i) {
            // Inventory indices 0 to 8 form the hotbar, drawn below the main rows.
            this.addSlot(new ItemSlotHandler(playerInventory, i, 8 + i * 18, 142));
        }

        this.addDataSlot(this.patternSelector);
    }

    public int getSelectedIndex() {
        return this.patternSelector.get();
    }

    @Override
    public boolean stillValid(PlayerEntity player) {
        return stillValid(this.access, player, Blocks.loom);
    }

    /**
     * Accepts selections from 1 to PATTERN_COUNT. Zero and out-of-range values are refused and
     * leave the output unchanged.
     */
    @Override
    public boolean clickMenuButton(PlayerEntity player, int i) {
        if (i > 0 && i <= BannerPattern.PATTERN_COUNT) {
            this.patternSelector.set(i);
            this.updateOutput();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void slotsChanged(Container container) {
        ItemStack banner = this.bannerSlot.getStack();
        ItemStack pattern = this.patternSlot.getStack();
        ItemStack dye = this.dyeSlot.getStack();
        // && binds tighter than ||, so the last test means "selection at or above TOTAL -
        // BASE_COUNT with no dye". Any of these tests clears a shown result together with the
        // selection.
        if (!this.outputSlot.getStack().isEmpty() && (banner.isEmpty() || pattern.isEmpty() || this.patternSelector.get() <= 0 || this.patternSelector.get() >= BannerPattern.TOTAL - BannerPattern.BASE_COUNT && dye.isEmpty())) {
            this.outputSlot.setStack(ItemStack.EMPTY);
            this.patternSelector.set(0);
        } else if (!dye.isEmpty() && dye.getItem() instanceof TooltipItem) {
            // A dye item sets the selection from its source's ordinal. The exception is a banner
            // whose Patterns list (NBT list type 9 of compounds, type 10) already has 6 or more
            // entries. In that case the selection is cleared.
            NbtCompound tag = PlaceableBlockItem.getBlockEntityTag(banner);
            boolean hasMaxPatterns = tag != null && tag.hasTagOfType("Patterns", 9) && !banner.isEmpty() && tag.getList("Patterns", 10).size() >= 6;
            if (hasMaxPatterns) {
                this.patternSelector.set(0);
            } else {
                this.patternSelector.set(((TooltipItem) dye.getItem()).getSource().ordinal());
            }
        }

        // Runs on every path, then broadcasts the slot and data changes.
        this.updateOutput();
        this.broadcastChanges();
    }

    public void setChangeListener(Runnable changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Slots are identified by comparing i with each slot's count field. The output moves into 4 to
     * 39, filling from the end. Inventory items go by type to the one matching input slot, or else
     * between the main rows and the hotbar. Input slots empty into 4 to 39. Returns a copy of the
     * stack as it was before the move.
     */
    @Override
    public ItemStack quickMoveStack(PlayerEntity player, int i) {
        ItemStack result = ItemStack.EMPTY;
        ItemSlotHandler slot = this.slots.get(i);
        if (slot != null && slot.hasStack()) {
            ItemStack stack = slot.getStack();
            result = stack.copy();
            if (i == this.outputSlot.count) {
                if (!this.moveItemStackTo(stack, 4, 40, true)) {
                    return ItemStack.EMPTY;
                }

                // Reconciles the moved amount with the pre-move copy before the shared handling
                // below.
                slot.syncSize(stack, result);
            } else if (i != this.patternSlot.count && i != this.bannerSlot.count && i != this.dyeSlot.count) {
                if (stack.getItem() instanceof BannerTooltip) {
                    if (!this.moveItemStackTo(stack, this.bannerSlot.count, this.bannerSlot.count + 1, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (stack.getItem() instanceof KindedInteraction) {
                    if (!this.moveItemStackTo(stack, this.patternSlot.count, this.patternSlot.count + 1, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (stack.getItem() instanceof TooltipItem) {
                    if (!this.moveItemStackTo(stack, this.dyeSlot.count, this.dyeSlot.count + 1, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (i >= 4 && i < 31) {
                    if (!this.moveItemStackTo(stack, 31, 40, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (i >= 31 && i < 40) {
                    if (!this.moveItemStackTo(stack, 4, 31, false)) {
                        return ItemStack.EMPTY;
                    }
                }
            } else if (!this.moveItemStackTo(stack, 4, 40, false)) {
                return ItemStack.EMPTY;
            }

            if (stack.isEmpty()) {
                slot.setStack(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // Nothing moved, so EMPTY is returned and the take hook is skipped.
            if (stack.getCount() == result.getCount()) {
                return ItemStack.EMPTY;
            }

            // Runs the slot's take hook, so shift-clicking the output also consumes the inputs and
            // plays the sound.
            slot.onTakeItem(player, stack);
        }

        return result;
    }

    @Override
    public void removed(PlayerEntity player) {
        super.removed(player);
        // Returns only the input container's items. The output container is not cleared to the
        // player here.
        this.access.ifPresent((level, pos) -> {
            clearContainer(player, this.mainContainer);
        });
    }

    private void updateOutput() {
        // With selection 0 the output is left as it is; slotsChanged clears it where needed.
        if (this.patternSelector.get() > 0) {
            ItemStack banner = this.bannerSlot.getStack();
            ItemStack patternStack = patternSlot.getStack();
            ItemStack result = ItemStack.EMPTY;
            if (!banner.isEmpty() && !patternStack.isEmpty()) {
                result = banner.copy();
                // Copies the banner as a single item. BannerPattern.values()[selection] requires
                // the selection to be within the enum's range.
                result.setCount(1);
                BannerPattern type = BannerPattern.values()[this.patternSelector.get()];
                DyeColor color = ((KindedInteraction) patternStack.getItem()).getKind();
                NbtCompound tag = PlaceableBlockItem.getBlockEntityTag(result);
                ListTag list;
                // Reuses the existing Patterns list. Otherwise it creates the list, and the tag if
                // absent, before appending the new entry.
                if (tag != null && tag.hasTagOfType("Patterns", 9)) {
                    list = tag.getList("Patterns", 10);
                } else {
                    list = new ListTag();
                    if (tag == null) {
                        tag = new NbtCompound();
                    }

                    tag.put("Patterns", list);
                }

                NbtCompound entry = new NbtCompound();
                entry.setString("Pattern", type.getId());
                entry.setInt("Color", color.getId());
                list.add(entry);
                PlaceableBlockItem.setBlockEntityTag(result, BlockEntityType.BANNER, tag);
            }

            // An empty result clears the slot. A result identical to the current output is not set
            // again.
            if (!ItemStack.matches(result, this.outputSlot.getStack())) {
                this.outputSlot.setStack(result);
            }
        }

    }

    public ItemSlotHandler getBannerSlot() {
        return this.bannerSlot;
    }

    public ItemSlotHandler getPatternSlot() {
        return this.patternSlot;
    }

    public ItemSlotHandler getDyeSlot() {
        return this.dyeSlot;
    }

    public ItemSlotHandler getOutputSlot() {
        return this.outputSlot;
    }
}
