package app.core;

import java.util.Collection;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ResourceMap implements AutoCloseable {
   private final Map<ResourceLocation, Resource> byLocation;

   public ResourceMap(Collection<Resource> resources) {
      // Collectors.toMap throws IllegalStateException if two resources share a location.
      this.byLocation = resources.stream().collect(Collectors.toMap(Resource::getLocation, Function.identity()));
   }

   public Resource get(ResourceLocation location) {
      return this.byLocation.get(location);
   }

   public BakedQuad getFor(Material material) {
      // The atlas must be present; otherwise resource is null and the next line throws
      // NullPointerException.
      Resource resource = this.byLocation.get(material.atlasLocation());
      return resource.getBakedQuad(material.texture());
   }

   @Override
   public void close() {
      // Each resource is released before the map is cleared, so get returns null after close.
      this.byLocation.values().forEach(Resource::release);
      this.byLocation.clear();
   }
}
