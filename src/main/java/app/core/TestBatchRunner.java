/*
 * Places and runs grouped tests in a server level, one batch at a time. The constructor wraps each
 * batch's tests in TestRun objects and also flattens them into a single list. runAll starts batch
 * 0, and each batch's completion listener starts the next batch, so batches run strictly in order.
 * prepareBatch lays each batch's structures out in rows along X from a shared mutable cursor,
 * starting a new row along Z after every batchSize tests. The cursor is not reset between batches,
 * so each batch continues from where the previous one stopped.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;
import com.mojang.datafixers.util.Pair;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TestBatchRunner {
    private static final Logger LOGGER = LogManager.getLogger();
    private final BlockPos level;
    public final ServerLevel server;
    private final TestReporter reporter;
    private final int batchSize;
    private final List<TestRun> tests;
    private final List<Pair<TestBatch, Collection<TestRun>>> batches;
    private final BlockPos.MutablePos levelBuffer;

    public TestBatchRunner(Collection<TestBatch> list, BlockPos offset, Rotation rotation, ServerLevel serverLevel, TestReporter reporter, int size) {
        // levelBuffer is the moving placement cursor; level keeps the original offset, whose X is
        // restored when a row wraps.
        this.levelBuffer = offset.toVec3i();
        this.level = offset;
        this.server = serverLevel;
        this.reporter = reporter;
        this.batchSize = size;
        // TestRun objects are created once here, and the same instances appear in both batches and
        // tests.
        this.batches = (List)list.stream().map((batch) -> {
            return Pair.of(batch, (Collection)batch.getTests().stream().map((test) -> {
                return new TestRun(test, rotation, serverLevel);
            }).collect(ImmutableList.toImmutableList()));
        }).collect(ImmutableList.toImmutableList());
        this.tests = (List)this.batches.stream().flatMap((entry) -> {
            Collection runs = (Collection)entry.getSecond();
            return runs.stream();
        }).collect(ImmutableList.toImmutableList());
    }

    public List<TestRun> getTests() {
        return this.tests;
    }

    public void runAll() {
        this.runBatch(0);
    }

    public void runBatch(int index) {
        // An index past the last batch ends the chain of batches without doing anything.
        if (index < this.batches.size()) {
            Pair<TestBatch, Collection<TestRun>> pair = (Pair)this.batches.get(index);
            final TestBatch batch = pair.getFirst();
            Collection<TestRun> testRunCollection = (Collection)pair.getSecond();
            Map<TestRun, BlockPos> map = this.prepareBatch(testRunCollection);
            String batchName = batch.getName();
            LOGGER.info("Running test batch '{}' ({} tests)...", batchName, testRunCollection.size());
            batch.run(this.server);
            final CriteriaTracker tracker = new CriteriaTracker();
            testRunCollection.forEach(tracker::add);
            // The listener is attached before the per-run setup loop below, so updates raised
            // during setup already reach checkFinished.
            tracker.addListener(new LifecycleListener() {
                private void checkFinished() {
                    // When every tracked run has completed, the batch's finish hook is called and
                    // the next batch is started.
                    if (tracker.allCompleted()) {
                        batch.finish(TestBatchRunner.this.server);
                        TestBatchRunner.this.runBatch(index + 1);
                    }

                }

                @Override
                public void onDetach(TestRun test) {
                }

                @Override
                public void onAttach(TestRun test) {
                    this.checkFinished();
                }

                @Override
                public void onUpdate(TestRun test) {
                    this.checkFinished();
                }
            });
            testRunCollection.forEach((run) -> {
                ChunkBatchUtil.setupBatch(run, map.get(run), this.reporter);
            });
        }

    }

    private Map<TestRun, BlockPos> prepareBatch(Collection<TestRun> tests) {
        Map<TestRun, BlockPos> map = Maps.newHashMap();
        int i = 0;
        AxisAlignedBox bounds = new AxisAlignedBox(this.levelBuffer);

        TestRun test;
        for(Iterator iterator = tests.iterator(); iterator.hasNext(); ++i) {
            test = (TestRun)iterator.next();
            // The structure is placed at a copy of the cursor, and the map stores another copy,
            // because levelBuffer keeps moving afterwards.
            BlockPos blockPos = new BlockPos(this.levelBuffer);
            StructureBlock2 blockEntity = StructureUtils.placeStructure(test.getTemplateName(), blockPos, test.getRotation(), 2, this.server, true);
            AxisAlignedBox testBounds = StructureUtils.getBounds(blockEntity);
            test.setOrigin(blockEntity.getStructurePos());
            map.put(test, new BlockPos(this.levelBuffer));
            // bounds collects the union of the current row's structure boxes, so the row's Z depth
            // is known when it wraps.
            bounds = bounds.union(testBounds);
            // The next structure starts one structure-width plus a 5-block gap further along X.
            this.levelBuffer.move((int)testBounds.getXSize() + 5, 0, 0);
            // A row wraps after test indices batchSize-1, 2*batchSize-1 and so on; with batchSize
            // 3, that is after i = 2, 5 and 8. The next row starts 6 blocks past the row's depth.
            // batchSize must be positive, since zero makes the modulo throw ArithmeticException.
            if (i % this.batchSize == this.batchSize - 1) {
                this.levelBuffer.move(0, 0, (int)bounds.getZSize() + 6);
                this.levelBuffer.setX(this.level.getX());
                bounds = new AxisAlignedBox(this.levelBuffer);
            }
        }

        return map;
    }
}
