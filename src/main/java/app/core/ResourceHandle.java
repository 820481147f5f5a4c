/*
 * Closeable handle exposing a resource's location, stream, required flag, name and typed metadata
 * sections, which may be null.
 */
package app.core;

import java.io.Closeable;
import java.io.InputStream;

import javax.annotation.Nullable;

public interface ResourceHandle extends Closeable {
    ResourceLocation metadata();

    InputStream openStream();

    boolean isRequired();

    @Nullable
    <T> T getMetadataSection(MetadataType<T> type);

    String getName();
}
