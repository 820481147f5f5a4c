// Stand-in for the base game's table of enchantments (host class, not rebuilt): one plain Enchantment per name that a file reads, registered in Registries.ENCHANTMENT.
package app.core;

public class Enchantments {
    protected Enchantments() {
    }

    private static Enchantment register(String name) {
        // Each entry is a blank anonymous Enchantment with no rarity, category or slots, whereas
        // the base game's enchantments each carry their own rarity, item category, slots and level
        // range.
        return Registries.register(Registries.ENCHANTMENT, name, new Enchantment(null, null, new EquipmentSlot[0]) {
        });
    }

    public static final Enchantment BINDING_CURSE = register("binding_curse");
    public static final Enchantment BLAST_PROTECTION = register("blast_protection");
    public static final Enchantment DAMAGE_ENCHANTMENT = register("damage_enchantment");
    public static final Enchantment DEPTH_STRIDER = register("depth_strider");
    public static final Enchantment EFFICIENCY = register("efficiency");
    public static final Enchantment FIRE_ASPECT = register("fire_aspect");
    public static final Enchantment FIRE_PROTECTION = register("fire_protection");
    public static final Enchantment FLAME = register("flame");
    public static final Enchantment FLAMING_ARROWS = register("flaming_arrows");
    public static final Enchantment FORTUNE = register("fortune");
    public static final Enchantment FROST_WALKER = register("frost_walker");
    public static final Enchantment INFINITY = register("infinity");
    public static final Enchantment INFINITY_ARROWS = register("infinity_arrows");
    public static final Enchantment KNOCKBACK = register("knockback");
    public static final Enchantment LOOTING = register("looting");
    public static final Enchantment LOOT_BONUS = register("loot_bonus");
    public static final Enchantment MENDING = register("mending");
    public static final Enchantment MULTISHOT = register("multishot");
    public static final Enchantment PIERCING = register("piercing");
    public static final Enchantment POWER = register("power");
    public static final Enchantment POWER_ARROWS = register("power_arrows");
    public static final Enchantment PUNCH = register("punch");
    public static final Enchantment PUNCH_ARROWS = register("punch_arrows");
    public static final Enchantment QUICK_CHARGE = register("quick_charge");
    public static final Enchantment RESPIRATION = register("respiration");
    public static final Enchantment SHARPNESS = register("sharpness");
    public static final Enchantment SILK_TOUCH = register("silk_touch");
    public static final Enchantment SOUL_SPEED = register("soul_speed");
    public static final Enchantment SWEEPING = register("sweeping");
    public static final Enchantment THORNS = register("thorns");
    public static final Enchantment UNBREAKING = register("unbreaking");
    public static final Enchantment VANISHING_CURSE = register("vanishing_curse");
    public static final Enchantment C = register("c");
    public static final Enchantment exclusiveTarget = register("exclusive_target");
    public static final Enchantment multishot = MULTISHOT;
    public static final Enchantment soulSpeed = SOUL_SPEED;
}
