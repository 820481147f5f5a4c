/*
 * Tests items, entities or raw tags against an optional compound tag, with the shared EMPTY
 * instance accepting everything. Item and entity checks first obtain a tag, the stack's own or the
 * entity's written NBT plus any held item, and then go through matches(Tag); fromJson and toJson
 * convert the compound to and from its string form.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import javax.annotation.Nullable;

public class NbtPredicate {

   public static final NbtPredicate EMPTY = new NbtPredicate((NbtCompound) null);
   @Nullable
   private final NbtCompound nbt;

   public NbtPredicate(@Nullable NbtCompound nbttagcompound) {
      this.nbt = nbttagcompound;
   }

   public boolean matches(ItemStack itemstack) {
      return this == NbtPredicate.EMPTY || this.matches(itemstack.getTag());
   }

   public boolean matches(Entity2 entity) {
      return this == NbtPredicate.EMPTY || this.matches(NbtPredicate.getEntityNbt(entity));
   }

   public boolean matches(@Nullable Tag nbtbase) {
      // A missing tag passes only for EMPTY; a present tag passes when this predicate has no
      // compound or NbtUtils.matches accepts it, so new NbtPredicate(null) passes any non-null tag
      // but fails a null one.
      return nbtbase == null ? this == NbtPredicate.EMPTY : this.nbt == null || NbtUtils.matches(this.nbt, nbtbase, true);
   }

   public JsonElement toJson() {
      return this != NbtPredicate.EMPTY && this.nbt != null ? new JsonPrimitive(this.nbt.toString()) : JsonNull.INSTANCE;
   }

   public static NbtPredicate fromJson(@Nullable JsonElement jsonelement) {
      // A null or JSON-null element yields the shared EMPTY instance, and an unparsable string
      // surfaces as JsonSyntaxException carrying the parser's message.
      if (jsonelement != null && !jsonelement.isJsonNull()) {
         NbtCompound nbttagcompound;

         try {
            nbttagcompound = TagParser.parseTag(GsonHelper.convertToString(jsonelement, "nbt"));
         } catch (CommandSyntaxException commandsyntaxexception) {
            throw new JsonSyntaxException("Invalid nbt tag: " + commandsyntaxexception.getMessage());
         }

         return new NbtPredicate(nbttagcompound);
      } else {
         return NbtPredicate.EMPTY;
      }
   }

   public static NbtCompound getEntityNbt(Entity2 entity) {
      NbtCompound nbttagcompound = entity.writeNbt(new NbtCompound());

      // Players also get their selected stack under SelectedItem, written only when that stack is
      // not empty.
      if (entity instanceof PlayerEntity) {
         ItemStack itemstack = ((PlayerEntity) entity).getInventory().getSelected();

         if (!itemstack.isEmpty()) {
            nbttagcompound.put("SelectedItem", itemstack.save(new NbtCompound()));
         }
      }

      return nbttagcompound;
   }
}
