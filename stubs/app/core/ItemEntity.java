// Stand-in for the base game's dropped item entity under the name most callers use (host class, not rebuilt): the entity itself is the first-commit Check; this adds only the members its callers name that Check lacks.
package app.core;

public class ItemEntity extends Check {

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(level, x, y, z, stack);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        super(level, x, y, z, stack, dx, dy, dz);
    }

    /** The renderer's spin and bob angle: Check's render age. */
    public float getSpin(float partialTick) {
        return this.getRenderAge(partialTick);
    }

    /** A new item entity at the same place with a copy of the stack (the picked-up item as drawn while it flies). */
    @Override
    public ItemEntity copy() {
        return new ItemEntity(this.level, this.getX(), this.getY(), this.getZ(), this.getItem().copy(), 0.0D, 0.0D, 0.0D);
    }
}
