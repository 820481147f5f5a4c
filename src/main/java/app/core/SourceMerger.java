/*
 * Merges an ordered list of item sources into one lookup keyed by int, and hands out renderable
 * slots from glyph atlases that it creates and owns. setSources must run before the lookups. It
 * closes and clears everything from the previous set, builds the fallback and empty slots, keeps
 * only the sources that win at least one key, and buckets keys by floored entry height. getValue
 * and getCachedSlot then resolve each key lazily against the kept sources in list order and cache
 * the result. close releases the sources and the atlases.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class SourceMerger implements AutoCloseable
{
    /**
     * getCachedSlot returns this for key 32 instead of a slot from an atlas.
     */
    private static final EmptyGlyph EMPTY_LOOKUP = new EmptyGlyph();

    // Fixed entry used for key 32 (space) instead of a looked-up one
    private static final Dimensioned FLOAT_SUPPLIER = () -> Float.intBitsToFloat((int) (
            SourceMerger.mixedKey ^ 0x1AFCD7D2A5F310D7L));

    private final ResourceManager2 owner;
    private final ResourceLocation location;
    private QuadRenderer fallbackSlot;
    private QuadRenderer emptySlot;
    private final List<ItemSource> sources = Lists.newArrayList();
    private final Int2ObjectMap<QuadRenderer> slotCache = new Int2ObjectOpenHashMap<>();
    private final Int2ObjectMap<Dimensioned> valueCache = new Int2ObjectOpenHashMap<>();
    /**
     * Maps a floored entry height to the keys whose winning entry has that height, and feeds
     * pickRandomSlot.
     */
    private final Int2ObjectMap<IntList> indexByKey = new Int2ObjectOpenHashMap<>();
    /**
     * Atlases opened by createSlot; each is registered with owner and closed by this class.
     */
    private final List<GlyphAtlas> ownedCaches = Lists.newArrayList();
    private static final Random RANDOM = new Random();
    public static volatile long baseKey = -5915855602405390930L;

    /**
     * Computed once when the class is initialized, so later writes to baseKey do not change it.
     */
    public static volatile long mixedKey = baseKey ^ 0xB71A_7F7E_B16C_5579L;

    public SourceMerger(ResourceManager2 owner, ResourceLocation location)
    {
        this.owner = owner;
        this.location = location;
    }

    public void setSources(List<ItemSource> newSources)
    {
        // Clearing every cache here stops slots and entries from the previous source set from
        // being returned after the swap.
        closeSources();
        closeOwnedCaches();
        slotCache.clear();
        valueCache.clear();
        indexByKey.clear();

        // These are created after the old atlases are closed, so they land in the fresh atlas
        // list.
        fallbackSlot = createSlot(EmptyDimensioned.INSTANCE);
        emptySlot = createSlot(EmptyBounded.INSTANCE);

        IntSet allIndices = new IntOpenHashSet();
        // The union of keys across all sources, so a key listed by several sources is visited only
        // once.
        for (ItemSource source : newSources) allIndices.addAll(source.keySet());

        HashSet<ItemSource> activeSources = Sets.newHashSet();
        allIndices.forEach(idx -> {
            // The first source that provides an entry wins
            for (ItemSource src : newSources)
            {
                Dimensioned val = idx == 32 ? FLOAT_SUPPLIER : src.getEntry(idx);
                if (val != null)
                {
                    activeSources.add(src);
                    // A key whose winning entry is EmptyDimensioned.INSTANCE still marks its
                    // source active, but it is not bucketed, so pickRandomSlot never picks it.
                    if (val != EmptyDimensioned.INSTANCE)
                    {
                        // For example, an entry of height 7.6 goes into bucket 7.
                        indexByKey.computeIfAbsent(
                                MathHelper.floor(val.getHeight(false)), k -> new IntArrayList()
                        ).add(idx);
                    }
                    break;
                }
            }
        });
        // The original order of newSources is kept, and that order decides precedence in
        // findSource.
        newSources.stream().filter(activeSources::contains).forEach(sources::add);
    }

    @Override
    public void close()
    {
        closeSources();
        closeOwnedCaches();
    }

    private void closeSources()
    {
        for (ItemSource source : sources) source.close();
        sources.clear();
    }

    private void closeOwnedCaches()
    {
        for (GlyphAtlas cache : ownedCaches) cache.close();
        ownedCaches.clear();
    }

    public Dimensioned getValue(int idx)
    {
        return valueCache.computeIfAbsent(idx, i -> i == 32
                ? FLOAT_SUPPLIER
                : findSource(i));
    }

    /**
     * Returns the first non-null entry in source order, or EmptyDimensioned.INSTANCE when no
     * source has the key, so callers never receive null.
     */
    private Bounded findSource(int idx)
    {
        for (ItemSource source : sources)
        {
            Bounded val = source.getEntry(idx);
            if (val != null) return val;
        }
        return EmptyDimensioned.INSTANCE;
    }

    public QuadRenderer getCachedSlot(int idx)
    {
        return slotCache.computeIfAbsent(idx, i ->
                i == 32
                        ? EMPTY_LOOKUP
                        : createSlot(findSource(i))
        );
    }

    /**
     * Asks each owned atlas in creation order, and takes a null from getGlyph to mean that atlas
     * cannot hold the entry.
     */
    private QuadRenderer createSlot(Bounded bounded)
    {
        for (GlyphAtlas cache : ownedCaches)
        {
            QuadRenderer slot = cache.getGlyph(bounded);
            if (slot != null) return slot;
        }
        // No existing cache had room; open a new one
        GlyphAtlas any = new GlyphAtlas(
                new ResourceLocation(
                        location.getNamespace(),
                        location.getPath() + "/" + ownedCaches.size()),
                bounded.isFlagged()
        );
        // A new atlas is named after the location path plus its index: path fonts/main with two
        // atlases already open gives fonts/main/2. The entry's flag is passed to the atlas.
        ownedCaches.add(any);
        owner.register(any.getTexture(), any);
        QuadRenderer slot = any.getGlyph(bounded);
        // If even a fresh atlas cannot hold the entry, the fallback slot is used in its place.
        return slot != null ? slot : fallbackSlot;
    }

    public QuadRenderer pickRandomSlot(Dimensioned source)
    {
        // Finds the keys whose entry has the same floored height as source, picks one uniformly at
        // random and returns its cached slot, or returns the fallback slot when no key matches.
        IntList matches = indexByKey.get(MathHelper.floor(source.getHeight(false)));
        return (matches != null && !matches.isEmpty())
                ? getCachedSlot(matches.getInt(RANDOM.nextInt(matches.size())))
                : fallbackSlot;
    }

    public QuadRenderer getEmptySlot()
    {
        return emptySlot;
    }
}
