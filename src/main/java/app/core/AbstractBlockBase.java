package app.core;

public abstract class AbstractBlockBase extends Block2 {

    /**
     * Holds the FACING property from BlockStateProperties.
     */
    public static final EnumOption FACING = BlockStateProperties.FACING;

protected AbstractBlockBase(BlockProperties3.Properties2 properties) {
        super(properties);
    }
}
