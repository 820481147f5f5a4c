// Stand-in for the base game's dispenser behaviour (host class, not rebuilt): what a dispenser does with one stack.
package app.core;

@FunctionalInterface
public interface DispenseItemBehavior {
    DispenseItemBehavior NOOP = (source, stack) -> stack;

    ItemStack applyWithResult(BlockSource source, ItemStack stack);

    default ItemStack execute(BlockSource source, ItemStack stack) {
        return this.applyWithResult(source, stack);
    }
}
