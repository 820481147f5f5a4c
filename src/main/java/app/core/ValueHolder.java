/*
 * Immutable pair of a component and a count. It also exposes a shared PackMetadataSerializer
 * through EMPTY.
 */
package app.core;

public class ValueHolder {

    /**
     * Created once when the class loads, and shared by every user of EMPTY.
     */
    public static final PackMetadataSerializer EMPTY = new PackMetadataSerializer();

    private final Component component;
    private final int count;

    public ValueHolder(Component component, int count) {
        this.component = component;
        this.count = count;
    }

    public Component getComponent() {
        return this.component;
    }

    public int getCount() {
        return this.count;
    }
}
