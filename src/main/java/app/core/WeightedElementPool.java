/*
 * A weighted pool of structure pieces in which each element is repeated by its weight in
 * expandedElements, so a uniform pick or shuffle over that list is weighted. A pool is built
 * either from decoded element and weight pairs or from factories applied to one Projection. Its
 * codec writes back name, fallback and the pairs. The height of the tallest non-empty element is
 * computed on first request and cached. Projection names the two placement modes and the
 * processors each carries.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrays;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WeightedElementPool {
    private static final Logger LOGGER;
    private static final int NO_CACHE = -2147483648;
    public static final Codec<WeightedElementPool> CODEC;
    public static final Codec<Supplier<WeightedElementPool>> REFERENCE_CODEC;
    private final ResourceLocation name;
    /**
     * The pairs as decoded or built, kept so the codec can encode them unchanged.
     */
    private final List<Pair<PoolElement, Integer>> weightedElements;
    /**
     * Element A with weight 3 and B with weight 1 give [A, A, A, B].
     */
    private final List<PoolElement> expandedElements;
    private final ResourceLocation fallback;
    private int cachedMaxSize;
    // Keys from which the cache sentinel is derived at run time.
    public static volatile long keyF;
    public static volatile long keyD;
    public static volatile long keyC;
    public static volatile long keyE;
    public static volatile long keyB;
    public static volatile long keyA = -5398268314695864468L;

    public WeightedElementPool(ResourceLocation name, ResourceLocation fallback, List<Pair<PoolElement, Integer>> weightedElements) {
        // The starting value comes from keyF, which the static block derives before any instance
        // can exist.
        this.cachedMaxSize = (int)(keyF ^ 0xfc41a13d239b511eL);
        this.name = name;
        // Stored as given rather than copied.
        this.weightedElements = weightedElements;
        this.expandedElements = Lists.newArrayList();

        for(Pair<PoolElement, Integer> pair : weightedElements) {
            PoolElement element = pair.getFirst();

            // A weight of 0 or less adds nothing; the codec only accepts weights from 1 to 150.
            for(int i = 0; i < pair.getSecond(); ++i) {
                this.expandedElements.add(element);
            }
        }

        this.fallback = fallback;
    }

    public WeightedElementPool(ResourceLocation name, ResourceLocation fallback, List<Pair<Function<WeightedElementPool.Projection, ? extends PoolElement>, Integer>> list, WeightedElementPool.Projection projection) {
        this.cachedMaxSize = (int)(keyD ^ 0xd6da5cab42f4c7a9L);
        this.name = name;
        this.weightedElements = Lists.newArrayList();
        this.expandedElements = Lists.newArrayList();

        for(Pair<Function<WeightedElementPool.Projection, ? extends PoolElement>, Integer> pair : list) {
            // Every factory receives the same projection, and the built element is recorded in
            // both lists.
            PoolElement element = (PoolElement)((Function)pair.getFirst()).apply(projection);
            this.weightedElements.add(Pair.of(element, pair.getSecond()));

            for(int i = 0; i < pair.getSecond(); ++i) {
                this.expandedElements.add(element);
            }
        }

        this.fallback = fallback;
    }

    public int getMaxSize(TemplateManager templates) {
        // Recomputes only while cachedMaxSize equals the value derived from keyC, then stores the
        // result so later calls skip the stream.
        if (this.cachedMaxSize == (int)(keyC ^ 0x4bdfe19f87cbc226L)) {
            this.cachedMaxSize = this.expandedElements.stream().filter((element) -> {
                // The empty element is excluded by identity; with no other elements the result is
                // 0.
                return element != EmptyPoolElement.INSTANCE;
            }).mapToInt((element) -> {
                // Heights are measured at the origin without rotation.
                return element.getBoundingBox(templates, BlockPos.ZERO, Rotation.NONE).getYSize();
            }).max().orElse(0);
        }

        return this.cachedMaxSize;
    }

    public ResourceLocation getFallback() {
        return this.fallback;
    }

    public PoolElement pickElement(Random random) {
        // With [A, A, A, B], A comes back 3 times in 4. An empty pool makes nextInt throw
        // IllegalArgumentException.
        return this.expandedElements.get(random.nextInt(this.expandedElements.size()));
    }

    public List<PoolElement> shuffledElements(Random random) {
        // Shuffles a copy held in an array, so expandedElements keeps its order. Duplicates stay,
        // so heavier elements appear in the result more often.
        return ImmutableList.copyOf(ObjectArrays.shuffle(this.expandedElements.toArray(new PoolElement[0]), random));
    }

    public ResourceLocation getName() {
        return this.name;
    }

    public int getElementCount() {
        return this.expandedElements.size();
    }

    static {
        keyB = -6949474204968158757L;
        keyE = 183309698250767444L;
        // The derived keys need keyB and keyE, assigned just above, and keyA from its declaration,
        // which runs before this block.
        keyC = keyE ^ 0xb6ab21530fd53e72L;
        keyD = keyB ^ 0xb6ab21530fd53e72L;
        keyF = keyA ^ 0xb6ab21530fd53e72L;
        LOGGER = LogManager.getLogger();
        CODEC = RecordCodecBuilder.create((instance) -> {
            // Each element is encoded as an "element" and "weight" pair inside the "elements"
            // list.
            return instance.group(ResourceLocation.CODEC.fieldOf("name").forGetter(WeightedElementPool::getName), ResourceLocation.CODEC.fieldOf("fallback").forGetter(WeightedElementPool::getFallback), Codec.mapPair(PoolElement.CODEC.fieldOf("element"), Codec.intRange(1, 150).fieldOf("weight")).codec().listOf().fieldOf("elements").forGetter((pool) -> {
                return pool.weightedElements;
            })).apply(instance, (name, fallback, elements) -> {
                return new WeightedElementPool(name, fallback, elements);
            });
        });
        REFERENCE_CODEC = RegistryFileCodec.of(Registries.TEMPLATE_POOL, CODEC);
    }

    public static enum Projection implements NamedEnum {
        /**
         * Carries one heightmap-based processor on WORLD_SURFACE_WG with -1; RIGID carries none.
         */
        TERRAIN_MATCHING("terrain_matching", ImmutableList.of(new HeightmapPlacement2(Heightmap.Types.WORLD_SURFACE_WG, -1))),
        RIGID("rigid", ImmutableList.of());

        public static final Codec<WeightedElementPool.Projection> CODEC = NamedEnum.codec4(WeightedElementPool.Projection::values, WeightedElementPool.Projection::byName);
        /**
         * toMap throws on duplicate keys, so each constant's name must be unique. byName returns
         * null for any name not in the map.
         */
        private static final Map<String, WeightedElementPool.Projection> BY_NAME = Arrays.stream(values()).collect(Collectors.toMap(WeightedElementPool.Projection::getKey, (projection) -> {
            return projection;
        }));
        private final String name;
        private final ImmutableList<NeighborStateUpdater> processors;

        private Projection(String name, ImmutableList<NeighborStateUpdater> processors) {
            this.name = name;
            this.processors = processors;
        }

        public String getKey() {
            return this.name;
        }

        public static WeightedElementPool.Projection byName(String s) {
            return BY_NAME.get(s);
        }

        public ImmutableList<NeighborStateUpdater> getProcessors() {
            return this.processors;
        }

        @Override
        public String getSerializedName() {
            return this.name;
        }
    }
}
