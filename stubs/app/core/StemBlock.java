// Stand-in for the base game's stem block (melon and pumpkin stems; host class, not rebuilt): its age property; it grows nothing.
package app.core;

public class StemBlock extends Block2 {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    public StemBlock(BlockProperties3.Properties2 properties) {
        super(properties);
    }

    /** The fruit block (melon or pumpkin) this stem grows; the stand-in knows none. */
    public AbstractBlockGroup getGroup() {
        return null;
    }
}
