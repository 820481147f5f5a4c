/*
 * Resource pack read from a zip archive. The ZipFile is opened lazily on first use and cached;
 * close releases it and clears the field so that the next access reopens it. hasResource,
 * getNamespaces and getResources turn a failure to open into false or an empty set rather than an
 * exception, while getInputStream throws for a missing entry.
 */
package app.core;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.annotation.Nullable;

import org.apache.commons.io.IOUtils;

public class ZipResourcePack
extends ResourcePack {
	public static final Splitter PATH_SPLITTER;
	@Nullable
	private ZipFile zipFile;
	
	static {
            // limit(3) keeps everything after the second slash as one piece, so
            // "assets/minecraft/textures/a.png" splits into "assets", "minecraft" and
            // "textures/a.png".
            PATH_SPLITTER = Splitter.on('/').omitEmptyStrings().limit(3);
	}
	
	public ZipResourcePack(final File file) {
            super(file);
	}
	
	private ZipFile getZipFile() throws IOException {
            // The field is null before first use and again after close, and both cases trigger a
            // fresh open.
            if (this.zipFile == null) {
                this.zipFile = new ZipFile(root);
            }
            return this.zipFile;
	}
	
	@Override
	protected InputStream getInputStream(final String path) throws IOException {
            final ZipFile zipFile = this.getZipFile();
            final ZipEntry entry = zipFile.getEntry(path);
            // A missing entry becomes a pack-specific exception that carries the root and the
            // path.
            if (entry == null) {
                throw new ResourcePackFileNotFoundException(root, path);
            } 
            return zipFile.getInputStream(entry);
	}
	
	@Override
	public boolean hasResource(final String path) {
            // Any IOException, including failure to open the archive, reports the resource as
            // absent.
            try {
                return this.getZipFile().getEntry(path) != null;
            } catch (
                IOException ex
            ) {
                return false;
            }
	}
        
	@Override
	public Set<String> getNamespaces(final Namespace namespace) {
            ZipFile zipFile;
            try {
                zipFile = this.getZipFile();
            } catch (
                    IOException ex
            ) {
                return Collections.emptySet();
            }
            final Enumeration<? extends ZipEntry> entry = zipFile.entries();
            final Set<String> set = Sets.newHashSet();
            while (entry.hasMoreElements()) {
                final String name = entry.nextElement().getName();
                // Only entries under the namespace directory count; the trailing slash stops a
                // directory such as "assetsX" from matching "assets".
                if (name.startsWith(namespace.getDirectory() + "/")) {
                    final List<String> list = Lists.newArrayList(ZipResourcePack.PATH_SPLITTER.split(name));
                    // The second path segment is the namespace, so an entry with nothing after the
                    // directory yields no name.
                    if (list.size() > 1) {
                        final String s = list.get(1);
                        // Names with uppercase characters are logged and left out instead of being
                        // returned.
                        if (s.equals(s.toLowerCase(Locale.ROOT))) {
                            set.add(s);
                        } else {
                            logNonLowercaseNamespace(s);
                        }
                    }
                }
            }
            return set;
        }
        
	@Override
	protected void finalize() throws Throwable {
            // Closing before the superclass finalize releases the archive even if close was never
            // called.
            this.close();
            super.finalize();
	}
	
	@Override
	public void close() {
            if (this.zipFile != null) {
                    IOUtils.closeQuietly(this.zipFile);
                    // Clearing the field lets a later call open the archive again.
                    this.zipFile = null;
            }
	}
        
	@Override
	public Collection<ResourceLocation> getResources(
				final Namespace namespace, 
				final String prefix, 
				final String ns, 
				final int maxDepth, 
				final Predicate<String> filter
	) {
            ZipFile zipFile;
            try {
                zipFile = this.getZipFile();
            } catch (
                    IOException ex
            ) {
                return Collections.emptySet();
            }
            final Enumeration<? extends ZipEntry> entries = zipFile.entries();
            final List<ResourceLocation> list = Lists.newArrayList();
            // With directory "assets", prefix "minecraft" and ns "textures", entries must start
            // with "assets/minecraft/textures/".
            final String s = namespace.getDirectory() + "/" + prefix + "/";
            final String dirPrefix = s + ns + "/";
            while (entries.hasMoreElements()) {
                final ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory()) {

                    final String entryName = entry.getName();

                    // Directories and .mcmeta metadata files are never returned.
                    if (!entryName.endsWith(".mcmeta") && entryName.startsWith(dirPrefix)) {

                        final String relativePath = entryName.substring(s.length());
                        final String[] array = relativePath.split("/");
                        // With the example above, "assets/minecraft/textures/block/stone.png"
                        // gives "textures/block/stone.png", three segments, which passes for
                        // maxDepth 2 if the filter accepts "stone.png".
                        if (array.length >= maxDepth + 1 && filter.test(array[array.length - 1])) {
                            list.add(new ResourceLocation(prefix, relativePath));
                        }
                    }
                }
            }
            return list;
	}
}
