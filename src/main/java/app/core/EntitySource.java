/*
 * Position source that follows an entity by numeric id, resolving it in a world on demand and
 * reporting its block position. The codec and the nested serializer both carry only that id, as
 * the field source_entity_id or as a VarInt.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

public class EntitySource implements Configurable {
   public static final Codec<EntitySource> CODEC = RecordCodecBuilder.create((instance) ->
           instance.group(Codec.INT.fieldOf("source_entity_id").forGetter(source -> source.sourceEntityId))
                   .apply(instance, EntitySource::new));

   public final int sourceEntityId;
   private Optional<Entity2> cachedSource = Optional.empty();

   public EntitySource(int sourceEntityId) {
      this.sourceEntityId = sourceEntityId;
   }

   @Override
   public Optional<BlockPos> locate(Level world) {
      // While the lookup yields null, every call retries; once an entity is found it is kept and
      // the world is not queried again.
      if(!this.cachedSource.isPresent())
         this.cachedSource = Optional.ofNullable(world.getEntity(this.sourceEntityId));

      return this.cachedSource.map(Entity2::blockPosition);
   }

   @Override
   public PositionSourceType<?> getType() {
      return PositionSourceType.ENTITY;
   }

   public static class Serializer implements PositionSourceType<EntitySource> {
      public Serializer() {
      }

      @Override
      public EntitySource readValue(FriendlyByteBuf packetByteBuf) {
         // Reads back exactly the one VarInt that write emits.
         return new EntitySource(packetByteBuf.readVarInt());
      }

      @Override
      public void write(FriendlyByteBuf packetByteBuf, EntitySource entityPositionSource) {
         packetByteBuf.writeVarInt(entityPositionSource.sourceEntityId);
      }

      @Override
      public Codec<EntitySource> codec() {
         return EntitySource.CODEC;
      }
   }
}
