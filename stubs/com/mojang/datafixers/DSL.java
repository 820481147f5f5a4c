// Plain stand-in for DataFixerUpper's com.mojang.datafixers.DSL (library not served by Maven Central): builds named data-fix types and templates by description only.
package com.mojang.datafixers;

import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.Type;
import com.mojang.datafixers.types.templates.TypeTemplate;
import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Dynamic;

/**
 * Every type and template here is only a description string; fieldFinder and namedChoice drop
 * their name and keep just the type, where DataFixerUpper builds working types and finders that
 * select by name.
 */
public interface DSL {
    /** The name of one kind of saved data (chunk, entity, item stack ...). */
    interface TypeReference {
        String typeName();

        default TypeTemplate in(Schema schema) {
            return new TypeTemplate(typeName());
        }
    }

    static OpticFinder<Dynamic<?>> remainderFinder() {
        return new OpticFinder<>(remainderType());
    }

    static Type<Dynamic<?>> remainderType() {
        return new Type<>("Remainder");
    }

    static Type<Integer> intType() {
        return new Type<>("Int");
    }

    static <A> Type<Pair<String, A>> named(String name, Type<A> type) {
        return new Type<>("Named[" + name + ", " + type + "]");
    }

    static <F, S> Type<Either<F, S>> or(Type<F> first, Type<S> second) {
        return new Type<>("Or[" + first + ", " + second + "]");
    }

    static <A> OpticFinder<A> fieldFinder(String name, Type<A> type) {
        return new OpticFinder<>(type);
    }

    static <A> OpticFinder<A> namedChoice(String name, Type<A> type) {
        return new OpticFinder<>(type);
    }

    static TypeTemplate list(TypeTemplate element) {
        return new TypeTemplate("List[" + element + "]");
    }

    static TypeTemplate optionalFields(String name, TypeTemplate element) {
        return new TypeTemplate("OptionalFields[" + name + ": " + element + "]");
    }

    static TypeTemplate optionalFields(String name, TypeTemplate element, TypeTemplate rest) {
        return new TypeTemplate("OptionalFields[" + name + ": " + element + ", " + rest + "]");
    }

    static TypeTemplate optionalFields(String name1, TypeTemplate element1, String name2, TypeTemplate element2, String name3, TypeTemplate element3) {
        return new TypeTemplate("OptionalFields[" + name1 + ": " + element1 + ", " + name2 + ": " + element2 + ", " + name3 + ": " + element3 + "]");
    }
}
