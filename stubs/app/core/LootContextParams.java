// Stand-in for the base game's table of loot-context parameter keys (host class, not rebuilt).
package app.core;

/**
 * Parameter keys named by bare paths and typed as Object, where the base game types each key by
 * its value.
 */
public class LootContextParams {
    public static final LootContextParam<Object> THIS_ENTITY = create("this_entity");
    public static final LootContextParam<Object> LAST_DAMAGE_PLAYER = create("last_damage_player");
    public static final LootContextParam<Object> DAMAGE_SOURCE = create("damage_source");
    public static final LootContextParam<Object> KILLER_ENTITY = create("killer_entity");
    public static final LootContextParam<Object> DIRECT_KILLER_ENTITY = create("direct_killer_entity");
    public static final LootContextParam<Object> ORIGIN = create("origin");
    public static final LootContextParam<Object> BLOCK_STATE = create("block_state");
    public static final LootContextParam<Object> BLOCK_ENTITY = create("block_entity");
    public static final LootContextParam<Object> TOOL = create("tool");
    public static final LootContextParam<Object> EXPLOSION_RADIUS = create("explosion_radius");

    private static LootContextParam<Object> create(String name) {
        return new LootContextParam<>(new ResourceLocation(name));
    }
}
