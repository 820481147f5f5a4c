/*
 * Adds to a throwable entity an item stack that is synced to clients, saved with the entity and
 * read back on load. Stacks equal to the default item with no tag are never stored, so the synced
 * value stays empty. getItemStack then falls back to a fresh default stack.
 */
package app.core;

public abstract class ItemProjectileEntity extends ThrowableEntity2 implements ItemSupplier {
   private static final EntityDataKey<ItemStack> itemData = SynchedEntityData.defineId(ItemProjectileEntity.class, DataSerializers.ITEM_STACK);

   public ItemProjectileEntity(EntityType<? extends ItemProjectileEntity> entityType, Level level) {
      super(entityType, level);
   }

   public ItemProjectileEntity(EntityType<? extends ItemProjectileEntity> entityType, double x, double y, double z, Level level) {
      super(entityType, x, y, z, level);
   }

   public ItemProjectileEntity(EntityType<? extends ItemProjectileEntity> entityType, LivingEntity thrower, Level level) {
      super(entityType, thrower, level);
   }

   /**
    * Example: a plain default item leaves the data unchanged, while a tagged stack of 16 is stored
    * as a copy with count 1, so the caller's stack is not changed.
    */
   public void setItem(ItemStack stack) {
      if (!stack.is(this.getDefaultItem()) || stack.hasTag()) {
         this.getEntityData().set(itemData, Util.make(stack.copy(), (copy) -> {
            copy.setCount(1);
         }));
      }

   }

   protected abstract Item getDefaultItem();

   public ItemStack getItem() {
      return this.getEntityData().get(itemData);
   }

   @Override
   public ItemStack getItemStack() {
      ItemStack itemStack = this.getItem();
      return itemStack.isEmpty() ? new ItemStack(this.getDefaultItem()) : itemStack;
   }

   /**
    * Empty is the starting value that getItemStack replaces with the default item.
    */
   @Override
   protected void defineSynchedData() {
      this.getEntityData().define(itemData, ItemStack.EMPTY);
   }

   @Override
   public void addAdditionalSaveData(NbtCompound tag) {
      super.addAdditionalSaveData(tag);
      // An empty stack writes no "Item" key, so reading back goes through setItem with whatever
      // ItemStack.of builds from the missing compound.
      ItemStack stack = this.getItem();
      if (!stack.isEmpty()) {
         tag.put("Item", stack.save(new NbtCompound()));
      }

   }

   @Override
   public void readAdditionalSaveData(NbtCompound tag) {
      super.readAdditionalSaveData(tag);
      this.setItem(ItemStack.of(tag.getCompound("Item")));
   }
}
