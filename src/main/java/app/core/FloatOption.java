/*
 * A named float setting whose value lives in a ReferenceKind store under a ModelPart key; get and
 * getFloat read it, set writes it, and toString yields the name.
 */
package app.core;

public class FloatOption implements FloatProvider{
    private final String name;
    private final ModelPart key;
    private final ReferenceKind storage;

    public FloatOption(String s, ModelPart k, ReferenceKind t) {
        name = s;
        key= k;
        storage= t;
    }

    @Override
    public float getFloat() {
        return get();
    }
    public float get() {
        return storage.read(key);
    }

    public void set(float newVal) {
        storage.write(key, newVal);
    }

    @Override
    public String toString() {
        return name;
    }
    
}
