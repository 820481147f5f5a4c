// Stand-in for the base game's table of block tags (host class, not rebuilt): one tag reference per name that a file reads, bound through TagCollectionRegistry like FluidTags.
package app.core;

/**
 * Creates one block tag reference per name through HELPER.createTag when the class first
 * initializes, and getCollection passes on whatever HELPER.getBound returns. HELPER must stay
 * declared above the constants: static fields initialize in textual order, so any bind call placed
 * before it would read a null HELPER. leaves and logs are the same objects as LEAVES and LOGS, not
 * tags bound a second time.
 */
public class BlockTags3 {
    protected static final TagRegistry<Block2> HELPER = TagCollectionRegistry.register(Registries.BLOCK_REGISTRY, "tags/blocks");

    protected BlockTags3() {
    }

    private static Tag3.IdentifiedTag<Block2> bind(String name) {
        return HELPER.createTag(name);
    }

    public static Registry<Block2> getCollection() {
        return HELPER.getBound();
    }

    public static final Tag3.IdentifiedTag<Block2> ANVIL = bind("anvil");
    public static final Tag3.IdentifiedTag<Block2> BAMBOO_PLANTABLE_ON = bind("bamboo_plantable_on");
    public static final Tag3.IdentifiedTag<Block2> BEACON_BASE_BLOCKS = bind("beacon_base_blocks");
    public static final Tag3.IdentifiedTag<Block2> BEDS = bind("beds");
    public static final Tag3.IdentifiedTag<Block2> BEEHIVES = bind("beehives");
    public static final Tag3.IdentifiedTag<Block2> BEE_GROWABLES = bind("bee_growables");
    public static final Tag3.IdentifiedTag<Block2> CAMPFIRES = bind("campfires");
    public static final Tag3.IdentifiedTag<Block2> CLIMBABLE = bind("climbable");
    public static final Tag3.IdentifiedTag<Block2> COLUMN_BASE = bind("column_base");
    public static final Tag3.IdentifiedTag<Block2> CONNECTION_EXCEPTIONS = bind("connection_exceptions");
    public static final Tag3.IdentifiedTag<Block2> DOORS = bind("doors");
    public static final Tag3.IdentifiedTag<Block2> DRAGON_IMMUNE = bind("dragon_immune");
    public static final Tag3.IdentifiedTag<Block2> DRIPLEAF_PLACEABLE = bind("dripleaf_placeable");
    public static final Tag3.IdentifiedTag<Block2> FENCES = bind("fences");
    public static final Tag3.IdentifiedTag<Block2> FENCE_GATES = bind("fence_gates");
    public static final Tag3.IdentifiedTag<Block2> FIRE = bind("fire");
    public static final Tag3.IdentifiedTag<Block2> INFINIBURN_OVERWORLD = bind("infiniburn_overworld");
    public static final Tag3.IdentifiedTag<Block2> INFINIBURN_NETHER = bind("infiniburn_nether");
    public static final Tag3.IdentifiedTag<Block2> FIRST_TAG = bind("first_tag");
    public static final Tag3.IdentifiedTag<Block2> FLOWERS = bind("flowers");
    public static final Tag3.IdentifiedTag<Block2> GOATS_SPAWNABLE_ON = bind("goats_spawnable_on");
    public static final Tag3.IdentifiedTag<Block2> GUARDED_BY_PIGLINS = bind("guarded_by_piglins");
    public static final Tag3.IdentifiedTag<Block2> HOE_MINEABLE = bind("hoe_mineable");
    public static final Tag3.IdentifiedTag<Block2> ICE_SPAWNABLE = bind("ice_spawnable");
    public static final Tag3.IdentifiedTag<Block2> IMMOVABLE = bind("immovable");
    public static final Tag3.IdentifiedTag<Block2> IMMUNE_TO_POTION = bind("immune_to_potion");
    public static final Tag3.IdentifiedTag<Block2> LEAP_SURFACES = bind("leap_surfaces");
    public static final Tag3.IdentifiedTag<Block2> LEAVES = bind("leaves");
    public static final Tag3.IdentifiedTag<Block2> LOGS = bind("logs");
    public static final Tag3.IdentifiedTag<Block2> MINEABLE = bind("mineable");
    public static final Tag3.IdentifiedTag<Block2> MINEABLE_WITH_AXE = bind("mineable_with_axe");
    public static final Tag3.IdentifiedTag<Block2> MOOSHROOMS_SPAWNABLE_ON = bind("mooshrooms_spawnable_on");
    public static final Tag3.IdentifiedTag<Block2> NEEDS_DIAMOND_TOOL = bind("needs_diamond_tool");
    public static final Tag3.IdentifiedTag<Block2> NEEDS_IRON_TOOL = bind("needs_iron_tool");
    public static final Tag3.IdentifiedTag<Block2> NEEDS_POSTPROCESSING = bind("needs_postprocessing");
    public static final Tag3.IdentifiedTag<Block2> NEEDS_STONE_TOOL = bind("needs_stone_tool");
    public static final Tag3.IdentifiedTag<Block2> NO_FLUID_FLOW = bind("no_fluid_flow");
    public static final Tag3.IdentifiedTag<Block2> NO_MOB_SPAWNS = bind("no_mob_spawns");
    public static final Tag3.IdentifiedTag<Block2> NYLIUM = bind("nylium");
    public static final Tag3.IdentifiedTag<Block2> PLANT_SUPPORT = bind("plant_support");
    public static final Tag3.IdentifiedTag<Block2> PORTALS = bind("portals");
    public static final Tag3.IdentifiedTag<Block2> PROBEABLE = bind("probeable");
    public static final Tag3.IdentifiedTag<Block2> RABBITS_SPAWNABLE = bind("rabbits_spawnable");
    public static final Tag3.IdentifiedTag<Block2> RAILS = bind("rails");
    public static final Tag3.IdentifiedTag<Block2> RAISED_NODE = bind("raised_node");
    public static final Tag3.IdentifiedTag<Block2> REPELLENTS = bind("repellents");
    public static final Tag3.IdentifiedTag<Block2> REPLACEABLE = bind("replaceable");
    public static final Tag3.IdentifiedTag<Block2> SECOND_TAG = bind("second_tag");
    public static final Tag3.IdentifiedTag<Block2> SLABS = bind("slabs");
    public static final Tag3.IdentifiedTag<Block2> SNOW_LAYER_SUPPORT = bind("snow_layer_support");
    public static final Tag3.IdentifiedTag<Block2> SOIL = bind("soil");
    public static final Tag3.IdentifiedTag<Block2> SOUL_SPEED_BLOCKS = bind("soul_speed_blocks");
    public static final Tag3.IdentifiedTag<Block2> SPAWNABLE_ON = bind("spawnable_on");
    public static final Tag3.IdentifiedTag<Block2> STAIRS = bind("stairs");
    public static final Tag3.IdentifiedTag<Block2> STOP_DRIPSTONE = bind("stop_dripstone");
    public static final Tag3.IdentifiedTag<Block2> SUPPORT = bind("support");
    public static final Tag3.IdentifiedTag<Block2> SUPPORTED_BLOCKS = bind("supported_blocks");
    public static final Tag3.IdentifiedTag<Block2> SUPPORTING_BLOCKS = bind("supporting_blocks");
    public static final Tag3.IdentifiedTag<Block2> SUPPORTIVE = bind("supportive");
    public static final Tag3.IdentifiedTag<Block2> SUPPORTS_GROWTH = bind("supports_growth");
    public static final Tag3.IdentifiedTag<Block2> SWORD_EFFICIENT = bind("sword_efficient");
    public static final Tag3.IdentifiedTag<Block2> SWORD_INSTANT_MINE = bind("sword_instant_mine");
    public static final Tag3.IdentifiedTag<Block2> TARGET_BLOCKS = bind("target_blocks");
    public static final Tag3.IdentifiedTag<Block2> TNT_RESISTANT = bind("tnt_resistant");
    public static final Tag3.IdentifiedTag<Block2> TRAPDOORS = bind("trapdoors");
    public static final Tag3.IdentifiedTag<Block2> TREE_SOIL = bind("tree_soil");
    public static final Tag3.IdentifiedTag<Block2> UNDERWATER_BONEMEALS = bind("underwater_bonemeals");
    public static final Tag3.IdentifiedTag<Block2> UNSTABLE_BOTTOM_CENTER = bind("unstable_bottom_center");
    public static final Tag3.IdentifiedTag<Block2> VALID_GROUND = bind("valid_ground");
    public static final Tag3.IdentifiedTag<Block2> VALID_SUPPORT = bind("valid_support");
    public static final Tag3.IdentifiedTag<Block2> WALLS = bind("walls");
    public static final Tag3.IdentifiedTag<Block2> WALL_CORALS = bind("wall_corals");
    public static final Tag3.IdentifiedTag<Block2> WIRES = bind("wires");
    public static final Tag3.IdentifiedTag<Block2> WITHER_IMMUNE = bind("wither_immune");
    public static final Tag3.IdentifiedTag<Block2> WITHER_SUMMON_BASE = bind("wither_summon_base");
    public static final Tag3.IdentifiedTag<Block2> WOLVES_SPAWNABLE_ON = bind("wolves_spawnable_on");
    public static final Tag3.IdentifiedTag<Block2> WOODEN_FENCES = bind("wooden_fences");
    public static final Tag3.IdentifiedTag<Block2> Z = bind("z");
    public static final Tag3.IdentifiedTag<Block2> cannotReplace = bind("cannot_replace");
    public static final Tag3.IdentifiedTag<Block2> endermanHoldable = bind("enderman_holdable");
    public static final Tag3.IdentifiedTag<Block2> fireBaseBlocks = bind("fire_base_blocks");
    public static final Tag3.IdentifiedTag<Block2> growSupport = bind("grow_support");
    public static final Tag3.IdentifiedTag<Block2> invalidBlocks = bind("invalid_blocks");
    public static final Tag3.IdentifiedTag<Block2> leaves = LEAVES;
    public static final Tag3.IdentifiedTag<Block2> logs = LOGS;
    public static final Tag3.IdentifiedTag<Block2> piglinRepellents = bind("piglin_repellents");
    public static final Tag3.IdentifiedTag<Block2> podzol = bind("podzol");
    public static final Tag3.IdentifiedTag<Block2> portalPassable = bind("portal_passable");
    public static final Tag3.IdentifiedTag<Block2> supportTag = bind("support_tag");
    public static final Tag3.IdentifiedTag<Block2> warmBlocks = bind("warm_blocks");
}
