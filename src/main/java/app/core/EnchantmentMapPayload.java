/*
 * Carries a map from Stat to int between byte buffers. Each key is written as two varints: the
 * stat type's registry id, then the id of the stat's value inside that type's own registry. The
 * count follows as a varint, and the buffer constructor reverses this through getKeyById. accept
 * hands the payload to the given listener.
 */
package app.core;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class EnchantmentMapPayload implements Packet<ElementVisitor> {
   private final Object2IntMap<Stat<?>> ids;

   public EnchantmentMapPayload(Object2IntMap<Stat<?>> ids) {
      // The given map is stored as it is, and toMap returns this same instance.
      this.ids = ids;
   }

   public EnchantmentMapPayload(FriendlyByteBuf buf) {
      this.ids = buf.readMap(Object2IntOpenHashMap::new, (bufx) -> {
         int i = bufx.readVarInt();
         int j = bufx.readVarInt();
         // Resolves the stat type from its id first, then looks up the value inside that type's
         // registry to get the Stat.
         return getKeyById(Registries.STAT_TYPE.byId(i), j);
      }, (Function<FriendlyByteBuf, Integer>)FriendlyByteBuf::readVarInt);
   }

   private static <T> Stat<T> getKeyById(StatMap<T> type, int rawId) {
      return type.get(type.getType().byId(rawId));
   }

   @Override
   public void accept(ElementVisitor packetListener) {
      packetListener.accept(this);
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeMap(this.ids, (bufx, stat) -> {
         bufx.writeVarInt(Registries.STAT_TYPE.getId(stat.getType()));
         bufx.writeVarInt(this.getIdOf(stat));
      }, (BiConsumer<FriendlyByteBuf, Integer>)FriendlyByteBuf::writeVarInt);
   }

   private <T> int getIdOf(Stat<T> stat) {
      return stat.getType().getType().getId(stat.getValue());
   }

   public Map<Stat<?>, Integer> toMap() {
      return this.ids;
   }
}
