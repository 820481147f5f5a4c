/*
 * Keeps named persistent data objects in a memory cache backed by name.dat files in one data
 * folder. get looks in the cache first and loads from disk on a miss, caching even a null result,
 * so an absent or unreadable file is tried only once. computeIfAbsent caches a default when get
 * returns null, and saveAll writes every non-null entry back. loadTag reads a file as compressed
 * or plain NBT, chosen by its first two bytes, then upgrades it through the data fixer from its
 * stored DataVersion to the requested version.
 */
package app.core;

import com.google.common.collect.Maps;
import com.mojang.datafixers.DataFixer;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SavedDataStorage {
    public static volatile long headerMagic;
    public static volatile long headerMagicSeed = 6647259819382792322L;

    static {
        // headerMagic is computed once, when the class loads; isGzipped applies a second XOR to it
        // before comparing.
        headerMagic = headerMagicSeed ^ 0xba150d2d2f83320eL;
    }

    private static final Logger LOGGER = LogManager.getLogger();
    private final Map<String, PersistentData> cache = Maps.newHashMap();
    private final DataFixer dataFixer;
    private final File dataFolder;

    public SavedDataStorage(File dataFolder, DataFixer dataFixer) {
        this.dataFixer = dataFixer;
        this.dataFolder = dataFolder;
    }

    private File getDataFile(String name) {
        return new File(this.dataFolder, name + ".dat");
    }

    /**
     * A default created here is only cached, not written; it reaches disk on the next saveAll.
     */
    public <T extends PersistentData> T computeIfAbsent(Function<NbtCompound, T> factory, Supplier<T> defaultFactory, String name) {
        T existing = get(factory, name);
        if (existing != null) {
            return existing;
        } else {
            T newValue = defaultFactory.get();
            set(name, newValue);
            return newValue;
        }
    }

    @Nullable
    public <T extends PersistentData> T get(Function<NbtCompound, T> factory, String name) {
        // The cast is unchecked, so callers must request a name with the type stored under it, or
        // the mismatch shows up where the result is used.
        T cachedValue = (T)cache.get(name);
        // containsKey tells "never loaded" apart from "loaded as null", so a failed load is not
        // retried until set replaces the entry.
        if (cachedValue == null && !cache.containsKey(name)) {
            cachedValue = loadFromDisk(factory, name);
            cache.put(name, cachedValue);
        }
        return cachedValue;
    }

    @Nullable
    private <T extends PersistentData> T loadFromDisk(Function<NbtCompound, T> factory, String name) {
        try {
            File dataFile = getDataFile(name);
            // A missing file gives null without logging; any exception while reading or in the
            // factory is logged and also gives null.
            if (dataFile.exists()) {
                NbtCompound compoundTag = loadTag(name, DebugFlags.getCurrentVersion().getWorldVersion());
                // Only the "data" compound, upgraded to the current world version, is passed to
                // the factory.
                return factory.apply(compoundTag.getCompound("data"));
            }
        } catch (Exception e) {
            LOGGER.error("Error loading saved data: {}", name, e);
        }
        return null;
    }

    public void set(String name, PersistentData value) {
        cache.put(name, value);
    }

    public NbtCompound loadTag(String name, int dataVersion) throws IOException {
        File dataFile = getDataFile(name);

        // The two-byte pushback buffer lets isGzipped peek at the header and return those bytes
        // before NBT parsing starts.
        try (
                FileInputStream fileInputStream = new FileInputStream(dataFile);
                PushbackInputStream pushbackInputStream = new PushbackInputStream(fileInputStream, 2);
        ) {
            NbtCompound compoundTag;

            if (isGzipped(pushbackInputStream)) {
                compoundTag = NbtIo.readCompressed(pushbackInputStream);
            } else {
                try (DataInputStream dataInputStream = new DataInputStream(pushbackInputStream)) {
                    compoundTag = NbtIo.read((DataInput) dataInputStream);
                }
            }

            // A file without a DataVersion tag that passes the type-99 check is treated as version
            // 1343 when it is upgraded.
            int version = compoundTag.hasTagOfType("DataVersion", 99) ? compoundTag.getInt("DataVersion") : 1343;
            return NbtUtils.update(dataFixer, DataTypeRef.SAVED_DATA, compoundTag, version, dataVersion);
        }
    }

    private boolean isGzipped(PushbackInputStream pushbackInputStream) throws IOException {
        byte[] header = new byte[2];
        boolean isGzipped = false;
        // A short read of fewer than two bytes means the stream is treated as uncompressed.
        int bytesRead = pushbackInputStream.read(header, 0, 2);

        if (bytesRead == 2) {
            // Compare the little-endian header against the decoded magic number
            int value = (header[1] & 255) << 8 | header[0] & 255;
            // The expected value is headerMagic XOR a second mask, truncated to its low 32 bits.
            int calculatedValue = (int) (headerMagic ^ 0xe62ac2bb678a5993L);
            isGzipped = value == calculatedValue;
        }

        if (bytesRead != 0) {
            // Pushing the peeked bytes back returns the stream to its start for whichever reader
            // the caller picks.
            pushbackInputStream.unread(header, 0, bytesRead);
        }

        return isGzipped;
    }

    /**
     * Entries cached as null after a missing or failed load are skipped, so their files are left
     * untouched.
     */
    public void saveAll() {
        cache.forEach((name, value) -> {
            if (value != null) {
                value.saveToFile(getDataFile(name));
            }
        });
    }
}
