// Stand-in for the base game's enchantment category (host class, not rebuilt): the kinds of item an enchantment may go on; accepts every item.
package app.core;

public enum EnchantmentCategory {
    ARMOR,
    ARMOR_FEET,
    ARMOR_LEGS,
    ARMOR_CHEST,
    ARMOR_HEAD,
    WEAPON,
    DIGGER,
    FISHING_ROD,
    TRIDENT,
    BREAKABLE,
    BOW,
    WEARABLE,
    CROSSBOW,
    VANISHABLE;

    public boolean canEnchant(Item item) {
        return true;
    }
}
