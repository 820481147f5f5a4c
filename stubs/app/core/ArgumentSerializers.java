// Stand-in for the base game's table of command argument types sent with the command tree (host class, not rebuilt): writes a type as its id and reads it back; the stand-in's table holds no types.
package app.core;

import com.mojang.brigadier.arguments.ArgumentType;

import javax.annotation.Nullable;

public final class ArgumentSerializers {
   private static final ResourceLocation UNKNOWN = new ResourceLocation("unknown");

   private ArgumentSerializers() {
   }

   /** Writes the type's id: "unknown", as the table registers no type. */
   public static void serialize(FriendlyByteBuf buf, ArgumentType<?> type) {
      buf.writeResourceLocation(UNKNOWN);
   }

   /** Reads a type's id; no type is registered under it, so null. */
   @Nullable
   public static ArgumentType<?> deserialize(FriendlyByteBuf buf) {
      buf.readResourceLocation();
      return null;
   }
}
