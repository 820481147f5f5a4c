/*
 * A Uniform whose first constructor argument is fixed to "uniform", passing the name and type
 * through.
 */
package app.core;

public class ShaderUniform extends Uniform {
    public ShaderUniform(String name, String type) {
        super("uniform", name, type);
    }
}
