/*
 * Extends the horse base with a synced chest flag that, when set, grows the inventory to 17 slots.
 * setChest only flips the flag, so callers that change it also call initInventory, which makes the
 * container size follow getInventorySize. Saving writes chest items from slot 2 upward with their
 * slot byte. Loading sets the flag before initInventory so those slots exist when the items are
 * restored. Right-clicking with an item is checked in a fixed order: open the inventory, feed,
 * rear, fit a chest, open for a saddle, then fall back.
 */
package app.core;

public abstract class AbstractChestedHorse extends AbstractHorse {
   /**
    * Synced so client and server agree on whether a chest is fitted; defineSynchedData defines it
    * as false, and that must happen before hasChest reads it.
    */
   private static final EntityDataKey<Boolean> IS_CHESTED = SynchedEntityData.defineId(AbstractChestedHorse.class, DataSerializers.BOOLEAN);
   public static final int CHEST_SLOT_COUNT = 15;

   protected AbstractChestedHorse(EntityType<? extends AbstractChestedHorse> type, Level level) {
      super(type, level);
      setRearingFlag(this, false);
   }

   @Override
   protected void registerGoals() {
      // Does not call the parent's registerGoals; it only rolls the base jump strength from
      // generateRandomJumpStrength.
      this.getAttributeInstance(Attributes.JUMP_STRENGTH).setBaseValue(this.generateRandomJumpStrength());
   }

   @Override
   protected void defineSynchedData() {
      super.defineSynchedData();
      this.entityData.define(IS_CHESTED, false);
   }

   public static AttributeSupplier.AttributeSupplierBuilder createBaseChestedHorseAttributes() {
      // Each value is a stored long XORed with a mask and read as a double, so changing
      // maxHealthValue or movementSpeedValue changes the base stats of every entity built from
      // this supplier.
      return createAttributes().add(Attributes.MAX_HEALTH, Double.longBitsToDouble(maxHealthValue ^ 0x40e3c6e6ba5cd15bL)).add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(movementSpeedValue ^ 0x40e3c6e6ba5cd15bL));
   }

   public boolean hasChest() {
      return this.entityData.get(IS_CHESTED);
   }

   public void setChest(boolean b) {
      this.entityData.set(IS_CHESTED, b);
   }

   @Override
   protected int getInventorySize() {
      // Slots 0 and 1 sit outside the chest range; with a chest the size is 2 + 15 = 17, so slots
      // 2 to 16 hold chest contents, matching the loops in the save methods.
      return hasChest() ? 2 + CHEST_SLOT_COUNT : super.getInventorySize();
   }

   @Override
   public double getPassengersRidingOffset() {
      // Lowers the rider below the parent's offset by an amount read from the
      // passengerRidingOffset bits.
      return super.getPassengersRidingOffset() - Double.longBitsToDouble(passengerRidingOffset ^ 0xd8c68f177b0e472dL);
   }

   @Override
   protected void dropEquipment() {
      super.dropEquipment();
      if (this.hasChest()) {
         // Only the server spawns the chest item, so clients do not make a second one; the flag is
         // still cleared on both sides.
         if (!this.level.isClientSide) {
            this.spawnAtLocation(Blocks.chest);
         }

         this.setChest(false);
      }

   }

   @Override
   public void addAdditionalSaveData(NbtCompound tag) {
      super.addAdditionalSaveData(tag);
      tag.setBoolean("ChestedHorse", this.hasChest());
      if (this.hasChest()) {
         ListTag ListTag = new ListTag();

         // Starts at 2 so only chest slots are written; empty stacks are skipped, so the list may
         // hold fewer than 15 entries and each entry carries its own slot index.
         for(int i = 2; i < this.inventory.getContainerSize(); ++i) {
            ItemStack ItemStack = this.inventory.getItem(i);
            if (!ItemStack.isEmpty()) {
               NbtCompound CompoundTag = new NbtCompound();
               CompoundTag.setByte("Slot", (byte)i);
               ItemStack.save(CompoundTag);
               ListTag.add(CompoundTag);
            }
         }

         tag.put("Items", (Tag)ListTag);
      }

   }

   @Override
   public void readAdditionalSaveData(NbtCompound tag) {
      super.readAdditionalSaveData(tag);
      this.setChest(tag.getBoolean("ChestedHorse"));
      // Must follow setChest, so the container is sized for the loaded flag before items go into
      // slots 2 and up.
      this.initInventory();
      if (this.hasChest()) {
         // Type 10 asks for a list of compound tags.
         ListTag ListTag = tag.getList("Items", 10);

         for(int i = 0; i < ListTag.size(); ++i) {
            NbtCompound CompoundTag = ListTag.getCompound(i);
            // Masking with 255 reads the byte as unsigned; entries whose slot falls outside 2 to
            // size minus 1 are dropped.
            int j = CompoundTag.getByte("Slot") & 255;
            if (j >= 2 && j < this.inventory.getContainerSize()) {
               this.inventory.setItem(j, ItemStack.of(CompoundTag));
            }
         }
      }

      this.updateSaddleState();
   }

   @Override
   public ItemSource2 getSlot(int i) {
      // Index 499 exposes the chest as a virtual slot. Reading gives a chest stack or an empty
      // one. Inserting an empty stack removes the chest and inserting a chest fits one, rebuilding
      // the inventory only when the flag changes. Any other item is refused.
      return i == 499 ? new ItemSource2() {
         @Override
         public ItemStack getStack() {
            return AbstractChestedHorse.this.hasChest() ? new ItemStack(Items.CHEST) : ItemStack.EMPTY;
         }

         @Override
         public boolean insert(ItemStack ItemStack) {
            if (ItemStack.isEmpty()) {
               if (AbstractChestedHorse.this.hasChest()) {
                  AbstractChestedHorse.this.setChest(false);
                  AbstractChestedHorse.this.initInventory();
               }

               return true;
            } else if (ItemStack.is(Items.CHEST)) {
               if (!AbstractChestedHorse.this.hasChest()) {
                  AbstractChestedHorse.this.setChest(true);
                  AbstractChestedHorse.this.initInventory();
               }

               return true;
            } else {
               return false;
            }
         }
      } : super.getSlot(i);
   }

   @Override
   public InteractionResult interactWithFood(PlayerEntity player, Hand hand) {
      ItemStack ItemStack = player.getItemInHand(hand);
      // When isUsingItemFreely is false, a tame horse with secondary use active opens its
      // inventory, and a ridden one defers to the parent, before any held-item checks.
      if (!this.isUsingItemFreely()) {
         if (this.isTame() && player.isSecondaryUseActive()) {
            this.openInventory(player);
            return InteractionResult.fromSuccess(this.level.isClientSide);
         }

         if (this.isVehicle()) {
            return super.interactWithFood(player, hand);
         }
      }

      if (!ItemStack.isEmpty()) {
         if (this.isBreedingFood(ItemStack)) {
            return this.feed(player, ItemStack);
         }

         // An untamed horse rears at any non-food item and takes nothing, so the chest and saddle
         // branches below apply only once it is tamed.
         if (!this.isTame()) {
            this.rear();
            return InteractionResult.fromSuccess(this.level.isClientSide);
         }

         if (!this.hasChest() && ItemStack.is(Blocks.chest.asItem())) {
            this.setChest(true);
            this.playChestEquipSound();
            // In instabuild mode the chest is fitted without using up the held stack.
            if (!ItemUtils.isInstabuild(player.getAbilities())) {
               ItemStack.shrink(1);
            }

            this.initInventory();
            return InteractionResult.fromSuccess(this.level.isClientSide);
         }

         if (!this.isUsingItemFreely() && !this.isSaddled() && ItemStack.is(Items.saddle)) {
            this.openInventory(player);
            return InteractionResult.fromSuccess(this.level.isClientSide);
         }
      }

      // Reached with an empty hand or an unhandled item; when isUsingItemFreely is false,
      // dropInventory is called for the player.
      if (this.isUsingItemFreely()) {
         return super.interactWithFood(player, hand);
      } else {
         this.dropInventory(player);
         return InteractionResult.fromSuccess(this.level.isClientSide);
      }
   }

   protected void playChestEquipSound() {
      // Pitch is 1.0 plus the difference of two random floats, which lies between -1 and 1, scaled
      // by a factor read from the chestPitchJitter bits.
      this.playSound(SoundEvents.CHEST_EQUIP, 1.0F, (this.random.nextFloat() - this.random.nextFloat()) * Float.intBitsToFloat((int) (chestPitchJitter ^ 0x52e719dd4080a261L)) + 1.0F);
   }

   public int getInventoryColumns() {
      // With 15 chest slots, 5 columns give 3 rows.
      return 5;
   }

   /**
    * At class load each value field is its seed XORed with one shared mask; the readers XOR again
    * with their own mask before reading the bits as a number.
    */
   public static volatile long chestPitchJitterSeed = -724694563052954922L;
   public static volatile long passengerRidingOffsetSeed = 4611906918985790295L;
   public static volatile long movementSpeedSeed = -2876250839779711711L;
   public static volatile long maxHealthSeed = -2867694001668823775L;
   public static volatile long maxHealthValue = maxHealthSeed ^ 0xa71647ff105e347aL;
   public static volatile long movementSpeedValue = movementSpeedSeed ^ 0xa71647ff105e347aL;
   public static volatile long passengerRidingOffset = passengerRidingOffsetSeed ^ 0xa71647ff105e347aL;
   public static volatile long chestPitchJitter = chestPitchJitterSeed ^ 0xa71647ff105e347aL;
}
