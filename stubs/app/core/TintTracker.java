// Stand-in for the graphics add-on's tracker of the tint layer being drawn (host-side state, not rebuilt): keeps the current setting, none by default.
package app.core;

public class TintTracker {
   private static TintSetting current;

   public static TintSetting current() {
      return current;
   }
}
