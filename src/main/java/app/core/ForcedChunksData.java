/*
 * Holds a set of long values that is persisted under the "Forced" tag. load copies the stored long
 * array into a fresh hash set, and writeData writes the set back as an array.
 */
package app.core;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

public class ForcedChunksData extends PersistentData {
   public static final String CHUNKS_KEY = "chunks";
   private static final String FORCED_KEY = "Forced";
   private final LongSet forcedChunks;

   private ForcedChunksData(LongSet forcedChunks) {
      this.forcedChunks = forcedChunks;
   }

   public ForcedChunksData() {
      this(new LongOpenHashSet());
   }

   public static ForcedChunksData load(NbtCompound tag) {
      return new ForcedChunksData(new LongOpenHashSet(tag.getLongArray("Forced")));
   }

   @Override
   public NbtCompound writeData(NbtCompound tag) {
      tag.setLongArray("Forced", this.forcedChunks.toLongArray());
      return tag;
   }

   /**
    * This returns the live set, so changes made through it are saved by the next writeData.
    */
   public LongSet getForcedChunks() {
      return this.forcedChunks;
   }
}
