// Stand-in for the base game's entity-type tag table (host class, not rebuilt): the static tag collection that TagCollectionRegistry requires.
package app.core;

public class EntityTags {
    protected static final TagRegistry<EntityType<?>> HELPER = TagCollectionRegistry.register(Registries.ENTITY_TYPE.getRegistryKey(), "tags/entity_types");

    public static final Tag3.IdentifiedTag<EntityType<?>> FREEZE_HURTS_EXTRA = HELPER.createTag("freeze_hurts_extra");

    protected EntityTags() {
    }
}
