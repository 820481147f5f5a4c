/*
 * Indexes MapColor resources by their location and closes all of them together on close.
 */
package app.core;

import java.util.Collection;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ResourceMap implements AutoCloseable {
   private final Map<ResourceLocation, MapColor> byLocation;

   public ResourceMap(Collection<MapColor> resources) {
      // Collectors.toMap throws IllegalStateException if two resources share a location.
      this.byLocation = resources.stream().collect(Collectors.toMap(MapColor::getLocation, Function.identity()));
   }

   public MapColor get(ResourceLocation location) {
      return this.byLocation.get(location);
   }

   public BakedQuad getFor(Material material) {
      // Expects the material's atlas location to be present, since the map lookup yields null for
      // unknown locations.
      MapColor resource = this.byLocation.get(material.atlasLocation());
      return resource.getSprite(material.texture());
   }

   @Override
   public void close() {
      this.byLocation.values().forEach(MapColor::close);
      // Clearing after closing makes later lookups return null instead of closed resources.
      this.byLocation.clear();
   }
}
