package app.core;

/**
 * Supplies the Inventory returned by getInventory.
 */
public interface ModelSource {
   @Marker15
   Container getInventory();
}
