// Stand-in for the base game's resource pack base class (packs read from a file, folder or memory; host class, not rebuilt): reads the sections of a pack's pack.mcmeta.
package app.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Set;
import java.util.function.Predicate;

import com.google.gson.JsonObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class ResourcePack implements AutoCloseable {
    private static final Logger LOGGER = LogManager.getLogger();
    protected final File root;

    protected ResourcePack(File root) {
        this.root = root;
    }

    protected ResourcePack() {
        this(null);
    }

    protected abstract InputStream getInputStream(String path) throws IOException;

    protected abstract boolean hasResource(String path);

    public abstract Set<String> getNamespaces(Namespace type);

    public abstract Collection<ResourceLocation> getResources(Namespace type, String namespace, String path, int maxDepth, Predicate<String> filter);

    /** Opens the resource at "directory/namespace/path". */
    public InputStream getResource(Namespace type, ResourceLocation location) throws IOException {
        return this.getInputStream(type.getDirectory() + "/" + location.getNamespace() + "/" + location.getPath());
    }

    /** Same as getResource (the name the resource managers use). */
    public InputStream openResource(Namespace type, ResourceLocation location) throws IOException {
        return this.getResource(type, location);
    }

    /** Same as getResources (the name the resource managers use; packs may add to it). */
    public Collection<ResourceLocation> listResources(Namespace type, String namespace, String path, int maxDepth, Predicate<String> filter) {
        return this.getResources(type, namespace, path, maxDepth, filter);
    }

    public boolean hasResource(Namespace type, ResourceLocation location) {
        return this.hasResource(type.getDirectory() + "/" + location.getNamespace() + "/" + location.getPath());
    }

    /** The path of file relative to the folder base, with '/' separators. */
    protected static String getRelativePath(File base, File file) {
        return base.toURI().relativize(file.toURI()).getPath();
    }

    protected void logNonLowercaseNamespace(String namespace) {
        LOGGER.warn("Ignored non-lowercase namespace: {} in {}", namespace, this.root);
    }

    /**
     * The pack's metadata section of the kind given (its EMPTY value names the kind): for a section
     * reader (MetadataType), its section of the pack's "pack.mcmeta"; null when absent or unreadable.
     */
    @SuppressWarnings("unchecked")
    public <T> T getMetadata(Object kind) throws IOException {
        if (!(kind instanceof MetadataType) || !this.hasResource("pack.mcmeta")) {
            return null;
        }
        MetadataType<T> section = (MetadataType<T>) kind;
        try (Reader reader = new InputStreamReader(this.getInputStream("pack.mcmeta"), StandardCharsets.UTF_8)) {
            JsonObject json = GsonHelper.parse(reader);
            return json.has(section.getName()) ? section.parse(GsonHelper.getAsJsonObject(json, section.getName())) : null;
        } catch (RuntimeException e) {
            LOGGER.error("Couldn't load {} metadata of pack {}", section.getName(), this.getName(), e);
            return null;
        }
    }

    public String getName() {
        return this.root == null ? "" : this.root.getName();
    }

    /** Same as getName. */
    public String getPackName() {
        return this.getName();
    }

    @Override
    public abstract void close();
}
