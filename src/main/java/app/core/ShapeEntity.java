package app.core;

/**
 * Adds nothing to the wrapper; the factory passes straight through.
 */
public class ShapeEntity extends EntityWrapper<BaseEntity> {

    public ShapeEntity(JsonEntrySerializer<? extends BaseEntity> factory) {
        super(factory);
    }

}
