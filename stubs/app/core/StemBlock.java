// Stand-in for the base game's stem block (melon and pumpkin stems; host class, not rebuilt): its age property; it grows nothing.
package app.core;

public class StemBlock extends Block2 {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    public StemBlock(BlockProperties3.Properties2 properties) {
        super(properties);
    }
}
