// Stand-in for the base game's item-supplier interface (an entity that shows an item, e.g. a thrown item) (host interface, not rebuilt).
package app.core;

public interface ItemSupplier {
    ItemStack getItem();
}
