/*
 * Registry of stream codecs keyed by integer id: GZIP is 1, DEFLATE is 2 and NONE is 3. Each codec
 * pairs an input wrapper with an output wrapper. byId returns null for an unknown id, so callers
 * check containsId or handle null.
 */
package app.core;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

import javax.annotation.Nullable;

public class CompressionType {
    /**
     * Declared before the constants, because register writes into this map while they are being
     * initialised.
     */
    private static final Int2ObjectMap<CompressionType> REGISTRY = new Int2ObjectOpenHashMap<>();
    /**
     * Output is buffered over the compressor, so callers must flush or close the returned stream
     * to push the compressed bytes through.
     */
    public static final CompressionType GZIP = register(new CompressionType(1, (stream) -> new InputWrapper(new GZIPInputStream(stream)), (stream) -> {
        return new BufferedOutputStream(new GZIPOutputStream(stream));
    }));
    public static final CompressionType DEFLATE = register(new CompressionType(2, (stream) -> new InputWrapper(new InflaterInputStream(stream)), (stream) -> new BufferedOutputStream(new DeflaterOutputStream(stream))));
    /**
     * NONE returns the very stream it is given, so closing the result closes the caller's stream.
     */
    public static final CompressionType NONE = register(new CompressionType(3, (stream) -> stream, (stream) -> stream));
    private final int id;
    private final StreamWrapper<InputStream> inputWrapper;
    private final StreamWrapper<OutputStream> outputWrapper;

    private CompressionType(int id, StreamWrapper<InputStream> inputWrapper, StreamWrapper<OutputStream> outputWrapper) {
        this.id = id;
        this.inputWrapper = inputWrapper;
        this.outputWrapper = outputWrapper;
    }

    private static CompressionType register(CompressionType type) {
        REGISTRY.put(type.id, type);
        return type;
    }

    @Nullable
    public static CompressionType byId(int id) {
        return REGISTRY.get(id);
    }

    public static boolean containsId(int id) {
        return REGISTRY.containsKey(id);
    }

    public int getId() {
        return this.id;
    }

    public OutputStream wrapOutput(OutputStream stream) throws IOException {
        return this.outputWrapper.wrap(stream);
    }

    public InputStream wrapInput(InputStream stream) throws IOException {
        return this.inputWrapper.wrap(stream);
    }

    /**
     * wrap may throw while reading. For example, GZIPInputStream reads the header in its
     * constructor and throws on a malformed one.
     */
    @FunctionalInterface
    interface StreamWrapper<T> {
        T wrap(T stream) throws IOException;
    }
}
