package app.core;

/**
 * Receives notice of display components added, removed or updated, of index changes and of
 * closing.
 */
public interface StateListener2 {
    void onAdded(Component display);
    void onRemoved(Component display);
    void onUpdated(Component display);
    void onIndexChanged(int newIndex);
    void onClosed();
}
