package app.core;

/**
 * Supplies the Inventory returned by getModel.
 */
public interface ModelSource {
   @Marker15
   Container getModel();
}
