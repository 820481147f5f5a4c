// Stand-in for the base game's built-in (vanilla) resource pack read from the game's own class path (host class, not rebuilt).
package app.core;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class AbstractResourcePack extends ResourcePack {
    private final ValueHolder metadata;
    private final Set<String> namespaces;

    public AbstractResourcePack(ValueHolder metadata, String... namespaces) {
        this.metadata = metadata;
        this.namespaces = new LinkedHashSet<>(Arrays.asList(namespaces));
    }

    public ValueHolder getPackMetadata() {
        return this.metadata;
    }

    /** A file at the root of the pack (pack.png, pack.mcmeta), from the class path. */
    @Nullable
    protected InputStream openRootResource(String path) {
        return AbstractResourcePack.class.getResourceAsStream("/" + path);
    }

    /** A resource of the namespace kind, from the class path. */
    @Nullable
    protected InputStream openClientResource(Namespace type, ResourceLocation location) {
        return AbstractResourcePack.class.getResourceAsStream("/" + type.getDirectory() + "/" + location.getNamespace() + "/" + location.getPath());
    }

    @Override
    public InputStream getResource(Namespace type, ResourceLocation location) throws IOException {
        InputStream stream = this.openClientResource(type, location);
        if (stream == null) {
            throw new FileNotFoundException(location.getPath());
        }
        return stream;
    }

    @Override
    protected InputStream getInputStream(String path) throws IOException {
        InputStream stream = this.openRootResource(path);
        if (stream == null) {
            throw new FileNotFoundException(path);
        }
        return stream;
    }

    @Override
    protected boolean hasResource(String path) {
        return AbstractResourcePack.class.getResource("/" + path) != null;
    }

    @Override
    public Set<String> getNamespaces(Namespace type) {
        return this.namespaces;
    }

    /** The stand-in lists nothing from the class path; the list is mutable so packs can add to it. */
    @Override
    public Collection<ResourceLocation> getResources(Namespace type, String namespace, String path, int maxDepth, Predicate<String> filter) {
        return new ArrayList<>();
    }

    @Override
    public String getName() {
        return "Default";
    }

    @Override
    public void close() {
    }
}
