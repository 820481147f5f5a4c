// Stand-in for the base game's NBT helpers (host class, not rebuilt).
package app.core;

import java.util.UUID;
import javax.annotation.Nullable;

public final class NbtUtils {
   private NbtUtils() {}

   public static BlockPos readBlockPos(NbtCompound tag) { return new BlockPos(tag.getInt("X"), tag.getInt("Y"), tag.getInt("Z")); }

   public static NbtCompound writeBlockPos(BlockPos2 pos) {
      NbtCompound tag = new NbtCompound();
      tag.setInt("X", pos.getX());
      tag.setInt("Y", pos.getY());
      tag.setInt("Z", pos.getZ());
      return tag;
   }

   /** The state of the named block (its default state; properties are not read back). */
   public static CachedBlockState readBlockState(NbtCompound tag) {
      if (!tag.hasTagOfType("Name", 8)) return Blocks.air.defaultBlockState();
      Block2 block = Registries.BLOCK.get(new ResourceLocation(tag.getString("Name")));
      return block == null ? Blocks.air.defaultBlockState() : block.defaultBlockState();
   }

   public static NbtCompound writeBlockState(CachedBlockState state) {
      NbtCompound tag = new NbtCompound();
      tag.setString("Name", String.valueOf(Registries.BLOCK.getKey(state.getBlock())));
      return tag;
   }

   @Nullable
   public static com.mojang.authlib.GameProfile readGameProfile(NbtCompound tag) {
      String name = tag.hasTagOfType("Name", 8) ? tag.getString("Name") : null;
      UUID id = tag.hasUUID("Id") ? tag.getUUID("Id") : null;
      return name == null && id == null ? null : new com.mojang.authlib.GameProfile(id, name);
   }

   public static NbtCompound writeGameProfile(NbtCompound tag, com.mojang.authlib.GameProfile profile) {
      if (profile.getName() != null && !profile.getName().isEmpty()) tag.setString("Name", profile.getName());
      if (profile.getId() != null) tag.setUUID("Id", profile.getId());
      return tag;
   }

   /** Runs the tag through the data fixer from one data version to another. */
   public static NbtCompound update(com.mojang.datafixers.DataFixer fixer, DataTypeRef type, NbtCompound tag, int version, int newVersion) {
      Tag out = fixer.update(type.getType(), new com.mojang.serialization.Dynamic<Tag>(NbtOps.INSTANCE, tag), version, newVersion).getValue();
      return out instanceof NbtCompound ? (NbtCompound)out : tag;
   }

   public static NbtCompound update(com.mojang.datafixers.DataFixer fixer, DataTypeRef type, NbtCompound tag, int version) {
      // The game's current data version is the host's; the stand-in leaves the tag at its own version.
      return update(fixer, type, tag, version, version);
   }

   public static IntArrayTag createUUID(UUID id) {
      long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
      return new IntArrayTag(new int[]{(int)(m >> 32), (int)m, (int)(l >> 32), (int)l});
   }


   public static boolean matches(@Nullable Tag expected, @Nullable Tag actual, boolean partialLists) { return compareNbt(expected, actual, partialLists); }

   /** True when every entry of the expected tag is in the actual tag (lists: every element somewhere, if partial). */
   public static boolean compareNbt(@Nullable Tag expected, @Nullable Tag actual, boolean partialLists) {
      if (expected == actual || expected == null) return true;
      if (actual == null || !expected.getClass().equals(actual.getClass())) return false;
      if (expected instanceof NbtCompound) {
         NbtCompound e = (NbtCompound)expected, a = (NbtCompound)actual;
         for (String key : e.getKeys()) if (!compareNbt(e.get(key), a.get(key), partialLists)) return false;
         return true;
      }
      if (expected instanceof ListTag && partialLists) {
         ListTag e = (ListTag)expected, a = (ListTag)actual;
         if (e.isEmpty()) return a.isEmpty();
         for (Tag x : e) {
            boolean found = false;
            for (Tag y : a) if (compareNbt(x, y, partialLists)) { found = true; break; }
            if (!found) return false;
         }
         return true;
      }
      return expected.equals(actual);
   }
}
