/*
 * Builds a fixed set of loot table definitions and hands each one, paired with its key from
 * LootTables, to a BiConsumer supplied by the caller. The single accept method makes one consumer
 * call per table in source order, each with a LootTable.builder() chain that is fully assembled
 * before the call. Every table is a chain of LootPool builders, and every pool in the method
 * begins with a number provider (a ConstantFloat or a RangeProvider) followed by entries. Many
 * float bounds are not literals: they are rebuilt at each use from the public static volatile
 * masked fields, so a table receives whatever those fields hold while accept runs.
 */
package app.core;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Implements Consumer so that a registration routine can pass in its sink for (key, builder) pairs
 * and receive every table through one accept call. The class declares no instance fields, so an
 * instance can be reused, and each call passes the same keys in the same order. The masked fields
 * are the only mutable values declared here that feed the tables. To store a new float f in one of
 * them, set it to 0x6DD2624F078489FFL ^ (Float.floatToRawIntBits(f) & 0xFFFFFFFFL). The XOR with
 * the mask then undoes itself, the int cast keeps the low 32 bits, and intBitsToFloat returns f.
 */
public class TradeOfferRegistrar implements Consumer<BiConsumer<ResourceLocation, LootTable.Builder>> {
    // Float bit patterns stored XOR-masked; read back with Float.intBitsToFloat((int) (value ^ 0x6DD2624F078489FFL)).
    public static volatile long maskedBitsX = 7913495587876801023L;

    /**
     * After the (int) cast only the low 32 bits of any masked field reach intBitsToFloat, so the
     * high half of each value has no effect on the float. This field is read across many tables,
     * both as a lower and as an upper bound. It is the lower bound of the T-to-B count range for
     * Items.cl in tables t, F and U, and the upper bound of the 1.0F-based pool range shared by
     * tables a, y, A, d, bi, Y, X and bn.
     */
    public static volatile long maskedBitsT = 7913495587878898175L;

    /**
     * This is the most widely read field in the method. Besides many count ranges, it supplies the
     * ConstantFloat provider of a whole pool in S_2 (third pool), s (first), j (second), h
     * (third), bm (third) and bv (third). It is also the lower end of the O-to-A pool range shared
     * by v, bo, i, c, M, C, K and G. A change here moves all of these at once.
     */
    public static volatile long maskedBitsO = 7913495587889383935L;

    /**
     * Read in tables S_2, t, s, D, o and q. In most of these it is the upper end of a count range
     * whose lower end is maskedBitsX or maskedBitsO. In q it is instead the lower bound of
     * Items.hT's count range, paired with maskedBitsP as the upper bound.
     */
    public static volatile long maskedBitsLargeB = 7913495587869460991L;

    /**
     * Widely read, mostly as an upper bound. It is the upper end of the 1.0F-based count ranges in
     * the repeated qr/uu/mp/nn pools of tables B, h and bv. It closes the pool ranges of bd (from
     * maskedBitsT), N, bl and n (from 2.0F), q (from maskedBitsX), and of the O-to-A range shared
     * by eight single-pool tables.
     */
    public static volatile long maskedBitsA = 7913495587868412415L;

    /**
     * Read in many tables, mostly as the upper end of a count range or pool range. The pool ranges
     * of p and w run from 2.0F to this value, and bb's first pool runs from maskedBitsO to it. It
     * serves as a lower bound only in U's Items.cb count range, paired with maskedBitsB, and in
     * R's MobEffects.Q range, paired with maskedBitsA.
     */
    public static volatile long maskedBitsD = 7913495587880995327L;

    /**
     * Read by one entry only: the upper end of the 1.0F-based count range for Blocks.jv in S_2's
     * third pool. Changing it affects nothing else in the method. Blocks.jv in table C instead
     * uses the literal 1.0F to 2.0F range.
     */
    public static volatile long maskedBitsK = 7913495587860023807L;

    /**
     * Appears only inside SetDamageFunction.withDamage ranges, always as the lower bound. It is
     * read for Items.gC in table t (paired with maskedBitsM), for Items.gC in U's first pool, and
     * for Items.lp in U's second pool, the last two paired with maskedBitsV.
     */
    public static volatile long maskedBitsU = 7913495587663136050L;

    /**
     * Read once: the upper bound of the damage range for Items.gC in table t's second pool, whose
     * lower bound comes from maskedBitsU.
     */
    public static volatile long maskedBitsM = 7913495587633531391L;

    /**
     * Mixed use. It is the lower bound of Items.fQ count ranges in t and U, and the upper bound of
     * the pool ranges in R (from maskedBitsO) and L (from 2.0F). It also closes the count ranges
     * of bb's second pool, Items.nZ in p, Items.nG in j and Blocks.pX in U. In R's effect list it
     * is the upper bound for MobEffects t, w and q, and the lower bound for MobEffects.K.
     */
    public static volatile long maskedBitsI = 7913495587870509567L;

    /**
     * Read once: the upper bound of Items.fQ's count range in table t, whose lower bound is
     * maskedBitsI.
     */
    public static volatile long maskedBitsQ = 7913495587866315263L;

    /**
     * Read in tables t, s, R, bm and q. It is the upper bound for Blocks.fu in t, Items.nG in R,
     * Items.ki and Blocks.gJ in bm's last pool, and Items.ve and Items.cb in q. In s it is the
     * lower bound of Items.fQ's range, whose upper bound is maskedBitsLargeA.
     */
    public static volatile long maskedBitsW = 7913495587872606719L;

    /**
     * Always the upper bound of its range. It closes the maskedBitsT-based Items.cl ranges in t, F
     * and U. It also closes the Items.cb ranges in F, where the lower bound is maskedBitsA, and in
     * U, where the lower bound is maskedBitsD.
     */
    public static volatile long maskedBitsB = 7913495587860548095L;

    /**
     * Read only in table F, as the lower bound of two damage ranges in its first pool. It pairs
     * with maskedBitsS for Items.qN and with maskedBitsE for Items.cU.
     */
    public static volatile long maskedBitsH = 7913495587651915877L;

    /**
     * Used two ways. In table F it is the upper bound of Items.qN's damage range, which starts at
     * maskedBitsH. In table s it is the lower bound of five damage ranges (hH, kj, tG, qv, ma),
     * each closed by the literal 1.0F, so its decoded value must stay compatible with that fixed
     * upper end.
     */
    public static volatile long maskedBitsS = 7913495587637970226L;

    /**
     * Read once: the upper bound of Items.cU's damage range in table F, with maskedBitsH as the
     * lower bound.
     */
    public static volatile long maskedBitsE = 7913495587641080524L;

    /**
     * Mostly the upper end of count ranges that start at 2.0F, maskedBitsO or 1.0F, across tables
     * F, B, p, w, z, x, g, L, v, c, M, K and G. In table R it is also the lower bound of three
     * effect ranges (MobEffects t, w and q) and the upper bound of MobEffects.g's range.
     */
    public static volatile long maskedBitsZ = 7913495587883092479L;

    /**
     * Read only in table U. It is the upper bound of the two damage ranges that start at
     * maskedBitsU: Items.gC in the first pool and Items.lp in the second.
     */
    public static volatile long maskedBitsV = 7913495587639717785L;

    /**
     * Read once: the upper bound of Items.fQ's count range in U's first pool, whose lower bound is
     * maskedBitsI.
     */
    public static volatile long maskedBitsG = 7913495587863169535L;

    /**
     * Read once: the upper bound of Items.fQ's count range in s's second pool, whose lower bound
     * is maskedBitsW.
     */
    public static volatile long maskedBitsLargeA = 7913495587864742399L;

    /**
     * Read once: the upper bound of Items.gT's count range in s's second pool, whose lower bound
     * is maskedBitsA.
     */
    public static volatile long maskedBitsN = 7913495587863693823L;

    /**
     * Read once: the upper bound of Blocks.fu's count range in s's second pool, whose lower bound
     * is maskedBitsT.
     */
    public static volatile long maskedBitsC = 7913495587875752447L;

    /**
     * Read in two tables. In p it is the lower bound of the EnchantWithLevels range shared by
     * every enchanted entry. In R it is the upper bound of the MobEffects.K range, which starts at
     * maskedBitsI.
     */
    public static volatile long maskedBitsJ = 7913495587862120959L;

    /**
     * Read only in table p, as the upper bound of the EnchantWithLevels range that every enchanted
     * entry there shares with maskedBitsJ.
     */
    public static volatile long maskedBitsR = 7913495587852945919L;

    /**
     * Feeds ConstantFloat.of inside EnchantWithLevels.withLevels for Items.p in tables w, D, o and
     * L. Those four entries get a fixed level value rather than the range used in table p, and
     * changing this field changes all four together.
     */
    public static volatile long maskedBitsY = 7913495587867363839L;

    /**
     * Read once: the upper bound of Items.uM's count range in table R, whose lower bound is
     * maskedBitsA.
     */
    public static volatile long maskedBitsL = 7913495587862645247L;

    /**
     * Read in two places: the upper bound of Items.mp's count range in R (from maskedBitsT) and of
     * Items.tb's count range in q (from maskedBitsX).
     */
    public static volatile long maskedBitsF = 7913495587864218111L;

    /**
     * Read once: the upper bound of Items.hT's count range in table q, whose lower bound is
     * maskedBitsLargeB.
     */
    public static volatile long maskedBitsP = 7913495587861072383L;

    /**
     * Runs straight through with no branches or loops and hands off 41 tables, each under a
     * distinct LootTables key. Java evaluates each builder chain completely before consumer.accept
     * is invoked, so the consumer always receives a fully configured builder. If the consumer
     * throws, the tables after that point are never passed on, because the calls sit in plain
     * sequence with no try block. A null consumer fails on the first call. Every masked field is
     * read again at each use, so a value changed by another thread during the call can reach only
     * some entries. Within an entry chain, .a is overloaded, so read the argument type: an int, a
     * function result or a condition.
     */
    @Override
    public void accept(BiConsumer<ResourceLocation, LootTable.Builder> consumer) {
        // Three pools. The first uses ConstantFloat.of(1.0F) and includes an EmptyLootEntry with
        // weight 5, so a pick from it can produce no item. Items.p there carries
        // ExplosionDecay.a_4(). The second pool ranges from 2.0F to maskedBitsX over eleven
        // counted entries; only Items.my uses the literal 1.0F to 2.0F range. Its last three
        // entries (kZ, sc, nZ, each with integer 10 and range 2.0F to maskedBitsX) recur unchanged
        // in the second pools of h and bv. The third pool holds five block entries and is the only
        // reader of maskedBitsK.
        consumer.accept(LootTables.S_2, LootTable.builder()
                .a(LootPool.a()
                        .a(ConstantFloat.of(1.0F))
                        .a(LootItem.a(Items.pF).a(20))
                        .a(LootItem.a(Items.kY))
                        .a(LootItem.a(Items.uO).a(30))
                        .a(LootItem.a(Items.p).a(10).a(ExplosionDecay.a_4()))
                        .a(LootItem.a(Items.sx).a(5))
                        .a(EmptyLootEntry.builder().setWeight(5)))
                .a(LootPool.a()
                        .a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Items.hR).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL)))))).a(LootItem.a(Items.tS).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)))))).a(LootItem.a(Items.eS).a(5).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsLargeB ^ 0x6DD2624F078489FFL)))))).a(LootItem.a(Items.gx).a(5).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsLargeB ^ 0x6DD2624F078489FFL)))))).a(LootItem.a(Items.my).a(3).a(SetItemCount.a(RangeProvider.ofRange(1.0F, 2.0F)))).a(LootItem.a(Items.gJ).a(10).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL)))))).a(LootItem.a(Items.qB).a(15).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)))))).a(LootItem.a(Items.d).a(15).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL)))))).a(LootItem.a(Items.kZ).a(10).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)))))).a(LootItem.a(Items.sc).a(10).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)))))).a(LootItem.a(Items.nZ).a(10).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                )
                .a(LootPool.a()
                        .a(ConstantFloat.of(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Blocks.qM).a(20).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL)))))).a(LootItem.a(Blocks.kj).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)))))).a(LootItem.a(Blocks.rl).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)))))).a(LootItem.a(Blocks.qU).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)))))).a(LootItem.a(Blocks.jv).a(15).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsK ^ 0x6DD2624F078489FFL)))))))
        );
        // Three pools, and no entry in this table is given an integer argument, unlike most other
        // tables. The first pool yields Blocks.lJ with a constant count of 1.0F. The second, with
        // range 1.0F to 2.0F, has thirteen entries. Items.gC gets a damage range (maskedBitsU to
        // maskedBitsM) plus ExplosionDecay, and five single-count items (ck, lO, ds, hd, cQ) also
        // carry ExplosionDecay. The third pool ranges from 2.0F to maskedBitsX, and its five
        // entries take count ranges built from maskedBitsD, maskedBitsO, maskedBitsT and
        // maskedBitsB.
        consumer.accept(LootTables.t,
                LootTable.builder()
                        .a(LootPool.a().a(ConstantFloat.of(1.0F)).a(LootItem.a(Blocks.lJ).a(SetItemCount.a(ConstantFloat.of(1.0F)))))
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(1.0F, 2.0F))
                                .a(LootItem.a(Items.gC)
                                        .a(SetDamageFunction.withDamage(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsU ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsM ^ 0x6DD2624F078489FFL)))))
                                        .a(ExplosionDecay.a_4())
                                )
                                .a(LootItem.a(Items.fQ).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsI ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsQ ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Blocks.fu).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsW ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Blocks.on).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Blocks.nT).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                                .a(LootItem.a(Items.tS).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsLargeB ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.hR).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsLargeB ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.dE).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                                .a(LootItem.a(Items.ck).a(SetItemCount.a(ConstantFloat.of(1.0F))).a(ExplosionDecay.a_4()))
                                .a(LootItem.a(Items.lO).a(SetItemCount.a(ConstantFloat.of(1.0F))).a(ExplosionDecay.a_4()))
                                .a(LootItem.a(Items.ds).a(SetItemCount.a(ConstantFloat.of(1.0F))).a(ExplosionDecay.a_4()))
                                .a(LootItem.a(Items.hd).a(SetItemCount.a(ConstantFloat.of(1.0F))).a(ExplosionDecay.a_4()))
                                .a(LootItem.a(Items.cQ).a(SetItemCount.a(ConstantFloat.of(1.0F))).a(ExplosionDecay.a_4()))
                        )
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.nn).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.dr).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.cl).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsB ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.hT).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.tb).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL)))))))
        );
        // Two pools. The first has a constant provider of 1.0F. Items.qN and Items.cU take damage
        // ranges that both start at maskedBitsH but end at maskedBitsS and maskedBitsE
        // respectively. Items.uV is listed twice, with integer 12 and count 1.0F and with integer
        // 5 and count 2.0F; they are separate entries, so the item can come out in either
        // quantity. The second pool ranges from maskedBitsO to maskedBitsX over fourteen entries,
        // and four blocks (nC, cC, c, dT) share the range 2.0F to maskedBitsZ.
        consumer.accept(LootTables.F, LootTable.builder()
                .a(LootPool.a()
                        .a(ConstantFloat.of(1.0F))
                        .a(LootItem.a(Items.qN).a(15).a(SetDamageFunction.withDamage(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsH ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsS ^ 0x6DD2624F078489FFL))))).a(ExplosionDecay.a_4()))
                        .a(LootItem.a(Items.cU).a(12).a(SetDamageFunction.withDamage(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsH ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsE ^ 0x6DD2624F078489FFL))))).a(SetItemCount.a(ConstantFloat.of(1.0F))).a(ExplosionDecay.a_4()))
                        .a(LootItem.a(Items.rq).a(8).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                        .a(LootItem.a(Items.uV).a(12).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                        .a(LootItem.a(Items.uV).a(5).a(SetItemCount.a(ConstantFloat.of(2.0F))))
                        .a(LootItem.a(Items.hf).a(12).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                        .a(LootItem.a(Blocks.nT).a(16).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.cb).a(10).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsB ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.pF).a(10).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                )
                .a(LootPool.a()
                        .a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Items.cQ).a(SetItemCount.a(ConstantFloat.of(1.0F))).a(ExplosionDecay.a_4()))
                        .a(LootItem.a(Blocks.on).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Blocks.pv).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Blocks.fu).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Blocks.nC).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Blocks.cC).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.tb).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.dr).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.cl).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsB ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.nn).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.th).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.pw).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Blocks.c).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Blocks.dT).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL)))))))
        );
        // Three pools. In the first (constant 1.0F), Items.p is gated by new
        // ExplosionDecay.EnchantedCondition().a(Enchantments.C) rather than ExplosionDecay.a_4().
        // The second uses ConstantFloat.of(2.0F) and lists Items.hd twice, once with that
        // condition and once plain. It also gives Items.gC a plain count, while the first pool
        // gives gC a damage range. Here ck, lO and ds carry no ExplosionDecay, unlike in table t.
        // The third pool ranges from maskedBitsO to maskedBitsX over ten counted entries.
        consumer.accept(LootTables.U, LootTable.builder()
                .a(LootPool.a()
                        .a(ConstantFloat.of(1.0F))
                        .a(LootItem.a(Items.cU).a(6).a(SetItemCount.a(ConstantFloat.of(1.0F))).a(ExplosionDecay.a_4()))
                        .a(LootItem.a(Items.qN).a(6).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                        .a(LootItem.a(Items.gC).a(6).a(SetDamageFunction.withDamage(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsU ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsV ^ 0x6DD2624F078489FFL))))).a(ExplosionDecay.a_4()))
                        .a(LootItem.a(Items.uV).a(12).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                        .a(LootItem.a(Items.rq).a(4).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                        .a(LootItem.a(Items.fQ).a(10).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsI ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsG ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.en).a(9).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                        .a(LootItem.a(Items.sl).a(5).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                        .a(LootItem.a(Items.cb).a(12).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsB ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.pF).a(9).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                        .a(LootItem.a(Items.p).a(10).a(new ExplosionDecay.EnchantedCondition().a(Enchantments.C)))
                )
                .a(LootPool.a()
                        .a(ConstantFloat.of(2.0F))
                        .a(LootItem.a(Items.lp).a(2).a(SetDamageFunction.withDamage(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsU ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsV ^ 0x6DD2624F078489FFL))))).a(SetItemCount.a(ConstantFloat.of(1.0F))).a(ExplosionDecay.a_4()))
                        .a(LootItem.a(Blocks.hS).a(2).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                        .a(LootItem.a(Items.hd).a(SetItemCount.a(ConstantFloat.of(1.0F))).a(new ExplosionDecay.EnchantedCondition().a(Enchantments.C)))
                        .a(LootItem.a(Items.cQ).a(SetItemCount.a(ConstantFloat.of(1.0F))).a(ExplosionDecay.a_4()))
                        .a(LootItem.a(Blocks.nT).a(2).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                        .a(LootItem.a(Items.gC).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                        .a(LootItem.a(Items.tS).a(2).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.hR).a(2).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.dE).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                        .a(LootItem.a(Items.ck).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                        .a(LootItem.a(Items.lO).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                        .a(LootItem.a(Items.ds).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                        .a(LootItem.a(Items.hd).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                        .a(LootItem.a(Blocks.on).a(2).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                )
                .a(LootPool.a()
                        .a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Blocks.fu).a(2).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Blocks.pX).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsI ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.w).a(2).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Blocks.hJ).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.hT).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Blocks.cO).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.tb).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.nn).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.cl).a(2).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsB ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.pw).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                )

        );
        // Two pools. The first takes ConstantFloat.of(maskedBitsO). Five items (hH, kj, tG, qv,
        // ma) each appear twice: once with integer 6 and a damage range from maskedBitsS up to the
        // literal 1.0F plus ExplosionDecay, and once with no function. Blocks.gr also appears
        // twice, with counts 1.0F and 2.0F. The second pool ranges from maskedBitsO to
        // maskedBitsX. It is the only reader of maskedBitsLargeA (Items.fQ), maskedBitsN
        // (Items.gT) and maskedBitsC (Blocks.fu), so those three fields affect nothing outside
        // this pool.
        consumer.accept(LootTables.s,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(ConstantFloat.of(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.nU).a(15).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                                .a(LootItem.a(Blocks.gr).a(10).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                                .a(LootItem.a(Items.rq).a(8).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                                .a(LootItem.a(Blocks.gr).a(4).a(SetItemCount.a(ConstantFloat.of(2.0F))))
                                .a(LootItem.a(Items.hH).a(6).a(SetDamageFunction.withDamage(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsS ^ 0x6DD2624F078489FFL)), 1.0F))).a(ExplosionDecay.a_4()))
                                .a(LootItem.a(Items.kj).a(6).a(SetDamageFunction.withDamage(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsS ^ 0x6DD2624F078489FFL)), 1.0F))).a(ExplosionDecay.a_4()))
                                .a(LootItem.a(Items.tG).a(6).a(SetDamageFunction.withDamage(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsS ^ 0x6DD2624F078489FFL)), 1.0F))).a(ExplosionDecay.a_4()))
                                .a(LootItem.a(Items.qv).a(6).a(SetDamageFunction.withDamage(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsS ^ 0x6DD2624F078489FFL)), 1.0F))).a(ExplosionDecay.a_4()))
                                .a(LootItem.a(Items.ma).a(6).a(SetDamageFunction.withDamage(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsS ^ 0x6DD2624F078489FFL)), 1.0F))).a(ExplosionDecay.a_4()))
                                .a(LootItem.a(Items.hH).a(6))
                                .a(LootItem.a(Items.kj).a(5))
                                .a(LootItem.a(Items.tG).a(5))
                                .a(LootItem.a(Items.ma).a(5))
                                .a(LootItem.a(Items.qv).a(5))
                                .a(LootItem.a(Items.my).a(5).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.kY).a(2).a(SetItemCount.a(ConstantFloat.of(1.0F))))
                        )
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.fQ).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsW ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsLargeA ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Blocks.nT).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Blocks.hS).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.tS).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsLargeB ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.hR).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsLargeB ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Blocks.on).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.gT).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsN ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Blocks.fu).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsC ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.w).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                        )

        );
        // Six pools, the most of any table here. The first yields Items.tW alone. The fourth
        // ranges from 0.0F to 1.0F over ui and lp, so its provider can yield zero. The sixth
        // ranges from 0.0F to 2.0F. Its SetPotionFunction.forPotion(Potions.t) is passed to the
        // pool builder itself, outside LootItem.a(Items.nA)'s chain, and nA is that pool's only
        // entry. Keep the function outside the entry chain if more entries are added, so it stays
        // attached to the pool.
        consumer.accept(LootTables.bd,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(ConstantFloat.of(1.0F))
                                .a(LootItem.a(Items.tW))
                        )
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.hR).a(20).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.tS).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Blocks.do__2).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, 2.0F))))
                        )
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.fH).a(5).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.my).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, 2.0F))))
                                .a(LootItem.a(Items.hp).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                        )
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(0.0F, 1.0F))
                                .a(LootItem.a(Items.ui))
                                .a(LootItem.a(Items.lp))
                        )
                        .a(LootPool.a()
                                .a(ConstantFloat.of(2.0F))
                                .a(LootItem.a(Items.fX).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.cz).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                        )
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(0.0F, 2.0F))
                                .a(LootItem.a(Items.nA))
                                .a(SetPotionFunction.forPotion(Potions.t))
                        )
        );
        // Two pools. The first ranges from 2.0F to maskedBitsX over fourteen items plus an
        // EmptyLootEntry with weight 15. Only qr, bk and mp, at integer 25, exceed that weight, so
        // picks with no item stay common. Items.p carries ExplosionDecay. The second uses
        // ConstantFloat.of(maskedBitsX) and five entries at integer 10 with range 1.0F to
        // maskedBitsA. They are the qr/uu/mp/nn group also found in h and bv, plus Blocks.bw, but
        // that group uses maskedBitsO as its provider there.
        consumer.accept(LootTables.B, LootTable.builder()
                .a(LootPool.a()
                        .a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Items.my).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.hR).a(15).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.tS).a(15).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.fH).a(15).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.qr).a(25).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.bk).a(25).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.mp).a(25).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.hf).a(20))
                        .a(LootItem.a(Items.fg).a(15))
                        .a(LootItem.a(Items.iG).a(10))
                        .a(LootItem.a(Items.dR).a(5))
                        .a(LootItem.a(Items.p).a(20).a(ExplosionDecay.a_4()))
                        .a(LootItem.a(Items.pF).a(20))
                        .a(LootItem.a(Items.kY).a(2))
                        .a(EmptyLootEntry.builder().setWeight(15))
                )
                .a(LootPool.a()
                        .a(ConstantFloat.of(Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Items.qr).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.uu).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.mp).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.nn).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Blocks.bw).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                )

        );
        // One pool ranging from 2.0F to maskedBitsD. After five counted entries and four plain
        // ones, fourteen entries each take integer 3 and EnchantWithLevels.withLevels over the
        // same range from maskedBitsJ to maskedBitsR, followed by .b(). Because all fourteen share
        // those two fields, changing either one shifts the level range for every enchanted entry
        // together. Items.nZ's count here ends at maskedBitsI.
        consumer.accept(LootTables.p, LootTable.builder()
                .a(LootPool.a()
                        .a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Items.my).a(5).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.hR).a(10).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.tS).a(15).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.fH).a(2).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.nZ).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsI ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.hf).a(3))
                        .a(LootItem.a(Items.fg))
                        .a(LootItem.a(Items.iG))
                        .a(LootItem.a(Items.dR))
                        .a(LootItem.a(Items.hH).a(3).a(EnchantWithLevels.withLevels(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsJ ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsR ^ 0x6DD2624F078489FFL)))).b()))
                        .a(LootItem.a(Items.ma).a(3).a(EnchantWithLevels.withLevels(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsJ ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsR ^ 0x6DD2624F078489FFL)))).b()))
                        .a(LootItem.a(Items.kj).a(3).a(EnchantWithLevels.withLevels(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsJ ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsR ^ 0x6DD2624F078489FFL)))).b()))
                        .a(LootItem.a(Items.qv).a(3).a(EnchantWithLevels.withLevels(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsJ ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsR ^ 0x6DD2624F078489FFL)))).b()))
                        .a(LootItem.a(Items.tG).a(3).a(EnchantWithLevels.withLevels(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsJ ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsR ^ 0x6DD2624F078489FFL)))).b()))
                        .a(LootItem.a(Items.cU).a(3).a(EnchantWithLevels.withLevels(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsJ ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsR ^ 0x6DD2624F078489FFL)))).b()))
                        .a(LootItem.a(Items.qN).a(3).a(EnchantWithLevels.withLevels(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsJ ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsR ^ 0x6DD2624F078489FFL)))).b()))
                        .a(LootItem.a(Items.lp).a(3).a(EnchantWithLevels.withLevels(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsJ ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsR ^ 0x6DD2624F078489FFL)))).b()))
                        .a(LootItem.a(Items.dB).a(3).a(EnchantWithLevels.withLevels(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsJ ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsR ^ 0x6DD2624F078489FFL)))).b()))
                        .a(LootItem.a(Items.iE).a(3).a(EnchantWithLevels.withLevels(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsJ ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsR ^ 0x6DD2624F078489FFL)))).b()))
                        .a(LootItem.a(Items.qK).a(3).a(EnchantWithLevels.withLevels(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsJ ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsR ^ 0x6DD2624F078489FFL)))).b()))
                        .a(LootItem.a(Items.dY).a(3).a(EnchantWithLevels.withLevels(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsJ ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsR ^ 0x6DD2624F078489FFL)))).b()))
                        .a(LootItem.a(Items.sx).a(3).a(EnchantWithLevels.withLevels(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsJ ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsR ^ 0x6DD2624F078489FFL)))).b()))
                        .a(LootItem.a(Items.mc).a(3).a(EnchantWithLevels.withLevels(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsJ ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsR ^ 0x6DD2624F078489FFL)))).b()))
                )
        );
        // Two pools. The first ranges from 2.0F to maskedBitsA. It shares its layout with table n:
        // gJ with range 1.0F to maskedBitsX, ow at 2, a plain fH, and uM with range 2.0F to
        // maskedBitsO. This table adds nC and tb counts and gives mp integer 10 where n gives 5.
        // The second pool uses ConstantFloat.of(1.0F) with Items.pF as its only entry.
        consumer.accept(LootTables.N,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.nC).a(15).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.gJ).a(15).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.tb).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.ow).a(2))
                                .a(LootItem.a(Items.mp).a(10))
                                .a(LootItem.a(Items.fH))
                                .a(LootItem.a(Items.uM).a(10).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        )
                        .a(LootPool.a()
                                .a(ConstantFloat.of(1.0F))
                                .a(LootItem.a(Items.pF))
                        )
        );
        // One pool ranging from 2.0F to maskedBitsD. The last entry, Items.p, takes
        // EnchantWithLevels.withLevels(ConstantFloat.of(maskedBitsY)).b(), a fixed level rather
        // than table p's range. Tables D, o and L build their enchanted Items.p entries the same
        // way. The entries qr (integer 20) and mp (integer 16) use ranges that start at masked
        // fields rather than at a literal.
        consumer.accept(LootTables.w,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.my).a(3).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.hR).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.tS).a(15).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Blocks.lT).a(15).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.fH).a(2).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.qr).a(20).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.mp).a(16).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.hf).a(3))
                                .a(LootItem.a(Items.fg))
                                .a(LootItem.a(Items.iG))
                                .a(LootItem.a(Items.dR))
                                .a(LootItem.a(Items.p).a(EnchantWithLevels.withLevels(ConstantFloat.of(Float.intBitsToFloat((int) (maskedBitsY ^ 0x6DD2624F078489FFL)))).b()))
                        )
        );
        // The whole table is one pool with a range of 1.0F to 2.0F and a single entry: Items.cl
        // with integer 30 and a count from 2.0F to maskedBitsZ. Table g repeats the same count
        // range for Items.cl.
        consumer.accept(LootTables.z,
                LootTable.builder().a(LootPool.a().a(RangeProvider.ofRange(1.0F, 2.0F)).a(LootItem.a(Items.cl).a(30).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL))))))));
        // One pool ranging from 2.0F to maskedBitsX over twelve entries. Items.dE and Items.ck
        // appear here plain with integer 5, while in table q they carry ExplosionDecay. Blocks.cO
        // has a count from 2.0F to maskedBitsX, and Items.cd's count runs from maskedBitsO to
        // maskedBitsZ.
        consumer.accept(LootTables.x, LootTable.builder()
                .a(LootPool.a()
                        .a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Items.my).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.hR).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.tS).a(15).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.dE).a(5))
                        .a(LootItem.a(Items.ck).a(5))
                        .a(LootItem.a(Items.jW).a(5))
                        .a(LootItem.a(Items.cd).a(5).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.hf).a(10))
                        .a(LootItem.a(Items.iG).a(8))
                        .a(LootItem.a(Items.fg).a(5))
                        .a(LootItem.a(Items.dR).a(3))
                        .a(LootItem.a(Blocks.cO).a(2).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))

                )
        );
        // Four pools. The first ranges from 0.0F to 1.0F over a bare Items.gC, so its provider can
        // yield zero. The second and fourth range from 2.0F to maskedBitsO, and the third from
        // 1.0F to maskedBitsO. The third pool holds only Blocks.R and is written on one line. In
        // the fourth, Items.p has an explicit integer 1 and ExplosionDecay, and Items.mH has
        // integer 7 with no function.
        consumer.accept(LootTables.g, LootTable.builder()
                .a(LootPool.a().a(RangeProvider.ofRange(0.0F, 1.0F)).a(LootItem.a(Items.gC)))
                .a(LootPool.a()
                        .a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Items.uM).a(7).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.mA).a(5).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.ud).a(5).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                )
                .a(LootPool.a().a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)))).a(LootItem.a(Blocks.R).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)))))))
                .a(LootPool.a()
                        .a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Items.mH).a(7))
                        .a(LootItem.a(Items.nn).a(4).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.cl).a(4).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.li).a(3).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.hR).a(3).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.p).a(1).a(ExplosionDecay.a_4()))
                )

        );
        // Two pools. The first (constant 1.0F) gives Items.dQ an ExplorationMapFunction with
        // destination EntityAccess.j, decoration RED_X, zoom (byte) 1 and
        // setSkipExistingChunks(false). Tables bl and n repeat this exact builder, so a change to
        // any of these settings has to be made in all three. The second pool uses
        // ConstantFloat.of(maskedBitsO) and lists dQ again without the map function, next to mD,
        // lx and three counted entries.
        consumer.accept(LootTables.j,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(ConstantFloat.of(1.0F))
                                .a(LootItem.a(Items.dQ).a(ExplorationMapFunction.builder().setDestination(EntityAccess.j).setDecoration(MapDecoration.MapDecorationType.RED_X).setZoom((byte) 1).setSkipExistingChunks(false)))
                        )
                        .a(LootPool.a()
                                .a(ConstantFloat.of(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.mD))
                                .a(LootItem.a(Items.dQ))
                                .a(LootItem.a(Items.lx))
                                .a(LootItem.a(Items.nG).a(20).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsI ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.nT).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.p).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                        )

        );
        // One pool ranging from maskedBitsO to maskedBitsI. Items.iM takes
        // SetEffectsFunction.a_3() followed by six .a(effect, range) pairs. MobEffects t, w and q
        // use the range from maskedBitsZ to maskedBitsI; Q uses maskedBitsD to maskedBitsA; g uses
        // maskedBitsT to maskedBitsZ; K uses maskedBitsI to maskedBitsJ. The last four entries (A,
        // ui, nw, ep) each carry integer 3 and ExplosionDecay, while table X lists those items
        // without it.
        consumer.accept(LootTables.R,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsI ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.nG).a(8).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsW ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.mA).a(7).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.ku).a(7).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.dm).a(7).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.ud).a(7).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.uM).a(7).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsL ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.iM).a(10).a(SetEffectsFunction
                                        .a_3().a(MobEffects.t, RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsI ^ 0x6DD2624F078489FFL)))).a(MobEffects.w, RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsI ^ 0x6DD2624F078489FFL)))).a(MobEffects.Q, RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL)))).a(MobEffects.g, RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL)))).a(MobEffects.K, RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsI ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsJ ^ 0x6DD2624F078489FFL)))).a(MobEffects.q, RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsI ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.gJ).a(6).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.mp).a(5).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsF ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Blocks.fX).a(2).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Blocks.lT).a(2).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.uu).a(3).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Blocks.do__2).a(SetItemCount.a(RangeProvider.ofRange(1.0F, 2.0F))))

                                .a(LootItem.a(Items.A).a(3).a(ExplosionDecay.a_4()))
                                .a(LootItem.a(Items.ui).a(3).a(ExplosionDecay.a_4()))
                                .a(LootItem.a(Items.nw).a(3).a(ExplosionDecay.a_4()))
                                .a(LootItem.a(Items.ep).a(3).a(ExplosionDecay.a_4()))
                        )

        );
        // Two pools. The first ranges from maskedBitsO to maskedBitsD. Its integers are 90, 10 and
        // 40 for hR, tS and fH, which all share the count range 1.0F to maskedBitsT, and 5 for
        // plain my and mH. The second ranges from 2.0F to maskedBitsT, and hT (50), tb (10) and gx
        // (20) each take a count from 1.0F to maskedBitsI.
        consumer.accept(LootTables.bb, LootTable.builder()
                .a(LootPool.a()
                        .a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Items.hR).a(90).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.tS).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.fH).a(40).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.my).a(5))
                        .a(LootItem.a(Items.mH).a(5))
                )
                .a(LootPool.a()
                        .a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Items.hT).a(50).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsI ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.tb).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsI ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.gx).a(20).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsI ^ 0x6DD2624F078489FFL))))))
                )

        );
        // Three pools. The first ranges from 1.0F to maskedBitsO over eleven entries without
        // counts, with ExplosionDecay on Items.p only. The second pool (range 1.0F to maskedBitsX)
        // and the third (ConstantFloat.of(maskedBitsO) with qr, uu, mp and nn at integer 10) match
        // table bv's second and third pools entry for entry. The two tables differ only in their
        // first pools, so edits meant for both must be repeated.
        consumer.accept(LootTables.h,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.hf).a(20))
                                .a(LootItem.a(Items.pF).a(15))
                                .a(LootItem.a(Items.kY).a(2))
                                .a(LootItem.a(Items.lU).a(2))
                                .a(LootItem.a(Items.mn).a(15))
                                .a(LootItem.a(Items.gg).a(15))
                                .a(LootItem.a(Items.uO).a(20))
                                .a(LootItem.a(Items.iG).a(10))
                                .a(LootItem.a(Items.fg).a(15))
                                .a(LootItem.a(Items.dR).a(5))
                                .a(LootItem.a(Items.p).a(10).a(ExplosionDecay.a_4()))
                        )
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.hR).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.tS).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.qB).a(20))
                                .a(LootItem.a(Items.uM).a(20).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.gO).a(10))
                                .a(LootItem.a(Items.eS).a(15).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.gJ).a(15).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.kZ).a(10).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.sc).a(10).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.nZ).a(10).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                        )
                        .a(LootPool.a()
                                .a(ConstantFloat.of(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.qr).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.uu).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.mp).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.nn).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                        )

        );
        // Four pools. The first two each use ConstantFloat.of(1.0F) with two entries, one plain
        // and one with integer 3 (ow and F, then fD and qk). The third uses
        // ConstantFloat.of(maskedBitsO) over three entries with the literal count range 1.0F to
        // 2.0F. The fourth uses ConstantFloat.of(maskedBitsX). There ki and Blocks.gJ take integer
        // 10 with counts up to maskedBitsW, and six blocks take integer 3 with counts up to
        // maskedBitsO.
        consumer.accept(LootTables.bm, LootTable.builder()
                .a(LootPool.a()
                        .a(ConstantFloat.of(1.0F))
                        .a(LootItem.a(Items.ow))
                        .a(LootItem.a(Items.F).a(3))
                )
                .a(LootPool.a()
                        .a(ConstantFloat.of(1.0F))
                        .a(LootItem.a(Items.fD))
                        .a(LootItem.a(Items.qk).a(3))
                )
                .a(LootPool.a()
                        .a(ConstantFloat.of(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Items.nC).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, 2.0F))))
                        .a(LootItem.a(Items.qB).a(3).a(SetItemCount.a(RangeProvider.ofRange(1.0F, 2.0F))))
                        .a(LootItem.a(Items.cm_2).a(3).a(SetItemCount.a(RangeProvider.ofRange(1.0F, 2.0F))))
                )
                .a(LootPool.a().a(ConstantFloat.of(Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)))).a(LootItem.a(Items.ki).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsW ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Blocks.gJ).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsW ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Blocks.ij).a(3).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Blocks.gn).a(3).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Blocks.lh).a(3).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Blocks.ey).a(3).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Blocks.lW).a(3).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Blocks.R).a(3).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                )
        );
        // One pool ranging from 2.0F to maskedBitsO. Items.dI comes first with integer 10. The run
        // from my through dB matches table v's entries with the same arguments, and six plain
        // entries (pF, hf, fg, iG, dR, lU) follow with no integer. The final Items.p takes a fixed
        // enchantment level from ConstantFloat.of(maskedBitsY), as in w, o and L.
        consumer.accept(LootTables.D,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.dI).a(10))
                                .a(LootItem.a(Items.my).a(3).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.hR).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.tS).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.eS).a(5).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsLargeB ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.qB).a(15).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.nC).a(15).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.sx).a(5))
                                .a(LootItem.a(Items.lp).a(5))
                                .a(LootItem.a(Items.iE).a(5))
                                .a(LootItem.a(Items.dY).a(5))
                                .a(LootItem.a(Items.qK).a(5))
                                .a(LootItem.a(Items.dB).a(5))
                                .a(LootItem.a(Items.pF))
                                .a(LootItem.a(Items.hf))
                                .a(LootItem.a(Items.fg))
                                .a(LootItem.a(Items.iG))
                                .a(LootItem.a(Items.dR))
                                .a(LootItem.a(Items.lU))
                                .a(LootItem.a(Items.p).a(EnchantWithLevels.withLevels(ConstantFloat.of(Float.intBitsToFloat((int) (maskedBitsY ^ 0x6DD2624F078489FFL)))).b()))
                        )
        );
        // One pool ranging from 1.0F to maskedBitsX, a shorter variant of table D. Items.gJ's
        // count runs from maskedBitsO to maskedBitsA, and Items.sx is plain. Items.p takes the
        // shared fixed enchantment level from maskedBitsY, the field also read in w, D and L.
        consumer.accept(LootTables.o,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.hR).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.tS).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.eS).a(5).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsLargeB ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.gJ).a(10).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.qB).a(15).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.nC).a(15).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.sx))
                                .a(LootItem.a(Items.p).a(EnchantWithLevels.withLevels(ConstantFloat.of(Float.intBitsToFloat((int) (maskedBitsY ^ 0x6DD2624F078489FFL)))).b()))
                        )
        );
        // One pool ranging from 2.0F to maskedBitsI. Items.p is listed twice: with integer 20 and
        // a count from 1.0F to maskedBitsO, and with integer 10 and the fixed enchantment level
        // from maskedBitsY. Items.dQ appears plain here, with no map function, next to a plain
        // Items.mD.
        consumer.accept(LootTables.L, LootTable.builder()
                .a(LootPool.a()
                        .a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsI ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Items.p).a(20).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.nG).a(20).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.dQ))
                        .a(LootItem.a(Items.mD))
                        .a(LootItem.a(Items.p).a(10).a(EnchantWithLevels.withLevels(ConstantFloat.of(Float.intBitsToFloat((int) (maskedBitsY ^ 0x6DD2624F078489FFL)))).b()))

                )
        );
        // Two pools. The first ranges from 2.0F to maskedBitsA over gJ, tb, a plain fH and uM. The
        // second uses ConstantFloat.of(1.0F). There pF, ui and lO are plain, Items.p and Items.hz
        // each take integer 5 with ExplosionDecay, and Items.dQ takes integer 10 with the same
        // ExplorationMapFunction builder as tables j and n.
        consumer.accept(LootTables.bl, LootTable.builder()
                .a(LootPool.a()
                        .a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Items.gJ).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.tb).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.fH))
                        .a(LootItem.a(Items.uM).a(10).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))

                )
                .a(LootPool.a()
                        .a(ConstantFloat.of(1.0F))
                        .a(LootItem.a(Items.pF))
                        .a(LootItem.a(Items.p).a(5).a(ExplosionDecay.a_4()))
                        .a(LootItem.a(Items.ui))
                        .a(LootItem.a(Items.lO))
                        .a(LootItem.a(Items.hz).a(5).a(ExplosionDecay.a_4()))
                        .a(LootItem.a(Items.dQ).a(10).a(ExplorationMapFunction.builder().setDestination(EntityAccess.j).setDecoration(MapDecoration.MapDecorationType.RED_X).setZoom((byte) 1).setSkipExistingChunks(false)))
                )
        );
        // Two pools. The first ranges from 2.0F to maskedBitsA and matches N's first pool minus nC
        // and tb, with mp at integer 5. The second (constant 1.0F) is bl's second pool without pF
        // and p, and gives the map-carrying Items.dQ integer 5 instead of 10. The
        // ExplorationMapFunction settings are copied from table j and must stay in step with it.
        consumer.accept(LootTables.n,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.gJ).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.ow).a(2))
                                .a(LootItem.a(Items.mp).a(5))
                                .a(LootItem.a(Items.fH))
                                .a(LootItem.a(Items.uM).a(10).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))

                        )
                        .a(LootPool.a()
                                .a(ConstantFloat.of(1.0F))
                                .a(LootItem.a(Items.ui))
                                .a(LootItem.a(Items.lO))
                                .a(LootItem.a(Items.hz).a(5).a(ExplosionDecay.a_4()))
                                .a(LootItem.a(Items.dQ).a(5).a(ExplorationMapFunction.builder().setDestination(EntityAccess.j).setDecoration(MapDecoration.MapDecorationType.RED_X).setZoom((byte) 1).setSkipExistingChunks(false)))
                        )
        );
        // One pool ranging from maskedBitsO to maskedBitsA, a range shared by bo, i, c, M, C, K
        // and G. Its entries repeat table D's from my through dB with the same arguments.
        // Blocks.cO and Blocks.nq follow, each with integer 5 and a count from maskedBitsO to
        // maskedBitsZ, then four plain entries. Unlike D, it has no dI, eS or enchanted Items.p.
        consumer.accept(LootTables.v,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.my).a(3).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.hR).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.tS).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.qB).a(15).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.nC).a(15).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.sx).a(5))
                                .a(LootItem.a(Items.lp).a(5))
                                .a(LootItem.a(Items.iE).a(5))
                                .a(LootItem.a(Items.dY).a(5))
                                .a(LootItem.a(Items.qK).a(5))
                                .a(LootItem.a(Items.dB).a(5))
                                .a(LootItem.a(Blocks.cO).a(5).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Blocks.nq).a(5).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.hf).a(3))
                                .a(LootItem.a(Items.fg))
                                .a(LootItem.a(Items.iG))
                                .a(LootItem.a(Items.dR))
                        )
        );
        // One pool ranging from maskedBitsO to maskedBitsA. Several entries state integer 1
        // explicitly (my, tS, gJ), while ki takes integer 20 with a count from 1.0F to
        // maskedBitsO. Items.sx and Items.mc are plain with integer 5.
        consumer.accept(LootTables.bo, LootTable.builder()
                .a(LootPool.a()
                        .a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Items.my).a(1).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.hR).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.tS).a(1).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.qB).a(15).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.sx).a(5))
                        .a(LootItem.a(Items.gJ).a(1).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.ki).a(20).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.mc).a(5))
                )

        );
        // One pool ranging from 1.0F to maskedBitsT. Here Items.dQ takes a count from 1.0F to
        // maskedBitsO instead of the ExplorationMapFunction used in j, bl and n. Items.ki's count
        // uses the literal range 1.0F to 2.0F.
        consumer.accept(LootTables.bn, LootTable.builder()
                .a(LootPool.a()
                        .a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Items.dQ).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.nG).a(15).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.mD).a(5))
                        .a(LootItem.a(Items.qB).a(15).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.ki).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, 2.0F))))
                )

        );
        // One pool with the 1.0F to maskedBitsT range shared by tables y, A, d, bi, Y, X and bn,
        // so changing maskedBitsT shifts all of their pool ranges. Only Items.gQ and Items.qB take
        // counts. The remaining six entries (two at integer 2, four at integer 1) have no
        // function, and four of the eight entries are blocks.
        consumer.accept(LootTables.a,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.gQ).a(1).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.js).a(1))
                                .a(LootItem.a(Blocks.nv).a(2))
                                .a(LootItem.a(Blocks.kq).a(2))
                                .a(LootItem.a(Items.qB).a(4).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.rs).a(1))
                                .a(LootItem.a(Blocks.N).a(1))
                                .a(LootItem.a(Items.fH).a(1))
                        )
        );
        // One pool ranging from 1.0F to maskedBitsT with four entries. hR (integer 2, count up to
        // maskedBitsO) and qB (integer 4, count up to maskedBitsX) take counts; dY and fH are
        // plain with integer 1.
        consumer.accept(LootTables.y,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.hR).a(2).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.qB).a(4).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.dY).a(1))
                                .a(LootItem.a(Items.fH).a(1))
                        )
        );
        // One pool ranging from 1.0F to maskedBitsT. Five block entries lead: Blocks.hm has
        // integer 6 and a count up to maskedBitsA, and the other four take counts up to
        // maskedBitsO. Items.fH and Items.eO follow plain, and Items.uM takes integer 6 with a
        // count up to maskedBitsD.
        consumer.accept(LootTables.A, LootTable.builder()
                .a(LootPool.a()
                        .a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Blocks.hm).a(6).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Blocks.mT).a(3).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Blocks.pE).a(2).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Blocks.lQ).a(2).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Blocks.pC).a(2).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.fH).a(1))
                        .a(LootItem.a(Items.eO).a(1))
                        .a(LootItem.a(Items.uM).a(6).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsD ^ 0x6DD2624F078489FFL))))))
                )

        );
        // One pool ranging from 1.0F to maskedBitsT. Every counted entry uses the range 1.0F to
        // maskedBitsO: th, uM, sf and ti at integer 6 and gJ at integer 3. Items.fH is the one
        // plain entry, so changing maskedBitsO changes the upper count of all the others.
        consumer.accept(LootTables.d,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.fH).a(1))
                                .a(LootItem.a(Items.th).a(6).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.uM).a(6).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.sf).a(6).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.ti).a(6).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.gJ).a(3).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        )
        );
        // One pool ranging from 1.0F to maskedBitsT. Apart from the plain Items.fH, all five
        // counted entries (cl and qJ at integer 2; nT, uh and ki at integer 6) share the count
        // range 1.0F to maskedBitsO.
        consumer.accept(LootTables.bi,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.fH).a(1))
                                .a(LootItem.a(Items.cl).a(2).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.nT).a(6).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.qJ).a(2).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.uh).a(6).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.ki).a(6).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        )
        );
        // One pool ranging from 1.0F to maskedBitsT. As in d and bi, a plain Items.fH leads, and
        // the six counted entries all share the range 1.0F to maskedBitsO. Their integers run from
        // 1 to 3, the highest being Items.rb at 3.
        consumer.accept(LootTables.Y, LootTable.builder()
                .a(LootPool.a()
                        .a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Items.fH).a(1))
                        .a(LootItem.a(Items.iR).a(2).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.cm_2).a(1).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.oo).a(1).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.cp).a(1).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.rb).a(3).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.gJ).a(2).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                )
        );
        // One pool ranging from 1.0F to maskedBitsT. Items ui, ep, A and nw appear plain with
        // integer 2, whereas table R gives the same items ExplosionDecay. Items.qB and Items.fH
        // take counts up to maskedBitsX, and Items.dr takes a count up to maskedBitsO.
        consumer.accept(LootTables.X,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.dr).a(1).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.ui).a(2))
                                .a(LootItem.a(Items.ep).a(2))
                                .a(LootItem.a(Items.A).a(2))
                                .a(LootItem.a(Items.qB).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.nw).a(2))
                                .a(LootItem.a(Items.hf).a(1))
                                .a(LootItem.a(Items.fH).a(1).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                        )
        );
        // One pool ranging from maskedBitsO to maskedBitsA, the range used by v, bo, c, M, C, K
        // and G. All six entries share the count range 1.0F to maskedBitsX and differ only in
        // their integers (2, 7, 7, 1, 1, 1).
        consumer.accept(LootTables.i,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.eS).a(2).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.qB).a(7).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.mp).a(7).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.gx).a(1).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.tS).a(1).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.fH).a(1).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                        )
        );
        // One pool ranging from maskedBitsO to maskedBitsA. Counts end at maskedBitsZ for mA,
        // maskedBitsX for qB and fH, maskedBitsT for nC, and maskedBitsO for tb. Blocks.nq uses
        // the literal range 1.0F to 2.0F, while table v gives the same block the range maskedBitsO
        // to maskedBitsZ. Items.p, nT, rz and jx are plain.
        consumer.accept(LootTables.c,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.tb).a(1).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.rz).a(2))
                                .a(LootItem.a(Items.jx).a(1))
                                .a(LootItem.a(Items.mA).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.qB).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.nC).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.p).a(1))
                                .a(LootItem.a(Items.nT).a(1))
                                .a(LootItem.a(Items.fH).a(2).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Blocks.nq).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, 2.0F))))
                        )
        );
        // One pool ranging from maskedBitsO to maskedBitsA with twelve entries, the largest of the
        // tables that use this range. Items.mA and Items.ja take counts up to maskedBitsZ, and qB
        // and fH up to maskedBitsX. Four entries (hT, sc, Blocks.dY, gh) take counts up to
        // maskedBitsT, and tC, nD, pg and gI are plain.
        consumer.accept(LootTables.M,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.hT).a(1).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.tC).a(2))
                                .a(LootItem.a(Items.nD).a(2))
                                .a(LootItem.a(Items.mA).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.ja).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.qB).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.sc).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.pg).a(1))
                                .a(LootItem.a(Items.fH).a(2).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Blocks.dY).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.gI).a(1))
                                .a(LootItem.a(Items.gh).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                        )
        );
        // One pool ranging from maskedBitsO to maskedBitsA. Blocks.qs and Blocks.jv use the
        // literal count range 1.0F to 2.0F; table S_2 gives Blocks.jv a range that ends at
        // maskedBitsK. Items.rb takes integer 10 with a count up to maskedBitsT, and il, gu, hf
        // and gO are plain.
        consumer.accept(LootTables.C,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.tb).a(1).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.il).a(5))
                                .a(LootItem.a(Items.gu).a(5))
                                .a(LootItem.a(Items.qB).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.rb).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.fH).a(2).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Blocks.qs).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, 2.0F))))
                                .a(LootItem.a(Items.hf).a(1))
                                .a(LootItem.a(Blocks.jv).a(1).a(SetItemCount.a(RangeProvider.ofRange(1.0F, 2.0F))))
                                .a(LootItem.a(Items.gO).a(1))
                        )
        );
        // One pool ranging from maskedBitsO to maskedBitsA. Two blocks (bj at integer 1, po at 4)
        // and the items pV and cN are plain. Items.mA and Items.qy take counts up to maskedBitsZ,
        // nZ up to maskedBitsT, and qB, fH and gJ up to maskedBitsX.
        consumer.accept(LootTables.K,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Blocks.bj).a(1))
                                .a(LootItem.a(Blocks.po).a(4))
                                .a(LootItem.a(Items.mA).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.qB).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.nZ).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsT ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.pV).a(1))
                                .a(LootItem.a(Items.cN).a(1))
                                .a(LootItem.a(Items.fH).a(1).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.qy).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.gJ).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                        )
        );
        // One pool ranging from maskedBitsO to maskedBitsA. Blocks.hh and Items.qB take counts up
        // to maskedBitsX, and Items.uM up to maskedBitsZ. Blocks.jb and Items.fH take counts up to
        // maskedBitsO, and gQ, uf and Items.p are plain with integer 1.
        consumer.accept(LootTables.G,
                LootTable.builder()
                        .a(LootPool.a()
                                .a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))
                                .a(LootItem.a(Items.gQ).a(1))
                                .a(LootItem.a(Items.uf).a(1))
                                .a(LootItem.a(Blocks.hh).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.uM).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsZ ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.qB).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.p).a(1))
                                .a(LootItem.a(Blocks.jb).a(2).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                                .a(LootItem.a(Items.fH).a(1).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))))
                        )
        );
        // Three pools. The second (range 1.0F to maskedBitsX) and the third
        // (ConstantFloat.of(maskedBitsO)) are the same as table h's, so only the first pool sets
        // the two apart. That first pool ranges from 1.0F to maskedBitsO over ten entries without
        // counts. It lists kF, it, vi and kj where h has hf, lU, iG, fg and dR, and keeps
        // ExplosionDecay on Items.p.
        consumer.accept(LootTables.bv, LootTable.builder()
                .a(LootPool.a()
                        .a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Items.kF).a(20))
                        .a(LootItem.a(Items.pF).a(15))
                        .a(LootItem.a(Items.kY).a(2))
                        .a(LootItem.a(Items.mn).a(15))
                        .a(LootItem.a(Items.gg).a(15))
                        .a(LootItem.a(Items.uO).a(20))
                        .a(LootItem.a(Items.it).a(10))
                        .a(LootItem.a(Items.vi).a(15))
                        .a(LootItem.a(Items.kj).a(5))
                        .a(LootItem.a(Items.p).a(10).a(ExplosionDecay.a_4()))
                )
                .a(LootPool.a()
                        .a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Items.hR).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.tS).a(5).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.qB).a(20))
                        .a(LootItem.a(Items.uM).a(20).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.gO).a(10))
                        .a(LootItem.a(Items.eS).a(15).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.gJ).a(15).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.kZ).a(10).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.sc).a(10).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.nZ).a(10).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                )
                .a(LootPool.a()
                        .a(ConstantFloat.of(Float.intBitsToFloat((int) (maskedBitsO ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Items.qr).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.uu).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.mp).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.nn).a(10).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                )

        );
        // The last table handed to the consumer: one pool ranging from maskedBitsX to maskedBitsA
        // over twenty-five entries. Nine single items (dE, cQ, qa, cy, tX, hd, ck, lO, ds) take
        // integer 15 with ExplosionDecay. Items.hT is the only entry whose count starts and ends
        // at masked fields read nowhere else together, maskedBitsLargeB and maskedBitsP.
        // Items.tb's count ends at maskedBitsF, and le uses the literal range 1.0F to 2.0F.
        consumer.accept(LootTables.q, LootTable.builder()
                .a(LootPool.a()
                        .a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))
                        .a(LootItem.a(Items.iF).a(40).a(SetItemCount.a(RangeProvider.ofRange(1.0F, 2.0F))))
                        .a(LootItem.a(Items.uh).a(40).a(SetItemCount.a(RangeProvider.ofRange(1.0F, Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.hT).a(40).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsLargeB ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsP ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.jW).a(40))
                        .a(LootItem.a(Items.nS).a(40))
                        .a(LootItem.a(Items.pF).a(15))
                        .a(LootItem.a(Items.tb).a(15).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsF ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.dE).a(15).a(ExplosionDecay.a_4()))
                        .a(LootItem.a(Items.cQ).a(15).a(ExplosionDecay.a_4()))
                        .a(LootItem.a(Items.qa).a(15).a(ExplosionDecay.a_4()))
                        .a(LootItem.a(Items.cy).a(15).a(ExplosionDecay.a_4()))
                        .a(LootItem.a(Items.tX).a(15).a(ExplosionDecay.a_4()))
                        .a(LootItem.a(Items.hd).a(15).a(ExplosionDecay.a_4()))
                        .a(LootItem.a(Items.ck).a(15).a(ExplosionDecay.a_4()))
                        .a(LootItem.a(Items.lO).a(15).a(ExplosionDecay.a_4()))
                        .a(LootItem.a(Items.ds).a(15).a(ExplosionDecay.a_4()))
                        .a(LootItem.a(Items.ve).a(5).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsW ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.iG).a(5))
                        .a(LootItem.a(Items.jF).a(5))
                        .a(LootItem.a(Items.cb).a(5).a(SetItemCount.a(RangeProvider.ofRange(Float.intBitsToFloat((int) (maskedBitsX ^ 0x6DD2624F078489FFL)), Float.intBitsToFloat((int) (maskedBitsW ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.lx).a(5))
                        .a(LootItem.a(Items.tS).a(5).a(SetItemCount.a(RangeProvider.ofRange(2.0F, Float.intBitsToFloat((int) (maskedBitsA ^ 0x6DD2624F078489FFL))))))
                        .a(LootItem.a(Items.eq).a(1))
                        .a(LootItem.a(Items.kY).a(1))
                        .a(LootItem.a(Items.le).a(1).a(SetItemCount.a(RangeProvider.ofRange(1.0F, 2.0F))))
                )
        );
    }
}
