// Stand-in for the base game's model location (an identifier plus a variant string; host class, not rebuilt).
package app.core;

public class Position extends ResourceLocation {
   private final String variant;

   public Position(String namespace, String path, String variant) {
      super(namespace, path);
      this.variant = variant;
   }

   public Position(ResourceLocation id, String variant) { this(id.getNamespace(), id.getPath(), variant); }

   public Position(String location, String variant) { this(new ResourceLocation(location), variant); }

   public String getVariant() { return variant; }

   @Override public String toString() { return super.toString() + "#" + variant; }
   @Override public boolean equals(Object o) { return o instanceof Position && super.equals(o) && variant.equals(((Position)o).variant); }
   @Override public int hashCode() { return 31 * super.hashCode() + variant.hashCode(); }
}
