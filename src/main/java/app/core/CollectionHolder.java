/*
 * Holds a collection of LanguageInfo entries by the same reference the caller passed, so later
 * changes to that collection show through getEntries.
 */
package app.core;

import java.util.Collection;

public class CollectionHolder {
   public static final EmptyMarker EMPTY = new EmptyMarker();
   public static final boolean ENABLED = false;
   private final Collection<LanguageInfo> entries;

   public CollectionHolder(Collection<LanguageInfo> entries) {
      this.entries = entries;
   }

   public Collection<LanguageInfo> getEntries() {
      return this.entries;
   }
}
