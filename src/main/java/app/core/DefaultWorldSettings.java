/*
 * Block group that uses the melon stem as its primary block and the attached melon stem as its
 * secondary block. Each is cast from Blocks to the narrower type its accessor declares.
 */
package app.core;

public class DefaultWorldSettings extends AbstractBlockGroup {
    protected DefaultWorldSettings(BlockProperties3.Properties2 properties) {
        super(properties);
    }

    @Override
    public StemBlock getPrimaryBlock() {
        return (StemBlock) Blocks.melonStem;
    }

    @Override
    public ShapedDirectionalBlock getSecondaryBlock() {
        return (ShapedDirectionalBlock) Blocks.attachedMelonStem;
    }
}
