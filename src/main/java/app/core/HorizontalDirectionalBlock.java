/*
 * A base for blocks whose state carries a horizontal facing: rotating or mirroring a state changes
 * only that facing, through the given rotation or mirror.
 */
package app.core;

public abstract class HorizontalDirectionalBlock extends Block2
{
    public static final EnumOption constantKey = BlockStateProperties.FACING_HORIZONTAL;
    /**
     * The same property as constantKey, so either name reads and sets one value.
     */
    public static final EnumOption FACING = constantKey;

    protected HorizontalDirectionalBlock(BlockProperties3.Properties2 properties)
    {
        super(properties);
    }

    @Override
    public CachedBlockState rotate(CachedBlockState state, Rotation rot)
    {
        return state.setValue(constantKey, rot.rotate(state.getValue(constantKey)));
    }

    @Override
    public CachedBlockState mirror(CachedBlockState state, Mirror mirrorIn)
    {
        return state.setValue(constantKey, mirrorIn.mirror(state.getValue(constantKey)));
    }
}
