// Stand-in for the base game's concrete powder block (a falling block that turns into concrete in water) (host class, not rebuilt).
package app.core;

public class ConcretePowderBlock extends SupportBlock {
    private final CachedBlockState concrete;

    public ConcretePowderBlock(Block2 concrete, BlockProperties3.Properties2 properties) {
        super(properties);
        this.concrete = concrete.defaultBlockState();
    }

    public CachedBlockState getConcrete() {
        return this.concrete;
    }
}
