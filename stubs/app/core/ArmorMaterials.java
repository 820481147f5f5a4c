// Stand-in for the base game's table of armour materials (host enum, not rebuilt): per material its name, durability and defense per slot, enchantability, toughness and knockback resistance (the interface is the first-commit BiomeSource3).
package app.core;

public enum ArmorMaterials implements BiomeSource3 {
    LEATHER("leather", 5, new int[]{1, 2, 3, 1}, 15, 0.0F, 0.0F),
    CHAINMAIL("chainmail", 15, new int[]{1, 4, 5, 2}, 12, 0.0F, 0.0F),
    IRON("iron", 15, new int[]{2, 5, 6, 2}, 9, 0.0F, 0.0F),
    GOLD("gold", 7, new int[]{1, 3, 5, 2}, 25, 0.0F, 0.0F),
    DIAMOND("diamond", 33, new int[]{3, 6, 8, 3}, 10, 2.0F, 0.0F),
    TURTLE("turtle", 25, new int[]{2, 5, 6, 2}, 9, 0.0F, 0.0F),
    NETHERITE("netherite", 37, new int[]{3, 6, 8, 3}, 15, 3.0F, 0.1F);

    private static final int[] HEALTH_PER_SLOT = new int[]{13, 15, 16, 11};
    private final String name;
    private final int durabilityMultiplier;
    private final int[] slotProtections;
    private final int enchantmentValue;
    private final float toughness;
    private final float knockbackResistance;

    ArmorMaterials(String name, int durabilityMultiplier, int[] slotProtections, int enchantmentValue, float toughness, float knockbackResistance) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.slotProtections = slotProtections;
        this.enchantmentValue = enchantmentValue;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
    }

    /** Durability for the slot. */
    @Override
    public int getBiomeLevel(EquipmentSlot slot) {
        return HEALTH_PER_SLOT[Math.floorMod(slot.getIndex(), 4)] * this.durabilityMultiplier;
    }

    /** Defense for the slot. */
    @Override
    public int getBiomeWeight(EquipmentSlot slot) {
        return this.slotProtections[Math.floorMod(slot.getIndex(), 4)];
    }

    /** Enchantability. */
    @Override
    public int getBiomeCount() {
        return this.enchantmentValue;
    }

    /** Equip sound. */
    @Override
    public IdentifierHolder getBiomeSettings() {
        return SoundEvents.ARMOR_EQUIP_GENERIC;
    }

    /** Repair ingredient (none in the stand-in). */
    @Override
    public Ingredient getSurfaceRules() {
        return Ingredient.EMPTY;
    }

    @Override
    public String getBiomeName() {
        return this.name;
    }

    /** Toughness. */
    @Override
    public float getTemperature() {
        return this.toughness;
    }

    /** Knockback resistance. */
    @Override
    public float getDownfall() {
        return this.knockbackResistance;
    }
}
