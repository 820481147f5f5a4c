/*
 * Names the four shader pipeline stages a shader can belong to.
 */
package app.core;

public enum ShaderStage {
    VERTEX, FRAGMENT, GEOMETRY, COMPUTE
}
