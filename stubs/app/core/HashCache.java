// Stand-in for the base game's data-generator output hash cache (host class, not rebuilt): the content hash last written per output path.
package app.core;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class HashCache {
    private final Map<Path, String> hashes = new HashMap<>();

    @Nullable
    public String get(Path path) {
        return this.hashes.get(path);
    }

    public void put(Path path, String hash) {
        this.hashes.put(path, hash);
    }
}
