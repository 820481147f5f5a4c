/*
 * Declares one callback method receiving a TriggerType and an Entity2.
 */
package app.core;

public interface LayerVisitor {
    void accept(TriggerType type, Entity2 layer);
}
