// Stand-in for the base game's per-player save files of a world (host class, not rebuilt): keeps each player's saved data in memory; writes no files.
package app.core;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

public class PlayerDataStorage {
   private final Map<UUID, NbtCompound> saved = new HashMap<>();

   public void save(PlayerEntity player) {
      this.saved.put(player.getUUID(), player.saveWithoutId(new NbtCompound()));
   }

   /** The player's saved data (loaded into the player), or null when none was saved. */
   @Nullable
   public NbtCompound load(PlayerEntity player) {
      NbtCompound tag = this.saved.get(player.getUUID());
      if (tag != null) {
         player.readNbt(tag);
      }
      return tag;
   }
}
