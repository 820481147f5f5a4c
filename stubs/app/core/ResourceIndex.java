// Stand-in for the base game's asset index (host class, not rebuilt): finds asset files by name; the stand-in reads no index file, so it knows no assets.
package app.core;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ResourceIndex {
    protected static final Logger LOGGER = LogManager.getLogger();
    private final Map<String, File> files = new HashMap<>();

    protected ResourceIndex() {
    }

    public ResourceIndex(File assetsDir, String indexName) {
    }

    /** The file of an asset, by "namespace/path". */
    @Nullable
    public File locateFile(ResourceLocation location) {
        return this.files.get(location.toString().replace(':', '/'));
    }

    @Nullable
    public File locateFile(String name) {
        return this.files.get(name);
    }

    /** The asset ids under the path in the namespace. */
    public Collection<ResourceLocation> listResources(String path, String namespace, int maxDepth, Predicate<String> filter) {
        return Collections.emptyList();
    }
}
