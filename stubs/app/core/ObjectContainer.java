// Stand-in for the base game's loot item function type: the serializer of one kind of loot function (host class, not rebuilt).
package app.core;

public class ObjectContainer extends HolderWrapper<ChainedFunction> {
    public ObjectContainer(JsonEntrySerializer<? extends ChainedFunction> serializer) {
        super(serializer);
    }
}
