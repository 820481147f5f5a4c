/*
 * Runs one in-world test. begin fixes a start tick, and each call to tick() measures elapsed
 * ticks: at zero it launches the test action, then it runs due actions queued with runAfter and
 * drives or times out the test's sequences. succeed and fail end the run and stop the stopwatch.
 * Listeners added with addCallback are told of structure spawning and of the outcome, and the info
 * object supplies the name, template, tick limit, rotation and attempt settings.
 */
package app.core;

import com.google.common.base.Stopwatch;
import com.google.common.collect.Lists;

import it.unimi.dsi.fastutil.objects.Object2LongMap;
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public class TestRun {
   private final MenuOption info;
   @Nullable
   private BlockPos origin;
   private final ServerLevel level;
   /**
    * Listeners sit in a plain list, while sequences use a copy-on-write list, so a sequence
    * created while the list is being walked does not break that loop.
    */
   private final Collection<LifecycleListener> callbacks = Lists.newArrayList();
   private final int maxTicks;
   private final Collection<TestSequence> sequences = Lists.newCopyOnWriteArrayList();
   /**
    * Keyed by the action, so scheduling the same Runnable twice keeps only the later tick.
    */
   private final Object2LongMap<Runnable> scheduled = new Object2LongOpenHashMap<>();
   private long startTick;
   private long elapsedTicks;
   private boolean started;
   private final Stopwatch stopwatch = Stopwatch.createUnstarted();
   private boolean done;
   private final Rotation rotation;
   @Nullable
   private Throwable error;
   @Nullable
   private StructureBlock2 structure;

   public TestRun(MenuOption info, Rotation rotation, ServerLevel level) {
      this.info = info;
      this.level = level;
      // This is the tick limit after launch; once elapsed ticks exceed it, the run ends.
      this.maxTicks = info.getPriority();
      this.rotation = info.getCategory().compose(rotation);
   }

   public void setOrigin(BlockPos origin) {
      this.origin = origin;
   }

   public void begin() {
      // Example: begin at game time 100 with duration 5 gives start tick 106. The test launches at
      // game time 106 and, with maxTicks 20, times out at game time 127, when elapsed is 21.
      this.startTick = this.level.getGameTime() + 1L + this.info.getDuration();
      this.stopwatch.start();
   }

   public void tick() {
      if (!this.isDone()) {
         this.runScheduled();
         // Listeners are told only on the tick the run becomes done: onUpdate after a failure,
         // onAttach after success.
         if (this.isDone()) {
            if (this.error != null) {
               this.callbacks.forEach((listener) -> {
                  listener.onUpdate(this);
               });
            } else {
               this.callbacks.forEach((listener) -> {
                  listener.onAttach(this);
               });
            }
         }

      }
   }

   private void runScheduled() {
      this.elapsedTicks = this.level.getGameTime() - this.startTick;
      // Negative elapsed means the start delay is still running, so nothing happens; launch needs
      // a tick() call on the exact tick where elapsed is zero.
      if (this.elapsedTicks >= 0L) {
         if (this.elapsedTicks == 0L) {
            this.launchTest();
         }

         ObjectIterator<it.unimi.dsi.fastutil.objects.Object2LongMap.Entry<Runnable>> objectiterator = this.scheduled.object2LongEntrySet().iterator();

         while(objectiterator.hasNext()) {
            it.unimi.dsi.fastutil.objects.Object2LongMap.Entry<Runnable> entry = objectiterator.next();
            if (entry.getLongValue() <= this.elapsedTicks) {
               try {
                  // An action that throws fails the run, but it is still removed, and later due
                  // actions still run in the same pass.
                  entry.getKey().run();
               } catch (Exception exception) {
                  this.fail(exception);
               }

               objectiterator.remove();
            }
         }

         // Past the limit with no sequences, the run fails outright. Otherwise each sequence gets
         // timeout first, and the generic failure applies only if none of them recorded an error.
         if (this.elapsedTicks > this.maxTicks) {
            if (this.sequences.isEmpty()) {
               this.fail(new GameException("Didn't succeed or fail within " + this.info.getPriority() + " ticks"));
            } else {
               this.sequences.forEach((sequence) -> {
                  sequence.timeout(this.elapsedTicks);
               });
               if (this.error == null) {
                  this.fail(new GameException("No sequences finished"));
               }
            }
         } else {
            this.sequences.forEach((sequence) -> {
               sequence.tickSequence(this.elapsedTicks);
            });
         }

      }
   }

   private void launchTest() {
      // Stops a second launch; the action receives a context that wraps this run.
      if (this.started) {
         throw new IllegalStateException("Test already started");
      } else {
         this.started = true;

         try {
            this.info.runAction(new MenuContext(this));
         } catch (Exception exception) {
            this.fail(exception);
         }

      }
   }

   public void runAfter(long tick, Runnable action) {
      this.scheduled.put(action, tick);
   }

   public String getTestName() {
      return this.info.getTitle();
   }

   public BlockPos getOrigin() {
      return this.origin;
   }

   @Nullable
   public BlockPos2 getStructureBlockEntity() {
      StructureBlock2 structureblockentity = this.getStructure();
      return structureblockentity == null ? null : structureblockentity.getSize();
   }

   @Nullable
   public AxisAlignedBox getStructureBounds() {
      StructureBlock2 structureblockentity = this.getStructure();
      return structureblockentity == null ? null : StructureUtils.getBounds(structureblockentity);
   }

   @Nullable
   private StructureBlock2 getStructure() {
      // Casts whatever block entity is at origin, so origin must point at a structure block.
      return (StructureBlock2)this.level.getBlockEntity(this.origin);
   }

   public ServerLevel getLevel() {
      return this.level;
   }

   public boolean isSuccess() {
      return this.done && this.error == null;
   }

   public boolean hasError() {
      return this.error != null;
   }

   public boolean isStarted() {
      return this.started;
   }

   public boolean isDone() {
      return this.done;
   }

   public long getElapsedMillis() {
      return this.stopwatch.elapsed(TimeUnit.MILLISECONDS);
   }

   private void markDone() {
      if (!this.done) {
         this.done = true;
         this.stopwatch.stop();
      }

   }

   public void succeed() {
      // A run that has already failed stays failed, and succeed then does nothing.
      if (this.error == null) {
         this.markDone();
      }

   }

   public void fail(Throwable error) {
      // Records the error even when the run is already done, replacing any earlier error.
      this.error = error;
      this.markDone();
   }

   @Nullable
   public Throwable getError() {
      return this.error;
   }

   @Override
   public String toString() {
      return this.getTestName();
   }

   public void addCallback(LifecycleListener listener) {
      this.callbacks.add(listener);
   }

   public void spawnStructure(BlockPos pos, int radius) {
      // Origin moves to the placed structure's block, replacing any origin set earlier, and
      // listeners get onDetach after the markers are placed.
      this.structure = StructureUtils.placeStructure(this.getTemplateName(), pos, this.getRotation(), radius, this.level, false);
      this.origin = this.structure.getBlockPos();
      this.structure.setStructureName(this.getTestName());
      StructureUtils.placeMarkers(this.origin, new BlockPos(1, 0, -1), this.getRotation(), this.level);
      this.callbacks.forEach((listener) -> {
         listener.onDetach(this);
      });
   }

   public void checkStructure() {
      if (this.structure == null) {
         throw new IllegalStateException("Expected structure to be initialized, but it was null");
      } else {
         // Needs spawnStructure first, and fills the structure's placement area using the origin's
         // Y.
         StructureUtils.fillArea(StructureUtils.getPlacementBounds(this.structure), this.origin.getY(), this.level);
      }
   }

   public long getElapsedTicks() {
      return this.elapsedTicks;
   }

   public TestSequence createSequence() {
      TestSequence gametestsequence = new TestSequence(this);
      this.sequences.add(gametestsequence);
      return gametestsequence;
   }

   public boolean isRequired() {
      return this.info.isVisible();
   }

   public boolean isOptional() {
      return !this.info.isVisible();
   }

   public String getTemplateName() {
      return this.info.getTooltip();
   }

   public Rotation getRotation() {
      return this.rotation;
   }

   public MenuOption getInfo() {
      return this.info;
   }

   public int getMaxTicks() {
      return this.maxTicks;
   }

   public boolean isFlaky() {
      return this.info.isStackable();
   }

   public int getMaxAttempts() {
      return this.info.getStackLimit();
   }

   public int getRotationSteps() {
      return this.info.getCooldown();
   }
}
