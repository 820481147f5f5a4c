// Stand-in for the base game's game-test listener that reports a run's outcome to the ticker (host class, not rebuilt): it reports nothing.
package app.core;

public class BatchCallback implements LifecycleListener {
    public BatchCallback(TestRun test, TestReporter reporter, BlockPos pos) {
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
