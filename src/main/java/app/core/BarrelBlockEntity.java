/*
 * Keeps a 27-slot barrel inventory, which may instead be filled from a loot table, and tracks the
 * players who have it open. startOpen, stopOpen and recheckOpen pass the current level, position
 * and state to the shared openersCounter. Its activate and deactivate callbacks play the open or
 * close sound and write the open flag into the block state through updateBlockState. On save, the
 * item list is written only when no loot table reference was written; load mirrors this when
 * reading.
 */
package app.core;

public class BarrelBlockEntity extends LootableBlockEntity {
   private DefaultedList<ItemStack> items = DefaultedList.filled(27, ItemStack.EMPTY);
   /**
    * Callbacks that react to viewers arriving and leaving; EntityDetector keeps the count itself,
    * and onCountChanged does nothing here.
    */
   private final EntityDetector openersCounter = new EntityDetector() {
      @Override
      protected void activate(Level level, BlockPos pos, CachedBlockState state) {
         BarrelBlockEntity.this.spawnParticles(state, SoundEvents.BARREL_OPEN);
         BarrelBlockEntity.this.updateBlockState(state, true);
      }

      @Override
      protected void deactivate(Level level, BlockPos pos, CachedBlockState state) {
         BarrelBlockEntity.this.spawnParticles(state, SoundEvents.BARREL_CLOSE);
         BarrelBlockEntity.this.updateBlockState(state, false);
      }

      @Override
      protected void onCountChanged(Level level, BlockPos pos, CachedBlockState state, int oldCount, int newCount) {
      }

      @Override
      protected boolean isValidSource(PlayerEntity player) {
         // A player counts as a viewer only while their open menu is a ContainerMenu backed by
         // this exact barrel, so menus of other containers are excluded.
         if (player.containerMenu instanceof ContainerMenu) {
            Container container = ((ContainerMenu)player.containerMenu).getContainer();
            return container == BarrelBlockEntity.this;
         } else {
            return false;
         }
      }
   };

   public BarrelBlockEntity(BlockPos pos, CachedBlockState state) {
      super(BlockEntityType.BARREL, pos, state);
   }

   @Override
   protected void saveAdditional(NbtCompound tag) {
      super.saveAdditional(tag);
      // While a loot table is pending, the items are not saved, because the slots have not been
      // filled yet.
      if (!this.writeLootTable(tag)) {
         InventoryHelper.saveItems(tag, this.items);
      }
   }

   @Override
   public void load(NbtCompound tag) {
      super.load(tag);

      // A fresh empty list replaces the old one first, so that no stale items survive when the tag
      // holds a loot table or fewer items.
      this.items = DefaultedList.filled(this.getContainerSize(), ItemStack.EMPTY);
      if (!this.readLootTable(tag)) {
         InventoryHelper.loadItems(tag, this.items);
      }
   }

   @Override
   public int getContainerSize() {
      return 27;
   }

   @Override
   protected DefaultedList<ItemStack> getItems() {
      return this.items;
   }

   @Override
   protected void setItems(DefaultedList<ItemStack> items) {
      this.items = items;
   }

   @Override
   protected Component getDefaultName() {
      return new TranslatableText("container.barrel");
   }

   @Override
   protected AbstractContainerMenu createMenu(int containerId, PlayerInventory inventory) {
      return ContainerMenu.createThreeRowsWith(containerId, inventory, this);
   }

   @Override
   public void startOpen(PlayerEntity player) {
      // Removed barrels and spectators are ignored, so a spectator never triggers the open sound
      // or state change.
      if (!BlockEntityBase.readRemoved(this) && !player.isSpectator()) {
         this.openersCounter.entityEntered(player, this.getLevel(), this.getPos(), this.getBlockState());
      }
   }

   @Override
   public void stopOpen(PlayerEntity player) {
      if (!BlockEntityBase.readRemoved(this) && !player.isSpectator()) {
         this.openersCounter.entityLeft(player, this.getLevel(), this.getPos(), this.getBlockState());
      }
   }

   public void recheckOpen() {
      if (!BlockEntityBase.readRemoved(this)) {
         this.openersCounter.refresh(this.getLevel(), this.getPos(), this.getBlockState());
      }
   }

   public void updateBlockState(CachedBlockState state, boolean open) {
      // Writes the state with its HAS_BOOK property set to the open flag, using update flags 3.
      this.level.setBlock(this.getPos(), state.setValue(LecternBlock2.HAS_BOOK, Boolean.valueOf(open)), 3);
   }

   public void spawnParticles(CachedBlockState state, IdentifierHolder sound) {
      // The sound is placed at the centre of the front face, which is the block centre plus half
      // the facing normal. For example, pos (10,64,-3) facing up with normal (0,1,0) gives (10.5,
      // 65.0, -2.5). Volume is 0.5 and pitch ranges from 0.9 up to 1.0.
      BlockPos2 Vec3i = state.getValue(LecternBlock2.FACING).getNormal();
      double d = (double)this.pos.getX() + 0.5D + (double)Vec3i.getX() / 2.0D;
      double e = (double)this.pos.getY() + 0.5D + (double)Vec3i.getY() / 2.0D;
      double f = (double)this.pos.getZ() + 0.5D + (double)Vec3i.getZ() / 2.0D;
      this.level.playSound((PlayerEntity)null, d, e, f, sound, SoundSource.BLOCKS, 0.5F, this.level.random.nextFloat() * 0.1F + 0.9F);
   }

}
