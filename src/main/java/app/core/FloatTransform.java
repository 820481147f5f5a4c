/*
 * Maps one float to another through a single transform method.
 */
package app.core;

public interface FloatTransform {
    float transform(float f);
}
