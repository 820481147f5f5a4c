/*
 * Maps resource locations to Tag3 groups of values, with default lookups, key searches and id
 * conversion all built on getEntries. toIdMapping swaps each group's values for integer ids from a
 * Registries instance, and IdMapping writes and reads those id lists through a FriendlyByteBuf.
 * fromIdMapping turns ids back into values and wraps the result using fromMap, which keeps an
 * immutable bidirectional snapshot and returns an empty group for unknown locations.
 */
package app.core;

import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public interface Registry<T> {
    Map<ResourceLocation, Tag3<T>> getEntries();

    @Nullable
    default Tag3<T> getValueIfPresent(final ResourceLocation location) {
        // Returns null for an unknown location, unlike getValueOrDefault.
        return this.getEntries().get(location);
    }

    Tag3<T> getValueOrDefault(final ResourceLocation identifier);

    default Tag3<T> getTag(final ResourceLocation identifier) {
        return this.getValueOrDefault(identifier);
    }

    @Nullable
    default ResourceLocation getKeyOfWrapper(final Tag3.IdentifiedTag<T> wrapper) {
        return wrapper.getId();
    }

    @Nullable
    ResourceLocation getKey(final Tag3<T> wrapper);

    default boolean containsKey(final ResourceLocation location) {
        return this.getEntries().containsKey(location);
    }

    default Collection<ResourceLocation> getKeys() {
        return this.getEntries().keySet();
    }

    default Collection<ResourceLocation> getKeysFor(final T value) {
        final List<ResourceLocation> list = Lists.newArrayList();
        // Scans every entry, so the cost grows with the number of groups; a value held by several
        // groups yields each of their keys.
        for (final Map.Entry<ResourceLocation, Tag3<T>> entry : this.getEntries().entrySet()) {
            if (entry.getValue().contains(value)) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    default IdMapping toIdMapping(final Registries<T> registry) {
        final Map<ResourceLocation, Tag3<T>> map = this.getEntries();
        final Map<ResourceLocation, IntList> map2 = Maps.newHashMapWithExpectedSize(map.size());
        map.forEach((location, wrapper) -> {
            // The ids keep the order of getValues, and each value is resolved one at a time
            // through registry.getId.
            final List<T> list = wrapper.getValues();
            final IntList intList = new IntArrayList(list.size());
            for (final T object : list) {
                intList.add(registry.getId(object));
            }
            map2.put(location, intList);
        });
        return new IdMapping(map2);
    }

    static <T> Registry<T> fromIdMapping(final IdMapping mapping, final Registries<? extends T> registry) {
        final Map<ResourceLocation, Tag3<T>> map = Maps.newHashMapWithExpectedSize(mapping.ids.size());
        mapping.ids.forEach((location, ids) -> {
            // An ImmutableSet drops repeated values and keeps first-insertion order, so ids [3, 3,
            // 5] become a group of two values.
            final ImmutableSet.Builder<T> builder = ImmutableSet.builder();
            for (final int i : ids) {
                builder.add(registry.byId(i));
            }
            map.put(location, Tag3.fromSet(builder.build()));
        });
        return fromMap(map);
    }

    static <T> Registry<T> empty() {
        final Map<ResourceLocation, Tag3<T>> map = ImmutableBiMap.of();
        return fromMap(map);
    }

    static <T> Registry<T> fromMap(final Map<ResourceLocation, Tag3<T>> map) {
        // ImmutableBiMap requires unique values, so two locations mapped to equal tags make copyOf
        // throw; later changes to the given map are not seen.
        final ImmutableBiMap<ResourceLocation, Tag3<T>> immutableBiMap = ImmutableBiMap.copyOf(map);

        return new Registry<T>() {
            private final Tag3<T> defaultTag = TypeFilteredList.empty();

            @Override
            public Tag3<T> getValueOrDefault(final ResourceLocation identifier) {
                return immutableBiMap.getOrDefault(identifier, this.defaultTag);
            }

            @Nullable
            @Override
            public ResourceLocation getKey(final Tag3<T> wrapper) {
                // A tag that carries its own id answers directly, even if it is not in this map;
                // any other tag is looked up in reverse and gives null when absent.
                if (wrapper instanceof Tag3.IdentifiedTag) {
                    return ((Tag3.IdentifiedTag) wrapper).getId();
                }
                return immutableBiMap.inverse().get(wrapper);
            }

            @Override
            public Map<ResourceLocation, Tag3<T>> getEntries() {
                return immutableBiMap;
            }
        };
    }

    public static class IdMapping {
        public final Map<ResourceLocation, IntList> ids;

        public IdMapping(final Map<ResourceLocation, IntList> ids) {
            // Keeps the given map object itself, so later changes to it show through.
            this.ids = ids;
        }

        public void writeTo(final FriendlyByteBuf buf) {
            // Keys are written as resource locations and values as int id lists; readFrom must
            // read them in the same order.
            buf.writeMap(this.ids, FriendlyByteBuf::writeResourceLocation, FriendlyByteBuf::writeIntIdList);
        }

        public static IdMapping readFrom(final FriendlyByteBuf buf) {
            return new IdMapping(buf.readMap(FriendlyByteBuf::readResourceLocation, FriendlyByteBuf::readIntIdList));
        }
    }
}
