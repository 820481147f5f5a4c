// Stand-in for the base game's stem block (melon and pumpkin stems; host class, not rebuilt): its age property and the fruit block it grows; it grows nothing.
package app.core;

public class StemBlock extends Block2 {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;
    private final AbstractBlockGroup group;

    public StemBlock(BlockProperties3.Properties2 properties) {
        this(null, properties);
    }

    public StemBlock(AbstractBlockGroup group, BlockProperties3.Properties2 properties) {
        super(properties);
        this.group = group;
    }

    /** The fruit block (melon or pumpkin) this stem grows. */
    public AbstractBlockGroup getGroup() {
        return this.group;
    }
}
