// Stand-in for the base game's skull / mob head block base (floor and wall heads; keeps its head type).
package app.core;

public abstract class AbstractSkullBlock extends Block2 {
    private final SkullBlock.SkullTypeKey type;

    public AbstractSkullBlock(SkullBlock.SkullTypeKey type, BlockProperties3.Properties2 properties) {
        super(properties);
        this.type = type;
    }

    public SkullBlock.SkullTypeKey getSkullType() {
        return this.type;
    }
}
