/*
 * Holds an array of IndexedPalette values, hands back the same array it was given, and prints it
 * through Feature2.arrayToString.
 */
package app.core;

public class Entries {
   private final IndexedPalette[] entries;

   public Entries(IndexedPalette[] entries) {
      this.entries = entries;
   }

   public IndexedPalette[] getEntries() {
      return this.entries;
   }

   @Override
   public String toString() {
      return Feature2.arrayToString(this.entries);
   }
}
