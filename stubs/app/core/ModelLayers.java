// Stand-in for the base game's table of entity model layer locations (host class, not rebuilt): one VariantKey (model location and "main" layer) per name that a file reads; streamAll lists the layers the layer table defines.
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class ModelLayers {
    private static final List<VariantKey> ALL = new ArrayList<>();

    protected ModelLayers() {
    }

    private static VariantKey register(String name) {
        return register(name, "main");
    }

    private static VariantKey register(String name, String layer) {
        // Adds the key to the list with no duplicate check, so registering a name twice lists it
        // twice, where the base game's register throws on a duplicate location.
        VariantKey key = new VariantKey(new ResourceLocation(name), layer);
        ALL.add(key);
        return key;
    }

    public static VariantKey signLayer(WoodType woodType) {
        return new VariantKey(new ResourceLocation("sign/" + woodType.getName()), "main");
    }

    public static VariantKey getBoatLayer(Boat.WoodType boatType) {
        return new VariantKey(new ResourceLocation("boat/" + boatType.getName()), "main");
    }

    /** A layer a renderer names that the layer table (BlockLayerModels) gives no definition: not listed in streamAll, so baking it throws. */
    private static VariantKey unlisted(String name) {
        return new VariantKey(new ResourceLocation(name), "main");
    }

    public static Stream<VariantKey> streamAll() {
        return ALL.stream();
    }


    public static final VariantKey ARMOR_INNER = register("armor_inner");
    public static final VariantKey ARMOR_OUTER = register("armor_outer");
    public static final VariantKey ARMOR_STAND = register("armor_stand");
    public static final VariantKey ARMOR_STAND_INNER = register("armor_stand_inner");
    public static final VariantKey ARMOR_STAND_OUTER = register("armor_stand_outer");
    /**
     * The base game registers the axolotl, bat, cave spider, creeper, creeper armour, cat collar,
     * dolphin and dragon skull layers with the rest, so its full list includes them; this stub
     * leaves them out of streamAll.
     */
    public static final VariantKey AXOLOTL = unlisted("axolotl");
    public static final VariantKey BANNER = register("banner");
    public static final VariantKey BANNER_FLAG = unlisted("banner_flag");
    public static final VariantKey BAT = unlisted("bat");
    public static final VariantKey BED = register("bed");
    public static final VariantKey BED_FOOT = unlisted("bed_foot");
    public static final VariantKey BED_HEAD = unlisted("bed_head");
    public static final VariantKey BEE = register("bee");
    public static final VariantKey BELL = register("bell");
    public static final VariantKey BOOK = unlisted("book");
    public static final VariantKey BOX_A = register("box_a");
    public static final VariantKey BOX_B = register("box_b");
    public static final VariantKey CATS = register("cats");
    public static final VariantKey CAT_COLLAR = unlisted("cat_collar");
    public static final VariantKey CAVE_SPIDER = unlisted("cave_spider");
    public static final VariantKey CHEST = register("chest");
    public static final VariantKey CHEST_PLACEHOLDER = register("chest_placeholder");
    public static final VariantKey CHICKEN = register("chicken");
    public static final VariantKey COD = register("cod");
    public static final VariantKey COW = register("cow");
    public static final VariantKey CREEPER = unlisted("creeper");
    public static final VariantKey CREEPER_ARMOR = unlisted("creeper_armor");
    public static final VariantKey DECORATION_MODEL_LAYER = unlisted("decoration_model_layer");
    public static final VariantKey DOLPHIN = unlisted("dolphin");
    public static final VariantKey DOUBLE_CHEST_LEFT = register("double_chest_left");
    public static final VariantKey DOUBLE_CHEST_RIGHT = register("double_chest_right");
    public static final VariantKey DROWNED = register("drowned");
    /**
     * Armour and outer layers get their own path with layer "main" in this stub, where the base
     * game keeps the mob's path and names the layer instead, such as "inner_armor", "outer_armor"
     * or "outer".
     */
    public static final VariantKey DROWNED_INNER_ARMOR = register("drowned_inner_armor");
    public static final VariantKey DROWNED_OUTER_ARMOR = register("drowned_outer_armor");
    public static final VariantKey DROWNED_OUTER_LAYER = register("drowned_outer_layer");
    public static final VariantKey DROWNED_ZOMBIE = unlisted("drowned_zombie");
    public static final VariantKey DROWNED_ZOMBIE_INNER_ARMOR = unlisted("drowned_zombie_inner_armor");
    public static final VariantKey DROWNED_ZOMBIE_OUTER_ARMOR = unlisted("drowned_zombie_outer_armor");
    public static final VariantKey ELDER_GUARDIAN = register("elder_guardian");
    public static final VariantKey ELYTRA = register("elytra");
    public static final VariantKey ELYTRA_WINGS = register("elytra_wings");
    public static final VariantKey ENDERMAN = register("enderman");
    public static final VariantKey ENDERMITE = register("endermite");
    public static final VariantKey ENDER_DRAGON = register("ender_dragon");
    public static final VariantKey END_CRYSTAL = register("end_crystal");
    public static final VariantKey EVOKER = register("evoker");
    public static final VariantKey EVOKER_FANGS = register("evoker_fangs");
    public static final VariantKey FOX = register("fox");
    public static final VariantKey FURNACE_MINECART = register("furnace_minecart");
    public static final VariantKey GHAST = register("ghast");
    public static final VariantKey GIANT = register("giant");
    public static final VariantKey GIANT_INNER_ARMOR = register("giant_inner_armor");
    public static final VariantKey GIANT_OUTER_ARMOR = register("giant_outer_armor");
    public static final VariantKey GLOW_SQUID = register("glow_squid");
    public static final VariantKey GOAT = register("goat");
    public static final VariantKey GOAT_BODY = register("goat_body");
    public static final VariantKey GUARDIAN = register("guardian");
    public static final VariantKey HOGLIN = register("hoglin");
    public static final VariantKey HOPPER_MINECART = register("hopper_minecart");
    public static final VariantKey HORSE = register("horse");
    public static final VariantKey HORSE_ARMOR = register("horse_armor");
    public static final VariantKey HUMAN_HEAD = register("human_head");
    public static final VariantKey HUSK = register("husk");
    public static final VariantKey HUSK_INNER_ARMOR = register("husk_inner_armor");
    public static final VariantKey HUSK_OUTER_ARMOR = register("husk_outer_armor");
    public static final VariantKey ILLUSIONER = register("illusioner");
    public static final VariantKey IRON_GOLEM = register("iron_golem");
    public static final VariantKey LEASH_KNOT = register("leash_knot");
    public static final VariantKey LLAMA = register("llama");
    public static final VariantKey LLAMA_BASE = register("llama_base");
    public static final VariantKey LLAMA_DECOR = register("llama_decor");
    public static final VariantKey LLAMA_SPIT = register("llama_spit");
    public static final VariantKey MAGMA_CUBE = register("magma_cube");
    public static final VariantKey MINECART = register("minecart");
    public static final VariantKey MOOSHROOM = register("mooshroom");
    public static final VariantKey MULE = register("mule");
    public static final VariantKey MULTI_LEG = register("multi_leg");
    public static final VariantKey NETHER_GLOW = unlisted("nether_glow");
    public static final VariantKey OCELOT = register("ocelot");
    public static final VariantKey PANDA = register("panda");
    public static final VariantKey PARROT = register("parrot");
    public static final VariantKey PHANTOM = register("phantom");
    public static final VariantKey PHANTOM_BODY = register("phantom_body");
    public static final VariantKey PIG = register("pig");
    public static final VariantKey PIGLIN = register("piglin");
    public static final VariantKey PIGLIN_BRUTE = register("piglin_brute");
    public static final VariantKey PIGLIN_BRUTE_INNER_ARMOR = register("piglin_brute_inner_armor");
    public static final VariantKey PIGLIN_BRUTE_OUTER_ARMOR = register("piglin_brute_outer_armor");
    public static final VariantKey PIGLIN_INNER_ARMOR = register("piglin_inner_armor");
    public static final VariantKey PIGLIN_OUTER_ARMOR = register("piglin_outer_armor");
    public static final VariantKey PIG_SADDLE = register("pig_saddle");
    public static final VariantKey PILLAGER = register("pillager");
    public static final VariantKey PLAYER = register("player");
    public static final VariantKey PLAYER_HEAD = register("player_head");
    public static final VariantKey PLAYER_INNER_ARMOR = register("player_inner_armor");
    public static final VariantKey PLAYER_OUTER_ARMOR = register("player_outer_armor");
    public static final VariantKey PLAYER_SLIM = register("player_slim");
    public static final VariantKey PLAYER_SLIM_INNER_ARMOR = register("player_slim_inner_armor");
    public static final VariantKey PLAYER_SLIM_OUTER_ARMOR = register("player_slim_outer_armor");
    public static final VariantKey PLAYER_SPIN_ATTACK = register("player_spin_attack");
    public static final VariantKey POLAR_BEAR = register("polar_bear");
    public static final VariantKey PUFFERFISH = register("pufferfish");
    public static final VariantKey PUFFERFISH_BIG = register("pufferfish_big");
    public static final VariantKey PUFFERFISH_MEDIUM = register("pufferfish_medium");
    public static final VariantKey PUFFERFISH_SMALL = register("pufferfish_small");
    public static final VariantKey RABBIT = register("rabbit");
    public static final VariantKey RABBIT_BODY = register("rabbit_body");
    public static final VariantKey RABBIT_SCALED = register("rabbit_scaled");
    public static final VariantKey RAVAGER = register("ravager");
    public static final VariantKey SALMON = register("salmon");
    public static final VariantKey SHEEP = register("sheep");
    public static final VariantKey SHEEP_BODY = register("sheep_body");
    public static final VariantKey SHEEP_FUR = register("sheep_fur");
    public static final VariantKey SHEEP_WOOL = register("sheep_wool");
    public static final VariantKey SHIELD = register("shield");
    public static final VariantKey SHULKER = register("shulker");
    public static final VariantKey SHULKER_BULLET = register("shulker_bullet");
    public static final VariantKey SILVERFISH = register("silverfish");
    public static final VariantKey SKELETON = register("skeleton");
    public static final VariantKey SKELETON_HORSE = register("skeleton_horse");
    public static final VariantKey SKELETON_INNER_ARMOR = register("skeleton_inner_armor");
    public static final VariantKey SKELETON_OUTER_ARMOR = register("skeleton_outer_armor");
    public static final VariantKey SKELETON_SKULL = register("skeleton_skull");
    public static final VariantKey DRAGON_SKULL = unlisted("dragon_skull");
    public static final VariantKey SLIME = register("slime");
    public static final VariantKey SLIME_OUTER = register("slime_outer");
    public static final VariantKey SNOW_GOLEM = register("snow_golem");
    public static final VariantKey SPAWNER_MINECART = register("spawner_minecart");
    public static final VariantKey SPIDER = register("spider");
    public static final VariantKey SPIDER_BODY = register("spider_body");
    public static final VariantKey SQUID = register("squid");
    public static final VariantKey SQUID_BODY = register("squid_body");
    public static final VariantKey STRAY = register("stray");
    public static final VariantKey STRAY_INNER = unlisted("stray_inner");
    public static final VariantKey STRAY_INNER_ARMOR = register("stray_inner_armor");
    public static final VariantKey STRAY_OUTER = unlisted("stray_outer");
    public static final VariantKey STRAY_OUTER_ARMOR = register("stray_outer_armor");
    public static final VariantKey STRAY_OUTER_LAYER = register("stray_outer_layer");
    public static final VariantKey STRIDER = register("strider");
    public static final VariantKey STRIDER_SADDLE = register("strider_saddle");
    public static final VariantKey TNT_MINECART = register("tnt_minecart");
    public static final VariantKey TRADER_LLAMA = register("trader_llama");
    public static final VariantKey TRIDENT = register("trident");
    public static final VariantKey TROPICAL_FISH = register("tropical_fish");
    public static final VariantKey TROPICAL_FISH_LARGE = register("tropical_fish_large");
    public static final VariantKey TROPICAL_FISH_LARGE_PATTERN = register("tropical_fish_large_pattern");
    public static final VariantKey TROPICAL_FISH_SMALL = register("tropical_fish_small");
    public static final VariantKey TROPICAL_FISH_SMALL_PATTERN = register("tropical_fish_small_pattern");
    public static final VariantKey TURTLE = register("turtle");
    public static final VariantKey VEX = register("vex");
    public static final VariantKey VILLAGER = register("villager");
    public static final VariantKey VINDICATOR = register("vindicator");
    public static final VariantKey WANDERING_TRADER = register("wandering_trader");
    public static final VariantKey WITCH = register("witch");
    public static final VariantKey WITHER = register("wither");
    public static final VariantKey WITHER_ARMOR = register("wither_armor");
    public static final VariantKey WITHER_SKELETON = register("wither_skeleton");
    public static final VariantKey WITHER_SKELETON_INNER_ARMOR = register("wither_skeleton_inner_armor");
    public static final VariantKey WITHER_SKELETON_OUTER_ARMOR = register("wither_skeleton_outer_armor");
    public static final VariantKey WITHER_SKELETON_SKULL = register("wither_skeleton_skull");
    public static final VariantKey WITHER_SKULL = register("wither_skull");
    public static final VariantKey WOLF = register("wolf");
    public static final VariantKey ZOGLIN = register("zoglin");
    public static final VariantKey ZOMBIE = register("zombie");
    public static final VariantKey ZOMBIE_HEAD = register("zombie_head");
    public static final VariantKey ZOMBIE_HORSE = register("zombie_horse");
    public static final VariantKey ZOMBIE_INNER_ARMOR = register("zombie_inner_armor");
    public static final VariantKey ZOMBIE_OUTER_ARMOR = register("zombie_outer_armor");
    public static final VariantKey ZOMBIE_VILLAGER = register("zombie_villager");
    public static final VariantKey ZOMBIE_VILLAGER_INNER_ARMOR = register("zombie_villager_inner_armor");
    public static final VariantKey ZOMBIE_VILLAGER_OUTER_ARMOR = register("zombie_villager_outer_armor");
    public static final VariantKey ZOMBIFIED_PIGLIN = register("zombified_piglin");
    public static final VariantKey ZOMBIFIED_PIGLIN_INNER_ARMOR = register("zombified_piglin_inner_armor");
    public static final VariantKey ZOMBIFIED_PIGLIN_OUTER_ARMOR = register("zombified_piglin_outer_armor");

    // Names some renderers use for layers the table (BlockLayerModels) lists under another name: one key each.
    public static final VariantKey ADULT = TROPICAL_FISH_SMALL_PATTERN;
    public static final VariantKey BABY = TROPICAL_FISH_LARGE_PATTERN;
    public static final VariantKey BIG_SEA_TURTLE = TURTLE;
    public static final VariantKey BLAZE = MULTI_LEG;
    public static final VariantKey LEAD_KNOT = LEASH_KNOT;
    public static final VariantKey POLAR_BEAR_LAYER = POLAR_BEAR;
    public static final VariantKey PRIMARY_SHAPE = TROPICAL_FISH_SMALL;
    public static final VariantKey RIPTIDE = PLAYER_SPIN_ATTACK;
    public static final VariantKey SECONDARY_SHAPE = TROPICAL_FISH_LARGE;
    public static final VariantKey SHULKER_BOX = SHULKER;
    public static final VariantKey SINGLE_CHEST = CHEST;
    public static final VariantKey ZOMBIFIED_PIGLIN_INNER = ZOMBIFIED_PIGLIN_INNER_ARMOR;
    public static final VariantKey ZOMBIFIED_PIGLIN_OUTER = ZOMBIFIED_PIGLIN_OUTER_ARMOR;
    public static final VariantKey X = WITHER_SKULL;
    public static final VariantKey spark = SHULKER_BULLET;
}
