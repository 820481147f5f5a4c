/*
 * A base type for enchantments that supplies default rules: one level, a per-level enchantability
 * window, no damage bonuses, and no-op attack and hurt hooks. By default it is also tradeable,
 * discoverable, not a curse and not treasure-only, and subclasses override these. It keeps its
 * slots for gathering equipped items, builds its translation key lazily from its registry key, and
 * formats its display name with a color and a level suffix.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Map;

import javax.annotation.Nullable;

public abstract class Enchantment {

    private final EquipmentSlot[] slots;

    private final Rarity rarity;

    public final EnchantmentCategory category;

    @Nullable
    protected String descriptionId;

    @Nullable
    public static Enchantment byId(int id) {
        return Registries.ENCHANTMENT.byId(id);
    }

    protected Enchantment(Rarity rarity, EnchantmentCategory applicableTo, EquipmentSlot[] slots) {
        this.rarity = rarity;
        category = applicableTo;
        this.slots = slots;
    }

    /**
     * Only non-empty stacks in this enchantment's own slots are included, and the enum map
     * iterates in slot declaration order.
     */
    public Map<EquipmentSlot, ItemStack> collectEquipped(LivingEntity living) {
        Map<EquipmentSlot, ItemStack> map = Maps.newEnumMap(EquipmentSlot.class);

        for (EquipmentSlot s : slots) {
            ItemStack stack = living.getItemBySlot(s);
            if (!stack.isEmpty()) {
                map.put(s, stack);
            }
        }

        return map;
    }

    public Rarity getRarity() {
        return rarity;
    }

    public int getMaxLevel() {
        return 1;
    }

    public int getMinLevel() {
        return 1;
    }

    /**
     * For level 3 the window runs from 31 (1 + 3 * 10) to 36, since the maximum adds 5.
     */
    public int getMinEnchantability(int level) {
        return 1 + level * 10;
    }

    public int getMaxEnchantability(int level) {
        return getMinEnchantability(level) + 5;
    }

    public int getDamageBonus(int level, DamageContext typeClass) {
        return 0;
    }

    public float getMobDamageBonus(int level, Variant mobType) {
        return 0f;
    }

    /**
     * Both sides are asked, so either subclass can veto a pairing by overriding isDifferent; by
     * default an enchantment is incompatible only with itself.
     */
    public final boolean isCompatible(Enchantment other) {
        return isDifferent(other) && other.isDifferent(this);
    }

    protected boolean isDifferent(Enchantment other) {
        return this != other;
    }

    protected String getDescriptionId() {
        // The key is computed on the first call and cached, so later calls reuse that first
        // result.
        if (descriptionId == null) {
            descriptionId = Util.makeDescriptionId("enchantment", Registries.ENCHANTMENT.getKey(this));
        }

        return descriptionId;
    }

    public String getFullname() {
        return getDescriptionId();
    }

    public Component getFullDisplayName(int level) {
        MutableText chatComponent = new TranslatableText(getFullname());
        // Curses are shown in red and all other enchantments in gray.
        if (isCurse()) {
            chatComponent.addFormat(ChatFormatting.RED);
        } else {
            chatComponent.addFormat(ChatFormatting.GRAY);
        }

        // The level suffix is left out only when level is 1 and getMaxLevel() is 1.
        if (level != 1 || getMaxLevel() != 1) {
            // For level 2 this appends a space and then the "enchantment.level.2" translation.
            chatComponent.appendText(" ").appendSibling(new TranslatableText("enchantment.level." + level));
        }

        return chatComponent;
    }

    public boolean canEnchant(ItemStack stack) {
        return category.canEnchant(stack.getItem());
    }

    public void doPostAttack(LivingEntity living, Entity2 entity, int level) {
    }

    public void doPostHurt(LivingEntity living, Entity2 entity, int level) {
    }

    public boolean isTreasureOnly() {
        return false;
    }

    public boolean isCurse() {
        return false;
    }

    public boolean isTradeable() {
        return true;
    }

    public boolean isDiscoverable() {
        return true;
    }

    /**
     * Each rarity carries an integer weight: COMMON's 10 is ten times VERY_RARE's 1.
     */
    public enum Rarity {
        COMMON(10),
        UNCOMMON(5),
        RARE(2),
        VERY_RARE(1);
        private final int weight;

        Rarity(int weight) {
            this.weight = weight;
        }

        public int getWeight() {
            return weight;
        }
    }
}
