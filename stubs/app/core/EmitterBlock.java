// Stand-in for the base game's falling block base (sand, gravel, anvils; host class, not rebuilt): the first-commit SupportBlock (the falling block) under the name these blocks use.
package app.core;

public class EmitterBlock extends SupportBlock {
    public EmitterBlock(BlockProperties3.Properties2 properties) {
        super(properties);
    }

    /** SupportBlock's hook for the new falling entity, passed to the name subclasses override. */
    @Override
    protected void onParticleSpawned(FallingBlockEntity fallingBlock) {
        this.modifyFallingEntity(fallingBlock);
    }

    /** Adjusts the falling entity before it is added; nothing here. */
    protected void modifyFallingEntity(FallingBlockEntity fallingBlock) {
    }

    /** The colour of the dust it sheds while it hangs over air (opaque black by default). */
    public int getDustColor(CachedBlockState state, Level level, BlockPos pos) {
        return -16777216;
    }
}
