// Replacement for DataFixerUpper's com.mojang.datafixers.DataFixUtils (library not served by Maven Central): Optional helpers.
package com.mojang.datafixers;

import java.util.Optional;
import java.util.function.Supplier;

public final class DataFixUtils {
    public static <T> T orElse(Optional<? extends T> optional, T other) {
        return optional.isPresent() ? optional.get() : other;
    }

    public static <T> T orElseGet(Optional<? extends T> optional, Supplier<? extends T> other) {
        return optional.isPresent() ? optional.get() : other.get();
    }
}
