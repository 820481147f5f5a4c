package app.core;

public class ValueHolder {

    public static final app.core.Empty EMPTY = new app.core.Empty();

    private final Component2 component;
    private final int count;

    public ValueHolder(Component2 component, int count) {
        this.component = component;
        this.count = count;
    }

    public Component2 getComponent() {
        return this.component;
    }

    public int getCount() {
        return this.count;
    }
}
