/*
 * Builds block meshes for 16-block chunk sections and re-sorts their translucent geometry on
 * background threads, limited by a small pool of reusable buffer sets. RenderChunk creates
 * RebuildTask and SortTask objects and hands them to enqueueTask, which files them in a
 * distance-ordered urgent queue or a FIFO deferred queue. processQueue pairs one queued task with
 * one free buffer set and runs it on the executor. Each layer upload is parked in uploadTasks
 * until a caller drains it with runMainThreadUploads. When a task finishes, its buffer set goes
 * back to the pool and the next task is dispatched. Queue changes, dispatch and buffer returns all
 * run as runnables sent through the same task mailbox.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Queues;
import com.google.common.collect.Sets;
import com.google.common.primitives.Doubles;

import it.unimi.dsi.fastutil.objects.ObjectArraySet;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The two task queues and batchCounter are touched only from runnables sent to taskQueue, which is
 * why they use plain non-concurrent collections, while freeBuffers and uploadTasks are concurrent
 * because worker threads and the caller thread also reach them.
 */
public class ChunkRenderDispatcher
{
   private static final Logger LOGGER = LogManager.getLogger();
   private static final int MAX_DEFAULT_THREADS = 4;
   private static final VertexFormat BLOCK_FORMAT = DefaultVertexFormats.BLOCK;
   private static final int BURST_LIMIT = 2;
   /**
    * Urgent tasks, ordered by ChunkTask.compareTo so that the smallest sortDistance, the nearest
    * chunk, is polled first.
    */
   private final PriorityQueue<RenderChunk.ChunkTask> prioritizedTasks = Queues.newPriorityQueue();
   /**
    * Non-urgent tasks, served in arrival order and interleaved with urgent ones by pollNextTask.
    */
   private final Queue<RenderChunk.ChunkTask> deferredTasks = Queues.newArrayDeque();
   /**
    * Counts down once for each urgent task taken; at zero or below, the next poll may take a
    * deferred task and reset the count to 2.
    */
   private int batchCounter = 2;
   /**
    * Idle buffer sets. A running task holds one set exclusively, and the completion runnable adds
    * it back before dispatching again.
    */
   private final Queue<ManagerRegistry> freeBuffers;
   /**
    * Runnables that release parked layer uploads; worker futures add to it and
    * runMainThreadUploads drains it on the caller's thread.
    */
   private final Queue<Runnable> uploadTasks = Queues.newConcurrentLinkedQueue();
   /**
    * Snapshot of the queued task count, rewritten by mailbox steps and volatile so other threads
    * can read it for isIdle and debug output; it can lag the real queues.
    */
   private volatile int pendingTasks;
   /**
    * Snapshot of freeBuffers.size(), refreshed whenever the dispatcher takes or returns a set.
    */
   private volatile int availableBuffers;
   /**
    * Buffer set used only by the synchronous runRebuild path, outside the pool.
    */
   public final ManagerRegistry uploadBuffer;
   private final TaskMailbox<Runnable> taskQueue;
   private final Executor executor;
   public ClientLevel world;
   /**
    * Receives the chunk callbacks (dirty, compiled, block entity changes) and resolves
    * neighbouring chunks by position.
    */
   public final Quantizer chunkStorage;
   /**
    * Read by a task when it runs, not when it is queued, so sort origins follow the latest camera.
    */
   private Vec32 cameraPos = Vec32.ZERO;
   /**
    * Number of sets actually allocated, after any out-of-memory trimming; reserveBuffers stops
    * once it holds this many.
    */
   private final int maxBuffers;
   /**
    * Sets withheld from the pool by reserveBuffers; while held, no task can be dispatched with
    * them.
    */
   private final List<ManagerRegistry> reservedBuffers = new ArrayList<>();

   /**
    * Passes -1 as the explicit buffer count, so the constructor sizes the pool from memory and
    * processor count.
    */
   public ChunkRenderDispatcher(
      ClientLevel worldIn, Quantizer worldRendererIn, Executor backendExecutorIn, boolean availableCpus, ManagerRegistry fixedBufferPackIn
   ) {
      this(worldIn, worldRendererIn, backendExecutorIn, availableCpus, fixedBufferPackIn, -1);
   }

   public ChunkRenderDispatcher(
      ClientLevel worldIn, Quantizer worldRendererIn, Executor backendExecutorIn, boolean availableCpus, ManagerRegistry fixedBufferPackIn, int countRelatedBuffersIn
   ) {
      this.world = worldIn;
      this.chunkStorage = worldRendererIn;
      // Memory cap on the number of buffer sets: the maximum heap is scaled by a fraction taken
      // from a static bit pattern, cast to int, divided by the bytes of one set (the summed layer
      // buffer sizes times 4), then reduced by one and kept at least 1. For example, 1200 scaled
      // bytes with 300 bytes per set give 4 - 1 = 3.
      int i = Math.max((int)(Runtime.getRuntime().maxMemory() * Double.longBitsToDouble(ChunkRenderDispatcher.memoryFractionBits ^ 0x7b186d886e7065afL)) / (RenderType3.chunkLayers().stream().mapToInt(RenderType3::bufferSize).sum() * 4) - 1, 1);
      int j = Runtime.getRuntime().availableProcessors();
      // With the flag true the processor count is used as it is, otherwise it is capped at 4; the
      // result is then limited by the memory cap and kept at least 1. For example, 8 processors
      // and a memory cap of 6 give 6 with the flag, and 4 without it.
      int k = Math.max(Math.min(availableCpus ? j : Math.min(j, 4), i), 1);
      // A positive explicit count replaces both the processor limit and the memory limit.
      if (countRelatedBuffersIn > 0) {
         k = countRelatedBuffersIn;
      }

      this.uploadBuffer = fixedBufferPackIn;
      List<ManagerRegistry> list = Lists.newArrayListWithExpectedSize(k);

      try {
         for (int l = 0; l < k; l++) {
            list.add(new ManagerRegistry());
         }
      } catch (OutOfMemoryError outofmemoryerror) {
         LOGGER.warn("Allocated only {}/{} buffers", list.size(), k);
         int i1 = Math.min(list.size() * 2 / 3, list.size() - 1);

         for (int j1 = 0; j1 < i1; j1++) {
            list.remove(list.size() - 1);
         }

         // Asks the JVM to collect, so the memory of the dropped sets can be reclaimed before
         // rendering continues.
         System.gc();
      }

      // The pool is built from the surviving sets only, and maxBuffers is fixed to that size
      // below.
      this.freeBuffers = Queues.newConcurrentLinkedQueue(list);
      this.availableBuffers = this.freeBuffers.size();
      this.maxBuffers = this.availableBuffers;
      this.executor = backendExecutorIn;
      // Every later queue change and dispatch is routed through this mailbox on the backend
      // executor.
      this.taskQueue = TaskMailbox.create(backendExecutorIn, "Chunk Renderer");
      this.taskQueue.send(this::processQueue);
   }

   public void setWorld(ClientLevel worldIn) {
      this.world = worldIn;
   }

   /**
    * Dispatches at most one task per call. Further dispatch comes from the next enqueueTask or
    * from the completion runnable, which calls this method again, so the number of running tasks
    * never exceeds the number of free sets.
    */
   private void processQueue() {
      if (!this.freeBuffers.isEmpty()) {
         RenderChunk.ChunkTask chunkTask = this.pollNextTask();
         if (chunkTask != null) {
            ManagerRegistry managerregistry = this.freeBuffers.poll();
            // The pool can empty between the isEmpty check and this poll, because reserveBuffers
            // polls from another thread. The polled task is then put into the urgent queue,
            // whichever queue it came from.
            if (managerregistry == null) {
               this.prioritizedTasks.add(chunkTask);
               return;
            }

            this.pendingTasks = this.prioritizedTasks.size() + this.deferredTasks.size();
            this.availableBuffers = this.freeBuffers.size();
            // The task body runs on the executor and itself returns a future that completes after
            // its layer uploads. thenCompose flattens the nested future, so the buffer set is not
            // returned until those uploads finish.
            CompletableFuture.<CompletableFuture<TaskResult>>supplyAsync(
                  Util.withTaskName(chunkTask.getTaskName(), () -> chunkTask.run(managerregistry)),
                  this.executor
               )
               .thenCompose(task -> task)
               .whenComplete((result, throwable) -> {
                  // A thrown task is reported as a crash on the client instance's executor rather
                  // than on the worker thread.
                  if (throwable != null) {
                     CrashReport crashreport = CrashReport.forThrowable(throwable, "Batching chunks");
                     Minecraft.getInstance().execute(() -> Minecraft.getInstance().crash(crashreport));
                  } else {
                     // Completion hops back onto the mailbox so that returning the set and
                     // re-dispatching stay ordered with other queue changes; the result picks
                     // enableAll or disableAll on the set before it is pooled.
                     this.taskQueue.send(() -> {
                        if (result == ChunkRenderDispatcher.TaskResult.SUCCESSFUL) {
                           managerregistry.enableAll();
                        } else {
                           managerregistry.disableAll();
                        }

                        this.freeBuffers.add(managerregistry);
                        this.availableBuffers = this.freeBuffers.size();
                        this.processQueue();
                     });
                  }
               });
         }
      }
   }

   /**
    * Taking a task follows the counter: with both queues filled and the counter at 2, the order
    * runs urgent (1), urgent (0), deferred (reset to 2), urgent and so on. If the urgent queue is
    * empty, a deferred task is taken at once and the counter is reset.
    */
   @Nullable
   private RenderChunk.ChunkTask pollNextTask() {
      // after a burst of prioritized tasks, let one deferred task through
      if (this.batchCounter <= 0) {
         RenderChunk.ChunkTask chunkTask = this.deferredTasks.poll();
         if (chunkTask != null) {
            this.batchCounter = 2;
            return chunkTask;
         }
      }

      RenderChunk.ChunkTask chunkTask1 = this.prioritizedTasks.poll();
      if (chunkTask1 != null) {
         this.batchCounter--;
         return chunkTask1;
      } else {
         // Resetting here means a deferred task taken only because nothing urgent was waiting does
         // not use up the next urgent burst.
         this.batchCounter = 2;
         return this.deferredTasks.poll();
      }
   }

   /**
    * Zero-padded snapshot, for example 5 queued tasks, 1 parked upload and 3 free sets give "pC:
    * 005, pU: 01, aB: 03".
    */
   public String getDebugString() {
      return String.format("pC: %03d, pU: %02d, aB: %02d", this.pendingTasks, this.uploadTasks.size(), this.availableBuffers);
   }

   public int getPendingTasks() {
      return this.pendingTasks;
   }

   public int getUploadTaskCount() {
      return this.uploadTasks.size();
   }

   public int getAvailableBuffers() {
      return this.availableBuffers;
   }

   public void setCameraPos(Vec32 vecIn) {
      this.cameraPos = vecIn;
   }

   public Vec32 getCameraPos() {
      return this.cameraPos;
   }

   /**
    * Drains until empty, including runnables added while draining. Each one completes a future
    * from submitLayerUpload, so running tasks cannot finish unless some caller keeps invoking this
    * method.
    */
   public void runMainThreadUploads() {
      Runnable runnable;
      while ((runnable = this.uploadTasks.poll()) != null) {
         runnable.run();
      }
   }

   /**
    * Rebuilds on the calling thread through runRebuild, bypassing both queues and the buffer pool.
    */
   public void uploadChunk(RenderChunk chunkRenderIn, ShapeCache regionRenderCacheIn) {
      chunkRenderIn.runRebuild(regionRenderCacheIn);
   }

   /**
    * Sent through the mailbox, so it cancels only tasks queued before it; tasks already dispatched
    * are not in the queues and keep running.
    */
   public void clearAllTasks() {
      this.taskQueue.send(this::clearQueues);
   }

   /**
    * Filing happens on the mailbox, followed by an immediate dispatch attempt; an urgent task is
    * placed by distance, any other joins the end of the deferred queue.
    */
   public void enqueueTask(RenderChunk.ChunkTask taskIn) {
      this.taskQueue.send(() -> {
         if (taskIn.urgent) {
            this.prioritizedTasks.offer(taskIn);
         } else {
            this.deferredTasks.offer(taskIn);
         }

         this.pendingTasks = this.prioritizedTasks.size() + this.deferredTasks.size();
         this.processQueue();
      });
   }

   /**
    * The empty runnable is handed to uploadTasks as its executor, so the upload chain waits until
    * runMainThreadUploads or reserveBuffers drains that queue.
    */
   public CompletableFuture<Void> submitLayerUpload(BufferBuilder bufferIn, VertexBuffer drawIn) {
      // the upload itself starts once the main thread has drained the queued runnable
      return CompletableFuture.runAsync(() -> {
      }, this.uploadTasks::add).thenCompose(v -> this.uploadLayerAsync(bufferIn, drawIn));
   }

   private CompletableFuture<Void> uploadLayerAsync(BufferBuilder bufferIn, VertexBuffer drawIn) {
      return drawIn.uploadAsync(bufferIn);
   }

   /**
    * Cancelling a RebuildTask marks its chunk dirty again, so cleared rebuilds are requested
    * later. availableBuffers is left as it is because no sets move here.
    */
   private void clearQueues() {
      while (!this.prioritizedTasks.isEmpty()) {
         RenderChunk.ChunkTask chunkTask = this.prioritizedTasks.poll();
         if (chunkTask != null) {
            chunkTask.cancel();
         }
      }

      while (!this.deferredTasks.isEmpty()) {
         RenderChunk.ChunkTask chunkTask1 = this.deferredTasks.poll();
         if (chunkTask1 != null) {
            chunkTask1.cancel();
         }
      }

      this.pendingTasks = 0;
   }

   /**
    * Counts only queued tasks and parked uploads; a running task that has not yet parked its
    * uploads does not make this false.
    */
   public boolean isIdle() {
      return this.pendingTasks == 0 && this.uploadTasks.isEmpty();
   }

   /**
    * The pool is cleared at once on the caller's thread, while the queue clearing and mailbox
    * close happen later on the mailbox.
    */
   public void shutdown() {
      this.taskQueue.send(() -> {
         this.clearQueues();
         this.taskQueue.close();
      });
      this.freeBuffers.clear();
   }

   /**
    * Acts only when nothing is reserved. It repeatedly drains uploads, so running tasks can finish
    * and return their sets, and moves each free set into reservedBuffers. It stops once all
    * maxBuffers sets are held or a time budget from a static value has passed, and the do-while
    * makes at least one pass.
    */
   public void reserveBuffers() {
      long i = System.currentTimeMillis();
      if (this.reservedBuffers.size() <= 0) {
         do {
            if (this.reservedBuffers.size() == this.maxBuffers) {
               return;
            }

            this.runMainThreadUploads();
            ManagerRegistry managerregistry = this.freeBuffers.poll();
            if (managerregistry != null) {
               this.reservedBuffers.add(managerregistry);
            }
         } while (System.currentTimeMillis() <= i + (ChunkRenderDispatcher.sortIntervalNanos ^ 0x7f9bfbc214a87a5bL));
      }
   }

   /**
    * Returning the sets does not call processQueue, so dispatch resumes only at the next enqueue
    * or task completion.
    */
   public void releaseBuffers() {
      this.freeBuffers.addAll(this.reservedBuffers);
      this.reservedBuffers.clear();
   }

   /**
    * Returns true in every case, since uploadChunk reports no failure.
    */
   public boolean tryUploadChunk(RenderChunk chunkRenderIn, ShapeCache regionRenderCacheIn) {
      this.uploadChunk(chunkRenderIn, regionRenderCacheIn);
      return true;
   }

   /**
    * The free-pool check is only a snapshot used as a throttle; the rebuild is queued here, not
    * run.
    */
   public boolean tryRebuildChunk(RenderChunk chunkRenderIn, ShapeCache regionRenderCacheIn) {
      if (this.freeBuffers.isEmpty()) {
         return false;
      } else {
         chunkRenderIn.rebuildAndEnqueue(this, regionRenderCacheIn);
         return true;
      }
   }

   /**
    * Returns false when the pool is empty, or when scheduleSort finds no translucent layer in the
    * compiled chunk.
    */
   public boolean tryScheduleSort(RenderChunk chunkRenderIn) {
      return this.freeBuffers.isEmpty() ? false : chunkRenderIn.scheduleSort(RenderType3.translucent(), this);
   }

   /**
    * Chooses how the dispatcher treats the returned buffer set: SUCCESSFUL leads to enableAll,
    * CANCELLED to disableAll.
    */
   enum TaskResult {
      SUCCESSFUL,
      CANCELLED;
   }

   /**
    * Holds the output of one rebuild: the layers begun and the layers drawn, the block entities
    * kept, face-to-face visibility, the saved translucent sort state and per-layer quad bitsets.
    */
   public static class CompiledChunk {
      /**
       * Shared placeholder held by every chunk that has no build yet; it reports no visibility
       * between faces and rejects setLayerBits.
       */
      public static final ChunkRenderDispatcher.CompiledChunk EMPTY = new ChunkRenderDispatcher.CompiledChunk() {
         @Override
         public boolean isVisibleBetween(Direction from, Direction to) {
            return false;
         }

         @Override
         public void setLayerBits(RenderType3 layer, BitSet bits) {
            throw new UnsupportedOperationException();
         }
      };
      /**
       * Layers where at least one block or fluid actually drew; isLayerUnvisible reads this set.
       */
      public final Set<RenderType3> visibility = new ObjectArraySet<>();
      /**
       * Layers whose builder was begun during the build; each of these gets a vertex buffer
       * upload.
       */
      public final Set<RenderType3> usedLayers = new ObjectArraySet<>();
      /**
       * Starts true and turns false as soon as any block or fluid draws.
       */
      public boolean empty = true;
      /**
       * Filled by collectBlockEntity with entities whose renderer returned false from canRender;
       * the others go into the set passed to setBlockEntities.
       */
      public final List<BlockEntityBase> blockEntities = Lists.newArrayList();
      public ConflictMatrix visibilityGraph = new ConflictMatrix();
      @Nullable
      public BufferBuilder.State sortState;
      /**
       * Indexed by RenderType3.index(); an entry is null when the layer had no dirty quads in the
       * last build.
       */
      private final BitSet[] layerBits = new BitSet[RenderType3.VALUES.length];

      public boolean isEmpty() {
         return this.empty;
      }

      public boolean isLayerUnvisible(RenderType3 layerIn) {
         return !this.visibility.contains(layerIn);
      }

      public List<BlockEntityBase> getBlockEntities() {
         return this.blockEntities;
      }

      public boolean isVisibleBetween(Direction face1, Direction face2) {
         return this.visibilityGraph.isConnected(face1, face2);
      }

      public BitSet getLayerBits(RenderType3 layerType) {
         return this.layerBits[layerType.index()];
      }

      public void setLayerBits(RenderType3 layerId, BitSet dirtyQuads) {
         this.layerBits[layerId.index()] = dirtyQuads;
      }

      public boolean hasLayer(RenderType3 layer) {
         return this.usedLayers.contains(layer);
      }

      public void addUsedLayer(RenderType3 layer) {
         this.usedLayers.add(layer);
      }

      public void addVisibleLayer(RenderType3 layer) {
         this.visibility.add(layer);
      }

      /**
       * True when the chunk drew anything or kept any block entities in its list.
       */
      public boolean needsBlockEntityRender() {
         return !this.isEmpty() || !this.getBlockEntities().isEmpty();
      }
   }

   /**
    * One 16-block section at origin. It owns the per-layer vertex buffers, publishes its latest
    * build through an atomic reference that workers swap and renderers read, and keeps at most one
    * rebuild task and one sort task in flight.
    */
   public class RenderChunk {
      public static final int SIZE = 16;
      public final int index;
      /**
       * Reset to EMPTY by invalidate and replaced only by a rebuild that completed without
       * cancellation.
       */
      public final AtomicReference<ChunkRenderDispatcher.CompiledChunk> currentCompiled = new AtomicReference<>(ChunkRenderDispatcher.CompiledChunk.EMPTY);
      @Nullable
      private ChunkRenderDispatcher.RenderChunk.RebuildTask rebuildTask;
      @Nullable
      private ChunkRenderDispatcher.RenderChunk.SortTask sortTask;
      /**
       * Guarded by synchronizing on itself, because setBlockEntities runs on worker threads.
       */
      private final Set<BlockEntityBase> blockEntitySet = Sets.newHashSet();
      private final EnumLookup<VertexBuffer> layerBuffers = new EnumLookup<>((layer) -> {
         return new VertexBuffer();
      });

      public AxisAlignedBox boundingBox;
      /**
       * Starts dirty, so a new chunk gets built once it is positioned.
       */
      private boolean dirty = true;
      /**
       * Starts at (-1, -1, -1), so the first setOrigin call with any other coordinates counts as a
       * change and fills the derived fields.
       */
      public final BlockPos.MutablePos origin = new BlockPos.MutablePos(-1, -1, -1);
      /**
       * The origin moved 16 blocks along each direction, indexed by Direction ordinal and
       * rewritten on every origin change.
       */
      private final BlockPos.MutablePos[] neighborPositions = Util.make(new BlockPos.MutablePos[6], (positions) -> {
         for(int i = 0; i < positions.length; ++i) {
            positions[i] = new BlockPos.MutablePos();
         }
      });
      private boolean needsSort;
      /**
       * This flag and the next few are read once at construction, so this chunk does not see later
       * changes to the settings.
       */
      private final boolean smoothLighting = Feature2.isSmoothLighting();
      private final boolean layerRemapping = !ReflectionInvoker.LAYER_OVERRIDE.exists();
      private boolean uploadPending = false;
      private boolean sortQueued;
      private final boolean sectionAligned = Feature2.isSectionAligned();
      /**
       * Filled only when sectionAligned is set; otherwise these stay 0 and vertex translation uses
       * only each block's low 4 bits.
       */
      public int sectionOriginX;
      public int sectionOriginZ;
      public int localX;
      public int originY;
      public int localZ;
      /**
       * Filled lazily by getNeighbor and marked stale by setOrigin.
       */
      private final ChunkRenderDispatcher.RenderChunk[] neighborsCache = new ChunkRenderDispatcher.RenderChunk[6];
      private boolean neighborsResolved = false;
      private WorldChunk worldChunk;

      /**
       * Raw neighbours from setNeighbor; neighborsValid holds the same entries after linkNeighbors
       * has removed horizontal ones that are not adjacent.
       */
      private final ChunkRenderDispatcher.RenderChunk[] neighbors = new ChunkRenderDispatcher.RenderChunk[Direction.VALUES.length];
      private final ChunkRenderDispatcher.RenderChunk[] neighborsValid = new ChunkRenderDispatcher.RenderChunk[Direction.VALUES.length];
      private boolean neighborsLinked = false;
      /**
       * A single object that getOcclusionState(direction, ...) mutates and returns on every call.
       */
      private final Quantizer.RenderInfo occlusionState = new Quantizer.RenderInfo(this, null, 0);
      public CachedBox boundingBoxCache;
      /**
       * Bit patterns that isNearOrLoaded and getDistanceSq combine with XOR constants to form the
       * doubles they compare and add.
       */
      public static volatile long distanceThresholdBits;
      public static volatile long centerOffsetBits = -7639871944529206014L;

      static {
         distanceThresholdBits = -4168567070802724034L;
      }

      public RenderChunk(int indexIn) {
         this.index = indexIn;
      }

      /**
       * Converts block X/Z to section coordinates and asks the world for that column at FULL
       * status; a non-null result counts as loaded.
       */
      private boolean isChunkLoaded(BlockPos pos) {
         return ChunkRenderDispatcher.this.world.getChunk(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()), ChunkStatus.FULL, false) != null;
      }

      /**
       * True when the squared distance is not above a threshold built from the static bits, and
       * otherwise only when the column is loaded; the negated comparison also gives true for a NaN
       * distance.
       */
      public boolean isNearOrLoaded() {
         boolean flag = true;
         return !(this.getDistanceSq() > Double.longBitsToDouble(ChunkRenderDispatcher.RenderChunk.distanceThresholdBits ^ 0x86a44655ca69bb3eL)) || this.isChunkLoaded(this.origin);
      }

      public VertexBuffer getLayerBuffer(RenderType3 layer) {
         return this.layerBuffers.get(layer);
      }

      /**
       * Does nothing when the position is unchanged. Otherwise it cancels tasks, drops the build
       * and recomputes every derived position, and it marks the neighbours' links stale as well,
       * since their adjacency checks compare against this origin.
       */
      public void setOrigin(int x, int y, int z) {
         if (x != this.origin.getX() || y != this.origin.getY() || z != this.origin.getZ()) {
            this.invalidate();
            this.origin.set(x, y, z);
            if (this.sectionAligned) {
               int i = 8;
               // Rounds down to a multiple of 256: for x = 304, 304 >> 8 << 8 = 256 and localX =
               // 48.
               this.sectionOriginX = x >> i << i;
               this.sectionOriginZ = z >> i << i;
               this.localX = x - this.sectionOriginX;
               this.originY = y;
               this.localZ = z - this.sectionOriginZ;
            }

            this.boundingBox = new AxisAlignedBox((double)x, (double)y, (double)z, (double)(x + 16), (double)(y + 16), (double)(z + 16));

            for(Direction direction : Direction.VALUES) {
               this.neighborPositions[direction.ordinal()].setFrom(this.origin).move(direction, 16);
            }

            this.neighborsResolved = false;
            this.neighborsLinked = false;

            for(int j = 0; j < this.neighbors.length; ++j) {
               ChunkRenderDispatcher.RenderChunk renderchunk = this.neighbors[j];
               if (renderchunk != null) {
                  renderchunk.neighborsLinked = false;
               }
            }

            this.worldChunk = null;
            this.boundingBoxCache = null;
         }
      }

      /**
       * Adds one fixed offset from the static bits to each minimum corner coordinate and subtracts
       * the main camera position at call time, so a task's sortDistance is fixed when the task is
       * created.
       */
      protected double getDistanceSq() {
         Camera activerenderinfo = Minecraft.getInstance().gameRenderer.getMainCamera();
         double d0 = this.boundingBox.minX + Double.longBitsToDouble(ChunkRenderDispatcher.RenderChunk.centerOffsetBits ^ 0xd5d9b8f1b8dd2502L) - activerenderinfo.getPosition().x;
         double d1 = this.boundingBox.minY + Double.longBitsToDouble(ChunkRenderDispatcher.RenderChunk.centerOffsetBits ^ 0xd5d9b8f1b8dd2502L) - activerenderinfo.getPosition().y;
         double d2 = this.boundingBox.minZ + Double.longBitsToDouble(ChunkRenderDispatcher.RenderChunk.centerOffsetBits ^ 0xd5d9b8f1b8dd2502L) - activerenderinfo.getPosition().z;
         return d0 * d0 + d1 * d1 + d2 * d2;
      }

      public void beginLayer(BufferBuilder bufferBuilder) {
         bufferBuilder.begin(VertexFormat.PrimitiveMode.QUADS, ChunkRenderDispatcher.BLOCK_FORMAT);
      }

      public ChunkRenderDispatcher.CompiledChunk getCompiled() {
         return this.currentCompiled.get();
      }

      /**
       * Cancels pending work, shows the empty build and marks the chunk dirty so that a rebuild is
       * requested.
       */
      private void invalidate() {
         this.cancelTasks();
         this.currentCompiled.set(ChunkRenderDispatcher.CompiledChunk.EMPTY);
         this.dirty = true;
      }

      /**
       * Closes each layer's vertex buffer after invalidating, so no task can publish into the
       * closed buffers.
       */
      public void releaseAll() {
         this.invalidate();
         this.layerBuffers.getAll().forEach(VertexBuffer::close);
      }

      public BlockPos getOrigin() {
         return this.origin;
      }

      /**
       * needsSort survives only if it was already set while dirty, unless playerChanged forces it.
       * A clean chunk with needsSort true called with false ends with needsSort false.
       * chunkStorage is told only on the clean-to-dirty change, so repeated marks notify once.
       */
      public void markDirty(boolean playerChanged) {
         boolean flag = this.dirty;
         this.dirty = true;
         this.needsSort = playerChanged | (flag && this.needsSort);
         if (this.isClientLevel()) {
            this.uploadPending = true;
         }

         if (!flag) {
            ChunkRenderDispatcher.this.chunkStorage.onChunkDirty(this);
         }

      }

      public void clearFlags() {
         this.dirty = false;
         this.needsSort = false;
         this.uploadPending = false;
         this.sortQueued = false;
      }

      public boolean isDirty() {
         return this.dirty;
      }

      /**
       * True only for a chunk that is dirty and whose dirtying asked for a sort.
       */
      public boolean needsResort() {
         return this.dirty && this.needsSort;
      }

      public BlockPos getNeighborPos(Direction direction) {
         return this.neighborPositions[direction.ordinal()];
      }

      /**
       * The previous sort is cancelled even when this returns false. A new SortTask is always
       * urgent, so it joins the distance-ordered queue.
       */
      public boolean scheduleSort(RenderType3 layerIn, ChunkRenderDispatcher renderChunkPrioritizerIn) {
         ChunkRenderDispatcher.CompiledChunk compiled = this.getCompiled();
         if (this.sortTask != null) {
            this.sortTask.cancel();
         }

         if (!compiled.hasLayer(layerIn)) {
            return false;
         } else if (ChunkRenderDispatcher.TRACK_CHUNK_POSITIONS) {
            this.sortTask = new ChunkRenderDispatcher.RenderChunk.SortTask(new ChunkPos(this.getOrigin()), this.getDistanceSq(), compiled);
            renderChunkPrioritizerIn.enqueueTask(this.sortTask);
            return true;
         } else {
            this.sortTask = new ChunkRenderDispatcher.RenderChunk.SortTask(this.getDistanceSq(), compiled);
            renderChunkPrioritizerIn.enqueueTask(this.sortTask);
            return true;
         }
      }

      /**
       * Reports whether anything was pending; createRebuildTask uses this to decide urgency.
       */
      protected boolean cancelTasks() {
         boolean flag = false;
         if (this.rebuildTask != null) {
            this.rebuildTask.cancel();
            this.rebuildTask = null;
            flag = true;
         }

         if (this.sortTask != null) {
            this.sortTask.cancel();
            this.sortTask = null;
            flag = true;
         }

         return flag;
      }

      /**
       * The rebuild is urgent when it replaced a pending task or the chunk already shows a build;
       * a first-time build with nothing pending goes to the deferred queue. It receives a null
       * region, so compileChunk builds its own region cache.
       */
      public ChunkRenderDispatcher.RenderChunk.ChunkTask createRebuildTask(ShapeCache regionRenderCacheIn) {
         boolean flag = this.cancelTasks();
         this.origin.immutable();
         boolean flag1 = true;
         ChunkPos chunkpos = ChunkRenderDispatcher.TRACK_CHUNK_POSITIONS ? new ChunkPos(this.getOrigin()) : null;
         this.rebuildTask = new ChunkRenderDispatcher.RenderChunk.RebuildTask(chunkpos, this.getDistanceSq(), (TiledLevelView)null, flag || this.currentCompiled.get() != ChunkRenderDispatcher.CompiledChunk.EMPTY);
         return this.rebuildTask;
      }

      public void rebuildAndEnqueue(ChunkRenderDispatcher chunkRenderDispatcherIn, ShapeCache regionRenderCacheIn) {
         chunkRenderDispatcherIn.enqueueTask(this.createRebuildTask(regionRenderCacheIn));
      }

      /**
       * Works out additions and removals under the lock and reports them after it is released.
       * With old {A, B} and new {B, C}, chunkStorage receives removed {A} and added {C}.
       */
      public void setBlockEntities(Set<BlockEntityBase> blockEntitiesIn) {
         Set<BlockEntityBase> set = Sets.newHashSet(blockEntitiesIn);
         Set<BlockEntityBase> set1;
         synchronized(this.blockEntitySet) {
            set1 = Sets.newHashSet(this.blockEntitySet);
            set.removeAll(this.blockEntitySet);
            set1.removeAll(blockEntitiesIn);
            this.blockEntitySet.clear();
            this.blockEntitySet.addAll(blockEntitiesIn);
         }

         ChunkRenderDispatcher.this.chunkStorage.updateBlockEntities(set1, set);
      }

      /**
       * Runs the rebuild on the calling thread with uploadBuffer and ignores the returned future;
       * its uploads are still parked in uploadTasks.
       */
      public void runRebuild(ShapeCache buffers) {
         this.createRebuildTask(buffers).run(ChunkRenderDispatcher.this.uploadBuffer);
      }

      /**
       * world is declared as ClientLevel, so the instanceof check fails only when it is null.
       */
      private boolean isClientLevel() {
         if (ChunkRenderDispatcher.this.world instanceof ClientLevel) {
            ClientLevel clientlevel = ChunkRenderDispatcher.this.world;
            return clientlevel.isImmediateUpdate();
         } else {
            return false;
         }
      }

      public boolean isUploadPending() {
         return this.uploadPending;
      }

      public void setSortQueued(boolean queued) {
         this.sortQueued = queued;
      }

      public boolean isSortQueued() {
         return this.sortQueued;
      }

      /**
       * The one-slot array is reused for every block to avoid allocation; in forcing mode all
       * chunk layers are returned and each one is filtered by the hook check in compileChunk.
       */
      private RenderType3[] getLayersForFluid(FluidState fluidLayer, RenderType3[] arrayLayers) {
         if (ChunkRenderDispatcher.FORCE_ALL_LAYERS_FLUID) {
            return ChunkRenderDispatcher.RENDER_LAYERS;
         } else {
            arrayLayers[0] = ToolTypes.getToolForBlockType(fluidLayer);
            return arrayLayers;
         }
      }

      private RenderType3[] getLayersForBlock(CachedBlockState blockLayer, RenderType3[] arrayLayers) {
         if (ChunkRenderDispatcher.FORCE_ALL_LAYERS_STATE) {
            return ChunkRenderDispatcher.RENDER_LAYERS;
         } else {
            arrayLayers[0] = ToolTypes.getToolType(blockLayer);
            return arrayLayers;
         }
      }

      /**
       * An active override wins. Otherwise, when remapping is on, smooth lighting moves cutout to
       * cutoutMipped except for the two block kinds listed, while without it cutoutMipped moves to
       * cutout; any other layer passes through unchanged.
       */
      private RenderType3 remapLayer(WalkPlanner worldIn, CachedBlockState blockStateIn, BlockPos blockPosIn, RenderType3 layerIn) {
         if (RenderTypeOverrides.isActive()) {
            RenderType3 blockrenderlayer = RenderTypeOverrides.getRenderType(worldIn, blockStateIn, blockPosIn);
            if (blockrenderlayer != null) {
               return blockrenderlayer;
            }
         }

         if (!this.layerRemapping) {
            return layerIn;
         } else if (this.smoothLighting) {
            if (layerIn == RenderType3.cutout()) {
               Block2 block = blockStateIn.getBlock();
               if (block instanceof RedstoneWire2) {
                  return layerIn;
               }

               if (block instanceof TranslucentBlock) {
                  return layerIn;
               }

               return RenderType3.cutoutMipped();
            }
         } else if (layerIn == RenderType3.cutoutMipped()) {
            return RenderType3.cutout();
         }

         return layerIn;
      }

      /**
       * Rechecks the three layers against their builders' state, marking a layer used if its
       * builder is building and visible if it has vertices.
       */
      private void collectLayers(ManagerRegistry managerRegistryIn, ChunkRenderDispatcher.CompiledChunk compiledChunkIn) {
         this.collectLayer(RenderType3.cutout(), managerRegistryIn, compiledChunkIn);
         this.collectLayer(RenderType3.cutoutMipped(), managerRegistryIn, compiledChunkIn);
         this.collectLayer(RenderType3.translucent(), managerRegistryIn, compiledChunkIn);
      }

      private void collectLayer(RenderType3 layerType, ManagerRegistry managerRegistryIn, ChunkRenderDispatcher.CompiledChunk compiledChunkIn) {
         BufferBuilder bufferbuilder = managerRegistryIn.getManager(layerType);
         if (bufferbuilder.isBuilding()) {
            compiledChunkIn.addUsedLayer(layerType);
            if (bufferbuilder.getVertexCount() > 0) {
               compiledChunkIn.addVisibleLayer(layerType);
            }

         }
      }

      /**
       * The region spans one block past the section on every side, from origin - 1 to origin + 16,
       * an 18-block cube, so faces at the edge can see their neighbours.
       */
      private BlockRegionCache createRegionCache(BlockPos blockPosIn) {
         BlockPos blockpos = blockPosIn.offset(-1, -1, -1);
         BlockPos blockpos1 = blockPosIn.offset(16, 16, 16);
         TiledLevelView regionrenderercache = (new ShapeCache()).buildShapeChecked(ChunkRenderDispatcher.this.world, blockpos, blockpos1, 1, false);
         return new BlockRegionCache(regionrenderercache, blockpos, blockpos1, 1);
      }

      /**
       * All six neighbours are looked up together on first use after each origin change and then
       * served from the cache.
       */
      public ChunkRenderDispatcher.RenderChunk getNeighbor(Quantizer chunkCacheIn, Direction direction) {
         if (!this.neighborsResolved) {
            for(int i = 0; i < Direction.VALUES.length; ++i) {
               BlockPos blockpos = this.getNeighborPos(Direction.VALUES[i]);
               this.neighborsCache[i] = chunkCacheIn.getChunk(blockpos);
            }

            this.neighborsResolved = true;
         }

         return this.neighborsCache[direction.ordinal()];
      }

      public WorldChunk getWorldChunk() {
         return this.resolveWorldChunk(this.origin);
      }

      /**
       * The cached column is reused only while EntityTargetUtil.isMarkedTarget accepts it;
       * otherwise it is fetched again and cached.
       */
      private WorldChunk resolveWorldChunk(BlockPos pos) {
         WorldChunk worldchunk = this.worldChunk;
         if (worldchunk != null && EntityTargetUtil.isMarkedTarget(worldchunk)) {
            return worldchunk;
         } else {
            worldchunk = ChunkRenderDispatcher.this.world.getChunkAtBlock(pos);
            this.worldChunk = worldchunk;
            return this.worldChunk;
         }
      }

      public boolean isLightReady() {
         return this.isSectionReady(this.origin);
      }

      /**
       * Reports whether the 16 block rows from pos.getY() upward are empty in the column;
       * compileChunk meshes only when this is false.
       */
      private boolean isSectionReady(BlockPos pos) {
         int i = pos.getY();
         return this.resolveWorldChunk(pos).isYSpaceEmpty(i, i + 15);
      }

      /**
       * Both arrays get the raw value; linkNeighbors later removes horizontal entries that are not
       * adjacent.
       */
      public void setNeighbor(Direction dir, ChunkRenderDispatcher.RenderChunk rc) {
         this.neighbors[dir.ordinal()] = rc;
         this.neighborsValid[dir.ordinal()] = rc;
      }

      public RenderChunk getLinkedNeighbor(Direction dir) {
         if (!this.neighborsLinked) {
            this.linkNeighbors();
         }

         return this.neighborsValid[dir.ordinal()];
      }

      public Quantizer.RenderInfo getOcclusionState() {
         return this.occlusionState;
      }

      /**
       * The shared object is mutated in place, so an earlier result changes when this is called
       * again.
       */
      public Quantizer.RenderInfo getOcclusionState(Direction direction, int lightmapFromNeighbors) {
         this.occlusionState.update(direction, lightmapFromNeighbors);
         return this.occlusionState;
      }

      // keeps only the horizontal neighbours that really sit one chunk away
      private void linkNeighbors() {
         int i = this.getOrigin().getX();
         int j = this.getOrigin().getZ();
         int k = Direction.NORTH.ordinal();
         int l = Direction.SOUTH.ordinal();
         int i1 = Direction.WEST.ordinal();
         int j1 = Direction.EAST.ordinal();
         // Each of the four horizontal entries must already be set, since it is dereferenced here.
         // With origin z = 64 the north neighbour is kept only if its z is 48, and the south one
         // only if its z is 80; vertical entries keep whatever setNeighbor stored.
         this.neighborsValid[k] = this.neighbors[k].getOrigin().getZ() == j - 16 ? this.neighbors[k] : null;
         this.neighborsValid[l] = this.neighbors[l].getOrigin().getZ() == j + 16 ? this.neighbors[l] : null;
         this.neighborsValid[i1] = this.neighbors[i1].getOrigin().getX() == i - 16 ? this.neighbors[i1] : null;
         this.neighborsValid[j1] = this.neighbors[j1].getOrigin().getX() == i + 16 ? this.neighbors[j1] : null;
         this.neighborsLinked = true;
      }

      /**
       * Tries the coarse 32-block cached test first and falls back to the exact 16-block box.
       */
      public boolean isBoxVisible(BoxChecker frustum, int bits) {
         return this.getBoundingBoxCache().intersectsCached(frustum, bits) || frustum.isValidTarget(this.boundingBox);
      }

      // shares one 32-block box between the chunks of an aligned 32-block cell
      public CachedBox getBoundingBoxCache() {
         if (this.boundingBoxCache == null) {
            BlockPos blockpos = this.getOrigin();
            int i = blockpos.getX();
            int j = blockpos.getY();
            int k = blockpos.getZ();
            int l = 5;
            // Aligns down to a multiple of 32: origin (48, 16, 80) gives (32, 0, 64). A chunk off
            // that corner borrows the corner chunk's box when its minimum matches, and the corner
            // chunk itself builds the box, so the recursion stops after one step.
            int i1 = i >> l << l;
            int j1 = j >> l << l;
            int k1 = k >> l << l;
            if (i1 != i || j1 != j || k1 != k) {
               ChunkRenderDispatcher.RenderChunk renderchunk = ChunkRenderDispatcher.this.chunkStorage.getChunk(new BlockPos(i1, j1, k1));
               CachedBox cb = renderchunk.getBoundingBoxCache();
               if (cb != null && cb.minX == i1 && cb.minY == j1 && cb.minZ == k1) {
                  this.boundingBoxCache = cb;
               }
            }

            if (this.boundingBoxCache == null) {
               int l1 = 1 << l;
               this.boundingBoxCache = new CachedBox(i1, j1, k1, i1 + l1, j1 + l1, k1 + l1);
            }
         }

         return this.boundingBoxCache;
      }

      public ClientLevel getWorld() {
         return ChunkRenderDispatcher.this.world;
      }

      @Override
      public String toString() {
         return "pos: " + this.getOrigin();
      }

      /**
       * Ordered by ascending sortDistance. cancelled is atomic because the caller's thread sets it
       * while a worker reads it.
       */
      abstract class ChunkTask implements Comparable<ChunkRenderDispatcher.RenderChunk.ChunkTask> {
         protected final double sortDistance;
         protected final AtomicBoolean cancelled = new AtomicBoolean(false);
         protected final boolean urgent;
         /**
          * Empty when no chunk position was given; getBlockEntityInfo falls back to EmptyTarget
          * for positions that are missing.
          */
         protected Map<BlockPos, Marker7> blockEntityMap;

         public ChunkTask(double distance, boolean urgent) {
            this((ChunkPos)null, distance, urgent);
         }

         public ChunkTask(@Nullable ChunkPos pos, double sortDistance, boolean urgent) {
            this.sortDistance = sortDistance;
            this.urgent = urgent;
            if (pos == null) {
               this.blockEntityMap = Collections.emptyMap();
            } else {
               this.blockEntityMap = EmptyMapFactory.createEmptyMap(Minecraft.getInstance().level, pos);
            }

         }

         public abstract CompletableFuture<ChunkRenderDispatcher.TaskResult> run(ManagerRegistry bufferBuildersIn);

         public abstract void cancel();

         protected abstract String getTaskName();

         @Override
         public int compareTo(ChunkRenderDispatcher.RenderChunk.ChunkTask other) {
            return Doubles.compare(this.sortDistance, other.sortDistance);
         }

         public Marker7 getBlockEntityInfo(BlockPos pos) {
            return this.blockEntityMap.getOrDefault(pos, EmptyTarget.INSTANCE);
         }
      }

      class RebuildTask extends ChunkRenderDispatcher.RenderChunk.ChunkTask {
         @Nullable
         protected TiledLevelView compiledChunk;
         /**
          * Bit pattern that compileChunk converts into the float offset added in the vertexTail
          * call.
          */
         public static volatile long rebuildSeed = -2265860913946233036L;

         public RebuildTask(double distance, @Nullable TiledLevelView renderCache, boolean urgent) {
            this((ChunkPos)null, distance, renderCache, urgent);
         }

         public RebuildTask(@Nullable ChunkPos pos, double distance, @Nullable TiledLevelView region, boolean urgent) {
            super(pos, distance, urgent);
            this.compiledChunk = region;
         }

         @Override
         protected String getTaskName() {
            return "rend_chk_rebuild";
         }

         @Override
         public CompletableFuture<ChunkRenderDispatcher.TaskResult> run(ManagerRegistry bufferBuildersIn) {
            if (this.cancelled.get()) {
               return CompletableFuture.completedFuture(ChunkRenderDispatcher.TaskResult.CANCELLED);
            } else if (!RenderChunk.this.isNearOrLoaded()) {
               this.compiledChunk = null;
               RenderChunk.this.markDirty(false);
               this.cancelled.set(true);
               return CompletableFuture.completedFuture(ChunkRenderDispatcher.TaskResult.CANCELLED);
            } else if (this.cancelled.get()) {
               return CompletableFuture.completedFuture(ChunkRenderDispatcher.TaskResult.CANCELLED);
            } else {
               Vec32 vec3d = ChunkRenderDispatcher.this.getCameraPos();
               float f = (float)vec3d.x;
               float f1 = (float)vec3d.y;
               float f2 = (float)vec3d.z;
               ChunkRenderDispatcher.CompiledChunk compiled = new ChunkRenderDispatcher.CompiledChunk();
               Set<BlockEntityBase> set = this.compileChunk(f, f1, f2, compiled, bufferBuildersIn);
               // Block entity changes are reported even if a cancel follows straight after.
               RenderChunk.this.setBlockEntities(set);
               if (this.cancelled.get()) {
                  return CompletableFuture.completedFuture(ChunkRenderDispatcher.TaskResult.CANCELLED);
               } else {
                  List<CompletableFuture<Void>> list = Lists.newArrayList();
                  compiled.usedLayers.forEach((ulb) -> {
                     list.add(ChunkRenderDispatcher.this.submitLayerUpload(bufferBuildersIn.getManager(ulb), RenderChunk.this.getLayerBuffer(ulb)));
                  });
                  // handle turns an upload failure into a result, so the dispatcher always
                  // receives a value; failures other than cancellation or interruption also raise
                  // a crash report.
                  return Util.sequence(list).handle((results, throwable) -> {
                     if (throwable != null && !(throwable instanceof CancellationException) && !(throwable instanceof InterruptedException)) {
                        CrashReport crashreport = CrashReport.forThrowable(throwable, "Rendering chunk");
                        Minecraft.getInstance().execute(() -> Minecraft.getInstance().crash(crashreport));
                     }

                     if (this.cancelled.get()) {
                        return ChunkRenderDispatcher.TaskResult.CANCELLED;
                     } else {
                        RenderChunk.this.currentCompiled.set(compiled);
                        ChunkRenderDispatcher.this.chunkStorage.onChunkCompiled(RenderChunk.this);
                        return ChunkRenderDispatcher.TaskResult.SUCCESSFUL;
                     }
                  });
               }
            }
         }

         /**
          * Meshes only sections whose block span is not empty; for an empty span it returns an
          * empty set and a visibility graph from a culler that has no voxels marked.
          */
         private Set<BlockEntityBase> compileChunk(float cameraX, float cameraY, float cameraZ, ChunkRenderDispatcher.CompiledChunk compiledChunkIn, ManagerRegistry bufferBuildersIn) {
            boolean flag = true;
            BlockPos blockpos = RenderChunk.this.origin.immutable();
            BlockPos blockpos2 = blockpos.offset(15, 15, 15);
            OcclusionCuller chunkoptimizer = new OcclusionCuller();
            Set<BlockEntityBase> set = Sets.newHashSet();
            this.compiledChunk = null;
            PoseStack matrixstack = new PoseStack();
            if (!RenderChunk.this.isSectionReady(blockpos)) {
               // Static count of rebuilds that actually meshed.
               ++ChunkRenderDispatcher.rebuildCount;
               BlockRegionCache regionrendercache = RenderChunk.this.createRegionCache(blockpos);
               regionrendercache.prepare();
               RenderType3[] arenderlayer = new RenderType3[1];
               boolean flag1 = Feature2.isShaders() && GameSettings.emitVertexTail;
               BlockModelRenderer.enableCaching();
               Random random = new Random();
               BlockRenderDispatcher blockrendererdispatcher = Minecraft.getInstance().getBlockRenderer();

               // Visits every position from origin to origin + 15 on each axis, 4096 blocks in
               // all.
               for(BranchingPosition blockpos1 : BranchingPosition.allInBox(blockpos, blockpos2)) {
                  CachedBlockState blockstate = regionrendercache.getBlockState(blockpos1);
                  if (!blockstate.isAir()) {
                     // Solid blocks feed the occlusion culler that produces the face-to-face
                     // visibility graph.
                     if (blockstate.isSolidRender(regionrendercache, blockpos1)) {
                        chunkoptimizer.markVoxel(blockpos1);
                     }

                     if (blockstate.isBlockEntityProvider()) {
                        BlockEntityBase tileentity = regionrendercache.getBlockEntity(blockpos1);
                        if (tileentity != null) {
                           this.collectBlockEntity(compiledChunkIn, set, tileentity);
                        }
                     }

                     final FluidState iblockreader = blockstate.getFluidState();
                     Marker7 bei = ChunkRenderDispatcher.TRACK_CHUNK_POSITIONS ? this.getBlockEntityInfo(blockpos1) : null;
                     if (!iblockreader.isEmpty()) {
                        RenderType3[] arenderlayer1 = RenderChunk.this.getLayersForFluid(iblockreader, arenderlayer);

                        for(int i = 0; i < arenderlayer1.length; ++i) {
                           RenderType3 blockrenderlayer1 = arenderlayer1[i];
                           boolean rb = !ChunkRenderDispatcher.FORCE_ALL_LAYERS_FLUID || ReflectionInvoker.callBoolean(ReflectionInvoker.FLUID_LAYER_CHECK, iblockreader, blockrenderlayer1);
                           if (rb) {
                              if (ChunkRenderDispatcher.DEBUG_HOOKS) {
                                 ReflectionInvoker.callVoid(ReflectionInvoker.RENDER_LAYER_HOOK, blockrenderlayer1);
                              }

                              BufferBuilder bufferbuilder = bufferBuildersIn.getManager(blockrenderlayer1);
                              bufferbuilder.setSorter(blockrenderlayer1);
                              RenderContext rendercontext = bufferbuilder.prepare(blockstate, blockpos1);
                              rendercontext.setHandle(bufferBuildersIn);
                              regionrendercache.setWorldData(rendercontext);
                              // add returns true only the first time, so each layer's builder is
                              // begun once per build.
                              if (compiledChunkIn.usedLayers.add(blockrenderlayer1)) {
                                 RenderChunk.this.beginLayer(bufferbuilder);
                              }

                              if (blockrendererdispatcher.renderLiquid(blockpos1, regionrendercache, bufferbuilder, iblockreader)) {
                                 compiledChunkIn.empty = false;
                                 compiledChunkIn.visibility.add(blockrenderlayer1);
                              }
                           }
                        }
                     }

                     if (blockstate.getRenderShape() != RenderMode.INVISIBLE) {
                        RenderType3[] arenderlayer2 = RenderChunk.this.getLayersForBlock(blockstate, arenderlayer);

                        for(int j = 0; j < arenderlayer2.length; ++j) {
                           RenderType3 blockrenderlayer = arenderlayer2[j];
                           boolean rb2 = !ChunkRenderDispatcher.FORCE_ALL_LAYERS_STATE || ReflectionInvoker.callBoolean(ReflectionInvoker.BLOCK_LAYER_CHECK, blockstate, blockrenderlayer);
                           if (rb2) {
                              if (ChunkRenderDispatcher.DEBUG_HOOKS) {
                                 ReflectionInvoker.callVoid(ReflectionInvoker.RENDER_LAYER_HOOK, blockrenderlayer);
                              }

                              blockrenderlayer = RenderChunk.this.remapLayer(regionrendercache, blockstate, blockpos1, blockrenderlayer);
                              BufferBuilder bufferbuilder1 = bufferBuildersIn.getManager(blockrenderlayer);
                              bufferbuilder1.setSorter(blockrenderlayer);
                              RenderContext rendercontext1 = bufferbuilder1.prepare(blockstate, blockpos1);
                              rendercontext1.setHandle(bufferBuildersIn);
                              regionrendercache.setWorldData(rendercontext1);
                              if (compiledChunkIn.usedLayers.add(blockrenderlayer)) {
                                 RenderChunk.this.beginLayer(bufferbuilder1);
                              }

                              matrixstack.pushPose();
                              // Places the block at its offset inside the section: with origin x =
                              // 304 aligned, localX = 48, and a block at x = 307 is translated to
                              // 48 + 3 = 51.
                              matrixstack.translate((double)RenderChunk.this.localX + (double)(blockpos1.getX() & 15), (double)RenderChunk.this.originY + (double)(blockpos1.getY() & 15), (double)RenderChunk.this.localZ + (double)(blockpos1.getZ() & 15));
                              if (flag1) {
                                 bufferbuilder1.vertexTail(Float.intBitsToFloat((int)(ChunkRenderDispatcher.RenderChunk.RebuildTask.rebuildSeed ^ 0xe08e0b80c6caf734L)) + (float)RenderChunk.this.localX + (float)(blockpos1.getX() & 15), Float.intBitsToFloat((int)(ChunkRenderDispatcher.RenderChunk.RebuildTask.rebuildSeed ^ 0xe08e0b80c6caf734L)) + (float)RenderChunk.this.originY + (float)(blockpos1.getY() & 15), Float.intBitsToFloat((int)(ChunkRenderDispatcher.RenderChunk.RebuildTask.rebuildSeed ^ 0xe08e0b80c6caf734L)) + (float)RenderChunk.this.localZ + (float)(blockpos1.getZ() & 15));
                              }

                              if (blockrendererdispatcher.renderBlockWithRandom(blockstate, blockpos1, regionrendercache, matrixstack, bufferbuilder1, true, random, bei)) {
                                 compiledChunkIn.empty = false;
                                 compiledChunkIn.visibility.add(blockrenderlayer);
                                 // A dirty context means builder states may have changed, so the
                                 // used and visible sets are rechecked from the builders.
                                 if (rendercontext1.isDirty()) {
                                    RenderChunk.this.collectLayers(bufferBuildersIn, compiledChunkIn);
                                    rendercontext1.setDirty(false);
                                 }
                              }

                              matrixstack.popPose();
                           }
                        }
                     }

                     if (ChunkRenderDispatcher.DEBUG_HOOKS) {
                        ReflectionInvoker.callVoid(ReflectionInvoker.RENDER_LAYER_HOOK, (Object[])null);
                     }
                  }
               }

               // Translucent geometry stores a camera-relative sort origin and saves the builder
               // state, so a later SortTask can re-sort without a full rebuild.
               if (compiledChunkIn.visibility.contains(RenderType3.translucent())) {
                  BufferBuilder bufferbuilder2 = bufferBuildersIn.getManager(RenderType3.translucent());
                  bufferbuilder2.setSortOrigin(RenderChunk.this.localX + cameraX - blockpos.getX(), RenderChunk.this.originY + cameraY - blockpos.getY(), RenderChunk.this.localZ + cameraZ - blockpos.getZ());
                  compiledChunkIn.sortState = bufferbuilder2.saveState();
               }

               compiledChunkIn.usedLayers.stream().map(bufferBuildersIn::getManager).forEach(BufferBuilder::finishPrimitive);
               RenderType3[] allLayers = ChunkRenderDispatcher.RENDER_LAYERS;
               int layerCount = allLayers.length;

               // Every layer is cleared first, so layers without dirty quads stay null; the
               // bitsets are cloned so the builder can reuse its own set on the next build.
               for(int layerIndex = 0; layerIndex < layerCount; ++layerIndex) {
                  RenderType3 brl = allLayers[layerIndex];
                  compiledChunkIn.setLayerBits(brl, (BitSet)null);
               }

               for(RenderType3 brl1 : compiledChunkIn.usedLayers) {
                  if (Feature2.isShaders()) {
                     VertexWriter.processQuads(bufferBuildersIn.getManager(brl1));
                  }

                  BufferBuilder bu = bufferBuildersIn.getManager(brl1);
                  if (bu.dirtyQuads != null && !bu.dirtyQuads.isEmpty()) {
                     compiledChunkIn.setLayerBits(brl1, (BitSet)bu.dirtyQuads.clone());
                  }
               }

               regionrendercache.release();
               BlockModelRenderer.clearCache();
            }

            compiledChunkIn.visibilityGraph = chunkoptimizer.buildShape();
            return set;
         }

         /**
          * An entity with no renderer is skipped; otherwise canRender decides which of the two
          * collections receives it.
          */
         private <E extends BlockEntityBase> void collectBlockEntity(ChunkRenderDispatcher.CompiledChunk chunkRenderCachedIn, Set<BlockEntityBase> rendersIn, E localEntryIn) {
            RenderableEntity<E> tileentityrenderer = Minecraft.getInstance().getBlockEntityRenderDispatcher().getRenderer(localEntryIn);
            if (tileentityrenderer != null) {
               if (tileentityrenderer.canRender(localEntryIn)) {
                  rendersIn.add(localEntryIn);
               } else {
                  chunkRenderCachedIn.blockEntities.add(localEntryIn);
               }
            }

         }

         /**
          * compareAndSet ensures only the first cancel marks the chunk dirty.
          */
         @Override
         public void cancel() {
            this.compiledChunk = null;
            if (this.cancelled.compareAndSet(false, true)) {
               RenderChunk.this.markDirty(false);
            }

         }
      }

      /**
       * Always urgent. It holds the build captured at scheduling time and writes the new sort
       * state into that same object.
       */
      class SortTask extends ChunkRenderDispatcher.RenderChunk.ChunkTask {
         private final ChunkRenderDispatcher.CompiledChunk compiledState;

         public SortTask(double distance, ChunkRenderDispatcher.CompiledChunk compiledChunkIn) {
            this((ChunkPos)null, distance, compiledChunkIn);
         }

         public SortTask(@Nullable ChunkPos pos, double distance, ChunkRenderDispatcher.CompiledChunk compiledStateIn) {
            super(pos, distance, true);
            this.compiledState = compiledStateIn;
         }

         @Override
         protected String getTaskName() {
            return "rend_chk_sort";
         }

         @Override
         public CompletableFuture<ChunkRenderDispatcher.TaskResult> run(ManagerRegistry bufferBuildersIn) {
            if (this.cancelled.get()) {
               return CompletableFuture.completedFuture(ChunkRenderDispatcher.TaskResult.CANCELLED);
            } else if (!RenderChunk.this.isNearOrLoaded()) {
               this.cancelled.set(true);
               return CompletableFuture.completedFuture(ChunkRenderDispatcher.TaskResult.CANCELLED);
            } else if (this.cancelled.get()) {
               return CompletableFuture.completedFuture(ChunkRenderDispatcher.TaskResult.CANCELLED);
            } else {
               Vec32 vec3d = ChunkRenderDispatcher.this.getCameraPos();
               float f = (float)vec3d.x;
               float f1 = (float)vec3d.y;
               float f2 = (float)vec3d.z;
               BufferBuilder.State state = this.compiledState.sortState;
               if (state != null && this.compiledState.visibility.contains(RenderType3.translucent())) {
                  BufferBuilder bufferbuilder = bufferBuildersIn.getManager(RenderType3.translucent());
                  bufferbuilder.setSorter(RenderType3.translucent());
                  RenderChunk.this.beginLayer(bufferbuilder);
                  bufferbuilder.restoreState(state);
                  bufferbuilder.setSortOrigin(RenderChunk.this.localX + f - RenderChunk.this.origin.getX(), RenderChunk.this.originY + f1 - RenderChunk.this.origin.getY(), RenderChunk.this.localZ + f2 - RenderChunk.this.origin.getZ());
                  this.compiledState.sortState = bufferbuilder.saveState();
                  bufferbuilder.finishPrimitive();
                  if (this.cancelled.get()) {
                     return CompletableFuture.completedFuture(ChunkRenderDispatcher.TaskResult.CANCELLED);
                  } else {
                     CompletableFuture<ChunkRenderDispatcher.TaskResult> completablefuture = ChunkRenderDispatcher.this.submitLayerUpload(bufferBuildersIn.getManager(RenderType3.translucent()), RenderChunk.this.getLayerBuffer(RenderType3.translucent())).thenApply((v) -> {
                        return ChunkRenderDispatcher.TaskResult.CANCELLED;
                     });
                     return completablefuture.handle((result, throwable) -> {
                        if (throwable != null && !(throwable instanceof CancellationException) && !(throwable instanceof InterruptedException)) {
                           CrashReport crashreport = CrashReport.forThrowable(throwable, "Rendering chunk");
                           Minecraft.getInstance().execute(() -> Minecraft.getInstance().crash(crashreport));
                        }

                        return this.cancelled.get() ? ChunkRenderDispatcher.TaskResult.CANCELLED : ChunkRenderDispatcher.TaskResult.SUCCESSFUL;
                     });
                  }
               } else {
                  // Nothing to sort is reported as CANCELLED, so the dispatcher calls disableAll
                  // on the set.
                  return CompletableFuture.completedFuture(ChunkRenderDispatcher.TaskResult.CANCELLED);
               }
            }
         }

         /**
          * Only sets the flag; unlike RebuildTask.cancel, it does not mark the chunk dirty.
          */
         @Override
         public void cancel() {
            this.cancelled.set(true);
         }
      }
   }

   public static final RenderType3[] RENDER_LAYERS = RenderType3.chunkLayers().toArray(new RenderType3[0]);
   /**
    * These flags depend on whether hooks exist; both layer-forcing flags follow the same
    * BLOCK_LAYER_CHECK hook.
    */
   private static final boolean TRACK_CHUNK_POSITIONS = ReflectionInvoker.CHUNK_DATA_HOOK.exists();
   private static final boolean FORCE_ALL_LAYERS_STATE = ReflectionInvoker.BLOCK_LAYER_CHECK.exists();
   private static final boolean FORCE_ALL_LAYERS_FLUID = ReflectionInvoker.BLOCK_LAYER_CHECK.exists();
   private static final boolean DEBUG_HOOKS = ReflectionInvoker.RENDER_LAYER_HOOK.exists();
   public static int rebuildCount;
   /**
    * Bit patterns combined by XOR in the static block below; the results are read by the
    * constructor's memory sizing and by the reserveBuffers time budget.
    */
   public static volatile long scrambleKeyB = -4547883645431983240L;
   public static volatile long sortIntervalNanos;
   public static volatile long memoryFractionBits;
   public static volatile long scrambleKeyA;

   static {
      ChunkRenderDispatcher.scrambleKeyA = -310169400418436009L;
      ChunkRenderDispatcher.sortIntervalNanos = ChunkRenderDispatcher.scrambleKeyB ^ 0xbf795029869faacbL;
      ChunkRenderDispatcher.memoryFractionBits = ChunkRenderDispatcher.scrambleKeyA ^ 0xbf795029869faacbL;
   }
}
