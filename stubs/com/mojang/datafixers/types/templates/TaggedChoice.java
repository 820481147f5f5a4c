// Plain stand-in for DataFixerUpper's com.mojang.datafixers.types.templates.TaggedChoice (library not served by Maven Central): holds the tagged-choice type.
package com.mojang.datafixers.types.templates;

import com.mojang.datafixers.types.Type;
import com.mojang.datafixers.util.Pair;

import java.util.Map;

public final class TaggedChoice {
    /** A type that is one of several, picked by a tag K. */
    public static final class TaggedChoiceType<K> extends Type<Pair<K, ?>> {
        private final Map<K, Type<?>> types;

        public TaggedChoiceType(String name, Map<K, Type<?>> types) {
            super("TaggedChoice[" + name + "]");
            this.types = types;
        }

        public Map<K, Type<?>> types() {
            return types;
        }
    }
}
