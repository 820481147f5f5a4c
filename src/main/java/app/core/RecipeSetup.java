/*
 * Supplies four fishing loot tables to a callback that receives each table's id and builder: a
 * top-level table that picks one of three sub-tables, and the fish, junk and treasure sub-tables.
 * Float amounts are not written literally; they come from long fields that the static initializer
 * derives by XOR and that accept unmasks at build time. Three biome conditions, shared as public
 * constants, restrict one junk entry.
 */
package app.core;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class RecipeSetup implements Consumer<BiConsumer<ResourceLocation, LootTable.Builder>> {

    /**
     * Each matches a location in one biome; the junk table ORs all three, so its bamboo entry is
     * eligible in any of those biomes.
     */
    public static final LootCondition2.Builder lightIcon = LocationCheck.forPredicate(
            LocationPredicate.Builder.create().setBiome(Biomes.jungle));
    public static final LootCondition2.Builder darkIcon = LocationCheck.forPredicate(
            LocationPredicate.Builder.create().setBiome(Biomes.sparseJungle));
    public static final LootCondition2.Builder highlightIcon = LocationCheck.forPredicate(
            LocationPredicate.Builder.create().setBiome(Biomes.bambooJungle));
    /**
     * Public and non-final, so their values at the moment accept runs decide the built tables.
     */
    public static volatile long bonusChance;
    public static volatile long dropChance;
    public static volatile long spreadChance;
    public static volatile long baseScale;
    public static volatile long lowAlpha;
    public static volatile long highAlpha;
    public static volatile long minAlpha;
    /**
     * Field initializers and static blocks run in textual order, so this value is set before the
     * block below reads it.
     */
    public static volatile long maxAlpha = 6179693732481347199L;

    // float values are kept as masked bit patterns and unmasked on use
    static {
        minAlpha = 6179693731906865177L;
        highAlpha = 6179693732470999065L;
        lowAlpha = 6179693731920496665L;
        // Each derived field is a stored pattern XORed with one constant; at use, accept XORs it
        // with a second constant, keeps the low 32 bits and reads them as float bits.
        baseScale = lowAlpha ^ 0xea25f018a6331301L;
        spreadChance = highAlpha ^ 0xea25f018a6331301L;
        dropChance = minAlpha ^ 0xea25f018a6331301L;
        bonusChance = maxAlpha ^ 0xea25f018a6331301L;
    }

    @Override
    public void accept(BiConsumer<ResourceLocation, LootTable.Builder> consumer) {
        // One roll picks a sub-table by weight: junk 10, treasure 5, fish 85 out of 100. Treasure
        // is eligible only when the THIS entity matches the open-water hook predicate; otherwise
        // the odds become junk 10 and fish 85 out of 95.
        consumer.accept(LootTables.fishing, LootTable.builder()
                .withPool(LootPool.builder().setRolls(ConstantFloat.of(1.0F))
                        .add(LootTableEntry.create(LootTables.fishingJunk).setWeight(10).setQuality(-2))
                        .add(LootTableEntry.create(LootTables.fishingTreasure).setWeight(5).setQuality(2).when(
                                EntityPropertiesCheck.create(LootContext.EntityTarget.THIS, EntityPredicate.Builder.create()
                                        .withSubPredicate(FishingHookPredicate.inOpenWater(true)))))
                        .add(LootTableEntry.create(LootTables.fishingFish).setWeight(85).setQuality(-1))));
        // Weights sum to 100, so cod is 60 percent, salmon 25, pufferfish 13 and tropical fish 2.
        consumer.accept(LootTables.fishingFish, LootTable.builder().withPool(LootPool.builder().add(LootItem.of(Items.cod).setWeight(60))
                .add(LootItem.of(Items.salmon).setWeight(25)).add(LootItem.of(Items.tropicalFish).setWeight(2))
                .add(LootItem.of(Items.pufferfish).setWeight(13))));
        // Weights sum to 110 in the three biomes and to 100 elsewhere, since bamboo's 10 drops
        // out. Boots and rod get damage from 0 to the unmasked bonusChance, and the ink sac's
        // count is the unmasked dropChance.
        consumer.accept(LootTables.fishingJunk, LootTable.builder().withPool(LootPool.builder().add(LootItem.of(Blocks.lilyPad).setWeight(17))
                .add(LootItem.of(Items.leatherBoots).setWeight(10)
                        .apply(SetDamageFunction.withDamage(
                                RangeProvider.ofRange(0.0F, Float.intBitsToFloat((int)(bonusChance ^ 0xbfe75eadc8175b18L))))))
                .add(LootItem.of(Items.leather).setWeight(10)).add(LootItem.of(Items.bone).setWeight(10))
                .add(LootItem.of(Items.potion).setWeight(10).apply(SetPotionFunction.forPotion(Potions.water)))
                .add(LootItem.of(Items.string).setWeight(5))
                .add(LootItem.of(Items.fishingRod).setWeight(2)
                        .apply(SetDamageFunction.withDamage(
                                RangeProvider.ofRange(0.0F, Float.intBitsToFloat((int)(bonusChance ^ 0xbfe75eadc8175b18L))))))
                .add(LootItem.of(Items.bowl).setWeight(10))
                .add(LootItem.of(Items.stick).setWeight(5))
                .add(LootItem.of(Items.inkSac).setWeight(1).apply(
                        SetItemCount.withCount(ConstantFloat.of(Float.intBitsToFloat((int)(dropChance ^ 0xbfe75eadc8175b18L))))))
                .add(LootItem.of(Blocks.tripwireHook).setWeight(10))
                .add(LootItem.of(Items.rottenFlesh).setWeight(10))
                .add(LootItem.of(Blocks.bamboo).when(lightIcon.or(darkIcon)
                        .or(highlightIcon)).setWeight(10))));
        // No entry sets a weight, so all six keep the same default weight. Bow and rod get damage
        // from 0 to the unmasked spreadChance, and bow, rod and book are enchanted with the
        // unmasked baseScale as level.
        consumer.accept(LootTables.fishingTreasure, LootTable.builder().withPool(LootPool.builder()
                .add(LootItem.of(Items.nameTag))
                .add(LootItem.of(Items.saddle))
                .add(LootItem.of(Items.bow)
                        .apply(SetDamageFunction.withDamage(
                                RangeProvider.ofRange(0.0F, Float.intBitsToFloat((int)(spreadChance ^ 0xbfe75eadc8175b18L)))))
                        .apply(EnchantWithLevels.withLevels(ConstantFloat.of(Float.intBitsToFloat(
                                (int)(baseScale ^ 0xbfe75eadc8175b18L)))).b()))
                .add(LootItem.of(Items.fishingRod)
                        .apply(SetDamageFunction.withDamage(
                                RangeProvider.ofRange(0.0F, Float.intBitsToFloat((int)(spreadChance ^ 0xbfe75eadc8175b18L)))))
                        .apply(EnchantWithLevels.withLevels(ConstantFloat.of(Float.intBitsToFloat(
                                (int)(baseScale ^ 0xbfe75eadc8175b18L)))).b()))
                .add(LootItem.of(Items.book).apply(EnchantWithLevels.withLevels(ConstantFloat.of(Float.intBitsToFloat(
                        (int)(baseScale ^ 0xbfe75eadc8175b18L)))).b()))
                .add(LootItem.of(Items.nautilusShell))));
    }

}
