/*
 * Pairs a named uniform with the program type that creates and updates it, and with a Lookup
 * source that supplies its value. update pushes a value only while the uniform exists. On a
 * RuntimeException, update logs the error and invalidates the uniform's location.
 */
package app.core;

public class CustomUniformHolder {
    private final String name;
    private final UniformType program;
    private final Lookup source;
    private final Uniform2 uniform;

    public CustomUniformHolder(String name, UniformType program, Lookup source) {
        this.name = name;
        this.program = program;
        this.source = source;
        // The uniform is created from the program once, at construction, and kept for the holder's
        // lifetime.
        this.uniform = program.createUniform(name);
    }

    public void setValue(int value) {
        this.uniform.setIndex(value);
    }

    public void update() {
        if (this.uniform.exists()) {
            try {
                this.program.update(this.source, this.uniform);
            } catch (RuntimeException e) {
                ShaderLog.logError("Error updating custom uniform: " + this.uniform.getName());
                ShaderLog.logError(e.getClass().getName() + ": " + e.getMessage());
                this.uniform.invalidateLocation();
                ShaderLog.logError("Custom uniform disabled: " + this.uniform.getName());
            }
        }

    }

    public void reset() {
        this.uniform.reset();
    }

    public String getName() {
        return this.name;
    }

    public UniformType getProgram() {
        return this.program;
    }

    public Lookup getSource() {
        return this.source;
    }

    public Uniform2 getUniform() {
        return this.uniform;
    }

    @Override
    public String toString() {
        // If program.name() is "VEC2" and name is "pos", this yields "vec2 pos".
        return this.program.name().toLowerCase() + " " + this.name;
    }
}
