// Stand-in for the base game's nameable interface (host interface, not rebuilt): a display name and an optional custom name.
package app.core;

import javax.annotation.Nullable;

public interface Nameable {
   Component getDisplayName();

   default Component getName() {
      return this.getDisplayName();
   }

   @Nullable
   default Component getCustomName() {
      return null;
   }

   /** Whether a custom name is set. */
   default boolean hasHoverName() {
      return this.getCustomName() != null;
   }
}
