// Stand-in for the base game's particle options interface (host interface, not rebuilt): what a particle is spawned with.
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentTypes {
   CodecHolder<?> getType();

   void write(FriendlyByteBuf buffer);

   String writeToString();

   /** Reads particle options of one particle type from a command or from the network. */
   interface Deserializer<T extends ArgumentTypes> {
      T fromCommand(CodecHolder<T> type, StringReader reader) throws CommandSyntaxException;

      T fromNetwork(CodecHolder<T> type, FriendlyByteBuf buffer);
   }
}
