/*
 * Wraps an already-open data stream and an optional metadata stream as a ResourceHandle, named by
 * a location string and a ResourceLocation. The metadata is read as JSON lazily on the first
 * section request and cached for later calls. Equality and hashing use only the location and the
 * source. close() shuts both streams.
 */
package app.core;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

import org.apache.commons.io.IOUtils;

public class StreamResource implements ResourceHandle {

    private final String location;
    private final ResourceLocation source;
    /**
     * Returned as-is by openStream, so every caller shares one stream and its read position.
     */
    private final InputStream dataStream;
    private final InputStream metaStream;

    /**
     * Set before parsing starts, so a parse that throws is not retried and later calls return
     * null.
     */
    private boolean metaRead;
    private JsonObject metaJson;

    public StreamResource(String location, ResourceLocation source, InputStream dataStream, @Nullable InputStream metaStream) {
        this.location = location;
        this.source = source;
        this.dataStream = dataStream;
        this.metaStream = metaStream;
    }

    @Override
    public ResourceLocation metadata() {
        return source;
    }

    @Override
    public InputStream openStream() {
        return dataStream;
    }

    @Override
    public boolean isRequired() {
        // True exactly when a metadata stream was supplied.
        return metaStream != null;
    }

    @Override
    @Nullable
    public <T> T getMetadataSection(MetadataType<T> type) {
         // Without a metadata stream, every section type yields null.
         if (!isRequired()) {
            return null;
        } else {
             // The metadata stream is parsed at most once, on first request
             if (metaJson == null && !metaRead) {
                metaRead = true;
                BufferedReader reader = null;

                try {
                    reader = new BufferedReader(new InputStreamReader(metaStream, StandardCharsets.UTF_8));
                    metaJson = GsonHelper.parse(reader);
                } finally {
                    // Closing the reader also closes metaStream underneath it.
                    IOUtils.closeQuietly(reader);
                }
            }

             if (metaJson == null)
                 return null;

             String name = type.getName();
             // Only a top-level object keyed by the type's name is parsed. For a name "x",
             // metaJson needs an "x" member, and an absent key gives null.
             return metaJson.has(name) ? type.parse(GsonHelper.getAsJsonObject(metaJson, name)) : null;
        }
    }

    @Override
    public String getName() {
        return location;
    }

    @Override
    public boolean equals(Object another) {
        if (this == another)
            return true;
        // The pattern variable binds the other resource for the field checks below.
        if (!(another instanceof StreamResource opening))
            return false;

        // A null source matches only another null source.
        if (source != null) {
            if (!source.equals(opening.source))
                return false;
        } else if (opening.source != null)
            return false;
        if (location != null)
            return location.equals(opening.location);
        return opening.location == null;
    }

    @Override
    public int hashCode() {
        // Computed as 31 times the location hash plus the source hash, with null counting as 0, so
        // it uses the same two fields as equals.
        return 31 * (location != null ? location.hashCode() : 0) + (this.source != null ? this.source.hashCode() : 0);
    }

    @Override
    public void close() throws IOException {
        // The metadata stream is closed only if one was supplied.
        dataStream.close();

        if (metaStream != null)
            metaStream.close();
    }
}
