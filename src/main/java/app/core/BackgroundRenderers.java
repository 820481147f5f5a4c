package app.core;

import javax.annotation.Nullable;

/**
 * The graphics add-on's custom loading-screen backgrounds: the one in use, if a resource pack set
 * one (none of the packs read here sets one).
 */
public final class BackgroundRenderers {
   private BackgroundRenderers() {
   }

   /** The background in use, or null to draw the default one. */
   @Nullable
   public static BackgroundRenderer current() {
      return null;
   }
}
