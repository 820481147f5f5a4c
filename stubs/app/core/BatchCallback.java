// Stand-in for the base game's game-test listener that reports a run's outcome to the ticker (host class, not rebuilt): it keeps the run, ticker and position and reports nothing.
package app.core;

public class BatchCallback implements LifecycleListener {
    private final TestRun test;
    private final TestReporter reporter;
    private final BlockPos pos;

    public BatchCallback(TestRun test, TestReporter reporter, BlockPos pos) {
        this.test = test;
        this.reporter = reporter;
        this.pos = pos;
    }

    @Override
    public void onDetach(TestRun entity) {
    }

    @Override
    public void onAttach(TestRun entity) {
    }

    @Override
    public void onUpdate(TestRun entity) {
    }
}
