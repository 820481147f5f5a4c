/*
 * Contract for turning a ResourceLocation into a ResourceHandle, with IOException allowed on
 * failure.
 */
package app.core;

import java.io.IOException;

public interface StreamDecoder {
    ResourceHandle decode(ResourceLocation id) throws IOException;
}
