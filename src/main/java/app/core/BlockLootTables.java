/*
 * Generates item model definitions. Each call pairs an item's model location with a texture
 * mapping and a model template, and the template writes the result to the consumer given at
 * construction. Constructing the object does no work; populate is the only entry point and must be
 * called to produce anything. Plain items use their own texture under their own location, numbered
 * variants use a suffixed location and texture, and a few items borrow another item's texture. For
 * most entries the template choice (flat, flat handheld or flat handheld rod) is the only per-item
 * difference.
 */
package app.core;

import com.google.gson.JsonElement;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

public class BlockLootTables {
    /**
     * Receives each generated model as a location plus a supplier of its JSON; this class only
     * forwards to it, so what is stored, written or rejected is up to the consumer the caller
     * supplies.
     */
    private final BiConsumer<ResourceLocation, Supplier<JsonElement>> consumer;

    public BlockLootTables(BiConsumer<ResourceLocation, Supplier<JsonElement>> consumer) {
        this.consumer = consumer;
    }

    /**
     * Builds the model under the item's own location, textured from the item's own layer texture.
     */
    private void addDrop(Item item, ModelTemplate modelTemplate) {
        modelTemplate.createWithTemplate(ModelLocations.itemModelLocation(item), TextureMapping.itemLayer(item), this.consumer);
    }

    /**
     * Adds the suffix to both the model location and the texture name, so suffix _05 gives a model
     * and a texture that both end in _05.
     */
    private void addNamedDrop(Item item, String suffix, ModelTemplate modelTemplate) {
        modelTemplate.createWithTemplate(ModelLocations.itemModelLocationWithSuffix(item, suffix), TextureMapping.textureLayer(TextureMapping.itemTexture(item, suffix)), this.consumer);
    }

    /**
     * Writes the model at item's location but takes the texture from fromItem, so one item reuses
     * another's artwork without needing a texture of its own.
     */
    private void addDropFrom(Item item, Item fromItem, ModelTemplate modelTemplate) {
        modelTemplate.createWithTemplate(ModelLocations.itemModelLocation(item), TextureMapping.itemLayer(fromItem), this.consumer);
    }

    /**
     * Each line is a separate call; a new item needs one call, and for ordinary items the template
     * argument is the only thing that varies.
     */
    public void populate() {
        // FLAT_ITEM covers most entries here, including every armour piece, the food, dyes,
        // buckets, boats and music discs.
        this.addDrop(Items.ACACIA_BOAT, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.AMETHYST_SHARD, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.APPLE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.ARMOR_STAND, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.AXOLOTL_BUCKET, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.BAKED_POTATO, ModelTemplates.FLAT_ITEM);
        // Bamboo takes FLAT_HANDHELD_ITEM although its neighbours take FLAT_ITEM; switching
        // templates changes only which template builds the model, while the location and texture
        // stay the same.
        this.addDrop(Items.BAMBOO, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.BEEF, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.BEETROOT, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.BEETROOT_SOUP, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.BIRCH_BOAT, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.BLACK_DYE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.BLAZE_POWDER, ModelTemplates.FLAT_ITEM);
        // Blaze rod also takes the handheld template, like the stick and the tools.
        this.addDrop(Items.BLAZE_ROD, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.BLUE_DYE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.BONE_MEAL, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.BOOK, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.BOWL, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.BREAD, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.BRICK, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.BROWN_DYE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.BUCKET, ModelTemplates.FLAT_ITEM);
        // The two on-a-stick items are the only users of FLAT_HANDHELD_ROD_ITEM in this method;
        // the fungus one is listed beside the carrot one rather than in alphabetical position.
        this.addDrop(Items.CARROT_ON_A_STICK, ModelTemplates.FLAT_HANDHELD_ROD_ITEM);
        this.addDrop(Items.WARPED_FUNGUS_ON_A_STICK, ModelTemplates.FLAT_HANDHELD_ROD_ITEM);
        // Armour pieces, chainmail included, take FLAT_ITEM, while tools of the same material take
        // the handheld template.
        this.addDrop(Items.CHAINMAIL_BOOTS, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.CHAINMAIL_CHESTPLATE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.CHAINMAIL_HELMET, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.CHAINMAIL_LEGGINGS, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.CHARCOAL, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.CHEST_MINECART, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.CHICKEN, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.CHORUS_FRUIT, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.CLAY_BALL, ModelTemplates.FLAT_ITEM);
        // Clock variants: i runs from 1 to 63, giving 63 models with two-digit suffixes, so i = 5
        // yields _05 and i = 63 yields _63. This loop makes no model for suffix _00, and populate
        // makes none for the plain clock.
        for (int i = 1; i < 64; ++i) {
            this.addNamedDrop(Items.CLOCK, String.format("_%02d", i), ModelTemplates.FLAT_ITEM);
        }
        this.addDrop(Items.COAL, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.COD_BUCKET, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.COMMAND_BLOCK_MINECART, ModelTemplates.FLAT_ITEM);
        // Compass variants use two-digit suffixes from _00 to _31.
        for (int i = 0; i < 32; ++i) {
            // Index 16 is skipped, so this loop produces 31 compass variants and no model with
            // suffix _16.
            if (i == 16) continue;
            this.addNamedDrop(Items.COMPASS, String.format("_%02d", i), ModelTemplates.FLAT_ITEM);
        }
        this.addDrop(Items.COOKED_BEEF, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.COOKED_CHICKEN, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.COOKED_COD, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.COOKED_MUTTON, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.COOKED_PORKCHOP, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.COOKED_RABBIT, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.COOKED_SALMON, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.COOKIE, ModelTemplates.FLAT_ITEM);
        // Raw copper is listed beside the copper ingot rather than under R, and raw gold and raw
        // iron below follow the same pattern.
        this.addDrop(Items.RAW_COPPER, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.COPPER_INGOT, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.CREEPER_BANNER_PATTERN, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.CYAN_DYE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.DARK_OAK_BOAT, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.DIAMOND, ModelTemplates.FLAT_ITEM);
        // Diamond axe, hoe, pickaxe, shovel and sword take FLAT_HANDHELD_ITEM, while the diamond
        // armour and horse armour listed among them take FLAT_ITEM.
        this.addDrop(Items.DIAMOND_AXE, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.DIAMOND_BOOTS, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.DIAMOND_CHESTPLATE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.DIAMOND_HELMET, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.DIAMOND_HOE, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.DIAMOND_HORSE_ARMOR, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.DIAMOND_LEGGINGS, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.DIAMOND_PICKAXE, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.DIAMOND_SHOVEL, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.DIAMOND_SWORD, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.DRAGON_BREATH, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.DRIED_KELP, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.EGG, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.EMERALD, ModelTemplates.FLAT_ITEM);
        // Enchanted book is an ordinary flat entry, while the enchanted golden apple is handled at
        // the end through addDropFrom.
        this.addDrop(Items.ENCHANTED_BOOK, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.ENDER_EYE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.ENDER_PEARL, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.END_CRYSTAL, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.EXPERIENCE_BOTTLE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.FERMENTED_SPIDER_EYE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.FIREWORK_ROCKET, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.FIRE_CHARGE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.FLINT, ModelTemplates.FLAT_ITEM);
        // Flint and steel takes FLAT_ITEM rather than the handheld template, and the shears
        // further down do the same.
        this.addDrop(Items.FLINT_AND_STEEL, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.FLOWER_BANNER_PATTERN, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.FURNACE_MINECART, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.GHAST_TEAR, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.GLASS_BOTTLE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.GLISTERING_MELON_SLICE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.GLOBE_BANNER_PATTERN, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.GLOW_BERRIES, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.GLOWSTONE_DUST, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.GLOW_INK_SAC, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.GLOW_ITEM_FRAME, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.RAW_GOLD, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.GOLDEN_APPLE, ModelTemplates.FLAT_ITEM);
        // Golden items follow the same split as diamond: the five tool types are handheld, and the
        // armour, apple, carrot, ingot and nugget are flat.
        this.addDrop(Items.GOLDEN_AXE, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.GOLDEN_BOOTS, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.GOLDEN_CARROT, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.GOLDEN_CHESTPLATE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.GOLDEN_HELMET, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.GOLDEN_HOE, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.GOLDEN_HORSE_ARMOR, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.GOLDEN_LEGGINGS, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.GOLDEN_PICKAXE, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.GOLDEN_SHOVEL, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.GOLDEN_SWORD, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.GOLD_INGOT, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.GOLD_NUGGET, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.GRAY_DYE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.GREEN_DYE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.GUNPOWDER, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.HEART_OF_THE_SEA, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.HONEYCOMB, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.HONEY_BOTTLE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.HOPPER_MINECART, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.INK_SAC, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.RAW_IRON, ModelTemplates.FLAT_ITEM);
        // Iron follows the same split: axe, hoe, pickaxe, shovel and sword are handheld, and every
        // other iron item here is flat.
        this.addDrop(Items.IRON_AXE, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.IRON_BOOTS, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.IRON_CHESTPLATE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.IRON_HELMET, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.IRON_HOE, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.IRON_HORSE_ARMOR, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.IRON_INGOT, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.IRON_LEGGINGS, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.IRON_NUGGET, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.IRON_PICKAXE, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.IRON_SHOVEL, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.IRON_SWORD, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.ITEM_FRAME, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.JUNGLE_BOAT, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.KNOWLEDGE_BOOK, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.LAPIS_LAZULI, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.LAVA_BUCKET, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.LEATHER, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.LEATHER_HORSE_ARMOR, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.LIGHT_BLUE_DYE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.LIGHT_GRAY_DYE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.LIME_DYE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MAGENTA_DYE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MAGMA_CREAM, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MAP, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MELON_SLICE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MILK_BUCKET, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MINECART, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MOJANG_BANNER_PATTERN, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MUSHROOM_STEW, ModelTemplates.FLAT_ITEM);
        // Music discs are all flat and listed one by one, so a new disc needs its own line here.
        this.addDrop(Items.MUSIC_DISC_11, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MUSIC_DISC_13, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MUSIC_DISC_BLOCKS, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MUSIC_DISC_CAT, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MUSIC_DISC_CHIRP, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MUSIC_DISC_FAR, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MUSIC_DISC_MALL, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MUSIC_DISC_MELLOHI, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MUSIC_DISC_PIGSTEP, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MUSIC_DISC_STAL, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MUSIC_DISC_STRAD, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MUSIC_DISC_WAIT, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MUSIC_DISC_WARD, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MUSIC_DISC_OTHERSIDE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.MUTTON, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.NAME_TAG, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.NAUTILUS_SHELL, ModelTemplates.FLAT_ITEM);
        // Netherite keeps the same split: the ingot, scrap and armour are flat, and the five tools
        // are handheld.
        this.addDrop(Items.NETHERITE_AXE, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.NETHERITE_BOOTS, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.NETHERITE_CHESTPLATE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.NETHERITE_HELMET, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.NETHERITE_HOE, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.NETHERITE_INGOT, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.NETHERITE_LEGGINGS, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.NETHERITE_PICKAXE, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.NETHERITE_SCRAP, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.NETHERITE_SHOVEL, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.NETHERITE_SWORD, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.NETHER_BRICK, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.NETHER_STAR, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.OAK_BOAT, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.ORANGE_DYE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.PAINTING, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.PAPER, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.PHANTOM_MEMBRANE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.PIGLIN_BANNER_PATTERN, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.PINK_DYE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.POISONOUS_POTATO, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.POPPED_CHORUS_FRUIT, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.PORKCHOP, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.POWDER_SNOW_BUCKET, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.PRISMARINE_CRYSTALS, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.PRISMARINE_SHARD, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.PUFFERFISH, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.PUFFERFISH_BUCKET, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.PUMPKIN_PIE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.PURPLE_DYE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.QUARTZ, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.RABBIT, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.RABBIT_FOOT, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.RABBIT_HIDE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.RABBIT_STEW, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.RED_DYE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.ROTTEN_FLESH, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.SADDLE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.SALMON, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.SALMON_BUCKET, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.SCUTE, ModelTemplates.FLAT_ITEM);
        // Shears use FLAT_ITEM, unlike the tools.
        this.addDrop(Items.SHEARS, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.SHULKER_SHELL, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.SKULL_BANNER_PATTERN, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.SLIME_BALL, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.SNOWBALL, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.SPECTRAL_ARROW, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.SPIDER_EYE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.SPRUCE_BOAT, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.SPYGLASS, ModelTemplates.FLAT_ITEM);
        // The stick is handheld, and the debug stick at the end reuses its texture.
        this.addDrop(Items.STICK, ModelTemplates.FLAT_HANDHELD_ITEM);
        // Stone tools here and wooden tools below complete the tool materials, each tool with the
        // handheld template.
        this.addDrop(Items.STONE_AXE, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.STONE_HOE, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.STONE_PICKAXE, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.STONE_SHOVEL, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.STONE_SWORD, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.STRING, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.SUGAR, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.SUSPICIOUS_STEW, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.SWEET_BERRIES, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.TNT_MINECART, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.TOTEM_OF_UNDYING, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.TROPICAL_FISH, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.TROPICAL_FISH_BUCKET, ModelTemplates.FLAT_ITEM);
        // Turtle helmet is armour and takes FLAT_ITEM like the other helmets.
        this.addDrop(Items.TURTLE_HELMET, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.WATER_BUCKET, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.WHEAT, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.WHITE_DYE, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.WOODEN_AXE, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.WOODEN_HOE, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.WOODEN_PICKAXE, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.WOODEN_SHOVEL, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.WOODEN_SWORD, ModelTemplates.FLAT_HANDHELD_ITEM);
        this.addDrop(Items.WRITABLE_BOOK, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.WRITTEN_BOOK, ModelTemplates.FLAT_ITEM);
        this.addDrop(Items.YELLOW_DYE, ModelTemplates.FLAT_ITEM);
        // Writes the debug stick's model at its own location, textured from the stick and handheld
        // like the stick itself.
        this.addDropFrom(Items.DEBUG_STICK, Items.STICK, ModelTemplates.FLAT_HANDHELD_ITEM);
        // Writes the enchanted golden apple's model under its own location, reusing the golden
        // apple's texture with FLAT_ITEM.
        this.addDropFrom(Items.ENCHANTED_GOLDEN_APPLE, Items.GOLDEN_APPLE, ModelTemplates.FLAT_ITEM);
    }
}
