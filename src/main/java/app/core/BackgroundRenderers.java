package app.core;

import javax.annotation.Nullable;

/**
 * The graphics add-on's custom loading-screen backgrounds: the one in use, if a resource pack set
 * one.
 */
public final class BackgroundRenderers {
   @Nullable
   private static volatile BackgroundRenderer current;

   private BackgroundRenderers() {
   }

   /** The background in use, or null to draw the default one. */
   @Nullable
   public static BackgroundRenderer current() {
      return current;
   }

   public static void setCurrent(@Nullable BackgroundRenderer renderer) {
      current = renderer;
   }
}
