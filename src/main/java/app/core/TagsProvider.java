/*
 * Generates tag JSON files from builders that subclasses fill in addTags, writing each one to the
 * path given by getPath. Each run starts from empty builders and checks every reference against
 * the registry and the other tags built in the same run. A file is written only when its content
 * hash differs from the cache or the file is missing. tag returns a chaining TagAppender that adds
 * entries to the shared builder for that tag, under a fixed mod id.
 */
package app.core;

import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class TagsProvider<T> implements CachedJsonWriter {
    private final static Logger LOGGER = LogManager.getLogger();
    private final static Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    protected final PackOutput output;
    protected final Registries<T> registry;
    /**
     * A linked map keeps tags in the order they were first requested, so they are checked and
     * written in that order.
     */
    private final Map<ResourceLocation, Tag3.TagBuilder> builders = Maps.newLinkedHashMap();

    protected TagsProvider(PackOutput output, Registries<T> registry) {
        this.output = output;
        this.registry = registry;
    }

    protected abstract void addTags();

    @Override
    public void run(HashCache cache) {
        // Clearing first keeps a repeated run from adding the same entries twice.
        builders.clear();
        addTags();
        builders.forEach((id, builder) -> {
            // An entry passes when its references are registry keys or ids of tags built in this
            // run; the failures are collected for the message.
            List<Tag3.SourcedEntry> list = builder.streamEntries().filter((entry) -> !entry.getEntry().checkReferences(registry::containsKey, builders::containsKey)).collect(Collectors.toList());
            // This throws out of forEach, so this tag and every later one go unwritten.
            if (!list.isEmpty())
                throw new IllegalArgumentException(String.format("Couldn't define tag %s as it is missing following references: %s", id, list.stream().map(Objects::toString).collect(Collectors.joining(","))));
            else {
                JsonObject json = builder.toJson();
                Path path = this.getPath(id);
                try {
                    String json_data = GSON.toJson(json);
                    String hash = SHA1.hashUnencodedChars(json_data).toString();
                    // The write is skipped when the cached hash matches and the file exists; the
                    // hash is recorded either way.
                    if (!Objects.equals(cache.get(path), hash) || !Files.exists(path)) {
                        Files.createDirectories(path.getParent());
                        try (BufferedWriter bufferedwriter = Files.newBufferedWriter(path)) {
                            bufferedwriter.write(json_data);
                        }
                    }
                    cache.put(path, hash);
                } catch (IOException e) {
                    // I/O errors are logged and the loop moves on to the next tag.
                    LOGGER.error("Couldn't save tags to {}", path, e);
                }
            }
        });
    }

    protected abstract Path getPath(ResourceLocation location);

    protected TagAppender<T> tag(Tag3.IdentifiedTag<T> tag) {
        Tag3.TagBuilder builder = this.getOrCreateRawBuilder(tag);
        // Every entry added through this appender carries the mod id "vanilla".
        return new TagAppender<>(builder, registry, "vanilla");
    }

    protected Tag3.TagBuilder getOrCreateRawBuilder(Tag3.IdentifiedTag<T> tag) {
        // Calls with the same tag id share one builder, so their entries accumulate.
        return builders.computeIfAbsent(tag.getId(), l -> new Tag3.TagBuilder());
    }

    protected static class TagAppender<T> {
        private final Tag3.TagBuilder builder;
        private final Registries<T> registry;
        private final String modId;

        public TagAppender(Tag3.TagBuilder builder, Registries<T> registry, String modId) {
            this.builder = builder;
            this.registry = registry;
            this.modId = modId;
        }

        public TagAppender<T> add(T val) {
            // Values are stored by their registry key.
            this.builder.addValue(this.registry.getKey(val), this.modId);
            return this;
        }

        @SafeVarargs
        public final TagAppender<T> add(T... values) {
            for (T value : values) {
                this.add(value);
            }
            return this;
        }

        public TagAppender<T> addOptional(ResourceLocation location) {
            this.builder.addOptionalValue(location, this.modId);
            return this;
        }

        public TagAppender<T> add(Tag3.IdentifiedTag<T> registryTagBuilder) {
            this.builder.addTag(registryTagBuilder.getId(), this.modId);
            return this;
        }

        public TagAppender<T> addTag(ResourceLocation id) {
            // Unlike add with an IdentifiedTag, this adds the tag reference as optional.
            this.builder.addOptionalTag(id, this.modId);
            return this;
        }

        @SafeVarargs
        public final TagAppender<T> addAll(T... vals) {
            // Same effect as the varargs add, done through a stream.
            Stream.of(vals).map(this.registry::getKey).forEach((location) -> this.builder.addValue(location, this.modId));
            return this;
        }
    }
}
