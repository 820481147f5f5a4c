// Stand-in for the base game's falling block base (sand, gravel, anvils; host class, not rebuilt): a block with the falling-block hooks; it never starts falling here.
package app.core;

public class EmitterBlock extends Block2 implements FallableBlock {
    public EmitterBlock(BlockProperties3.Properties2 properties) {
        super(properties);
    }

    /** Adjusts the falling entity before it is added; nothing here. */
    protected void modifyFallingEntity(FallingBlockEntity fallingBlock) {
    }

    /** Ticks between a neighbour change and the fall check. */
    protected int getTickRate() {
        return 2;
    }
}
