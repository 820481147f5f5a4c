// Stand-in for the base game's dropped item entity (host class, not rebuilt).
package app.core;

import java.util.*;

public class ItemEntity extends Entity2 {
    private ItemStack item = ItemStack.EMPTY;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemStack getItem() {
        return this.item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    // Members below were added from what callers use.
    public void setShortPickupDelay() {}
    public void resetPickupDelay() {}
    protected UUID owner;
    public void setOwner(UUID value) { this.owner = value; }
    protected boolean pickupDelayed;
    public boolean isPickupDelayed() { return this.pickupDelayed; }
    public static boolean canStack(ItemStack arg0, ItemStack arg1) { return false; }
    public static ItemStack splitStack(ItemStack arg0, ItemStack arg1, int arg2) { return ItemStack.EMPTY; }
    protected boolean inWater;
    protected int pickupDelay;
    public void setPickupDelay(int value) { this.pickupDelay = value; }
    protected UUID throwerId;
    public void setThrower(UUID value) { this.throwerId = value; }
    public UUID getThrower() { return this.throwerId; }
    public void expireSoon() {}
    public boolean isWithin(Entity2 arg0, int arg1) { return false; }
    /** A new item entity at the same place with a copy of the stack (the picked-up item as drawn while it flies). */
    public ItemEntity copy() { return new ItemEntity(this.level, this.getX(), this.getY(), this.getZ(), this.getItem().copy()); }
    public boolean isWithinRange(Entity2 arg0, double arg1) { return false; }
    protected int age;
    public int getAge() { return this.age; }
    protected double bobOffset;
    public static double getBobOffset(ItemEntity entity) { return entity.bobOffset; }
    public float getSpin(float value) { return 0.0F; }
    protected long uniqueSeed;
    public long getUniqueSeed() { return this.uniqueSeed; }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        this.setPos(x, y, z);
        this.item = stack;
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(level, x, y, z, stack);
        this.setDeltaMovement(dx, dy, dz);
    }

}
