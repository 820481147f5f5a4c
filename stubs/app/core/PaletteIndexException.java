// Stand-in for the base game's missing-palette-entry exception (host class, not rebuilt).
package app.core;

public class PaletteIndexException extends RuntimeException {
   private final int index;

   public PaletteIndexException(int index) {
      super("Missing Palette entry for index " + index + ".");
      this.index = index;
   }

   public int getIndex() {
      return this.index;
   }
}
