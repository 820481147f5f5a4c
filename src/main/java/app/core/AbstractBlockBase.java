package app.core;

public abstract class AbstractBlockBase extends Block2 {

    /**
     * Holds the FACING property from BlockStateProperties, whatever the field name says.
     */
    public static final EnumOption DEFAULT_MATERIAL = BlockStateProperties.FACING;

protected AbstractBlockBase(BlockBehavior.Properties properties) {
        super(properties);
    }
}
