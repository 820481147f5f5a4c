// Plain stand-in for DataFixerUpper's com.mojang.datafixers.schemas.Schema (library not served by Maven Central): one data version's types; registered templates are accepted and dropped (nothing reads them back).
package com.mojang.datafixers.schemas;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.types.Type;
import com.mojang.datafixers.types.templates.TaggedChoice;
import com.mojang.datafixers.types.templates.TypeTemplate;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * registerTypes gets empty maps and registerType keeps nothing, so getType answers any reference,
 * registered or not, and findChoiceType has no choices, unlike DataFixerUpper.
 */
public class Schema {
    private final int versionKey;
    private final Schema parent;

    public Schema(int versionKey, Schema parent) {
        this.versionKey = versionKey;
        this.parent = parent;
        registerTypes(this, new HashMap<>(), new HashMap<>());
    }

    public Schema getParent() {
        return parent;
    }

    public int getVersionKey() {
        return versionKey;
    }

    public void registerTypes(Schema schema, Map<String, Supplier<TypeTemplate>> entityTypes, Map<String, Supplier<TypeTemplate>> blockEntityTypes) {
    }

    public void registerType(boolean recursive, DSL.TypeReference type, Supplier<TypeTemplate> template) {
    }

    public Type<?> getType(DSL.TypeReference type) {
        return new Type<>(type.typeName());
    }

    public Type<?> getChoiceType(DSL.TypeReference type, String choiceName) {
        return new Type<>(type.typeName() + ":" + choiceName);
    }

    public TaggedChoice.TaggedChoiceType<?> findChoiceType(DSL.TypeReference type) {
        return new TaggedChoice.TaggedChoiceType<>(type.typeName(), new HashMap<String, Type<?>>());
    }
}
