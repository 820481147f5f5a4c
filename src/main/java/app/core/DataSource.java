/*
 * Declares one accessor, getSource, which yields a ModelPart.
 */
package app.core;

public interface DataSource {
    ModelPart getSource();
}
