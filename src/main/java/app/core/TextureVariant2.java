/*
 * Two texture variants, each holding a fixed suffix string returned by getSuffix.
 */
package app.core;

public enum TextureVariant2 {
   NORMAL("_n"),
   SPECULAR("_s");

   private final String suffix;

   TextureVariant2(String suffix) {
      this.suffix = suffix;
   }

   public String getSuffix() {
      return this.suffix;
   }
}
