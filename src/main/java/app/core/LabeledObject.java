/*
 * Supplies a display name; hasHoverName is true only when getCustomName returns non-null, which
 * the default implementation never does.
 */
package app.core;

import javax.annotation.Nullable;

public interface LabeledObject {
   Component getName();

   default boolean hasHoverName() {
      return this.getCustomName() != null;
   }

   default Component getNarrationName() {
      return this.getName();
   }

   @Nullable
   default Component getCustomName() {
      return null;
   }
}
