// Stand-in for the base game's table of item tags (host class, not rebuilt): one tag reference per name that a file reads, bound through TagCollectionRegistry.
package app.core;

public class ItemTags {
    protected static final TagRegistry<Item> HELPER = TagCollectionRegistry.register(Registries.ITEM.getRegistryKey(), "tags/items");

    protected ItemTags() {
    }

    public static Registry<Item> getAllTags() {
        return HELPER.getBound();
    }

    private static Tag3.IdentifiedTag<Item> bind(String name) {
        return HELPER.createTag(name);
    }

    public static final Tag3.IdentifiedTag<Item> ARROWS = bind("arrows");
    public static final Tag3.IdentifiedTag<Item> CHEST = bind("chest");
    public static final Tag3.IdentifiedTag<Item> FISHES = bind("fishes");
    public static final Tag3.IdentifiedTag<Item> FLOWERS = bind("flowers");
    public static final Tag3.IdentifiedTag<Item> GOLD_ITEMS = bind("gold_items");
    public static final Tag3.IdentifiedTag<Item> INVULNERABLE = bind("invulnerable");
    public static final Tag3.IdentifiedTag<Item> LECTERN_BOOKS = bind("lectern_books");
    public static final Tag3.IdentifiedTag<Item> MELEE_WEAPONS = bind("melee_weapons");
    public static final Tag3.IdentifiedTag<Item> NEVER_PICKUP = bind("never_pickup");
    public static final Tag3.IdentifiedTag<Item> PIGLIN_HOSTILE_ITEMS = bind("piglin_hostile_items");
    public static final Tag3.IdentifiedTag<Item> PLANKS = bind("planks");
    public static final Tag3.IdentifiedTag<Item> PROTECTIVE_WEARABLES = bind("protective_wearables");
    public static final Tag3.IdentifiedTag<Item> REPAIR_MATERIALS = bind("repair_materials");
    public static final Tag3.IdentifiedTag<Item> SMALL_FLOWERS = bind("small_flowers");
    public static final Tag3.IdentifiedTag<Item> banners = bind("banners");
    public static final Tag3.IdentifiedTag<Item> boats = bind("boats");
    public static final Tag3.IdentifiedTag<Item> carpets = bind("carpets");
    public static final Tag3.IdentifiedTag<Item> logs = bind("logs");
    public static final Tag3.IdentifiedTag<Item> nonFlammableWood = bind("non_flammable_wood");
    public static final Tag3.IdentifiedTag<Item> planks = PLANKS;
    public static final Tag3.IdentifiedTag<Item> saplings = bind("saplings");
    public static final Tag3.IdentifiedTag<Item> signs = bind("signs");
    public static final Tag3.IdentifiedTag<Item> woodenButtons = bind("wooden_buttons");
    public static final Tag3.IdentifiedTag<Item> woodenDoors = bind("wooden_doors");
    public static final Tag3.IdentifiedTag<Item> woodenPressurePlates = bind("wooden_pressure_plates");
    public static final Tag3.IdentifiedTag<Item> woodenSlabs = bind("wooden_slabs");
    public static final Tag3.IdentifiedTag<Item> woodenStairs = bind("wooden_stairs");
    public static final Tag3.IdentifiedTag<Item> woodenTrapdoors = bind("wooden_trapdoors");
    public static final Tag3.IdentifiedTag<Item> wool = bind("wool");
}
