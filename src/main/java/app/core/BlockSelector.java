/*
 * Resolves an NBT tag from a loot context for one fixed source: the block entity parameter, or the
 * entity parameter named by a LootContext.EntityTarget. Each BlockSelector wraps one Selector,
 * which supplies the lookup, a name and the set of context params it needs, and lookup and
 * getTypes just forward to it. The name is the only state written out. Both nested serializers
 * store it as a JSON string and rebuild the selector through fromString, so a name must stay
 * readable by fromString to round-trip.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;

import java.util.Set;

import javax.annotation.Nullable;

public class BlockSelector implements ContextSource {
    private static final String BLOCK_ENTITY_NAME = "block_entity";
    /**
     * Saves the block entity in full when the context has one and yields null otherwise, so
     * callers of lookup must handle a missing tag.
     */
    private static final Selector BLOCK_ENTITY_SELECTOR = new Selector() {
        @Override
        public Tag select(final LootContext lootContext) {
            final BlockEntityBase blockEntity = lootContext.getParamOrNull(LootContextParams.BLOCK_ENTITY);
            return (blockEntity != null) ? blockEntity.saveFull() : null;
        }

        @Override
        public String getName() {
            return "block_entity";
        }

        @Override
        public Set<LootContextParam<?>> getRequiredKeys() {
            return ImmutableSet.of(LootContextParams.BLOCK_ENTITY);
        }
    };
    public static final BlockSelector BLOCK_ENTITY;
    public final Selector selector;

    /**
     * Builds a selector bound to one target: it reads that target's param, returns the entity's
     * NBT or null when the param is absent, and names itself after the enum constant's name().
     */
    private static Selector createSelector(final LootContext.EntityTarget enumValue) {
        return new Selector() {
            @Override
            @Nullable
            public Tag select(final LootContext lootContext) {
                final Entity2 entity = lootContext.getParamOrNull(enumValue.getParam());
                return (entity != null) ? NbtPredicate.getEntityNbt(entity) : null;
            }

            @Override
            public String getName() {
                return enumValue.name();
            }

            @Override
            public Set<LootContextParam<?>> getRequiredKeys() {
                return ImmutableSet.of(enumValue.getParam());
            }
        };
    }

    private BlockSelector(final Selector selector) {
        this.selector = selector;
    }

    @Override
    public ZoglinRenderer getResolver() {
        return DataProviders.CONTEXT;
    }

    @Override
    @Nullable
    public Tag lookup(final LootContext lootContext) {
        return this.selector.select(lootContext);
    }

    @Override
    public Set<LootContextParam<?>> getTypes() {
        return this.selector.getRequiredKeys();
    }

    public static ContextSource of(final LootContext.EntityTarget enumValue) {
        return new BlockSelector(createSelector(enumValue));
    }

    /**
     * "block_entity" is checked first, so that string never reaches EntityTarget.byName; any other
     * string is passed to byName as it is. Each call makes a new BlockSelector rather than
     * returning the shared BLOCK_ENTITY instance.
     */
    public static BlockSelector fromString(final String s) {
        if (s.equals("block_entity")) {
            return new BlockSelector(BlockSelector.BLOCK_ENTITY_SELECTOR);
        }
        final LootContext.EntityTarget target = LootContext.EntityTarget.byName(s);
        return new BlockSelector(createSelector(target));
    }

    static {
        // Static initializers run in textual order, so BLOCK_ENTITY_SELECTOR is already set by the
        // time this runs; moving this block above that field's declaration would wrap null.
        BLOCK_ENTITY = new BlockSelector(BlockSelector.BLOCK_ENTITY_SELECTOR);
    }

    /**
     * A Selector's name must round-trip through fromString, and getRequiredKeys lists the context
     * params its select reads.
     */
    interface Selector {
        @Nullable
        Tag select(final LootContext context);

        String getName();

        Set<LootContextParam<?>> getRequiredKeys();
    }

    /**
     * Object form: writes the selector name under the "target" key and reads it back from that
     * same key.
     */
    public static class BlockSelectorJsonSerializer implements JsonEntrySerializer<BlockSelector> {
        @Override
        public void write(final JsonObject jsonObject, final BlockSelector blockSelector, final JsonSerializationContext jsonSerializationContext) {
            jsonObject.addProperty("target", blockSelector.selector.getName());
        }

        @Override
        public BlockSelector read(final JsonObject jsonObject, final JsonDeserializationContext jsonDeserializationContext) {
            return fromString(GsonHelper.getAsString(jsonObject, "target"));
        }
    }

    /**
     * Inline form: the whole JSON value is the bare name string, for example "block_entity", with
     * no surrounding object.
     */
    public static class BlockSelectorSerializer implements GsonAdapterFactory.InlineSerializer<BlockSelector> {
        @Override
        public JsonElement serialize(final BlockSelector blockSelector, final JsonSerializationContext jsonSerializationContext) {
            return new JsonPrimitive(blockSelector.selector.getName());
        }

        @Override
        public BlockSelector deserialize(final JsonElement jsonElement, final JsonDeserializationContext jsonDeserializationContext) {
            return fromString(jsonElement.getAsString());
        }
    }
}
