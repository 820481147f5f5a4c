/*
 * A fireball-based projectile that carries one item stack, synced to clients and saved to NBT
 * under "Item". setItem copies the stack and trims it to count 1, but ignores a plain fire charge
 * that has no tag. getDisplayItem falls back to a fire charge when nothing is stored.
 * defineSynchedData must register the key before any get or set touches it.
 */
package app.core;

public abstract class AbstractItemEntity extends Fireball implements ItemStackProvider {
    private static final EntityDataKey<ItemStack> ITEM_DATA = SynchedEntityData.defineId(AbstractItemEntity.class, DataSerializers.ITEM_STACK);

    public AbstractItemEntity(EntityType<? extends AbstractItemEntity> type, Level level) {
        super(type, level);
    }

    public AbstractItemEntity(EntityType<? extends AbstractItemEntity> type, double x, double y, double z, double ax, double ay, double az, Level level) {
        super(type, x, y, z, ax, ay, az, level);
    }

    public AbstractItemEntity(EntityType<? extends AbstractItemEntity> type, LivingEntity owner, double ax, double ay, double az, Level level) {
        super(type, owner, ax, ay, az, level);
    }

    public void setItem(ItemStack stack) {
        // An untagged fire charge leaves the slot at its previous value; any other stack is copied
        // and set to one, so a stack of 16 is stored as 1.
        if (!stack.is(Items.FIRE_CHARGE) || stack.hasTag()) {
            this.getEntityData().set(ITEM_DATA, Util.make(stack.copy(), s -> s.setCount(1)));
        }
    }

    public ItemStack getItem() {
        return this.getEntityData().get(ITEM_DATA);
    }

    @Override
    public ItemStack getDisplayItem() {
        ItemStack stack = this.getItem();
        return stack.isEmpty() ? new ItemStack(Items.FIRE_CHARGE) : stack;
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        this.getEntityData().define(ITEM_DATA, ItemStack.EMPTY);
    }

    @Override
    public void addAdditionalSaveData(NbtCompound nbt) {
        super.addAdditionalSaveData(nbt);
        ItemStack stack = this.getItem();
        if (!stack.isEmpty()) {
            nbt.put("Item", stack.save(new NbtCompound()));
        }
    }

    @Override
    public void readAdditionalSaveData(NbtCompound nbt) {
        super.readAdditionalSaveData(nbt);
        // Loading goes through setItem, so the same fire-charge filter and count trimming apply to
        // saved data.
        this.setItem(ItemStack.of(nbt.getCompound("Item")));
    }
}
