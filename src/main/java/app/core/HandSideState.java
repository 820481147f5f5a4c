package app.core;

/**
 * Which hand the item-in-hand renderer is drawing for: set while a held item is drawn, read by the
 * graphics add-on's hand shading, and cleared afterwards.
 */
public final class HandSideState {
   private static boolean leftHanded;

   private HandSideState() {
   }

   public static void setLeftHanded(boolean value) {
      leftHanded = value;
   }
}
