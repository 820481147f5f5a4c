// Plain stand-in for DataFixerUpper's com.mojang.datafixers.OpticFinder (library not served by Maven Central): names a part of a typed value.
package com.mojang.datafixers;

import com.mojang.datafixers.types.Type;

public final class OpticFinder<FT> {
    private final Type<FT> type;

    OpticFinder(Type<FT> type) {
        this.type = type;
    }

    public Type<FT> type() {
        return type;
    }
}
