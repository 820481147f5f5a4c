/*
 * Holds a block's model definition: a map from variant key to VariantList and an optional
 * multipart LootEntryList, where a null multipart means there is none. A Loader owns a Gson set up
 * with one deserializer per JSON part, and load hands a reader to that Gson so the nested
 * Deserializer builds the variants map and multipart list and passes them to the first
 * constructor. The list constructor merges several definitions in order instead. Equality, hashing
 * and getAllModels all treat the multipart as absent when it is null.
 */
package app.core;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public class BlockModelDefinition
{
    /**
     * Linked map, so iteration follows insertion order; getVariants returns this map itself, not a
     * copy, so changes made through it show up here.
     */
    private final Map<String, VariantList> variants = Maps.newLinkedHashMap();
    private LootEntryList multipart;

    /**
     * Parses the reader with the Loader's Gson, so the registered Deserializer decides how the
     * top-level object is read.
     */
    public static BlockModelDefinition load(
        BlockModelDefinition.Loader definition, Reader reader
    ) {
        return GsonHelper.fromJson(
            definition.gson, reader, BlockModelDefinition.class
        );
    }

    /**
     * Entries are copied into this object's own map, so later changes to the caller's map do not
     * reach it; multipart is kept as given and may be null.
     */
    public BlockModelDefinition(
        Map<String, VariantList> variants, LootEntryList multipart
    ) {
        this.multipart = multipart;
        this.variants.putAll(variants);
    }

    /**
     * Later definitions overwrite earlier keys, and a definition with a multipart first discards
     * every variant gathered so far. For [A{v1}, B{multipart, v2}, C{v3}], the result holds v2 and
     * v3 with B's multipart. An empty list yields no variants and a null multipart.
     */
    public BlockModelDefinition(List<BlockModelDefinition> definitions) {
        BlockModelDefinition lastWithMultipart = null;

        for (BlockModelDefinition definition : definitions) {
            if (definition.hasMultipart()) {
                this.variants.clear();
                lastWithMultipart = definition;
            }

            this.variants.putAll(definition.variants);
        }

        // When no definition had a multipart, the field stays null and hasMultipart reports false.
        if (lastWithMultipart != null) {
            this.multipart = lastWithMultipart.multipart;
        }
    }

    @VisibleForTesting
    public boolean hasVariant(String key) {
        // A key mapped to a null value also reports false.
        return this.variants.get(key) != null;
    }

    @VisibleForTesting
    public VariantList getVariant(String key) {
        // Throws instead of returning null; hasVariant performs the same test without throwing.
        VariantList n = this.variants.get(key);
        if (n == null) {
            throw new BlockModelDefinition.MissingVariantException();
        }
        else {
            return n;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        else if (!(other instanceof BlockModelDefinition)) {
            return false;
        }
        else {
            BlockModelDefinition definition = (BlockModelDefinition)other;
            // Equal only when the variant maps are equal and the multiparts are either both null
            // or equal.
            return this.variants.equals(definition.variants) ? (
                this.hasMultipart() ? this.multipart.equals(definition.multipart) : !definition.hasMultipart()
            ) : false;
        }
    }

    @Override
    public int hashCode() {
        // Matches equals: a null multipart adds 0, so two definitions that are equal also hash the
        // same.
        return 31 * this.variants.hashCode() + (
            this.hasMultipart() ? this.multipart.hashCode() : 0
        );
    }

    public Map<String, VariantList> getVariants() {
        return this.variants;
    }

    @VisibleForTesting
    public Set<VariantList> getAllModels() {
        // A hash set, so a VariantList appearing under several keys or also among the multipart
        // items is counted once.
        Set<VariantList> set = Sets.newHashSet(this.variants.values());

        if (this.hasMultipart()) {
            set.addAll(this.multipart.getItems());
        }

        return set;
    }

    public boolean hasMultipart() {
        return this.multipart != null;
    }

    public LootEntryList getMultipart() {
        return this.multipart;
    }

    public static final class Loader
    {
        /**
         * Each Loader builds its own Gson; the LootEntryList deserializer is handed this Loader,
         * through which it can reach whatever cache setCache stores.
         */
        protected final Gson gson =
            new GsonBuilder()
                .registerTypeAdapter(
                    BlockModelDefinition.class, new BlockModelDefinition.Deserializer()
                )
                .registerTypeAdapter(
                    MultiVariant.class, new MultiVariant.Deserializer()
                )
                .registerTypeAdapter(
                    VariantList.class, new VariantList.VariantListDeserializer()
                )
                .registerTypeAdapter(
                    LootEntryList.class,
                    new LootEntryList.Deserializer(this)
                )
                .registerTypeAdapter(MultipartEntry.class, new MultipartEntry.Deserializer())
                .create();
        /**
         * Null until setCache is called.
         */
        private StateDefinition<Block2, CachedBlockState> cache;

        public StateDefinition<Block2, CachedBlockState> getCache() {
            return this.cache;
        }

        public void setCache(StateDefinition<Block2, CachedBlockState> cache) {
            this.cache = cache;
        }
    }

    public static class Deserializer implements JsonDeserializer<BlockModelDefinition>
    {
        @Override
        public BlockModelDefinition deserialize(
            JsonElement json, Type type, JsonDeserializationContext context
        ) throws JsonParseException {
            // Gson's getAsJsonObject throws if the element is not a JSON object.
            JsonObject jsonobject = json.getAsJsonObject();
            Map<String, VariantList> map = this.deserializeVariants(context, jsonobject);
            LootEntryList multiparts = this.deserializeMultipart(context, jsonobject);

            // At least one variant or one multipart item is required, so an object holding only
            // "multipart": [] is rejected. If variants exist, an empty multipart list is still
            // kept, and hasMultipart then reports true.
            if (!map.isEmpty()
                || multiparts != null && !multiparts.getItems().isEmpty()) {
                return new BlockModelDefinition(map, multiparts);
            }
            else {
                throw new JsonParseException(
                    "Neither 'variants' nor 'multipart' found"
                );
            }
        }

        protected Map<String, VariantList> deserializeVariants(
            JsonDeserializationContext context, JsonObject object
        ) {
            // A plain HashMap, so the JSON key order is not kept; the constructor copies entries
            // in this map's iteration order.
            Map<String, VariantList> map = Maps.newHashMap();

            if (object.has("variants")) {
                for (Map.Entry<String, JsonElement> entry : GsonHelper.getAsJsonObject(
                         object, "variants"
                ).entrySet()) {
                    map.put(
                        entry.getKey(),
                        context.deserialize(entry.getValue(), VariantList.class)
                    );
                }
            }

            return map;
        }

        @Nullable
        protected LootEntryList deserializeMultipart(
            JsonDeserializationContext context, JsonObject object
        ) {
            // A missing key gives null, which the definition reads as having no multipart.
            if (!object.has("multipart")) {
                return null;
            }
            else {
                JsonArray jsonarray =
                    GsonHelper.getAsJsonArray(object, "multipart");
                return context.deserialize(jsonarray, LootEntryList.class);
            }
        }
    }

    /**
     * Non-static inner class, thrown by getVariant when a key is absent.
     */
    protected class MissingVariantException extends RuntimeException
    {
    }
}
