// Replacement for DataFixerUpper's com.mojang.serialization.Keyable (library not served by Maven Central): the keys a map codec reads and writes.
package com.mojang.serialization;

import java.util.stream.Stream;

public interface Keyable {
    <T> Stream<T> keys(DynamicOps<T> ops);
}
