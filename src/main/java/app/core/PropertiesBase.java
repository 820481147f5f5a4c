/*
 * Reads typed settings out of a shared Properties map and writes each resolved value back as text,
 * so a later save records defaults and normalized values. Most getters parse the raw string, fall
 * back to the default when the key is absent or the parser yields null, then store the serialized
 * result. The consume-style getters instead remove the key. ConfigValue remembers a key, its value
 * and its serializer. Its withValue copies the map, replaces one entry and passes the copy to the
 * subclass's create, leaving this instance's map untouched.
 */
package app.core;

import com.google.common.base.MoreObjects;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;
import java.util.Properties;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class PropertiesBase<T extends PropertiesBase<T>> {
    private static final Logger logger = LogManager.getLogger();
    /**
     * Mutated by the getters below, so reading settings also changes what saveProperties writes.
     */
    protected final Properties properties;

    public PropertiesBase(Properties properties) {
        this.properties = properties;
    }

    /**
     * On IOException the error is only logged, and the returned map may be empty or partly filled,
     * so every key falls back to its default.
     */
    public static Properties loadProperties(Path path) {
        Properties properties = new Properties();

        try (InputStream inputstream = Files.newInputStream(path)) {
            properties.load(inputstream);
        } catch (IOException ioexception) {
            logger.error("Failed to load properties from file: {}", path);
        }

        return properties;
    }

    /**
     * Overwrites the file; a failed write is logged and otherwise ignored.
     */
    public void saveProperties(Path path) {
        try (OutputStream outputstream = Files.newOutputStream(path)) {
            properties.store(outputstream, "Minecraft server properties");
        } catch (IOException ioexception) {
            logger.error("Failed to store properties to file: {}", path);
        }

    }

    // Malformed numbers yield null so that the default value is used instead.
    private static <V extends Number> Function<String, V> safeNumberParser(Function<String, V> parser) {
        return (text) -> {
            try {
                return parser.apply(text);
            } catch (NumberFormatException numberformatexception) {
                return null;
            }
        };
    }

    /**
     * Text that parses as an int goes to intMapper; anything else goes to fallback. For example,
     * "3" becomes intMapper(3) and "hard" becomes fallback("hard").
     */
    protected static <V> Function<String, V> intParserWithFallback(IntFunction<V> intMapper, Function<String, V> fallback) {
        return (text) -> {
            try {
                return intMapper.apply(Integer.parseInt(text));
            } catch (NumberFormatException numberformatexception) {
                return fallback.apply(text);
            }
        };
    }

    @Nullable
    private String getRawValue(String key) {
        return (String) this.properties.get(key);
    }

    /**
     * Removes the key after reading, so it is not written back on save. An absent key returns null
     * and leaves the map unchanged.
     */
    @Nullable
    protected <V> V consumeValue(String key, Function<String, V> mapper) {
        String s = this.getRawValue(key);
        if (s == null) {
            return null;
        }

        this.properties.remove(key);
        return mapper.apply(s);
    }

    /**
     * When the key is missing or the mapper returns null, defaultValue is used and stored. For
     * example, port="abc" with default 25565 parses to null, so 25565 is returned and "25565" is
     * written back. Guava's firstNonNull throws if defaultValue is also null.
     */
    protected <V> V getOrSetDefault(String key, Function<String, V> mapper, Function<V, String> serializer, V defaultValue) {
        String s = this.getRawValue(key);
        V v = MoreObjects.firstNonNull(s != null ? mapper.apply(s) : null, defaultValue);
        this.properties.put(key, serializer.apply(v));
        return v;
    }

    /**
     * Raw-typed twin of getOrSetDefault that wraps the result in a ConfigValue, keeping key and
     * serializer for withValue.
     */
    protected ConfigValue defineCustomProperty(String key, Function mapper, Function serializer, Object defaultValue) {
        String s = this.getRawValue(key);
        Object v = MoreObjects.firstNonNull(s != null ? mapper.apply(s) : null, defaultValue);
        this.properties.put(key, serializer.apply(v));
        return new ConfigValue(key, v, serializer);
    }

    /**
     * The transformer runs only on successfully parsed values, never on the default. With x -> x *
     * 2, a stored "5" returns 10 and writes back "10".
     */
    protected <V> V getOrSetTransformed(String key, Function<String, V> mapper, UnaryOperator<V> transformer, Function<V, String> serializer, V defaultValue) {
        return this.getOrSetDefault(key, (text) -> {
            V v = mapper.apply(text);
            return v != null ? transformer.apply(v) : null;
        }, serializer, defaultValue);
    }

    protected <V> V getOrSetDefault(String key, Function<String, V> mapper, V defaultValue) {
        return this.getOrSetDefault(key, mapper, Objects::toString, defaultValue);
    }

    protected ConfigValue defineProperty(String key, Function mapper, Object defaultValue) {
        return this.defineCustomProperty(key, mapper, Objects::toString, defaultValue);
    }

    protected String getStringOrDefault(String key, String defaultValue) {
        return this.getOrSetDefault(key, Function.identity(), Function.identity(), defaultValue);
    }

    @Nullable
    protected String getString(String key) {
        return this.consumeValue(key, Function.identity());
    }

    protected int getIntOrDefault(String key, int defaultValue) {
        return this.getOrSetDefault(key, safeNumberParser(Integer::parseInt), defaultValue);
    }

    protected ConfigValue defineIntProperty(String key, int defaultValue) {
        return this.defineProperty(key, safeNumberParser(Integer::parseInt), defaultValue);
    }

    protected int getTransformedInt(String key, UnaryOperator<Integer> transformer, int defaultValue) {
        return this.getOrSetTransformed(key, safeNumberParser(Integer::parseInt), transformer, Objects::toString, defaultValue);
    }

    protected long getLongOrDefault(String key, long defaultValue) {
        return this.getOrSetDefault(key, safeNumberParser(Long::parseLong), defaultValue);
    }

    /**
     * Boolean.valueOf never returns null, so any text other than a case-insensitive "true" yields
     * false rather than the default.
     */
    protected boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return this.getOrSetDefault(key, Boolean::valueOf, defaultValue);
    }

    protected ConfigValue defineBooleanProperty(String key, boolean defaultValue) {
        return this.defineProperty(key, (Function<String, Boolean>) Boolean::valueOf, defaultValue);
    }

    @Nullable
    protected Boolean getBoolean(String key) {
        return this.consumeValue(key, Boolean::valueOf);
    }

    /**
     * Entries are copied into a new map, so edits made through withValue do not reach this
     * instance.
     */
    protected Properties copyProperties() {
        Properties properties = new Properties();
        properties.putAll(this.properties);
        return properties;
    }

    /**
     * Called by ConfigValue.withValue to build a new settings object from an edited copy of the
     * map.
     */
    protected abstract T create(ServerInstance server, Properties properties);

    /**
     * Inner (non-static) class, so withValue uses the enclosing instance's map and create.
     */
    public class ConfigValue<V> implements Supplier<V> {
        private final String key;
        private final V value;
        private final Function<V, String> serializer;

        public ConfigValue(String key, V value, Function<V, String> serializer) {
            this.key = key;
            this.value = value;
            this.serializer = serializer;
        }

        @Override
        public V get() {
            return this.value;
        }

        public T withValue(ServerInstance server, V newValue) {
            Properties properties = copyProperties();
            // The new value is serialized with the same function used at definition, so it is
            // stored in the same text form.
            properties.put(this.key, this.serializer.apply(newValue));
            return create(server, properties);
        }
    }
}
