/*
 * A full-status chunk that keeps block states in sections indexed by height, updates its
 * heightmaps and the light engine on each block change, and manages block entities and their
 * tickers. Block entities live in two maps: pendingBlockEntities holds live objects and
 * blockEntities holds saved NBT, which fetchBlockEntity turns into a live object on first access.
 * Each live entity with a ticker gets one DelegatingTicker that is registered with the level;
 * later changes swap its delegate, and removal points it at NULL_TICKER. On the server, ticker
 * sources are also reported to per-section event dispatchers kept in sections2. Wrappers are only
 * created while shouldTick() holds, so entities added before setLoaded(true) get none until
 * rebuildTickers runs.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.shorts.ShortListIterator;

import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WorldChunk extends BaseChunk
{
   public static final Logger LOGGER2 = LogManager.getLogger();
   /**
    * No-op ticker that reports itself removed; wrappers are pointed at it so the copy the level
    * holds also reports removed.
    */
   private static final Ticker NULL_TICKER = new Ticker() {
      @Override
      public void tick() {
      }

      @Override
      public boolean isRemoved() {
         return true;
      }

      @Override
      public BlockPos getPos() {
         return BlockPos.ZERO;
      }

      @Override
      public String getName() {
         return "<null>";
      }
   };
   /**
    * Position to the single wrapper registered with the level for that block entity; updateTicker
    * reuses an entry instead of registering a second one.
    */
   private final Map<BlockPos, DelegatingTicker> tickers = Maps.newHashMap();

   /**
    * Set only through setLoaded; together with the level's client check it gates whether tickers
    * are created.
    */
   private boolean loaded;
   private boolean ticking = false;
   public final Level level;
   @Nullable
   private Supplier<ChunkHolder.FullChunkStatus> tickState;
   @Nullable
   private LoadListener loadListener;
   /**
    * Section Y to event dispatcher, created lazily and dropped once a dispatcher reports it can be
    * skipped.
    */
   private final Int2ObjectMap<Listener2> sections2;
   private final PriorityTickQueue<Block2> blockTicks;
   private final PriorityTickQueue<NatureFeature> fluidTicks;

   public WorldChunk(Level level, ChunkPos pos) {
      this(level, pos, Registry2.EMPTY, new PriorityTickQueue<>(), new PriorityTickQueue<>(), 0L, null, null, null);
   }

   public WorldChunk(Level level, ChunkPos pos, Registry2 levelData, PriorityTickQueue<Block2> blockTicks, PriorityTickQueue<NatureFeature> fluidTicks, long inhabitedTime, @Nullable BlockStateFactory[] sections, @Nullable LoadListener loadListener, @Nullable BlendingData blendingData) {
      super(pos, levelData, level, level.registryAccess().registryOrThrow(Registries.BIOME), inhabitedTime, sections, blendingData);
      this.level = level;
      this.sections2 = new Int2ObjectOpenHashMap<>();
      // Only heightmap types listed for the FULL status get a heightmap here.
      for(Heightmap.Types types : Heightmap.Types.values()) {
         if (ChunkStatus.FULL.getHeightmapTypes().contains(types)) {
            this.heightmaps.put(types, new Heightmap(this, types));
         }
      }

      this.loadListener = loadListener;
      this.blockTicks = blockTicks;
      this.fluidTicks = fluidTicks;
   }

   public WorldChunk(ServerLevel level, ProtoChunk protoChunk, @Nullable LoadListener loadListener) {
      this(level, protoChunk.getPos(), protoChunk.getLevelData(), protoChunk.getBlockTickWrapper(), protoChunk.getFluidTickWrapper(), protoChunk.getInhabitedTime(), protoChunk.getSections(), loadListener, protoChunk.getBlendingInfo());

      // Uses addEntity rather than addBlockEntity, so no tickers are created yet; an entity is
      // also dropped if its block no longer provides one.
      for(BlockEntityBase blockentity : protoChunk.getPendingBlockEntities().values()) {
         this.addEntity(blockentity);
      }

      // Saved NBT is kept for lazy loading through fetchBlockEntity and finishPostProcessing.
      this.blockEntities.putAll(protoChunk.getBlockEntityMap());

      for(int i = 0; i < protoChunk.getPostProcessingLists().length; ++i) {
         // Copies the list references, so this chunk and the proto chunk share the same
         // post-processing lists.
         this.postProcessing[i] = protoChunk.getPostProcessingLists()[i];
      }

      this.setStatus(protoChunk.getStatus());
      this.setTicking(protoChunk.isTicking());

      for(Map.Entry<Heightmap.Types, Heightmap> entry : protoChunk.getHeightmapEntries()) {
         if (ChunkStatus.FULL.getHeightmapTypes().contains(entry.getKey())) {
            this.setHeightmapData(entry.getKey(), entry.getValue().getRawData());
         }
      }

      this.setLightCorrect(protoChunk.isLightCorrect());
      // A chunk promoted from a proto chunk always starts out needing a save.
      this.unsaved = true;
   }

   @Override
   public TypedHolder2<Block2> getBlockTicks() {
      return this.blockTicks;
   }

   @Override
   public TypedHolder2<NatureFeature> getFluidTicks() {
      return this.fluidTicks;
   }

   @Override
   public BaseChunk.PalettePair getTicksForSerialization() {
      return new BaseChunk.PalettePair(this.blockTicks, this.fluidTicks);
   }

   @Override
   public Listener2 getEventDispatcher(int sectionY) {
      // Creates a dispatcher for the section the first time anything asks for it.
      return this.sections2.computeIfAbsent(sectionY, (key) -> {
         return new CriteriaTriggerList(this.level);
      });
   }

   @Override
   public CachedBlockState getStateAt(BlockPos pos) {
      int i = pos.getX();
      int j = pos.getY();
      int k = pos.getZ();
      // In debug levels the sections are ignored: y 60 is all barrier, y 70 comes from the grid
      // generator, and every other height is air.
      if (this.level.isDebug()) {
         CachedBlockState blockstate = null;
         if (j == 60) {
            blockstate = Blocks.barrier.defaultBlockState();
         }

         if (j == 70) {
            blockstate = BiomeGridChunkGenerator.getBlockForCell(i, k);
         }

         return blockstate == null ? Blocks.air.defaultBlockState() : blockstate;
      } else {
         try {
            // A height outside the section array, or an empty section, reads as air; the & 15 mask
            // gives local coordinates, so x -3 maps to 13.
            int l = this.getSectionIndex(j);
            if (l >= 0 && l < this.sections.length) {
               BlockStateFactory levelchunksection = this.sections[l];
               if (!levelchunksection.isEmpty()) {
                  return levelchunksection.getBlockState(i & 15, j & 15, k & 15);
               }
            }

            return Blocks.air.defaultBlockState();
         } catch (Throwable throwable) {
            CrashReport crashreport = CrashReport.forThrowable(throwable, "Getting block state");
            CrashReportCategory crashreportcategory = crashreport.addCategory("Block being got");
            crashreportcategory.setDetail("Location", () -> {
               return CrashReportCategory.formatLocation(this, i, j, k);
            });
            throw new ReportedException(crashreport);
         }
      }
   }

   @Override
   public FluidState getAltStateAt(BlockPos pos) {
      return this.getFluidStateAt(pos.getX(), pos.getY(), pos.getZ());
   }

   public FluidState getFluidStateAt(int x, int y, int z) {
      try {
         int i = this.getSectionIndex(y);
         // Same lookup as getStateAt without the debug branch; out-of-range heights and empty
         // sections give the empty fluid.
         if (i >= 0 && i < this.sections.length) {
            BlockStateFactory levelchunksection = this.sections[i];
            if (!levelchunksection.isEmpty()) {
               return levelchunksection.getFluidState(x & 15, y & 15, z & 15);
            }
         }

         return Fluids.EMPTY.getState();
      } catch (Throwable throwable) {
         CrashReport crashreport = CrashReport.forThrowable(throwable, "Getting fluid state");
         CrashReportCategory crashreportcategory = crashreport.addCategory("Block being got");
         crashreportcategory.setDetail("Location", () -> {
            return CrashReportCategory.formatLocation(this, x, y, z);
         });
         throw new ReportedException(crashreport);
      }
   }

   /**
    * Returns the previous state, or null when nothing changed or when a callback replaced the new
    * block before this method finished.
    */
   @Override
   @Nullable
   public CachedBlockState setBlockState(BlockPos pos, CachedBlockState state, boolean moved) {
      int i = pos.getY();
      BlockStateFactory levelchunksection = this.getSection(this.getSectionIndex(i));
      boolean wasEmpty = levelchunksection.isEmpty();
      // Writing air into an empty section is a no-op and returns null early.
      if (wasEmpty && state.isAir()) {
         return null;
      } else {
         int j = pos.getX() & 15;
         int k = i & 15;
         int l = pos.getZ() & 15;
         CachedBlockState blockstate = levelchunksection.setBlockState(j, k, l, state);
         // The section returned the same state, so there is nothing to update.
         if (blockstate == state) {
            return null;
         } else {
            Block2 block = state.getBlock();
            this.heightmaps.get(Heightmap.Types.MOTION_BLOCKING).update(j, i, l, state);
            this.heightmaps.get(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES).update(j, i, l, state);
            this.heightmaps.get(Heightmap.Types.OCEAN_FLOOR).update(j, i, l, state);
            this.heightmaps.get(Heightmap.Types.WORLD_SURFACE).update(j, i, l, state);
            boolean nowEmpty = levelchunksection.isEmpty();
            // The light engine is told only when the section flips between empty and non-empty.
            if (wasEmpty != nowEmpty) {
               this.level.getChunkSource().getLightEngine().attach(SectionPos.of(pos), nowEmpty);
            }

            boolean hadBlockEntity = blockstate.isBlockEntityProvider();
            // On the server the old block's neighborChanged receives the old and new states; on
            // the client a changed block that had a block entity loses it directly.
            if (!this.level.isClientSide) {
               blockstate.getBlock().neighborChanged(blockstate, this.level, pos, state, moved);
            } else if (!blockstate.isBlock(block) && hadBlockEntity) {
               this.removeBlockEntity(pos);
            }

            // A callback above may have replaced the new block; in that case the method returns
            // null and skips onPlace and the block entity work.
            if (!levelchunksection.getBlockState(j, k, l).isBlock(block)) {
               return null;
            } else {
               if (!this.level.isClientSide) {
                  state.onPlace(this.level, pos, blockstate, moved);
               }

               // An existing block entity is updated to the new state and its ticker refreshed;
               // otherwise the block creates a new one, if it yields any.
               if (state.isBlockEntityProvider()) {
                  BlockEntityBase blockentity = this.fetchBlockEntity(pos, AccessMode.CHECK);
                  if (blockentity == null) {
                     BlockEntityBase b = ((EntityBlock)block).newBlockEntity(pos, state);
                     if (b != null) {
                        this.addBlockEntity(b);
                     }
                  } else {
                     blockentity.setBlockState(state);
                     this.updateTicker(blockentity);
                  }
               }

               this.unsaved = true;
               return blockstate;
            }
         }
      }
   }

   /**
    * Deprecated no-op; entities of this kind are not stored in the chunk.
    */
   @Override
   @Deprecated
   public void addEntity(Entity2 entity) {
   }

   @Nullable
   private BlockEntityBase createBlockEntity(BlockPos pos) {
      CachedBlockState blockstate = this.getStateAt(pos);
      return !blockstate.isBlockEntityProvider() ? null : ((EntityBlock)blockstate.getBlock()).newBlockEntity(pos, blockstate);
   }

   @Override
   @Nullable
   public BlockEntityBase getTile(BlockPos pos) {
      return this.fetchBlockEntity(pos, AccessMode.CHECK);
   }

   /**
    * Lookup order: the live map first, then saved NBT, which is removed from blockEntities and
    * loaded (loadBlockEntity adds it to the live map). Only IMMEDIATE creates a fresh entity from
    * the block state; QUEUED and CHECK behave alike here. A live entry already marked removed is
    * dropped and null is returned.
    */
   @Nullable
   public BlockEntityBase fetchBlockEntity(BlockPos pos, AccessMode mode) {
      BlockEntityBase blockentity = this.pendingBlockEntities.get(pos);
      if (blockentity == null) {
         NbtCompound compoundtag = this.blockEntities.remove(pos);
         if (compoundtag != null) {
            BlockEntityBase blockentity1 = this.loadBlockEntity(pos, compoundtag);
            if (blockentity1 != null) {
               return blockentity1;
            }
         }
      }

      if (blockentity == null) {
         if (mode == WorldChunk.AccessMode.IMMEDIATE) {
            blockentity = this.createBlockEntity(pos);
            if (blockentity != null) {
               this.addBlockEntity(blockentity);
            }
         }
      } else if (blockentity.isRemoved()) {
         this.pendingBlockEntities.remove(pos);
         return null;
      }

      return blockentity;
   }

   /**
    * Tickers are added only while shouldTick holds; otherwise the entity is stored but does not
    * tick until rebuildTickers.
    */
   public void addBlockEntity(BlockEntityBase blockentity) {
      this.addEntity(blockentity);
      if (this.shouldTick()) {
         this.addTicker(blockentity);
         this.updateTicker(blockentity);
      }
   }

   private boolean shouldTick() {
      return this.loaded || this.level.isClient();
   }

   /**
    * Outside the world border nothing ticks; non-server levels always tick; a server needs a
    * ticking level that includes TICKING and a ticking position for the packed chunk.
    */
   public boolean canTickBlockEntity(BlockPos pos) {
      if (!this.level.getWorldBorder().isWithinBounds(pos)) {
         return false;
      } else if (!(this.level instanceof ServerLevel)) {
         return true;
      } else {
         return this.getTickingLevel().includes(ChunkHolder.FullChunkStatus.TICKING) && ((ServerLevel)this.level).isPositionTicking(ChunkPos.packBlock(pos));
      }
   }

   @Override
   public void addEntity(BlockEntityBase blockentity) {
      BlockPos blockpos = blockentity.getPos();
      // Ignored when the block at the entity's position does not provide block entities.
      if (this.getStateAt(blockpos).isBlockEntityProvider()) {
         blockentity.setLevel(this.level);
         blockentity.unmarkRemoved();
         // The key is made immutable because the map must not see a position change later; a
         // different entity already at that position is marked removed.
         BlockEntityBase blockentity1 = this.pendingBlockEntities.put(blockpos.immutable(), blockentity);
         if (blockentity1 != null && blockentity1 != blockentity) {
            blockentity1.markRemoved();
         }

      }
   }

   /**
    * A live entity is saved in full with keepPacked false; otherwise a copy of the stored NBT gets
    * keepPacked true, so the tag held in the map is not changed.
    */
   @Override
   @Nullable
   public NbtCompound getPendingBlockEntity(BlockPos pos) {
      BlockEntityBase blockentity = this.getTile(pos);
      if (blockentity != null && !blockentity.isRemoved()) {
         NbtCompound compoundtag1 = blockentity.saveFull();
         compoundtag1.setBoolean("keepPacked", false);
         return compoundtag1;
      } else {
         NbtCompound compoundtag = this.blockEntities.get(pos);
         if (compoundtag != null) {
            compoundtag = compoundtag.copy();
            compoundtag.setBoolean("keepPacked", true);
         }

         return compoundtag;
      }
   }

   @Override
   public void removeBlockEntity(BlockPos pos) {
      // The live map is only touched while shouldTick holds, but the wrapper is cleared in every
      // case.
      if (this.shouldTick()) {
         BlockEntityBase blockentity = this.pendingBlockEntities.remove(pos);
         if (blockentity != null) {
            this.removeFromSection(blockentity);
            blockentity.markRemoved();
         }
      }

      this.clearTicker(pos);
   }

   /**
    * Server only: stops the block's ticker source in its section dispatcher, and drops the
    * dispatcher once it can be skipped.
    */
   private <T extends BlockEntityBase> void removeFromSection(T blockEntity) {
      if (!this.level.isClientSide) {
         Block2 block = blockEntity.getBlockState().getBlock();
         if (block instanceof EntityBlock) {
            SpawnRule blockentityticker = ((EntityBlock)block).getTicker(this.level, blockEntity);
            if (blockentityticker != null) {
               int i = SectionPos.blockToSectionCoord(blockEntity.getPos().getY());
               Listener2 criteriatriggerlist = this.getEventDispatcher(i);
               criteriatriggerlist.onStop(blockentityticker);
               if (criteriatriggerlist.canSkip()) {
                  this.sections2.remove(i);
               }
            }
         }
      }

   }

   /**
    * Points the removed wrapper at NULL_TICKER so the level's reference stops ticking the entity.
    */
   private void clearTicker(BlockPos pos) {
      DelegatingTicker wrappedtileticker = this.tickers.remove(pos);
      if (wrappedtileticker != null) {
         wrappedtileticker.setDelegate(NULL_TICKER);
      }

   }

   public void notifyLoadListener() {
      if (this.loadListener != null) {
         this.loadListener.onLoad(this);
         this.loadListener = null;
      }

   }

   public boolean isClient() {
      return false;
   }

   /**
    * All block entities are cleared first; the buffer must hold every section's data in array
    * order, because each section reads its own part in turn.
    */
   public void loadFromNbt(FriendlyByteBuf buffer, NbtCompound tag, Consumer<ChunkPacket.BlockEntityVisitor> visitorConsumer) {
      this.clearBlockEntities();

      for(BlockStateFactory levelchunksection : this.sections) {
         levelchunksection.readData(buffer);
      }

      for(Heightmap.Types types : Heightmap.Types.values()) {
         String s = types.getSerializationKey();
         // Only heightmap keys whose tag has type 12 are read, through getLongArray; other types
         // are skipped.
         if (tag.hasTagOfType(s, 12)) {
            this.setHeightmapData(types, tag.getLongArray(s));
         }
      }

      // Each visited entity is created at once and loads its NBT only when its type matches the
      // one sent.
      visitorConsumer.accept((pos, type, nbt) -> {
         BlockEntityBase blockentity = this.fetchBlockEntity(pos, AccessMode.IMMEDIATE);
         if (blockentity != null && nbt != null && blockentity.getType() == type) {
            blockentity.load(nbt);
         }

      });
   }

   public void setLoaded(boolean loaded) {
      this.loaded = loaded;
   }

   public Level getLevel() {
      return this.level;
   }

   /** The chunk's pending neighbour-shape updates (ShapeUpdateData.applyTo reads and clears them). */
   private final ShapeUpdateData updateData = ShapeUpdateData.EMPTY;

   public ShapeUpdateData getUpdateData() {
      return this.updateData;
   }

   public Map<BlockPos, BlockEntityBase> getBlockEntities() {
      return this.pendingBlockEntities;
   }

   @Override
   public Stream<BlockPos> getLights() {
      // Scans every position of the column from the bottom to top-1; a column 256 high costs 16 ×
      // 16 × 256 = 65,536 state lookups.
      return StreamSupport.stream(BlockPos.betweenClosed(this.chunkPos.getMinBlockX(), this.getBottomY(), this.chunkPos.getMinBlockZ(), this.chunkPos.getMaxBlockX(), this.getTopY() - 1, this.chunkPos.getMaxBlockZ()).spliterator(), false).filter((pos) -> {
         return this.getStateAt(pos).getLightBlockValue() != 0;
      });
   }

   public void finishPostProcessing() {
      ChunkPos chunkpos = this.getPos();

      // Each short in a section's list is unpacked to a position in that section; fluids there are
      // ticked, and non-liquid blocks are replaced by their neighbour-updated state using flag 20.
      for(int i = 0; i < this.postProcessing.length; ++i) {
         if (this.postProcessing[i] != null) {
            ShortListIterator shortlistiterator = this.postProcessing[i].iterator();

            while(shortlistiterator.hasNext()) {
               Short packed = shortlistiterator.next();
               BlockPos blockpos = ProtoChunk.unpackPosition(packed, this.toAbsoluteIndex(i), chunkpos);
               CachedBlockState blockstate = this.getStateAt(blockpos);
               FluidState fluidstate = blockstate.getFluidState();
               if (!fluidstate.isEmpty()) {
                  fluidstate.tick(this.level, blockpos);
               }

               if (!(blockstate.getBlock() instanceof LiquidBlock)) {
                  CachedBlockState blockstate1 = Block2.updateForNeighbors(blockstate, (WorldAccess)this.level, blockpos);
                  this.level.setBlock(blockpos, blockstate1, 20);
               }
            }

            this.postProcessing[i].clear();
         }
      }

      // The keys are copied first because getTile removes entries from blockEntities while loading
      // them; touching every key turns all saved NBT into live entities.
      for(BlockPos blockpos1 : ImmutableList.copyOf(this.blockEntities.keySet())) {
         this.getTile(blockpos1);
      }

      // Any NBT that failed to load is discarded before the level data marks the chunk
      // post-processed.
      this.blockEntities.clear();
      this.levelData.markPostProcessed(this);
   }

   @Nullable
   private BlockEntityBase loadBlockEntity(BlockPos pos, NbtCompound tag) {
      CachedBlockState blockstate = this.getStateAt(pos);
      BlockEntityBase blockentity;
      // A DUMMY id means the block itself creates the entity; any other id is built from the tag.
      // Each failure logs a warning and returns null.
      if ("DUMMY".equals(tag.getString("id"))) {
         if (blockstate.isBlockEntityProvider()) {
            blockentity = ((EntityBlock)blockstate.getBlock()).newBlockEntity(pos, blockstate);
         } else {
            blockentity = null;
            LOGGER2.warn("Tried to load a DUMMY block entity @ {} but found not block entity block {} at location", pos, blockstate);
         }
      } else {
         blockentity = BlockEntityBase.create(pos, blockstate, tag);
      }

      if (blockentity != null) {
         blockentity.setLevel(this.level);
         this.addBlockEntity(blockentity);
      } else {
         LOGGER2.warn("Tried to load a block entity for block {} but failed at location {}", blockstate, pos);
      }

      return blockentity;
   }

   public void setGameTime(long gameTime) {
      // Both tick queues flush their initial entries using the given game time.
      this.blockTicks.flushInitialEntries(gameTime);
      this.fluidTicks.flushInitialEntries(gameTime);
   }

   public void registerTicks(ServerLevel serverLevel) {
      serverLevel.getBlockTicksScheduler().register(this.chunkPos, this.blockTicks);
      serverLevel.getFluidTicksScheduler().register(this.chunkPos, this.fluidTicks);
   }

   public void unregisterTicks(ServerLevel serverLevel) {
      serverLevel.getBlockTicksScheduler().unregister(this.chunkPos);
      serverLevel.getFluidTicksScheduler().unregister(this.chunkPos);
   }

   @Override
   public ChunkStatus getStatus() {
      // Always FULL, whatever status the proto chunk had.
      return ChunkStatus.FULL;
   }

   public ChunkHolder.FullChunkStatus getTickingLevel() {
      return this.tickState == null ? ChunkHolder.FullChunkStatus.BORDER : this.tickState.get();
   }

   public void setTickState(Supplier<ChunkHolder.FullChunkStatus> tickState) {
      this.tickState = tickState;
   }

   /**
    * Marks every live entity removed, then points every wrapper at NULL_TICKER before clearing the
    * maps, so the level's copies stop ticking.
    */
   public void clearBlockEntities() {
      this.pendingBlockEntities.values().forEach(BlockEntityBase::markRemoved);
      this.pendingBlockEntities.clear();
      this.tickers.values().forEach((ticker) -> {
         ticker.setDelegate(NULL_TICKER);
      });
      this.tickers.clear();
   }

   /**
    * Re-runs ticker setup for every live entity; wrappers are only created when shouldTick holds
    * at the time of the call.
    */
   public void rebuildTickers() {
      this.pendingBlockEntities.values().forEach((blockEntity) -> {
         this.addTicker(blockEntity);
         this.updateTicker(blockEntity);
      });
   }

   private <T extends BlockEntityBase> void addTicker(T blockEntity) {
      // Section event dispatchers are used only on the server.
      if (!this.level.isClientSide) {
         Block2 block = blockEntity.getBlockState().getBlock();
         if (block instanceof EntityBlock) {
            SpawnRule blockentityticker = ((EntityBlock)block).getTicker(this.level, blockEntity);
            if (blockentityticker != null) {
               this.getEventDispatcher(SectionPos.blockToSectionCoord(blockEntity.getPos().getY())).onStart(blockentityticker);
            }
         }
      }

   }

   /**
    * With no consumer for the current state the wrapper is cleared. Otherwise an existing wrapper
    * just gets a new delegate, and a new one is registered with the level only when shouldTick
    * holds; returning null from compute leaves the map without an entry.
    */
   private <T extends BlockEntityBase> void updateTicker(T blockEntity) {
      BlockEntityConsumer<T> ticker = blockEntity.getBlockState().getBlockEntityConsumer(this.level, (BlockEntityType<T>) blockEntity.getType());
      if (ticker == null) {
         this.clearTicker(blockEntity.getPos());
      } else {
         this.tickers.compute(blockEntity.getPos(), (key, existing) -> {
            Ticker ticker2 = this.createTicker(blockEntity, ticker);
            if (existing != null) {
               existing.setDelegate(ticker2);
               return existing;
            } else if (this.shouldTick()) {
               DelegatingTicker wrappedtileticker1 = new DelegatingTicker(ticker2);
               this.level.addBlockEntityTicker(wrappedtileticker1);
               return wrappedtileticker1;
            } else {
               return null;
            }
         });
      }
   }

   private <T extends BlockEntityBase> Ticker createTicker(T blockEntity, BlockEntityConsumer<T> consumer) {
      return new WorldChunk.LevelTicker<T>(blockEntity, consumer);
   }

   public boolean getTicking() {
      return this.ticking;
   }

   public void setTicking(boolean ticking) {
      this.ticking = ticking;
   }

   /**
    * Mode for fetchBlockEntity; only IMMEDIATE changes its behaviour.
    */
   public enum AccessMode {
      IMMEDIATE,
      QUEUED,
      CHECK;
   }

   @FunctionalInterface
   public interface LoadListener {
      void onLoad(WorldChunk chunk);
   }

   /**
    * Ticks one block entity through its consumer, skipping entities that are removed, have no
    * level, or sit where canTickBlockEntity refuses.
    */
   class LevelTicker<T extends BlockEntityBase> implements Ticker {
      private final T blockEntity;
      private final BlockEntityConsumer<T> consumer;
      /**
       * Keeps the invalid-state warning to one message until a valid tick resets it.
       */
      private boolean warned;

      public LevelTicker(T blockEntity, BlockEntityConsumer<T> consumer) {
         this.blockEntity = blockEntity;
         this.consumer = consumer;
      }

      @Override
      public void tick() {
         if (!this.blockEntity.isRemoved() && this.blockEntity.hasLevel()) {
            BlockPos blockpos = this.blockEntity.getPos();
            if (WorldChunk.this.canTickBlockEntity(blockpos)) {
               try {
                  Profiler profilerfiller = WorldChunk.this.level.getProfiler();
                  profilerfiller.push2(this::getName);
                  CachedBlockState blockstate = WorldChunk.this.getStateAt(blockpos);
                  // The consumer runs only when the entity's type accepts the current block state;
                  // a mismatch warns once instead.
                  if (this.blockEntity.getType().isValid(blockstate)) {
                     this.consumer.accept(WorldChunk.this.level, this.blockEntity.getPos(), blockstate, this.blockEntity);
                     this.warned = false;
                  } else if (!this.warned) {
                     this.warned = true;
                     WorldChunk.LOGGER2.warn("Block entity {} @ {} state {} invalid for ticking:", new org.apache.logging.log4j.util.Supplier[]{this::getName, this::getPos, () -> {
                        return blockstate;
                     }});
                  }

                  profilerfiller.endTick();
               } catch (Throwable throwable) {
                  CrashReport crashreport = CrashReport.forThrowable(throwable, "Ticking block entity");
                  CrashReportCategory crashreportcategory = crashreport.addCategory("Block entity being ticked");
                  this.blockEntity.addCrashDetails(crashreportcategory);
                  throw new ReportedException(crashreport);
               }

            }
         }
      }

      @Override
      public boolean isRemoved() {
         return this.blockEntity.isRemoved();
      }

      @Override
      public BlockPos getPos() {
         return this.blockEntity.getPos();
      }

      @Override
      public String getName() {
         return BlockEntityType.getKey(this.blockEntity.getType()).toString();
      }

      @Override
      public String toString() {
         return "Level ticker for " + this.getName() + "@" + this.getPos();
      }
   }

   /**
    * Stable handle held by the level and the tickers map; setDelegate swaps the target ticker
    * without registering it again.
    */
   class DelegatingTicker implements Ticker {
      private Ticker delegate;

      public DelegatingTicker(Ticker delegate) {
         this.delegate = delegate;
      }

      public void setDelegate(Ticker delegate) {
         this.delegate = delegate;
      }

      @Override
      public void tick() {
         this.delegate.tick();
      }

      @Override
      public boolean isRemoved() {
         return this.delegate.isRemoved();
      }

      @Override
      public BlockPos getPos() {
         return this.delegate.getPos();
      }

      @Override
      public String getName() {
         return this.delegate.getName();
      }

      @Override
      public String toString() {
         return this.delegate + " <wrapped>";
      }
   }

   /** Whether this is the empty placeholder chunk of an unloaded column; a real chunk is not. */
   public boolean isEmpty() {
      return false;
   }
}
