/*
 * Supplies one loot table, keyed by LootTables.piglinBartering, to the consumer passed to accept.
 * The table has a single pool that is rolled once and picks among eighteen weighted item entries.
 * Some entries add an enchantment, a potion or a count range. The count bounds are not literals:
 * on every accept call each seed field is XORed with one shared mask, cut to its low 32 bits and
 * read as a float, so editing a seed changes the ranges of any later call.
 */
package app.core;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * The type parameter is the consumer that accept feeds, so callers pass in their own registration
 * callback.
 */
public class AdvancementBuilder implements Consumer<BiConsumer<ResourceLocation, LootTable.Builder>> {
    // Count range bounds, stored XOR-encoded as float bits.
    public static volatile long seedH = -8256541640179572131L;
    public static volatile long seedA = -8256541640230952355L;
    /**
     * Upper bound shared by the ender pearl and leather entries, whose lower bounds are both the
     * literal 2.0F.
     */
    public static volatile long seedE = -8256541640206835107L;
    /**
     * Read twice: as the lower bound for string and as the upper bound for crying obsidian, whose
     * lower bound is the literal 1.0F.
     */
    public static volatile long seedG = -8256541640202640803L;
    public static volatile long seedI = -8256541640180620707L;
    public static volatile long seedC = -8256541640204737955L;
    /**
     * Upper bound shared by quartz and spectral arrow; their lower bounds come from seedC and
     * seedD.
     */
    public static volatile long seedJ = -8256541640185863587L;
    /**
     * Used four times: as the upper bound for soul sand and nether brick (lower bound 2.0F) and as
     * the lower bound for gravel and blackstone, so changing it shifts all four ranges.
     */
    public static volatile long seedB = -8256541640181669283L;
    public static volatile long seedD = -8256541640211029411L;
    /**
     * Upper bound shared by gravel and blackstone.
     */
    public static volatile long seedF = -8256541640190057891L;

    /**
     * Builds the whole table anew on each call and hands it to the consumer once; nothing is
     * cached, so the volatile seeds are read at call time.
     */
    @Override
    public void accept(BiConsumer<ResourceLocation, LootTable.Builder> consumer) {
        // The eighteen weights sum to 459 (5 + 3×8 + 3×10 + 2×20 + 9×40), so the soul speed book
        // holds 5 of 459 and each weight-40 entry 40 of 459; adding or reweighting an entry shifts
        // every share. The two Items.potion entries differ only in their SetPotionFunction, and
        // obsidian and fire charge get no count function.
        consumer.accept(LootTables.piglinBartering, LootTable.builder()
                .withPool(LootPool.lootPool()
                        .setRolls(ConstantFloat.of(1.0F))
                        .add(LootItem.lootTableItem(Items.book)
                                .setWeight(5)
                                .apply(new EnchantRandomlyFunction.Builder()
                                        .withEnchantment(Enchantments.soulSpeed)))
                        .add(LootItem.lootTableItem(Items.ironBoots)
                                .setWeight(8)
                                .apply(new EnchantRandomlyFunction.Builder()
                                        .withEnchantment(Enchantments.soulSpeed)))
                        .add(LootItem.lootTableItem(Items.potion)
                                .setWeight(8)
                                .apply(SetPotionFunction.forPotion(Potions.fireResistance)))
                        .add(LootItem.lootTableItem(Items.splashPotion)
                                .setWeight(8)
                                .apply(SetPotionFunction.forPotion(Potions.fireResistance)))
                        .add(LootItem.lootTableItem(Items.potion)
                                .setWeight(10)
                                .apply(SetPotionFunction.forPotion(Potions.water)))
                        .add(LootItem.lootTableItem(Items.ironNugget)
                                .setWeight(10)
                                .apply(SetItemCount.setCount(RangeProvider.ofRange(Float.intBitsToFloat((int)(seedH ^ 0x8D6ADF1FCEC0225DL)), Float.intBitsToFloat((int)(seedA ^ 0x8D6ADF1FCEC0225DL))))))
                        .add(LootItem.lootTableItem(Items.enderPearl)
                                .setWeight(10)
                                .apply(SetItemCount.setCount(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int)(seedE ^ 0x8D6ADF1FCEC0225DL))))))
                        .add(LootItem.lootTableItem(Items.string)
                                .setWeight(20)
                                .apply(SetItemCount.setCount(RangeProvider.ofRange(Float.intBitsToFloat((int)(seedG ^ 0x8D6ADF1FCEC0225DL)), Float.intBitsToFloat((int)(seedI ^ 0x8D6ADF1FCEC0225DL))))))
                        .add(LootItem.lootTableItem(Items.quartz)
                                .setWeight(20)
                                .apply(SetItemCount.setCount(RangeProvider.ofRange(Float.intBitsToFloat((int)(seedC ^ 0x8D6ADF1FCEC0225DL)), Float.intBitsToFloat((int)(seedJ ^ 0x8D6ADF1FCEC0225DL))))))
                        .add(LootItem.lootTableItem(Items.obsidian)
                                .setWeight(40))
                        .add(LootItem.lootTableItem(Items.cryingObsidian)
                                .setWeight(40)
                                .apply(SetItemCount.setCount(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int)(seedG ^ 0x8D6ADF1FCEC0225DL))))))
                        .add(LootItem.lootTableItem(Items.fireCharge)
                                .setWeight(40))
                        .add(LootItem.lootTableItem(Items.leather)
                                .setWeight(40)
                                .apply(SetItemCount.setCount(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int)(seedE ^ 0x8D6ADF1FCEC0225DL))))))
                        .add(LootItem.lootTableItem(Items.soulSand)
                                .setWeight(40)
                                .apply(SetItemCount.setCount(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int)(seedB ^ 0x8D6ADF1FCEC0225DL))))))
                        .add(LootItem.lootTableItem(Items.netherBrick)
                                .setWeight(40)
                                .apply(SetItemCount.setCount(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int)(seedB ^ 0x8D6ADF1FCEC0225DL))))))
                        .add(LootItem.lootTableItem(Items.spectralArrow)
                                .setWeight(40)
                                .apply(SetItemCount.setCount(RangeProvider.ofRange(Float.intBitsToFloat((int)(seedD ^ 0x8D6ADF1FCEC0225DL)), Float.intBitsToFloat((int)(seedJ ^ 0x8D6ADF1FCEC0225DL))))))
                        .add(LootItem.lootTableItem(Items.gravel)
                                .setWeight(40)
                                .apply(SetItemCount.setCount(RangeProvider.ofRange(Float.intBitsToFloat((int)(seedB ^ 0x8D6ADF1FCEC0225DL)), Float.intBitsToFloat((int)(seedF ^ 0x8D6ADF1FCEC0225DL))))))
                        .add(LootItem.lootTableItem(Items.blackstone)
                                .setWeight(40)
                                .apply(SetItemCount.setCount(RangeProvider.ofRange(Float.intBitsToFloat((int)(seedB ^ 0x8D6ADF1FCEC0225DL)), Float.intBitsToFloat((int)(seedF ^ 0x8D6ADF1FCEC0225DL))))))));
    }
}
