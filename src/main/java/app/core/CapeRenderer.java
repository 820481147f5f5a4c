package app.core;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Function;

/**
 * A cosmetic together with what the client makes of it (a cape profile, hat model, backpack
 * model, skin texture, emotion entry). The cosmetic's files are read by {@link #load} (any thread);
 * the client-side value is made on first use of {@link #getValue}, which must be on the client
 * thread since it uploads textures.
 */
public final class CapeRenderer<T extends Cosmetic, R> {
    /** Makes the client-side value of a loaded cosmetic. */
    public interface Factory<T, R> {
        R create(T cosmetic) throws IOException;
    }

    private final T cosmetic;
    private final MultiFileArchive archive;
    private final Function<String, byte[]> lookup;
    private final Factory<T, R> factory;
    private volatile boolean loaded;
    private R value;

    public CapeRenderer(T cosmetic, MultiFileArchive archive, Function<String, byte[]> lookup, Factory<T, R> factory) {
        this.cosmetic = cosmetic;
        this.archive = archive;
        this.lookup = lookup;
        this.factory = factory;
    }

    /** Reads the cosmetic's files from the archive. */
    public CapeRenderer<T, R> load() throws IOException {
        if (!this.loaded) {
            this.cosmetic.load(this.archive, this.lookup);
            this.loaded = true;
        }
        return this;
    }

    public T getCosmetic() {
        return this.cosmetic;
    }

    /** The client-side value, made once (loading the files first if needed). */
    public synchronized R getValue() {
        if (this.value == null) {
            try {
                this.load();
                this.value = this.factory.create(this.cosmetic);
            } catch (IOException e) {
                throw new UncheckedIOException("Failed to load cosmetic " + this.cosmetic.getId(), e);
            }
        }
        return this.value;
    }
}
