// Stand-in for the base game's enchantment with a level (host class, not rebuilt): weighted by its enchantment's rarity.
package app.core;

public class EnchantmentInstance implements Weighted {
    public final Enchantment enchantment;
    public final int level;

    public EnchantmentInstance(Enchantment enchantment, int level) {
        this.enchantment = enchantment;
        this.level = level;
    }

    @Override
    public Weight getWeight() {
        return Weight.of(this.enchantment.getRarity() == null ? 1 : this.enchantment.getRarity().getWeight());
    }
}
