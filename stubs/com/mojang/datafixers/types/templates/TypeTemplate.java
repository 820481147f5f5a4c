// Plain stand-in for DataFixerUpper's com.mojang.datafixers.types.templates.TypeTemplate (library not served by Maven Central): a schema's type recipe, known by its description.
package com.mojang.datafixers.types.templates;

public final class TypeTemplate {
    private final String description;

    public TypeTemplate(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
