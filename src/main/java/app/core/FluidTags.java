/*
 * Creates the WATER and LAVA fluid tag handles through a tag registry bound to the fluid registry
 * under "tags/fluids", and records each one in a list. The static fields are initialized in
 * textual order, so tagRegistry and allTags must stay declared above WATER and LAVA, whose
 * initializers call createTag.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;

public final class FluidTags {
    protected static final TagRegistry<NatureFeature> tagRegistry = TagCollectionRegistry.register(Registries.FLUID, "tags/fluids");
    private static final List<Tag3<NatureFeature>> allTags = Lists.newArrayList();
    public static final Tag3.IdentifiedTag<NatureFeature> WATER = FluidTags.createTag("water");
    public static final Tag3.IdentifiedTag<NatureFeature> LAVA = FluidTags.createTag("lava");

    private FluidTags() {
    }

    private static Tag3.IdentifiedTag<NatureFeature> createTag(String id) {
        Tag3.IdentifiedTag<NatureFeature> tag = tagRegistry.createTag(id);
        allTags.add(tag);
        return tag;
    }

    public static Registry<NatureFeature> getTagCollection() {
        return tagRegistry.getBound();
    }

    @Deprecated
    public static List<Tag3<NatureFeature>> getAllTags() {
        // Returns the live list itself, so callers see every tag that createTag has added.
        return allTags;
    }
}
