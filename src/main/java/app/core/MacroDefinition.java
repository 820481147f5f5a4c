/*
 * An immutable name and value pair rendered as a preprocessor define line, which toString also
 * returns; for example name X and value 1 give "#define X 1".
 */
package app.core;

public class MacroDefinition {
    private final String name;
    private final String value;

    public MacroDefinition(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public String toDefineString() {
        return "#define " + this.name + " " + this.value;
    }

    @Override
    public String toString() {
        return this.toDefineString();
    }
}
