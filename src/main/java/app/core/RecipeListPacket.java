/*
 * Carries a list of recipe entries over the network. Each entry is written as its serializer's
 * registry key, then its type id, then the serializer's own payload, and readEntry consumes those
 * three parts in the same order. The collection constructor copies the input into a new list.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

public class RecipeListPacket implements Packet<ElementVisitor> {
   private final List<Condition<?>> entries;

   public RecipeListPacket(Collection<Condition<?>> collection) {
      this.entries = Lists.newArrayList(collection);
   }

   public RecipeListPacket(FriendlyByteBuf buf) {
      this.entries = buf.readCollection(RecipeListPacket::readEntry);
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeCollection(this.entries, RecipeListPacket::writeEntry);
   }

   @Override
   public void handle(ElementVisitor visitor) {
      visitor.visit(this);
   }

   public List<Condition<?>> getEntries() {
      return this.entries;
   }

   public static Condition<?> readEntry(FriendlyByteBuf buf) {
      ResourceLocation location = buf.readResourceLocation();
      ResourceLocation location1 = buf.readResourceLocation();
      // An unregistered serializer key throws IllegalArgumentException and ends the read. The
      // second location, written from getType, is passed to fromNetwork as the entry's id.
      return Registries.RECIPE_SERIALIZER.getOptional(location).orElseThrow(() -> {
         return new IllegalArgumentException("Unknown recipe serializer " + location);
      }).fromNetwork(location1, buf);
   }

   public static <T extends Condition<?>> void writeEntry(FriendlyByteBuf buf, T recipe) {
      buf.writeResourceLocation(Registries.RECIPE_SERIALIZER.getKey(recipe.getCodec()));
      buf.writeResourceLocation(recipe.getType());
      ((RecipeCategory<T>) recipe.getCodec()).toNetwork(buf, recipe);
   }
}
