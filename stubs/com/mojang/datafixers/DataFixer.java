// Plain stand-in for DataFixerUpper's com.mojang.datafixers.DataFixer (library not served by Maven Central): brings saved data up to date; this one has no fixes and hands the data back.
package com.mojang.datafixers;

import com.mojang.serialization.Dynamic;

public interface DataFixer {
    default <T> Dynamic<T> update(DSL.TypeReference type, Dynamic<T> input, int version, int newVersion) {
        return input;
    }
}
