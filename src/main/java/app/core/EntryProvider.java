/*
 * Interface with a NONE constant and an entries stream that is empty unless overridden.
 */
package app.core;

import java.util.stream.Stream;

public interface EntryProvider
{
    CodecHolder2 NONE = CodecHolder2.INSTANCE;

    default Stream<ConfiguredFeature2<?, ?>> entries()
    {
        return Stream.empty();
    }
}
