// Plain stand-in for DataFixerUpper's com.mojang.datafixers.types.templates.Const (library not served by Maven Central): holds the primitive data-fix type.
package com.mojang.datafixers.types.templates;

import com.mojang.datafixers.types.Type;
import com.mojang.serialization.Codec;

public final class Const {
    /** A type whose values are read and written by one codec. */
    public static final class PrimitiveType<A> extends Type<A> {
        public PrimitiveType(Codec<A> codec) {
            super(codec.toString());
        }
    }
}
