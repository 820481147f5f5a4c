// Stand-in for the base game's item colour function (host class, not rebuilt): the tint of a stack's layer.
package app.core;

@FunctionalInterface
public interface ItemFunction {
    int tint(ItemStack stack, int tintIndex);
}
