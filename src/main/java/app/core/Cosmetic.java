package app.core;

import java.io.IOException;
import java.util.function.Function;

/**
 * A cosmetic described by the cosmetics service (cape, hat, backpack, skin, emotion). Its JSON
 * says what it is; its files (textures, models) come from the service's multi-file answer, read
 * by name through the lookup when the cosmetic is loaded.
 */
public interface Cosmetic {
    /** Reads the cosmetic's files; a second call does nothing. */
    void load(MultiFileArchive archive, Function<String, byte[]> lookup) throws IOException;

    /** The service's id of the cosmetic. */
    String getId();
}
