package app.core;

import javax.annotation.Nullable;

public interface LabeledObject {
   Component getLevel();

   /**
    * True only when saveFull is overridden to return non-null.
    */
   default boolean hasHoverName() {
      return this.saveFull() != null;
   }

   /**
    * Defaults to getLevel unless overridden.
    */
   default Component getNarrationName() {
      return this.getLevel();
   }

   @Nullable
   default Component saveFull() {
      return null;
   }
}
