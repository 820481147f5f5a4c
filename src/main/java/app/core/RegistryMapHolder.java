/*
 * Packet that carries a map from registry keys to Registry.IdMapping values. write sends each key
 * as its resource location followed by the mapping's own encoding, and the FriendlyByteBuf
 * constructor reads them back in the same order, so the two must stay in step. handle passes the
 * packet itself to the listener.
 */
package app.core;

import java.util.Map;
import java.util.function.Function;

public class RegistryMapHolder implements Packet<ElementVisitor> {
   private final Map<ResourceKey<? extends Registries<?>>, Registry.IdMapping> map;

   public RegistryMapHolder(Map<ResourceKey<? extends Registries<?>>, Registry.IdMapping> map) {
      this.map = map;
   }

   public RegistryMapHolder(FriendlyByteBuf buf) {
      // Keys are rebuilt from the location alone with ResourceKey.create, and values come from
      // IdMapping.readFrom.
      this.map = buf.readMap((Function<FriendlyByteBuf, ResourceKey<? extends Registries<?>>>) (reader) -> {
         return ResourceKey.create(reader.readResourceLocation());
      }, Registry.IdMapping::readFrom);
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeMap(this.map, (output, key) -> {
         output.writeResourceLocation(key.getLocation());
      }, (output, value) -> {
         value.writeTo(output);
      });
   }

   @Override
   public void handle(ElementVisitor listener) {
      listener.handle(this);
   }

   public Map<ResourceKey<? extends Registries<?>>, Registry.IdMapping> getMap() {
      return this.map;
   }
}
