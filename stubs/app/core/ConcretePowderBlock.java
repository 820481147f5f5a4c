// Stand-in for the base game's concrete powder block (a falling block that turns into concrete in water) (host class, not rebuilt).
package app.core;

public class ConcretePowderBlock extends SupportBlock {
    public ConcretePowderBlock(BlockProperties3.Properties2 properties) {
        super(properties);
    }
}
