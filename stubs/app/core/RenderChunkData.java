// Stand-in for the base game's model bakery (host class, not rebuilt): the baked models by location, model groups of states, the built-in materials; bakes nothing itself.
package app.core;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class RenderChunkData {
    /** Location of the missing model. */
    public static final ResourceLocation DEFAULT_LOCATION = new ResourceLocation("builtin/missing");
    public static final Material BANNER_BASE = new Material(MapColor.LOCATION_BLOCKS, new ResourceLocation("entity/banner_base"));
    /** The banner base material that the loom preview draws with. */
    public static final Material DEFAULT = BANNER_BASE;
    public static final Material SHIELD_BASE = new Material(MapColor.LOCATION_BLOCKS, new ResourceLocation("entity/shield_base"));
    public static final Material SHIELD_NOPATTERN = new Material(MapColor.LOCATION_BLOCKS, new ResourceLocation("entity/shield_base_nopattern"));
    public static final Material lavaFlow = new Material(MapColor.LOCATION_BLOCKS, new ResourceLocation("block/lava_flow"));
    public static final Material waterFlow = new Material(MapColor.LOCATION_BLOCKS, new ResourceLocation("block/water_flow"));
    public static final Material overlay = new Material(MapColor.LOCATION_BLOCKS, new ResourceLocation("block/water_overlay"));
    public static final Material fallback = new Material(MapColor.LOCATION_BLOCKS, new ResourceLocation("block/fire_0"));

    private final Map<ResourceLocation, BlockDropSource> sections = new HashMap<>();
    private final Object2IntMap<CachedBlockState> levels = new Object2IntOpenHashMap<>();

    public RenderChunkData(ResourceManager resourceManager, Object blockColors, Profiler profiler, int maxMipLevel) {
    }

    /** The texture atlases; the stand-in's are empty. */
    public ResourceMap upload(Object textureManager, Profiler profiler) {
        return new ResourceMap(new ArrayList<>());
    }

    /** Baked models by location. */
    public Map<ResourceLocation, BlockDropSource> getSections() {
        return this.sections;
    }

    /** Model group index of each state. */
    public Object2IntMap<CachedBlockState> getLevels() {
        return this.levels;
    }

    /** The baked model for a variant of a model location (whatever was baked for that location, or null). */
    @Nullable
    public BlockDropSource bakeVariant(ResourceLocation location, MultiVariant variant) {
        return this.sections.get(location);
    }

    private final java.util.Map<Material, BakedQuad> sprites = new HashMap<>();

    /** The sprites of the loaded atlases by material (none are loaded in the stand-in). */
    public java.util.Map<Material, BakedQuad> getSpriteGetter() {
        return this.sprites;
    }

    /** Bakes the model at that location in the given state: the stand-in bakes nothing. */
    @Nullable
    public BlockDropSource bakeModel(ResourceLocation location, Flaggable state, java.util.function.Function<Material, BakedQuad> spriteGetter) {
        return null;
    }
}
