/*
 * Takes player events tagged with a UUID and reports active, visible and locked flags. NULL is a
 * shared do-nothing instance that ignores events and answers false to every query. isHidden
 * defaults to false for all implementations that do not override it.
 */
package app.core;

import java.util.UUID;

public interface PlayerTracker {
   PlayerTracker NULL = new PlayerTracker() {
      @Override
      public void onPlayerEvent(Component message, UUID uuid) {
      }

      @Override
      public boolean isActive() {
         return false;
      }

      @Override
      public boolean isVisible() {
         return false;
      }

      @Override
      public boolean isLocked() {
         return false;
      }
   };

   void onPlayerEvent(Component message, UUID uuid);

   boolean isActive();

   boolean isVisible();

   boolean isLocked();

   default boolean isHidden() {
      return false;
   }
}
