// Stand-in for the base game's NBT path command argument (host class, not rebuilt): only its parsed path type, which keeps the path text.
package app.core;

public class TagPathArgument {
   public static class TagPath {
      private final String original;

      public TagPath(String original) {
         this.original = original;
      }

      @Override
      public String toString() {
         return this.original;
      }
   }
}
