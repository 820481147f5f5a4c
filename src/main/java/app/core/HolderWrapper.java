package app.core;

/**
 * Keeps the given factory; getDelegate returns that same reference.
 */
public class HolderWrapper<T> {
    private final FeatureFactory<? extends T> delegate;

    public HolderWrapper(FeatureFactory<? extends T> factory) {
        this.delegate = factory;
    }

    public FeatureFactory<? extends T> getDelegate() {
        return this.delegate;
    }
}
