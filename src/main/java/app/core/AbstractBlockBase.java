package app.core;

public abstract class AbstractBlockBase extends Block2 {

    /**
     * Holds the FACING property from BlockStateProperties, whatever the field name says.
     */
    public static final EnumOption DEFAULT_MATERIAL = BlockStateProperties.FACING;
    public static final EnumOption FACING = DEFAULT_MATERIAL;

protected AbstractBlockBase(BlockProperties3.Properties2 properties) {
        super(properties);
    }
}
