/*
 * Loot function that turns a plain map item into a filled map pointing at the nearest structure of
 * a chosen kind, found by a search around the loot origin. The Builder and the JSON Serializer
 * both fall back to the class defaults for any setting left out, and the Serializer writes only
 * settings that differ from them, so a default-valued function serializes to just its conditions.
 * transform hands back the input stack unchanged whenever a map cannot be made.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Locale;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExplorationMapFunction extends ConditionalFunction {
    public static final Logger LOGGER = LogManager.getLogger();
    public static final EntityAccess<?> DEFAULT_DESTINATION = EntityAccess.OVERWORLD;
    public static final String DEFAULT_DECORATION_NAME = "mansion";
    public static final MapDecoration.MapDecorationType DEFAULT_DECORATION = MapDecoration.MapDecorationType.MANSION;
    public static final byte DEFAULT_ZOOM = 2;
    public static final int DEFAULT_SEARCH_RADIUS = 50;
    public static final boolean DEFAULT_SKIP_EXISTING_CHUNKS = true;
    public final EntityAccess<?> destination;
    public final MapDecoration.MapDecorationType decoration;
    public final byte zoom;
    public final int searchRadius;
    public final boolean skipExistingChunks;

    public ExplorationMapFunction(LootCondition2[] conditions, EntityAccess<?> destination, MapDecoration.MapDecorationType decoration, byte zoom, int searchRadius, boolean skipExistingChunks) {
        super(conditions);
        this.destination = destination;
        this.decoration = decoration;
        this.zoom = zoom;
        this.searchRadius = searchRadius;
        this.skipExistingChunks = skipExistingChunks;
    }

    /**
     * Gets the ObjectContainer representing this Item Modifier.
     */
    @Override
    public Command getTransform() {
        return LootItemFunctions.EXPLORATION_MAP;
    }

    /**
     * Get the parameters used by this object.
     */
    @Override
    public Set<LootContextParam<?>> getReferencedContextParams() {
        // The origin is required because transform searches around it.
        return ImmutableSet.of(LootContextParams.ORIGIN);
    }

    @Override
    public ItemStack transform(ItemStack stack, LootContext context) {
        // Any item other than a plain map passes through untouched.
        if (!stack.is(Items.map)) {
            return stack;
        } else {
            Vec32 vec3 = context.getParamOrNull(LootContextParams.ORIGIN);
            if (vec3 != null) {
                ServerLevel serverlevel = context.getLevel();
                // A null result means nothing was found, and the input stack is then returned as
                // is.
                BlockPos blockpos = serverlevel.findNearestFeature(this.destination, new BlockPos(vec3), this.searchRadius, this.skipExistingChunks);
                if (blockpos != null) {
                    // A new stack is built around the found x and z at the configured zoom and
                    // returned in place of the input.
                    ItemStack itemstack = MapItem.create(serverlevel, blockpos.getX(), blockpos.getZ(), this.zoom, true, true);
                    MapItem.renderPreview(serverlevel, itemstack);
                    // Marks the found position on the map with the configured decoration type.
                    MapSavedData.addDecorationToItem(itemstack, blockpos, "+", this.decoration);
                    // The name key comes from the lower-cased feature name, so a feature named
                    // "Mansion" gives "filled_map.mansion".
                    itemstack.setHoverName(new TranslatableText("filled_map." + this.destination.getFeatureName().toLowerCase(Locale.ROOT)));
                    return itemstack;
                }
            }

            return stack;
        }
    }

    public static ExplorationMapFunction.Builder builder() {
        return new ExplorationMapFunction.Builder();
    }

    public static class Builder extends ConditionalBuilder {
        private EntityAccess<?> destination = ExplorationMapFunction.DEFAULT_DESTINATION;
        private MapDecoration.MapDecorationType decoration = ExplorationMapFunction.DEFAULT_DECORATION;
        /**
         * Start values match the class defaults, so create on an untouched builder gives the
         * default function.
         */
        private byte zoom = 2;
        private int integer = 50;
        private boolean skipExistingChunks = true;

        protected ExplorationMapFunction.Builder self() {
            return this;
        }

        public ExplorationMapFunction.Builder setDestination(EntityAccess<?> destination) {
            this.destination = destination;
            return this;
        }

        public ExplorationMapFunction.Builder setDecoration(MapDecoration.MapDecorationType decoration) {
            this.decoration = decoration;
            return this;
        }

        public ExplorationMapFunction.Builder setZoom(byte zoom) {
            this.zoom = zoom;
            return this;
        }

        /**
         * Stored in the field named integer, which create passes on as searchRadius.
         */
        public ExplorationMapFunction.Builder setSearchRadius(int integer) {
            this.integer = integer;
            return this;
        }

        public ExplorationMapFunction.Builder setSkipExistingChunks(boolean skipExistingChunks) {
            this.skipExistingChunks = skipExistingChunks;
            return this;
        }

        @Override
        public ChainedFunction create() {
            return new ExplorationMapFunction(this.getConditions(), this.destination, this.decoration, this.zoom, this.integer, this.skipExistingChunks);
        }

        @Override
        public ConditionalBuilder unwrap() {
            return this.self();
        }
    }

    public static class Serializer extends ConditionalSerializer<ExplorationMapFunction> {
        /**
         * Serializes the function into the given JsonObject.
         */
        @Override
        public void write(JsonObject json, ExplorationMapFunction function, JsonSerializationContext context) {
            super.write(json, function, context);
            // Destination is written by feature name, the same text getDestination looks up after
            // lower-casing.
            if (!function.destination.equals(ExplorationMapFunction.DEFAULT_DESTINATION)) {
                json.add("destination", context.serialize(function.destination.getFeatureName()));
            }

            if (function.decoration != ExplorationMapFunction.DEFAULT_DECORATION) {
                // The enum name is lower-cased here and upper-cased again on read, so the round
                // trip restores the same constant.
                json.add("decoration", context.serialize(function.decoration.toString().toLowerCase(Locale.ROOT)));
            }

            if (function.zoom != 2) {
                json.addProperty("zoom", function.zoom);
            }

            if (function.searchRadius != 50) {
                json.addProperty("search_radius", function.searchRadius);
            }

            // Only false is written, because true is what the reader assumes when the key is
            // absent.
            if (!function.skipExistingChunks) {
                json.addProperty("skip_existing_chunks", function.skipExistingChunks);
            }

        }

        @Override
        public ExplorationMapFunction deserializeConditions(JsonObject json, JsonDeserializationContext context, LootCondition2[] conditions) {
            EntityAccess<?> destination = getDestination(json);
            // A missing key reads as the default name; an unknown name fails valueOf below, is
            // logged, and falls back to the default decoration.
            String s = json.has("decoration") ? GsonHelper.getAsString(json, "decoration") : "mansion";
            MapDecoration.MapDecorationType decoration = ExplorationMapFunction.DEFAULT_DECORATION;
            try {
                decoration = MapDecoration.MapDecorationType.valueOf(s.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException exception) {
                ExplorationMapFunction.LOGGER.error("Error while parsing loot table decoration entry. Found {}. Defaulting to {}", s, ExplorationMapFunction.DEFAULT_DECORATION);
            }

            // Absent numeric and boolean keys fall back to the same defaults that write omits.
            byte zoom = GsonHelper.getByte(json, "zoom", (byte) 2);
            int searchRadius = GsonHelper.getAsInt(json, "search_radius", 50);
            boolean skipExistingChunks = GsonHelper.getAsBoolean(json, "skip_existing_chunks", true);
            return new ExplorationMapFunction(conditions, destination, decoration, zoom, searchRadius, skipExistingChunks);
        }

        private static EntityAccess<?> getDestination(JsonObject json) {
            // A missing key and an unrecognised name both yield the default destination, without
            // the logging an unknown decoration gets.
            if (json.has("destination")) {
                String s = GsonHelper.getAsString(json, "destination");
                EntityAccess<?> destination = EntityAccess.BY_NAME.get(s.toLowerCase(Locale.ROOT));
                if (destination != null) {
                    return destination;
                }
            }

            return ExplorationMapFunction.DEFAULT_DESTINATION;
        }
    }
}
