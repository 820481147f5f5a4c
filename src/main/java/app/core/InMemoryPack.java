/*
 * Resource pack whose resources are byte arrays held in a map keyed by full path string. Entries
 * are added with addEntry. getInputStream and hasResource look up exact keys, while getResources
 * and getNamespaces scan every key by prefix. Nothing is opened, so close has nothing to release.
 */
package app.core;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class InMemoryPack extends ResourcePack {

    /**
     * Splits on '/', drops empty segments and yields at most three parts, the third holding the
     * rest of the path; for example "a/b/c/d" gives a, b and c/d, so index 1 is the namespace.
     */
    public static final Splitter pathSplitter = Splitter.on('/').omitEmptyStrings().limit(3);
    /**
     * One entry per path; adding the same path again replaces the earlier bytes.
     */
    private final Map<String, byte[]> entries;

    public InMemoryPack(final File file) {
        super(file);
        this.entries = new HashMap<>();
    }

    /**
     * Paths that begin or end with the delimiter throw IllegalArgumentException with no message.
     * The array is stored by reference, so later changes to it show up in reads.
     */
    public void addEntry(String path, final byte[] data) {
        if (path.startsWith(delimiter()) || path.endsWith(delimiter())) {
            throw new IllegalArgumentException();
        }
        this.entries.put(path, data);
    }

    @Override
    protected InputStream getInputStream(final String path) throws IOException {
        final byte[] data = this.entries.get(path);
        if (data == null) {
            throw new FileNotFoundException(path);
        }
        return new ByteArrayInputStream(data);
    }
    
    @Override
    protected boolean hasResource(final String path) {
        return this.entries.containsKey(path);
    }

    @Override
    public Collection<ResourceLocation> getResources(Namespace type, String namespace, String folder, int depth, Predicate<String> filter) {
        List<ResourceLocation> resources = Lists.newArrayList();
        String prefix = type.getDirectory() + "/" + namespace + "/";
        String key = prefix + folder + "/";

        for(String entrypath : this.entries.keySet()) {
            if (!entrypath.endsWith(excludedSuffix()) && entrypath.startsWith(key)) {
                // Cuts off only "<dir>/<namespace>/", so the location path still starts with the
                // folder.
                String path = entrypath.substring(prefix.length());
                // String.split treats the delimiter as a regex and drops trailing empty strings.
                String[] args = path.split(delimiter());
                // With depth 2, a three-segment path passes and a two-segment one does not; the
                // filter only ever sees the final segment.
                if (args.length >= depth + 1 && filter.test(args[args.length - 1])) {
                    resources.add(new ResourceLocation(namespace, path));
                }
            }
        }

        return resources;
    }

    @Override
    public Set<String> getNamespaces(Namespace type) {
        Set<String> set = Sets.newHashSet();

        for(String s : this.entries.keySet()) {
            if (s.startsWith(type.getDirectory() + "/")) {
                List<String> list = Lists.newArrayList(pathSplitter.split(s));
                // A key such as "<dir>/x" already splits into two parts, so x counts as a
                // namespace even with no file under it.
                if (list.size() > 1) {
                    String namespace = list.get(1);
                    // Locale.ROOT keeps the check independent of the default locale; namespaces
                    // with uppercase letters are logged and left out.
                    if (!namespace.equals(namespace.toLowerCase(Locale.ROOT))) {
                        logNonLowercaseNamespace(namespace);
                    } else {
                        set.add(namespace);
                    }
                }
            }
        }

        return set;
    }
    
    @Override
    public void close() {}

    // Each long is XORed with the key and written out as 8 little-endian bytes.
    private static byte[] xorToBytes(long[] arr, long key) {
        byte[] result = new byte[arr.length * 8];
        for (int i = 0; i < arr.length; i++) {
            for (int j = 0; j < 8; j++) {
                long value = arr[i] ^ key;
                result[i * 8 + j] = (byte) ((value >> (j * 8)) & 0xFF);
            }
        }
        return result;
    }

    /**
     * Rebuilt on every call from constants, keeping the first byte and decoding it with the
     * platform default charset.
     */
    private static String delimiter() {
        long[] xored = new long[]{ 7123366874579822408L };
        byte[] result = xorToBytes(xored, 7123366874579822439L);
        result = Arrays.copyOf(result, 1);
        String str = new String(result, 0, 1);
        return str;
    }

    /**
     * Same scheme as delimiter, keeping seven bytes.
     */
    private static String excludedSuffix() {
        long[] xored = new long[]{ -2795113125691266691L };
        byte[] result = xorToBytes(xored, -2786400995704273837L);
        result = Arrays.copyOf(result, 7);
        String str = new String(result, 0, 7);
        return str;
    }
}
