// Stand-in for the base game's namespaced identifier (host class, not rebuilt).
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import javax.annotation.Nullable;

public class ResourceLocation implements Comparable<ResourceLocation> {
   public static final String DEFAULT_NAMESPACE = "minecraft";
   public static final Codec<ResourceLocation> CODEC = Codec.STRING.comapFlatMap(ResourceLocation::read, ResourceLocation::toString);
   protected final String namespace;
   protected final String path;

   public ResourceLocation(String namespace, String path) {
      // No character check in this stub: the game's constructor throws on a namespace or path with
      // characters it does not allow, while this one keeps any string.
      this.namespace = namespace == null || namespace.isEmpty() ? DEFAULT_NAMESPACE : namespace;
      this.path = path;
   }

   public ResourceLocation(String location) {
      this(split(location)[0], split(location)[1]);
   }

   private static String[] split(String location) {
      int i = location.indexOf(':');
      return i >= 0 ? new String[]{location.substring(0, i), location.substring(i + 1)} : new String[]{DEFAULT_NAMESPACE, location};
   }

   public static ResourceLocation parse(String location) { return new ResourceLocation(location); }
   public static ResourceLocation of(String location) { return new ResourceLocation(location); }
   public static ResourceLocation of(String location, char separator) {
      int i = location.indexOf(separator);
      return i >= 0 ? new ResourceLocation(location.substring(0, i), location.substring(i + 1)) : new ResourceLocation(DEFAULT_NAMESPACE, location);
   }

   @Nullable
   public static ResourceLocation tryParse(String location) {
      if (location == null) return null;
      String[] parts = split(location);
      return isValidNamespace(parts[0]) && isValidPath(parts[1]) ? new ResourceLocation(parts[0], parts[1]) : null;
   }

   public static DataResult<ResourceLocation> read(String location) {
      ResourceLocation id = tryParse(location);
      return id != null ? DataResult.success(id) : DataResult.error("Not a valid resource location: " + location);
   }

   public static ResourceLocation read(StringReader reader) throws CommandSyntaxException {
      int start = reader.getCursor();
      while (reader.canRead() && isAllowedInResourceLocation(reader.peek())) reader.skip();
      // Text with a second ':' is kept here with the colon in the path, while the game rejects it
      // with a syntax error.
      return new ResourceLocation(reader.getString().substring(start, reader.getCursor()));
   }

   public static boolean isAllowedInResourceLocation(char c) {
      return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c == '_' || c == ':' || c == '/' || c == '.' || c == '-';
   }

   public static boolean isValidPath(String path) {
      for (int i = 0; i < path.length(); i++) { char c = path.charAt(i); if (!isAllowedInResourceLocation(c) || c == ':') return false; }
      return true;
   }

   public static boolean isValidNamespace(String namespace) {
      for (int i = 0; i < namespace.length(); i++) { char c = namespace.charAt(i); if (!isAllowedInResourceLocation(c) || c == ':' || c == '/') return false; }
      return true;
   }

   public static boolean isValidResourceLocation(String location) { return tryParse(location) != null; }

   public String getPath() { return path; }
   public String getNamespace() { return namespace; }
   public String toDebugFileName() { return toString().replace('/', '_').replace(':', '_'); }
   public String toLanguageKey() { return namespace + "." + path; }
   public String toLanguageKey(String prefix) { return prefix + "." + toLanguageKey(); }
   public ResourceLocation withPath(String newPath) { return new ResourceLocation(namespace, newPath); }
   public ResourceLocation withPrefix(String prefix) { return withPath(prefix + path); }
   public ResourceLocation withSuffix(String suffix) { return withPath(path + suffix); }

   @Override public String toString() { return namespace + ":" + path; }
   @Override public boolean equals(Object o) {
      return this == o || o instanceof ResourceLocation && namespace.equals(((ResourceLocation)o).namespace) && path.equals(((ResourceLocation)o).path);
   }
   @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
   @Override public int compareTo(ResourceLocation o) {
      int i = path.compareTo(o.path);
      return i != 0 ? i : namespace.compareTo(o.namespace);
   }
}
