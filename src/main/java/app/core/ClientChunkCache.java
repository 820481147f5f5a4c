/*
 * Holds a client's received chunks in a square, wrap-around array around a movable center, so that
 * coordinates differing by the array side share one slot. loadChunk creates or refills the chunk
 * in its slot, dropChunk clears it, and getChunk hands back a stored chunk only when its own
 * position matches the request. Otherwise getChunk returns an empty placeholder or null. setCenter
 * only moves the window. setViewDistance builds a new storage, copies over the chunks still in
 * range and then swaps the volatile reference. Every slot replacement goes through the level's
 * unloadChunk and keeps a running count.
 */
package app.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ClientChunkCache extends ChunkSource {
   public static final Logger LOGGER = LogManager.getLogger();
   /**
    * Placeholder returned by getChunk when requireChunk is true and no matching chunk is stored;
    * it is built once at chunk position 0, 0.
    */
   private final WorldChunk emptyChunk;
   private final CompositeItemHandler lightEngine;
   /**
    * Replaced as a whole by setViewDistance; volatile so that other threads see the swapped
    * reference.
    */
   public volatile ClientChunkCache.ChunkStorage chunkStorage;
   public final Level level;

   public ClientChunkCache(Level level, int loadRadius) {
      this.level = level;
      this.emptyChunk = new EmptyLevelStorage(level, new ChunkPos(0, 0));
      // Sky light is enabled only when the level's dimension type reports having it.
      this.lightEngine = new CompositeItemHandler(this, true, level.getDimensionType().hasSkyLight());
      this.chunkStorage = new ClientChunkCache.ChunkStorage(storageSizeForViewDistance(loadRadius));
   }

   @Override
   public CompositeItemHandler getLightEngine() {
      return this.lightEngine;
   }

   /**
    * A slot can be empty or can hold a chunk from another position that masks to the same index;
    * this check rejects both cases.
    */
   private static boolean matchesChunk(@Nullable WorldChunk chunk, int chunkX, int chunkZ) {
      if (chunk == null) {
         return false;
      } else {
         ChunkPos chunkPos = chunk.getPos();
         return chunkPos.x == chunkX && chunkPos.z == chunkZ;
      }
   }

   public void dropChunk(int x, int z) {
      // Coordinates outside the window are ignored, because their masked index could point at an
      // in-range chunk that must not be removed.
      if (this.chunkStorage.isInRange(x, z)) {
         int chunkIndex = this.chunkStorage.getIndex(x, z);
         WorldChunk worldChunk = this.chunkStorage.getChunkAt(chunkIndex);
         if (matchesChunk(worldChunk, x, z)) {
            // The unload hook sees the chunk before it is marked not loaded and taken out of its
            // slot.
            if (ReflectionInvoker.chunkUnloadHook.isEnabled()) {
               ReflectionInvoker.invoke(ReflectionInvoker.chunkUnloadHook, worldChunk);
            }
            worldChunk.setLoaded(false);
            // The compare-and-set clears the slot only if it still holds this chunk; replaceChunk
            // passes the chunk to unloadChunk either way.
            this.chunkStorage.replaceChunk(chunkIndex, worldChunk, (WorldChunk)null);
         }
      }
   }

   @Override
   @Nullable
   public WorldChunk getChunk(int chunkX, int chunkZ, ChunkStatus requiredStatus, boolean requireChunk) {
      if (this.chunkStorage.isInRange(chunkX, chunkZ)) {
         int index = this.chunkStorage.getIndex(chunkX, chunkZ);
         WorldChunk chunk = this.chunkStorage.getChunkAt(index);
         if (matchesChunk(chunk, chunkX, chunkZ)) {
            return chunk;
         }
      }
      // Out of range, an empty slot or a different chunk in the slot all end here: the placeholder
      // if the caller requires a chunk, otherwise null.
      return requireChunk ? this.emptyChunk : null;
   }

   @Override
   public WalkPlanner getLevel() {
      return this.level;
   }

   @Nullable
   public WorldChunk loadChunk(int x, int z, FriendlyByteBuf buf, NbtCompound data, Consumer<ChunkPacket.BlockEntityVisitor> consumer) {
      // Chunks outside the current window are logged and dropped; callers get null and nothing is
      // stored.
      if (!this.chunkStorage.isInRange(x, z)) {
         LOGGER.warn("Ignoring chunk since it's not in the view range: {}, {}", x, z);
         return null;
      } else {
         int i = this.chunkStorage.getIndex(x, z);
         WorldChunk levelChunk = this.chunkStorage.chunks.get(i);
         ChunkPos chunkPos = new ChunkPos(x, z);
         // If the slot is empty or belongs to another position, the old occupant is marked not
         // loaded and a fresh TrackedEntity is filled and stored. setChunk also unloads the old
         // occupant from the level and adjusts the count. A matching chunk is refilled in place.
         if (!matchesChunk(levelChunk, x, z)) {
            if (levelChunk != null) {
               levelChunk.setLoaded(false);
            }

            levelChunk = new TrackedEntity(this.level, chunkPos);
            levelChunk.loadFromNbt(buf, data, consumer);
            this.chunkStorage.setChunk(i, levelChunk);
         } else {
            levelChunk.loadFromNbt(buf, data, consumer);
         }

         // Order after filling: the level is notified, then the load hook runs, then the chunk is
         // marked loaded.
         this.level.onChunkLoaded(chunkPos);
         if (ReflectionInvoker.chunkLoadHook.isEnabled()) {
            ReflectionInvoker.invoke(ReflectionInvoker.chunkLoadHook, levelChunk);
         }

         levelChunk.setLoaded(true);
         return levelChunk;
      }
   }

   /**
    * Does nothing; the client cache has no periodic work here.
    */
   @Override
   public void tick(BooleanSupplier hasMoreTime) {
   }

   /**
    * Moves only the window. The index depends on coordinates alone, so stored chunks keep their
    * slots; a chunk outside the new range stays stored but isInRange keeps getChunk from returning
    * it.
    */
   public void setCenter(int chunkX, int chunkZ) {
      this.chunkStorage.centerX = chunkX;
      this.chunkStorage.centerZ = chunkZ;
   }

   public void setViewDistance(int loadRadius) {
      // The storageRadius field holds the padded storage radius, not the raw load radius.
      int oldStorageSize = this.chunkStorage.storageRadius;
      int newStorageSize = storageSizeForViewDistance(loadRadius);
      // No rebuild when the padded radius is the same; for example, load radii 1 and 2 both give
      // 5.
      if (oldStorageSize != newStorageSize) {
         ClientChunkCache.ChunkStorage ChunkStorage = new ClientChunkCache.ChunkStorage(newStorageSize);
         ChunkStorage.centerX = this.chunkStorage.centerX;
         ChunkStorage.centerZ = this.chunkStorage.centerZ;

         // Chunks outside the new radius are not copied; they stay behind with the old storage.
         for(int l = 0; l < this.chunkStorage.chunks.length(); ++l) {
            WorldChunk LevelChunk = this.chunkStorage.chunks.get(l);
            if (LevelChunk != null) {
               ChunkPos ChunkPos = LevelChunk.getPos();
               if (ChunkStorage.isInRange(ChunkPos.x, ChunkPos.z)) {
                  // setChunk on the new storage raises its count for each chunk copied over.
                  ChunkStorage.setChunk(ChunkStorage.getIndex(ChunkPos.x, ChunkPos.z), LevelChunk);
               }
            }
         }

         // The swap comes last, so readers see either the old storage or the fully filled new one.
         this.chunkStorage = ChunkStorage;
      }

   }

   /**
    * Floors the radius at 2 and adds 3 slots of padding: radius 0 gives 5 and radius 8 gives 11.
    */
   private static int storageSizeForViewDistance(int loadRadius) {
      return Math.max(2, loadRadius) + 3;
   }

   @Override
   public String getDebugInfo() {
      // Total slot count, then the number of stored chunks.
      return this.chunkStorage.chunks.length() + ", " + this.getLoadedChunksCount();
   }

   @Override
   public int getLoadedChunksCount() {
      return this.chunkStorage.count;
   }

   @Override
   public void onLightUpdate(LightType type, SectionPos pos) {
      // Any light change marks the matching render section dirty so it is rebuilt.
      Minecraft.getInstance().levelRenderer.setSectionDirty(pos.getX(), pos.getY(), pos.getZ());
   }

   /**
    * Square grid with a power-of-two side that is at least 2 * storageRadius + 1, read and written
    * through an AtomicReferenceArray.
    */
   final class ChunkStorage {
      public final AtomicReferenceArray<WorldChunk> chunks;
      public final int storageRadius;
      private final int size;
      public volatile int centerX;
      public volatile int centerZ;
      /**
       * Plain int kept in step by setChunk and replaceChunk; it is not atomic, unlike the array.
       */
      public int count;
      private final int mask;

      public ChunkStorage(int storageRadius) {
         this.storageRadius = storageRadius;
         // For example, storageRadius 5 gives 11, which rounds up to size 16, mask 15 and 256
         // slots.
         this.size = MathHelper.smallestEncompassingPowerOfTwo(storageRadius * 2 + 1);
         this.mask = this.size - 1;
         this.chunks = new AtomicReferenceArray<>(this.size * this.size);
      }

      public int getIndex(int chunkX, int chunkZ) {
         // Masking also wraps negative coordinates: with size 16, chunk (-1, 3) gives 15 * 16 + 3
         // = 243. Because the side is at least 2r + 1, distinct in-range coordinates never share a
         // slot.
         return (chunkX & this.mask) * this.size + (chunkZ & this.mask);
      }

      protected void setChunk(int i, @Nullable WorldChunk chunk) {
         // Any previous occupant, even the same chunk object, is unloaded from the level and taken
         // off the count before the new one is counted.
         WorldChunk previousChunk = this.chunks.getAndSet(i, chunk);
         if (previousChunk != null) {
            --this.count;
            ClientChunkCache.this.level.unloadChunk(previousChunk);
         }
         if (chunk != null) {
            ++this.count;
         }
      }

      protected WorldChunk replaceChunk(int chunkIndex, WorldChunk expected, @Nullable WorldChunk replacement) {
         // The count drops only when the swap succeeded and left the slot empty. unloadChunk still
         // runs on the expected chunk when the swap failed.
         if (this.chunks.compareAndSet(chunkIndex, expected, replacement) && replacement == null) {
            --this.count;
         }
         ClientChunkCache.this.level.unloadChunk(expected);
         return expected;
      }

      public boolean isInRange(int chunkX, int chunkZ) {
         // Tests both axes separately, so the window is a square of side 2 * storageRadius + 1
         // around the center.
         return Math.abs(chunkX - this.centerX) <= this.storageRadius && Math.abs(chunkZ - this.centerZ) <= this.storageRadius;
      }

      @Nullable
      protected WorldChunk getChunkAt(int index) {
         return this.chunks.get(index);
      }

      /**
       * Writes one tab-separated line (x, z, isClient) per stored chunk in the window, with rows
       * by z and then x. The center comes from this instance, while the radius and chunks are read
       * from the outer cache's current storage. An IOException is logged and not rethrown.
       */
      private void dumpToFile(String path) {
         try (FileOutputStream fileoutputstream = new FileOutputStream(new File(path))) {
            int l = ClientChunkCache.this.chunkStorage.storageRadius;
            for(int i1 = this.centerZ - l; i1 <= this.centerZ + l; ++i1) {
               for(int j1 = this.centerX - l; j1 <= this.centerX + l; ++j1) {
                  WorldChunk worldChunk = ClientChunkCache.this.chunkStorage.chunks.get(ClientChunkCache.this.chunkStorage.getIndex(j1, i1));
                  if (worldChunk != null) {
                     ChunkPos chunkPos = worldChunk.getPos();
                     fileoutputstream.write((chunkPos.x + "\t" + chunkPos.z + "\t" + worldChunk.isClient() + "\n").getBytes(StandardCharsets.UTF_8));
                  }
               }
            }
         } catch (IOException ioexception) {
            ClientChunkCache.LOGGER.error((Object)ioexception);
         }
      }
   }
}
