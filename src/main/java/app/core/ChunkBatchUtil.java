/*
 * Groups test options into named batches and runs them through a TestBatchRunner, then returns the
 * TestRun objects the runner made. batchAndRun joins groupIntoBatches to runBatches. processRegion
 * reloads structures from the structure blocks near a position, and processLevel clears debug
 * markers.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Streams;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.mutable.MutableInt;

public class ChunkBatchUtil {
   private static final int MAX_GROUP_SIZE = 100;
   public static final int RETRY_LIMIT = 2;
   public static final int PROBE_RADIUS = 5;
   public static final int BURST_COUNT = 6;
   public static final int GRID_SPAN = 8;

   /**
    * The test is begun and the reporter's setup hook runs before the BatchCallback is attached and
    * the structure is spawned at pos, with 2 as the last argument.
    */
   public static void setupBatch(TestRun test, BlockPos pos, TestReporter func) {
      test.begin();
      func.onSetup(test);
      test.addCallback(new BatchCallback(test, func, pos));
      test.spawnStructure(pos, 2);
   }

   public static Collection<TestRun> runBatches(Collection<TestBatch> batches, BlockPos pos, Rotation rotation, ServerLevel level, TestReporter listener, int retries) {
      TestBatchRunner batchrunner = new TestBatchRunner(batches, pos, rotation, level, listener, retries);
      // runAll must finish before getTests is read, so the returned collection holds the tests
      // that this run made.
      batchrunner.runAll();
      return batchrunner.getTests();
   }

   public static Collection<TestRun> batchAndRun(Collection<MenuOption> tests, BlockPos pos, Rotation rotation, ServerLevel level, TestReporter listener, int retries) {
      return runBatches(groupIntoBatches(tests), pos, rotation, level, listener, retries);
   }

   public static Collection<TestBatch> groupIntoBatches(Collection<MenuOption> tests) {
      // groupingBy puts the options into one list per key. The batch and cleanup consumers below
      // are looked up once per key and shared by every batch made for that key.
      Map<String, List<MenuOption>> map = tests.stream().collect(Collectors.groupingBy(MenuOption::getKey));
      return map.entrySet().stream().flatMap((entry) -> {
         String s = entry.getKey();
         Consumer<ServerLevel> consumer = TestFunctionRegistry.getBatchFunction(s);
         Consumer<ServerLevel> consumer1 = TestFunctionRegistry.getCleanupFunction(s);
         // The counter is created per key, so batch numbers start at 1 for each key. For example,
         // 250 options with key "k" become "k:1" (100), "k:2" (100) and "k:3" (50). The partition
         // size is the literal 100, the same value as MAX_GROUP_SIZE.
         MutableInt mutableint = new MutableInt();
         Stream<TestBatch> stream = Streams.stream(Iterables.partition(entry.getValue(), 100)).map((listOfTests) -> {
            return new TestBatch(s + ":" + mutableint.incrementAndGet(), ImmutableList.copyOf(listOfTests), consumer, consumer1);
         });
         return stream;
      }).collect(ImmutableList.toImmutableList());
   }

   public static void processRegion(ServerLevel level, BlockPos pos, TestReporter listener, int retries) {
      listener.onStart();
      // retries is used as a horizontal radius here. Only the flat square at pos's Y level is
      // scanned, with side 2*retries+1, so retries 2 checks 5x5 = 25 positions. Only positions
      // holding Blocks.structureBlock go on to the loader.
      BlockPos.betweenClosedStream(pos.offset(-retries, 0, -retries), pos.offset(retries, 0, retries)).filter((blockPos) -> {
         return level.getStateAt(blockPos).is(Blocks.structureBlock);
      }).forEach((blockPos) -> {
         StructureBlock2 blockEntity = (StructureBlock2)level.getBlockEntity(blockPos);
         BlockPos spawnPos = blockEntity.getStructurePos();
         StructureBlockLoader loader = StructureBlockLoader.createFor(blockEntity);
         // Each loader is placed using the Y of its structure position rather than the Y of the
         // scanned block.
         StructureBlockLoader.place(loader, spawnPos.getY(), level);
      });
   }

   public static void processLevel(ServerLevel level) {
      PacketDebugUtil.sendClearMarkers(level);
   }
}
