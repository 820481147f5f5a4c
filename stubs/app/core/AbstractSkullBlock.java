// Stand-in for the base game's skull / mob head block base (floor and wall heads; keeps its head type): the first-commit BaseBlock under the name the head blocks use.
package app.core;

public abstract class AbstractSkullBlock extends BaseBlock {
    public AbstractSkullBlock(SkullBlock.SkullTypeKey type, BlockProperties3.Properties2 properties) {
        super(type, properties);
    }

    public SkullBlock.SkullTypeKey getSkullType() {
        return this.getSettings();
    }
}
