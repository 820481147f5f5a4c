/*
 * Block type that always reports an analog output signal and emits full signal strength 15 toward
 * every direction, whatever its state, level or position.
 */
package app.core;

public class BlankSpawnRule extends Block2 {
    public BlankSpawnRule(BlockProperties3.Properties2 properties) {
        super(properties);
    }

    @Override
    public boolean hasAnalogOutputSignal(CachedBlockState state) {
        return true;
    }

    @Override
    public int getSignal(CachedBlockState state, WalkPlanner level, BlockPos pos, Direction direction) {
        return 15;
    }
}
