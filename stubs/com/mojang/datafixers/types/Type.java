// Plain stand-in for DataFixerUpper's com.mojang.datafixers.types.Type (library not served by Maven Central): a data-fix type known by its description.
package com.mojang.datafixers.types;

import com.mojang.datafixers.OpticFinder;
import com.mojang.datafixers.DSL;

import java.util.Objects;

/**
 * Equal by class and description, flags ignored; findFieldType invents a type for any name, where
 * DataFixerUpper fails.
 */
public class Type<A> {
    private final String description;

    public Type(String description) {
        this.description = description;
    }

    public OpticFinder<?> findField(String name) {
        return DSL.fieldFinder(name, findFieldType(name));
    }

    public Type<?> findFieldType(String name) {
        return new Type<>(description + "." + name);
    }

    public boolean equals(Object other, boolean ignoreRecursionPoints, boolean checkIndex) {
        return equals(other);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Type<?> t && t.getClass() == getClass() && Objects.equals(t.description, description);
    }

    @Override
    public int hashCode() {
        return description.hashCode();
    }

    @Override
    public String toString() {
        return description;
    }
}
