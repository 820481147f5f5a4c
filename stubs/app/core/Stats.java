// Stand-in for the base game's statistics table (host class, not rebuilt): the stat types (StatMap, registered in Registries.STAT_TYPE) and the custom stat ids (registered in Registries.CUSTOM_STAT) that files read.
package app.core;

public class Stats {
    protected Stats() {
    }

    private static ResourceLocation makeCustomStat(String name) {
        ResourceLocation location = new ResourceLocation(name);
        return Registries.register(Registries.CUSTOM_STAT, name, location);
    }

    private static <T> StatMap<T> registerType(String name, Registries<T> registry) {
        return Registries.register(Registries.STAT_TYPE, name, new StatMap<>(registry));
    }

    public static final ResourceLocation ANIMALS_BRED = makeCustomStat("animals_bred");
    public static final StatMap<Block2> BLOCK_MINED = registerType("block_mined", Registries.BLOCK);
    public static final ResourceLocation BLOCK_TOGGLED = makeCustomStat("block_toggled");
    public static final ResourceLocation BONE_MEAL_USED = makeCustomStat("bone_meal_used");
    public static final ResourceLocation TARGET_HIT = makeCustomStat("target_hit");
    public static final StatMap<Item> CRAFTED = registerType("crafted", Registries.ITEM);
    public static final StatMap<ResourceLocation> CUSTOM = registerType("custom", Registries.CUSTOM_STAT);
    public static final ResourceLocation DAMAGE_DEALT_ABSORBED = makeCustomStat("damage_dealt_absorbed");
    public static final ResourceLocation DAMAGE_DEALT_RESISTED = makeCustomStat("damage_dealt_resisted");
    public static final ResourceLocation DAMAGE_RESISTED = makeCustomStat("damage_resisted");
    public static final ResourceLocation DEATHS = makeCustomStat("deaths");
    public static final ResourceLocation DISPENSER_INSPECTED = makeCustomStat("dispenser_inspected");
    public static final ResourceLocation DROP = makeCustomStat("drop");
    public static final StatMap<Item> DROPPED = registerType("dropped", Registries.ITEM);
    public static final ResourceLocation DROPPER_INSPECTED = makeCustomStat("dropper_inspected");
    public static final ResourceLocation ENCHANT_ITEM = makeCustomStat("enchant_item");
    public static final StatMap<EntityType<?>> ENTITY_KILLED_BY = registerType("entity_killed_by", Registries.ENTITY_TYPE);
    public static final ResourceLocation FISH_CAUGHT = makeCustomStat("fish_caught");
    public static final ResourceLocation INSPECT_DROPPER = makeCustomStat("inspect_dropper");
    public static final ResourceLocation INTERACT = makeCustomStat("interact");
    public static final ResourceLocation INTERACT_STAT = makeCustomStat("interact_stat");
    public static final ResourceLocation INTERACT_WITH_ANVIL = makeCustomStat("interact_with_anvil");
    public static final ResourceLocation INTERACT_WITH_BEACON = makeCustomStat("interact_with_beacon");
    public static final ResourceLocation INTERACT_WITH_BLAST_FURNACE = makeCustomStat("interact_with_blast_furnace");
    public static final ResourceLocation INTERACT_WITH_BLOCK = makeCustomStat("interact_with_block");
    public static final ResourceLocation INTERACT_WITH_BREWING_STAND = makeCustomStat("interact_with_brewing_stand");
    public static final ResourceLocation INTERACT_WITH_CARTOGRAPHY_TABLE = makeCustomStat("interact_with_cartography_table");
    public static final ResourceLocation INTERACT_WITH_CAULDRON = makeCustomStat("interact_with_cauldron");
    public static final ResourceLocation INTERACT_WITH_CRAFTING_TABLE = makeCustomStat("interact_with_crafting_table");
    public static final ResourceLocation INTERACT_WITH_LECTERN = makeCustomStat("interact_with_lectern");
    public static final ResourceLocation INTERACT_WITH_LOOM = makeCustomStat("interact_with_loom");
    public static final ResourceLocation INTERACT_WITH_STONECUTTER = makeCustomStat("interact_with_stonecutter");
    public static final StatMap<Item> ITEM_USED = registerType("item_used", Registries.ITEM);
    public static final StatMap<Block2> MINED = registerType("mined", Registries.BLOCK);
    public static final ResourceLocation MOB_KILLS = makeCustomStat("mob_kills");
    public static final ResourceLocation OPEN_CHEST = makeCustomStat("open_chest");
    public static final ResourceLocation OPEN_ENDERCHEST = makeCustomStat("open_enderchest");
    public static final ResourceLocation OPEN_MENU = makeCustomStat("open_menu");
    public static final ResourceLocation OPEN_SHULKER_BOX = makeCustomStat("open_shulker_box");
    public static final StatMap<Item> PICKED_UP = registerType("picked_up", Registries.ITEM);
    public static final ResourceLocation PLAYER_KILLS = makeCustomStat("player_kills");
    public static final ResourceLocation PLAY_NOTEBLOCK = makeCustomStat("play_noteblock");
    public static final ResourceLocation PLAY_RECORD = makeCustomStat("play_record");
    public static final ResourceLocation POT_FLOWER = makeCustomStat("pot_flower");
    public static final ResourceLocation RAID_TRIGGER = makeCustomStat("raid_trigger");
    public static final ResourceLocation SLEEP_IN_BED = makeCustomStat("sleep_in_bed");
    public static final ResourceLocation TALKED_TO_TRADER = makeCustomStat("talked_to_trader");
    public static final ResourceLocation TIME_SINCE_DEATH = makeCustomStat("time_since_death");
    public static final ResourceLocation TIME_SINCE_REST = makeCustomStat("time_since_rest");
    public static final ResourceLocation TRIGGER_TRAPPED_CHEST = makeCustomStat("trigger_trapped_chest");
    public static final ResourceLocation TUNE_NOTEBLOCK = makeCustomStat("tune_noteblock");
    public static final StatMap<Item> USED = registerType("used", Registries.ITEM);
    public static final StatMap<Item> itemUsed = ITEM_USED;
}
