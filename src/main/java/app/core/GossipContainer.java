/*
 * Keeps a set of integer gossip values keyed by GossipType for each player UUID, and supports
 * decay, weighted sharing between containers, reputation sums and serialization. Writes go through
 * addValue, which caps each type at its maximum and drops values below 2. decayAll lowers every
 * value and prunes the same way, and a player whose set becomes empty is removed from the map.
 * GossipEntry is the flat (player, type, value) view used for sharing and saving, and it holds its
 * value masked until it is read through decodeValue.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.DynamicOps;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.DoublePredicate;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class GossipContainer {
    /**
     * The literal threshold 2 used in decay, sharing and clampAndDecay has the same value as this
     * constant.
     */
    public static final int MAX_GOSSIP_AGE_DIFF = 2;
    private final Map<UUID, GossipSet> gossipsByPlayer = Maps.newHashMap();

    @VisibleForDebug
    public Map<UUID, Object2IntMap<GossipType>> getGossipsByType() {
        HashMap hashMap = Maps.newHashMap();
        this.gossipsByPlayer.keySet().forEach(uuid -> hashMap.put(uuid, this.gossipsByPlayer.get(uuid).values));
        return hashMap;
    }

    public void decayAll() {
        Iterator<GossipSet> iterator = this.gossipsByPlayer.values().iterator();
        while (iterator.hasNext()) {
            GossipSet gossipSet = iterator.next();
            gossipSet.decay();
            if (!gossipSet.isEmpty()) continue;
            iterator.remove();
        }
    }

    private Stream<GossipEntry> streamEntries() {
        return this.gossipsByPlayer.entrySet().stream().flatMap(entry -> entry.getValue().streamEntries(entry.getKey()));
    }

    /**
     * Draws n times with replacement, and each entry's chance is proportional to the absolute
     * value of its weighted value. The identity set collapses repeat picks, so fewer than n
     * entries can come back, and an empty container gives an empty list.
     */
    private Collection<GossipEntry> pickWeightedEntries(Random random, int n) {
        int n2;
        List list = this.streamEntries().collect(Collectors.toList());
        if (list.isEmpty()) {
            return Collections.emptyList();
        }
        // running totals of the absolute weights, searched to pick entries by weight
        int[] cumulativeWeights = new int[list.size()];
        int n3 = 0;
        for (n2 = 0; n2 < list.size(); ++n2) {
            GossipEntry gossipEntry = (GossipEntry)list.get(n2);
            n3 += Math.abs(gossipEntry.weightedValue());
            // Storing the total minus 1 makes each slot cover its own draw range. For example,
            // weights 3 and 5 give [2, 7] and a total of 8. Draws 0 to 2 find index 0. A draw of 5
            // misses, returns -2, and -(-2)-1 maps it to index 1.
            cumulativeWeights[n2] = n3 - 1;
        }
        Set picked = Sets.newIdentityHashSet();
        for (n2 = 0; n2 < n; ++n2) {
            int n4 = Arrays.binarySearch(cumulativeWeights, random.nextInt(n3));
            picked.add((GossipEntry)list.get(n4 < 0 ? -n4 - 1 : n4));
        }
        return picked;
    }

    private GossipSet getOrCreate(UUID uuid) {
        return this.gossipsByPlayer.computeIfAbsent(uuid, key -> new GossipSet());
    }

    /**
     * Pulls up to n weighted entries from the other container and copies each one here, lowered by
     * its type's share penalty. Results below 2 are skipped. An existing value is replaced only
     * when the shared one is larger, so sharing never lowers what is already known.
     */
    public void shareWith(GossipContainer gossipContainer, Random random, int n) {
        gossipContainer.pickWeightedEntries(random, n).forEach(gossipEntry -> {
            int n2 = GossipEntry.decodeValue(gossipEntry) - GossipType.getSharePenalty(gossipEntry.type);
            if (n2 >= 2) {
                this.getOrCreate(gossipEntry.target).values.mergeInt((GossipType)((Object)gossipEntry.type), n2, GossipContainer::maxInt);
            }
        });
    }

    public int getReputation(UUID uuid, Predicate<GossipType> predicate) {
        GossipSet gossipSet = this.gossipsByPlayer.get(uuid);
        return gossipSet != null ? gossipSet.sumMatching(predicate) : 0;
    }

    public long countMatching(GossipType gossipType, DoublePredicate doublePredicate) {
        // Players without the type are tested with 0, so a predicate that accepts 0 counts them
        // too.
        return this.gossipsByPlayer.values().stream().filter(gossipSet -> doublePredicate.test((double)(gossipSet.values.getOrDefault(gossipType, 0) * GossipType.getMultiplier(gossipType)))).count();
    }

    public void addValue(UUID uuid, GossipType gossipType, int n) {
        GossipSet gossipSet = this.getOrCreate(uuid);
        // For a new type the amount is stored as given; otherwise mergeValue adds it. With a
        // maximum of 25, 20 plus 10 gives 30, which becomes 25, while a stored value already above
        // 25 is kept as it is.
        gossipSet.values.mergeInt(gossipType, n, (n2, n3) -> this.mergeValue(gossipType, n2, n3));
        // Covers the first-insert path, which skips mergeValue: a value over the maximum is
        // capped, and a value below 2 deletes the type, as happens when a removal drives it
        // negative.
        gossipSet.clampAndDecay(gossipType);
        if (gossipSet.isEmpty()) {
            this.gossipsByPlayer.remove(uuid);
        }
    }

    public void removeValue(UUID uuid, GossipType gossipType, int n) {
        this.addValue(uuid, gossipType, -n);
    }

    public void removeType(UUID uuid, GossipType gossipType) {
        GossipSet gossipSet = this.gossipsByPlayer.get(uuid);
        if (gossipSet != null) {
            gossipSet.remove(gossipType);
            if (gossipSet.isEmpty()) {
                this.gossipsByPlayer.remove(uuid);
            }
        }
    }

    public void removeTypeFromAll(GossipType gossipType) {
        Iterator<GossipSet> iterator = this.gossipsByPlayer.values().iterator();
        while (iterator.hasNext()) {
            GossipSet gossipSet = iterator.next();
            gossipSet.remove(gossipType);
            if (!gossipSet.isEmpty()) continue;
            iterator.remove();
        }
    }

    public <T> Dynamic<T> serialize(DynamicOps<T> dynamicOps) {
        return new Dynamic(dynamicOps, dynamicOps.createList(this.streamEntries().map(gossipEntry -> gossipEntry.serialize(dynamicOps)).map(Dynamic::getValue)));
    }

    public void deserialize(Dynamic<?> dynamic) {
        // Entries whose parse failed give an empty result() and are dropped. Parsed values are put
        // directly, replacing any existing value without clamping or the below-2 check.
        dynamic.asStream().map(GossipEntry::deserialize).flatMap(dataResult -> Util.toStream(dataResult.result())).forEach(gossipEntry -> this.getOrCreate(gossipEntry.target).values.put((GossipType)((Object)gossipEntry.type), GossipEntry.decodeValue(gossipEntry)));
    }

    private static int maxInt(int n, int n2) {
        return Math.max(n, n2);
    }

    private int mergeValue(GossipType gossipType, int n, int n2) {
        int n3 = n + n2;
        return n3 > GossipType.getMaxValue(gossipType) ? Math.max(GossipType.getMaxValue(gossipType), n) : n3;
    }

    static class GossipSet {
        public final Object2IntMap<GossipType> values = new Object2IntOpenHashMap();

        public GossipSet() {
        }

        public int sumMatching(Predicate<GossipType> predicate) {
            return this.values.object2IntEntrySet().stream().filter(entry -> predicate.test((GossipType)((Object)entry.getKey()))).mapToInt(entry -> entry.getIntValue() * GossipType.getMultiplier((GossipType)((Object)entry.getKey()))).sum();
        }

        public Stream<GossipEntry> streamEntries(UUID uuid) {
            return this.values.object2IntEntrySet().stream().map(entry -> new GossipEntry(uuid, (GossipType)((Object)entry.getKey()), entry.getIntValue()));
        }

        /**
         * Subtracts each type's decay rate and removes the type when the result falls below 2, so
         * every value that survives is 2 or more.
         */
        public void decay() {
            ObjectIterator<Object2IntMap.Entry<GossipType>> objectIterator = this.values.object2IntEntrySet().iterator();
            while (objectIterator.hasNext()) {
                Object2IntMap.Entry<GossipType> entry = objectIterator.next();
                int n = entry.getIntValue() - GossipType.getDecayRate(entry.getKey());
                if (n < 2) {
                    objectIterator.remove();
                    continue;
                }
                entry.setValue(n);
            }
        }

        public boolean isEmpty() {
            return this.values.isEmpty();
        }

        public void clampAndDecay(GossipType gossipType) {
            // The value is read before clamping, so the below-2 check applies to the unclamped
            // number.
            int n = this.values.getInt((Object)gossipType);
            if (n > GossipType.getMaxValue(gossipType)) {
                this.values.put(gossipType, GossipType.getMaxValue(gossipType));
            }
            if (n < 2) {
                this.remove(gossipType);
            }
        }

        public void remove(GossipType gossipType) {
            this.values.removeInt((Object)gossipType);
        }
    }

    static class GossipEntry {
        public static final String TARGET_KEY = "Target";
        public static final String TYPE_KEY = "Type";
        public static final String VALUE_KEY = "Value";
        public final UUID target;
        public final GossipType type;
        public final int encodedValue;
        // the value is kept XOR-masked with a key chosen at startup
        private static final long valueKey = ThreadLocalRandom.current().nextLong();

        public GossipEntry(UUID uuid, GossipType gossipType, int n) {
            this.target = uuid;
            this.type = gossipType;
            // XOR with the key followed by truncation to int keeps the low 32 bits. XOR again in
            // decodeValue restores the original int, because truncation and XOR both act bit by
            // bit.
            this.encodedValue = (int)((long)n ^ valueKey);
        }

        public int weightedValue() {
            return GossipEntry.decodeValue(this) * GossipType.getMultiplier(this.type);
        }

        @Override
        public String toString() {
            return "GossipEntry{target=" + this.target + ", type=" + this.type + ", value=" + GossipEntry.decodeValue(this) + '}';
        }

        public <T> Dynamic<T> serialize(DynamicOps<T> dynamicOps) {
            // Writes the decoded value rather than encodedValue, because the key is drawn anew
            // each time the class loads. A UUID that fails to encode throws a RuntimeException.
            return new Dynamic(dynamicOps, dynamicOps.createMap((Map)ImmutableMap.of(dynamicOps.createString(TARGET_KEY), UuidCodec.CODEC.encodeStart(dynamicOps, this.target).result().orElseThrow(RuntimeException::new), (Object)dynamicOps.createString(TYPE_KEY), (Object)dynamicOps.createString(this.type.id), (Object)dynamicOps.createString(VALUE_KEY), (Object)dynamicOps.createInt(GossipEntry.decodeValue(this)))));
        }

        public static DataResult<GossipEntry> deserialize(Dynamic<?> dynamic) {
            // All three fields must parse for an entry to result. The value is read as any number
            // and narrowed with intValue.
            return DataResult.unbox(DataResult.instance().group(dynamic.get(TARGET_KEY).read(UuidCodec.CODEC), dynamic.get(TYPE_KEY).asString().map(GossipType::byName), dynamic.get(VALUE_KEY).asNumber().map(Number::intValue)).apply(DataResult.instance(), GossipEntry::new));
        }

        public static int decodeValue(GossipEntry gossipEntry) {
            return (int)((long)gossipEntry.encodedValue ^ valueKey);
        }
    }
}
