/*
 * Wraps a NameProvider serializer factory, passing it unchanged to HolderWrapper.
 */
package app.core;

public class ShapeEntity extends HolderWrapper<NameProvider> {

    public ShapeEntity(JsonEntrySerializer<? extends NameProvider> factory) {
        super(factory);
    }

}
