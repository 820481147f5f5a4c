// Stand-in for the base game's dyeable item interface (leather armour, leather horse armour; host interface, not rebuilt): the colour kept in the stack's tag.
package app.core;

public interface DyeableLeatherItem {
    int DEFAULT_COLOR = 10511680;

    default boolean hasCustomColor(ItemStack stack) {
        NbtCompound tag = stack.getTag();
        return tag != null && tag.contains("color");
    }

    default int getColor(ItemStack stack) {
        return this.hasCustomColor(stack) ? stack.getTag().getInt("color") : DEFAULT_COLOR;
    }

    default void setColor(ItemStack stack, int color) {
        stack.getOrCreateTag().setInt("color", color);
    }
}
