/*
 * Builds the player's own inventory screen: the result slot, a 2x2 crafting grid, four armor
 * slots, 27 main slots, 9 hotbar slots and the offhand slot. Slots are added in that order, so
 * menu indices are 0, 1–4, 5–8, 9–35, 36–44 and 45, matching the constants. Any change to the grid
 * recomputes the result through CraftingMenu.updateResult. When the menu closes, the result is
 * cleared, and on the server side the grid items are handed back to the player. quickMoveStack
 * moves shift-clicked stacks between these index ranges.
 */
package app.core;

import com.mojang.datafixers.util.Pair;

public class PlayerInventoryMenu extends AbstractCraftingMenu<InventoryGrid> {
   public static final int CRAFT_RESULT_START = 0;
   public static final int CRAFT_GRID_START = 1;
   public static final int ARMOR_SLOT_START = 5;
   public static final int MAIN_SLOT_START = 9;
   public static final int HOTBAR_SLOT_START = 36;
   public static final int OFFHAND_SLOT = 45;
   public static final int MAIN_SLOT_END = 36;
   public static final int HOTBAR_SLOT_END = 45;
   public static final int RESULT_SLOT = 0;
   public static final int ARMOR_SLOT_END = 9;
   public static final int CRAFT_SLOT_END = 5;
   private final InventoryGrid craftingGrid = new InventoryGrid(this, 2, 2);
   private final SingleSlotContainer resultSlots = new SingleSlotContainer();
   public final boolean serverSide;
   private final PlayerEntity player;
   public static final ResourceLocation BLOCK_ATLAS_TEXTURE = new ResourceLocation("textures/atlas/blocks.png");
   public static final ResourceLocation EMPTY_HELMET_SLOT_TEXTURE = new ResourceLocation("item/empty_armor_slot_helmet");
   public static final ResourceLocation EMPTY_CHESTPLATE_SLOT_TEXTURE = new ResourceLocation("item/empty_armor_slot_chestplate");
   public static final ResourceLocation EMPTY_LEGGINGS_SLOT_TEXTURE = new ResourceLocation("item/empty_armor_slot_leggings");
   public static final ResourceLocation EMPTY_BOOTS_SLOT_TEXTURE = new ResourceLocation("item/empty_armor_slot_boots");
   public static final ResourceLocation EMPTY_SHIELD_SLOT_TEXTURE = new ResourceLocation("item/empty_armor_slot_shield");
   public static final ResourceLocation[] EMPTY_ARMOR_SLOT_TEXTURES = new ResourceLocation[]{
      EMPTY_BOOTS_SLOT_TEXTURE, EMPTY_LEGGINGS_SLOT_TEXTURE, EMPTY_CHESTPLATE_SLOT_TEXTURE, EMPTY_HELMET_SLOT_TEXTURE
   };
   private static final EquipmentSlot[] EQUIPMENT_SLOTS = new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

   public PlayerInventoryMenu(PlayerInventory inventory, boolean serverSide, PlayerEntity player) {
      super(null, 0);
      this.serverSide = serverSide;
      this.player = player;
      // Menu slot 0 is the result slot, drawn at 154,28.
      this.addSlot(new CraftingResultSlot(inventory.owner, this.craftingGrid, this.resultSlots, 0, 154, 28));

      for (int i = 0; i < 2; i++) {
         for (int j = 0; j < 2; j++) {
            // The grid is filled row by row, so grid index j + i*2 becomes menu slot 1 + j + i*2;
            // for example i=1, j=0 gives grid index 2 and menu slot 3.
            this.addSlot(new ItemSlotHandler(this.craftingGrid, j + i * 2, 98 + j * 18, 18 + i * 18));
         }
      }

      for (int l = 0; l < 4; l++) {
         EquipmentSlot equipmentslot = EQUIPMENT_SLOTS[l];
         // Inventory index 39 - l gives l=0 (HEAD) index 39, down to l=3 (FEET) index 36. Each
         // armor slot holds one item and accepts only items whose equipment slot matches. A
         // binding-cursed item cannot be taken out unless the user is in creative mode.
         this.addSlot(new ItemSlotHandler(inventory, 39 - l, 8, 8 + l * 18) {
            @Override
            public int getMaxStackSize() {
               return 1;
            }

            @Override
            public boolean canPlace(ItemStack stack) {
               return equipmentslot == MobEntity.getEquipmentSlotFor(stack);
            }

            @Override
            public boolean canUse(PlayerEntity user) {
               ItemStack itemstack = this.getStack();
               return (itemstack.isEmpty() || user.isCreative() || !EnchantmentHelper.hasBindingCurse(itemstack))
                  && super.canUse(user);
            }

            @Override
            public Pair<ResourceLocation, ResourceLocation> getIconLocations() {
               // The empty-slot icon is chosen by the slot's equipment index, the same index that
               // quickMoveStack turns into menu slot 8 minus index.
               return Pair.of(PlayerInventoryMenu.BLOCK_ATLAS_TEXTURE, PlayerInventoryMenu.EMPTY_ARMOR_SLOT_TEXTURES[equipmentslot.getIndex()]);
            }
         });
      }

      for (int i1 = 0; i1 < 3; i1++) {
         for (int k1 = 0; k1 < 9; k1++) {
            // k1 + (i1+1)*9 covers inventory indices 9–35, and these are added as menu slots 9–35,
            // so the two numbers agree; for example i1=0, k1=0 gives 9.
            this.addSlot(new ItemSlotHandler(inventory, k1 + (i1 + 1) * 9, 8 + k1 * 18, 84 + i1 * 18));
         }
      }

      for (int j1 = 0; j1 < 9; j1++) {
         // Hotbar inventory indices 0–8 become menu slots 36–44, drawn in the row at y 142.
         this.addSlot(new ItemSlotHandler(inventory, j1, 8 + j1 * 18, 142));
      }

      // Inventory index 40 becomes the last menu slot, 45, the offhand slot.
      this.addSlot(new ItemSlotHandler(inventory, 40, 77, 62) {
         @Override
         public Pair<ResourceLocation, ResourceLocation> getIconLocations() {
            return Pair.of(PlayerInventoryMenu.BLOCK_ATLAS_TEXTURE, PlayerInventoryMenu.EMPTY_SHIELD_SLOT_TEXTURE);
         }
      });
   }

   public static boolean isHotbarOrOffhandSlot(int slotIndex) {
      // Together the two tests mean 36 through 45 inclusive: the hotbar plus the offhand slot.
      return slotIndex >= 36 && slotIndex < 45 || slotIndex == 45;
   }

   @Override
   public void handleSlotAction(ItemStock contents) {
      // Only the crafting grid's stacks are reported to contents; armor and inventory slots are
      // left out.
      this.craftingGrid.fillStackedContents(contents);
   }

   @Override
   public void clearGrid() {
      this.resultSlots.reset();
      this.craftingGrid.reset();
   }

   @Override
   public boolean canRecipeBeUsed(Condition<? super InventoryGrid> recipe) {
      return recipe.matches(this.craftingGrid, this.player.level);
   }

   @Override
   public void slotsChanged(Container inventory) {
      CraftingMenu.updateResult(this, this.player.level, this.player, this.craftingGrid, this.resultSlots);
   }

   @Override
   public void removed(PlayerEntity user) {
      super.removed(user);
      this.resultSlots.reset();
      // Grid items are returned to the player only on the server side; on the client the grid is
      // left as it is.
      if (!user.level.isClientSide) {
         this.clearContainer(user, this.craftingGrid);
      }
   }

   @Override
   public boolean mayPickup(PlayerEntity user) {
      return true;
   }

   @Override
   public ItemStack quickMoveStack(PlayerEntity user, int index) {
      ItemStack itemstack = ItemStack.EMPTY;
      ItemSlotHandler slot = this.slots.get(index);
      if (slot != null && slot.hasStack()) {
         ItemStack slotStack = slot.getStack();
         itemstack = slotStack.copy();
         EquipmentSlot equipmentslot = MobEntity.getEquipmentSlotFor(itemstack);
         if (index == 0) {
            // A crafted result goes into slots 9–44, searched from the end because of the true
            // flag.
            if (!this.moveItemStackTo(slotStack, 9, 45, true)) {
               return ItemStack.EMPTY;
            }

            slot.syncSize(slotStack, itemstack);
         } else if (index >= 1 && index < 5) {
            if (!this.moveItemStackTo(slotStack, 9, 45, false)) {
               return ItemStack.EMPTY;
            }
         } else if (index >= 5 && index < 9) {
            if (!this.moveItemStackTo(slotStack, 9, 45, false)) {
               return ItemStack.EMPTY;
            }
         } else if (equipmentslot.getType() == EquipmentSlot.Type.ARMOR && !this.slots.get(8 - equipmentslot.getIndex()).hasStack()) {
            int i = 8 - equipmentslot.getIndex();
            if (!this.moveItemStackTo(slotStack, i, i + 1, false)) {
               return ItemStack.EMPTY;
            }
         } else if (equipmentslot == EquipmentSlot.OFFHAND && !this.slots.get(45).hasStack()) {
            if (!this.moveItemStackTo(slotStack, 45, 46, false)) {
               return ItemStack.EMPTY;
            }
         } else if (index >= 9 && index < 36) {
            if (!this.moveItemStackTo(slotStack, 36, 45, false)) {
               return ItemStack.EMPTY;
            }
         } else if (index >= 36 && index < 45) {
            if (!this.moveItemStackTo(slotStack, 9, 36, false)) {
               return ItemStack.EMPTY;
            }
         } else if (!this.moveItemStackTo(slotStack, 9, 45, false)) {
            return ItemStack.EMPTY;
         }

         // An emptied source slot is set to EMPTY; a partly moved stack is marked as changed
         // instead.
         if (slotStack.isEmpty()) {
            slot.setStack(ItemStack.EMPTY);
         } else {
            slot.setChanged();
         }

         // If the count did not change, nothing moved, and EMPTY is returned instead of the copy.
         if (slotStack.getCount() == itemstack.getCount()) {
            return ItemStack.EMPTY;
         }

         slot.onTakeItem(user, slotStack);
         if (index == 0) {
            // For the result slot, whatever is still left in slotStack after the move is dropped
            // by the user.
            user.drop(slotStack, false);
         }
      }

      return itemstack;
   }

   @Override
   public boolean canDropIntoSlot(ItemStack stack, ItemSlotHandler slot) {
      // Stacks can never be dropped into the result container.
      return slot.container != this.resultSlots && super.canDropIntoSlot(stack, slot);
   }

   @Override
   public int getResultSlot() {
      return 0;
   }

   @Override
   public int getGridWidth() {
      return this.craftingGrid.getWidth();
   }

   @Override
   public int getGridHeight() {
      return this.craftingGrid.getHeight();
   }

   @Override
   public int getInputSlotCount() {
      // Counts slots 0 to 4: the result slot and the four grid cells.
      return 5;
   }

   public InventoryGrid getCraftingGrid() {
      return this.craftingGrid;
   }

   @Override
   public RecipeBookCategory getRecipeBook() {
      return RecipeBookCategory.CRAFTING;
   }

   @Override
   public boolean isInputSlot(int slotIndex) {
      // Every index except result slot 0 counts as input, armor and inventory slots included.
      return slotIndex != this.getResultSlot();
   }
}
