// Stand-in for the base game's table of command argument types sent with the command tree (host class, not rebuilt): registered types by id; writes a type as its id and reads it back.
package app.core;

import com.mojang.brigadier.arguments.ArgumentType;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

public final class ArgumentSerializers {
   private static final ResourceLocation UNKNOWN = new ResourceLocation("unknown");
   private static final Map<ResourceLocation, ArgumentType<?>> BY_ID = new LinkedHashMap<>();

   private ArgumentSerializers() {
   }

   public static void register(ResourceLocation id, ArgumentType<?> type) {
      BY_ID.put(id, type);
   }

   @Nullable
   public static ResourceLocation getId(ArgumentType<?> type) {
      for (Map.Entry<ResourceLocation, ArgumentType<?>> entry : BY_ID.entrySet()) {
         if (entry.getValue() == type || entry.getValue().getClass() == type.getClass()) {
            return entry.getKey();
         }
      }
      return null;
   }

   /** Writes the type's id ("unknown" for a type never registered). */
   public static void serialize(FriendlyByteBuf buf, ArgumentType<?> type) {
      ResourceLocation id = getId(type);
      buf.writeResourceLocation(id != null ? id : UNKNOWN);
   }

   /** The registered type of the id read, or null when the id is unknown. */
   @Nullable
   public static ArgumentType<?> deserialize(FriendlyByteBuf buf) {
      return BY_ID.get(buf.readResourceLocation());
   }
}
