/*
 * Builds the fixed trade tables: each ItemListing is an offer template whose create method turns
 * it into a MerchantOffer for a given entity and random source. PROFESSION_TRADES maps each
 * Condition2 key to a table from level (1 to 5) to an array of listings. WANDERING_TRADER_TRADES
 * is one such table with levels 1 and 2. Every listing is built once while the class initializes
 * and is then shared by all callers. Each listing class stores its numbers XOR-masked with a key
 * drawn at class load and recovers them through its static getters. Some create methods return
 * null when the entity or level does not fit, so callers must handle null.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class TradeOffers {
	/**
	 * RandomEnchantedBookTrade uses this as its default number of uses when only item and price
	 * are given.
	 */
	private static final int DEFAULT_MAX_USES = 12;
	private static final int MAX_USES = 16;
	/**
	 * Each number-named constant holds the value its name says, and the tables mix them freely
	 * with literals, so THREE and 3 mean the same there; XP_TEN and TEN both hold 10, and
	 * XP_THIRTY and THIRTY both hold 30.
	 */
	private static final int THREE = 3;
	private static final int ONE = 1;
	private static final int TWO = 2;
	private static final int FIVE = 5;
	private static final int XP_TEN = 10;
	private static final int TEN = 10;
	private static final int TWENTY = 20;
	private static final int FIFTEEN = 15;
	private static final int THIRTY = 30;
	private static final int XP_THIRTY = 30;
	private static final float LOW_PRICE_JITTER = 0.05F;
	private static final float HIGH_PRICE_JITTER = 0.2F;
	/**
	 * The outer HashMap, the inner int maps and the listing arrays are all mutable and are handed
	 * out as the same shared instances, so a change made through this field is seen by every later
	 * reader. Inside each table, BuyItemTrade arguments are (item, count asked, max uses, xp), and
	 * the four-argument SimpleTrade is (item, cost, count, xp) with max uses fixed at 12.
	 */
	public static final Map<Condition2, Int2ObjectMap<ItemListing[]>> PROFESSION_TRADES = Util.make(Maps.newHashMap(), map -> {
		// For example, BuyItemTrade(Items.uM, 20, 16, 2) asks for 20 of that item, allows 16 uses
		// and gives 2 xp. SimpleTrade(Items.qB, 1, 6, 16, 1) costs 1 Items.fH for 6 of the item.
		// Each ExplorationMapTrade passes (effect, duration, xp), so its middle number becomes the
		// effect duration on the stew it sells.
		map.put(Condition2.c, toTradeMap(ImmutableMap.of(1, new ItemListing[]{new BuyItemTrade(Items.uM, 20, 16, 2), new BuyItemTrade(Items.mA, 26, 16, 2), new BuyItemTrade(Items.ud, 22, 16, 2), new BuyItemTrade(Items.pZ, 15, 16, 2), new SimpleTrade(Items.qB, 1, 6, 16, 1)}, 2, new ItemListing[]{new BuyItemTrade(Blocks.ZIRCON_STONE, 6, 12, 10), new SimpleTrade(Items.pg, 1, 4, 5), new SimpleTrade(Items.nC, 1, 4, 16, 5)}, 3, new ItemListing[]{new SimpleTrade(Items.sm, 3, 18, 10), new BuyItemTrade(Blocks.PYRITE, 4, 12, 20)}, 4, new ItemListing[]{new SimpleTrade(Blocks.lO, 1, 1, 12, 15), new ExplorationMapTrade(MobEffects.t, 100, 15), new ExplorationMapTrade(MobEffects.w, 160, 15), new ExplorationMapTrade(MobEffects.Q, 140, 15), new ExplorationMapTrade(MobEffects.g, 120, 15), new ExplorationMapTrade(MobEffects.K, 280, 15), new ExplorationMapTrade(MobEffects.q, 7, 15)}, 5, new ItemListing[]{new SimpleTrade(Items.cb, 3, 3, 30), new SimpleTrade(Items.ve, 4, 3, 30)})));
		// The VillagerTypeTrade map must have a key for every entry of Registries.v, or its
		// constructor throws IllegalStateException and the static initialization of this class
		// fails. ItemPairTrade(Items.iR, 6, Items.fX, 6, 16, 1) takes the six-argument form, so
		// its cost is 1, with 6 of each item, 16 uses and 1 xp.
		map.put(Condition2.j, toTradeMap(ImmutableMap.of(1, new ItemListing[]{new BuyItemTrade(Items.nn, 20, 16, 2), new BuyItemTrade(Items.gJ, 10, 16, 2), new ItemPairTrade(Items.iR, 6, Items.fX, 6, 16, 1), new SimpleTrade(Items.sC, 3, 1, 16, 1)}, 2, new ItemListing[]{new BuyItemTrade(Items.iR, 15, 16, XP_TEN), new ItemPairTrade(Items.cm, 6, Items.cz, 6, 16, FIVE), new SimpleTrade(Items.id, 2, 1, FIVE)}, THREE, new ItemListing[]{new BuyItemTrade(Items.cm, 13, 16, TWENTY), new EnchantItemTrade(Items.hz, THREE, THREE, XP_TEN, 0.2F)}, 4, new ItemListing[]{new BuyItemTrade(Items.gD, 6, 12, 30)}, 5, new ItemListing[]{new BuyItemTrade(Items.dd, 4, 12, 30), new VillagerTypeTrade(ONE, 12, 30, ImmutableMap.<VillagerType, Item>builder().put(VillagerType.c, Items.hr).put(VillagerType.e, Items.ug).put(VillagerType.a, Items.ug).put(VillagerType.d, Items.tH).put(VillagerType.g, Items.tH).put(VillagerType.b, Items.hA).put(VillagerType.f, Items.Z).build())})));
		// Most sell listings here cost ONE for ONE block or item, or ONE for 4. The level 3 and 4
		// sell listings cost THREE for ONE, with 12 uses. Every level-2 BuyItemTrade asks for 12
		// of its item and gives XP_TEN.
		map.put(Condition2.e, toTradeMap(ImmutableMap.of(1, new ItemListing[]{new BuyItemTrade(Blocks.hm, 18, 16, 2), new BuyItemTrade(Blocks.lQ, 18, 16, 2), new BuyItemTrade(Blocks.mT, 18, 16, 2), new BuyItemTrade(Blocks.pE, 18, 16, 2), new SimpleTrade(Items.eO, TWO, ONE, ONE)}, 2, new ItemListing[]{new BuyItemTrade(Items.iq, 12, 16, XP_TEN), new BuyItemTrade(Items.gW, 12, 16, XP_TEN), new BuyItemTrade(Items.sz, 12, 16, XP_TEN), new BuyItemTrade(Items.pb, 12, 16, XP_TEN), new BuyItemTrade(Items.q, 12, 16, XP_TEN), new SimpleTrade(Blocks.hm, ONE, ONE, 16, FIVE), new SimpleTrade(Blocks.pF, ONE, ONE, 16, FIVE), new SimpleTrade(Blocks.fg, ONE, ONE, 16, FIVE), new SimpleTrade(Blocks.pV, ONE, ONE, 16, FIVE), new SimpleTrade(Blocks.jW, ONE, ONE, 16, FIVE), new SimpleTrade(Blocks.lF, ONE, ONE, 16, FIVE), new SimpleTrade(Blocks.kI, ONE, ONE, 16, FIVE), new SimpleTrade(Blocks.pE, ONE, ONE, 16, FIVE), new SimpleTrade(Blocks.pC, ONE, ONE, 16, FIVE), new SimpleTrade(Blocks.v, ONE, ONE, 16, FIVE), new SimpleTrade(Blocks.iB, ONE, ONE, 16, FIVE), new SimpleTrade(Blocks.kr, ONE, ONE, 16, FIVE), new SimpleTrade(Blocks.lQ, ONE, ONE, 16, FIVE), new SimpleTrade(Blocks.jM, ONE, ONE, 16, FIVE), new SimpleTrade(Blocks.dz, ONE, ONE, 16, FIVE), new SimpleTrade(Blocks.mT, ONE, ONE, 16, FIVE), new SimpleTrade(Blocks.jC, ONE, 4, 16, FIVE), new SimpleTrade(Blocks.el, ONE, 4, 16, FIVE), new SimpleTrade(Blocks.pN, ONE, 4, 16, FIVE), new SimpleTrade(Blocks.fn, ONE, 4, 16, FIVE), new SimpleTrade(Blocks.lm, ONE, 4, 16, FIVE), new SimpleTrade(Blocks.nz, ONE, 4, 16, FIVE), new SimpleTrade(Blocks.jU, ONE, 4, 16, FIVE), new SimpleTrade(Blocks.dN, ONE, 4, 16, FIVE), new SimpleTrade(Blocks.nd, ONE, 4, 16, FIVE), new SimpleTrade(Blocks.dt, ONE, 4, 16, FIVE), new SimpleTrade(Blocks.qz, ONE, 4, 16, FIVE), new SimpleTrade(Blocks.nt, ONE, 4, 16, FIVE), new SimpleTrade(Blocks.lX, ONE, 4, 16, FIVE), new SimpleTrade(Blocks.rn, ONE, 4, 16, FIVE), new SimpleTrade(Blocks.F, ONE, 4, 16, FIVE), new SimpleTrade(Blocks.jG, ONE, 4, 16, FIVE)}, THREE, new ItemListing[]{new BuyItemTrade(Items.rs, 12, 16, TWENTY), new BuyItemTrade(Items.kS, 12, 16, TWENTY), new BuyItemTrade(Items.sX, 12, 16, TWENTY), new BuyItemTrade(Items.oL, 12, 16, TWENTY), new BuyItemTrade(Items.pr, 12, 16, TWENTY), new SimpleTrade(Blocks.nH, THREE, ONE, 12, XP_TEN), new SimpleTrade(Blocks.mo, THREE, ONE, 12, XP_TEN), new SimpleTrade(Blocks.bW, THREE, ONE, 12, XP_TEN), new SimpleTrade(Blocks.dn, THREE, ONE, 12, XP_TEN), new SimpleTrade(Blocks.bl, THREE, ONE, 12, XP_TEN), new SimpleTrade(Blocks.qS, THREE, ONE, 12, XP_TEN), new SimpleTrade(Blocks.mA, THREE, ONE, 12, XP_TEN), new SimpleTrade(Blocks.jp, THREE, ONE, 12, XP_TEN), new SimpleTrade(Blocks.mG, THREE, ONE, 12, XP_TEN), new SimpleTrade(Blocks.pK, THREE, ONE, 12, XP_TEN), new SimpleTrade(Blocks.gR, THREE, ONE, 12, XP_TEN), new SimpleTrade(Blocks.or, THREE, ONE, 12, XP_TEN), new SimpleTrade(Blocks.jN, THREE, ONE, 12, XP_TEN), new SimpleTrade(Blocks.jt, THREE, ONE, 12, XP_TEN), new SimpleTrade(Blocks.pS, THREE, ONE, 12, XP_TEN), new SimpleTrade(Blocks.qI, THREE, ONE, 12, XP_TEN)}, 4, new ItemListing[]{new BuyItemTrade(Items.lZ, 12, 16, 30), new BuyItemTrade(Items.ij, 12, 16, 30), new BuyItemTrade(Items.lG, 12, 16, 30), new BuyItemTrade(Items.uf, 12, 16, 30), new BuyItemTrade(Items.lI, 12, 16, 30), new BuyItemTrade(Items.j, 12, 16, 30), new SimpleTrade(Items.cO, THREE, ONE, 12, FIFTEEN), new SimpleTrade(Items.oe, THREE, ONE, 12, FIFTEEN), new SimpleTrade(Items.fm, THREE, ONE, 12, FIFTEEN), new SimpleTrade(Items.eK, THREE, ONE, 12, FIFTEEN), new SimpleTrade(Items.bi, THREE, ONE, 12, FIFTEEN), new SimpleTrade(Items.ns, THREE, ONE, 12, FIFTEEN), new SimpleTrade(Items.me, THREE, ONE, 12, FIFTEEN), new SimpleTrade(Items.kB, THREE, ONE, 12, FIFTEEN), new SimpleTrade(Items.kv, THREE, ONE, 12, FIFTEEN), new SimpleTrade(Items.eJ, THREE, ONE, 12, FIFTEEN), new SimpleTrade(Items.vc, THREE, ONE, 12, FIFTEEN), new SimpleTrade(Items.nv, THREE, ONE, 12, FIFTEEN), new SimpleTrade(Items.hy, THREE, ONE, 12, FIFTEEN), new SimpleTrade(Items.cX, THREE, ONE, 12, FIFTEEN), new SimpleTrade(Items.dP, THREE, ONE, 12, FIFTEEN), new SimpleTrade(Items.iY, THREE, ONE, 12, FIFTEEN)}, 5, new ItemListing[]{new SimpleTrade(Items.vh, TWO, THREE, 30)})));
		// RandomItemTrade(Items.cl, FIVE, Items.lt, FIVE, TWO, 12, 30) takes (item, its count,
		// potion-holder item, its count, cost, max uses, xp). So the offer costs 2 Items.fH plus 5
		// of Items.cl, and yields 5 Items.lt carrying a random potion.
		map.put(Condition2.f, toTradeMap(ImmutableMap.of(1, new ItemListing[]{new BuyItemTrade(Items.ki, 32, 16, 2), new SimpleTrade(Items.cl, 1, 16, 1), new ItemPairTrade(Blocks.SLATE_ROCK, 10, Items.uh, 10, 12, 1)}, 2, new ItemListing[]{new BuyItemTrade(Items.uh, 26, 12, XP_TEN), new SimpleTrade(Items.tP, TWO, 1, FIVE)}, THREE, new ItemListing[]{new BuyItemTrade(Items.nn, 14, 16, TWENTY), new SimpleTrade(Items.gC, THREE, ONE, XP_TEN)}, 4, new ItemListing[]{new BuyItemTrade(Items.nT, 24, 16, 30), new EnchantItemTrade(Items.tP, TWO, THREE, FIFTEEN)}, 5, new ItemListing[]{new BuyItemTrade(Items.li, 8, 12, 30), new EnchantItemTrade(Items.gC, THREE, THREE, FIFTEEN), new RandomItemTrade(Items.cl, FIVE, Items.lt, FIVE, TWO, 12, 30)})));
		// This table uses the ImmutableMap builder, not ImmutableMap.of, though the result has the
		// same level-to-array shape. Each RandomBookTrade takes only its xp, here 1, 5, 10, 15
		// across levels 1 to 4, while its price is rolled in create.
		map.put(Condition2.h, toTradeMap(ImmutableMap.<Integer, ItemListing[]>builder().put(1, new ItemListing[]{new BuyItemTrade(Items.nG, 24, 16, 2), new RandomBookTrade(1), new SimpleTrade(Blocks.CALCITE, 9, 1, 12, 1)}).put(2, new ItemListing[]{new BuyItemTrade(Items.p, 4, 12, XP_TEN), new RandomBookTrade(FIVE), new SimpleTrade(Items.c, 1, 1, FIVE)}).put(THREE, new ItemListing[]{new BuyItemTrade(Items.mX, FIVE, 12, TWENTY), new RandomBookTrade(XP_TEN), new SimpleTrade(Items.bZ, 1, 4, XP_TEN)}).put(4, new ItemListing[]{new BuyItemTrade(Items.fU, TWO, 12, THIRTY), new RandomBookTrade(FIFTEEN), new SimpleTrade(Items.lx, FIVE, 1, FIFTEEN), new SimpleTrade(Items.mD, 4, 1, FIFTEEN)}).put(5, new ItemListing[]{new SimpleTrade(Items.uO, TWENTY, 1, THIRTY)}).build()));
		// StructureMapTrade(13, EntityAccess.q, MONUMENT, 12, FIVE) means cost 13, the structure
		// to search for, the map marker type, 12 uses and 5 xp. Its create returns null when no
		// structure is found, so such a listing may add no offer.
		map.put(Condition2.o, toTradeMap(ImmutableMap.of(1, new ItemListing[]{new BuyItemTrade(Items.nG, 24, 16, TWO), new SimpleTrade(Items.dQ, 7, 1, 1)}, TWO, new ItemListing[]{new BuyItemTrade(Items.rD, 11, 16, XP_TEN), new StructureMapTrade(13, EntityAccess.q, MapDecoration.MapDecorationType.MONUMENT, 12, FIVE)}, THREE, new ItemListing[]{new BuyItemTrade(Items.mD, 1, 12, TWENTY), new StructureMapTrade(14, EntityAccess.i, MapDecoration.MapDecorationType.MANSION, 12, XP_TEN)}, 4, new ItemListing[]{new SimpleTrade(Items.oF, 7, 1, FIFTEEN), new SimpleTrade(Items.cO, THREE, 1, FIFTEEN), new SimpleTrade(Items.oe, THREE, 1, FIFTEEN), new SimpleTrade(Items.fm, THREE, 1, FIFTEEN), new SimpleTrade(Items.eK, THREE, 1, FIFTEEN), new SimpleTrade(Items.bi, THREE, 1, FIFTEEN), new SimpleTrade(Items.ns, THREE, 1, FIFTEEN), new SimpleTrade(Items.me, THREE, 1, FIFTEEN), new SimpleTrade(Items.kB, THREE, 1, FIFTEEN), new SimpleTrade(Items.kv, THREE, 1, FIFTEEN), new SimpleTrade(Items.eJ, THREE, 1, FIFTEEN), new SimpleTrade(Items.vc, THREE, 1, FIFTEEN), new SimpleTrade(Items.nv, THREE, 1, FIFTEEN), new SimpleTrade(Items.hy, THREE, 1, FIFTEEN), new SimpleTrade(Items.cX, THREE, 1, FIFTEEN), new SimpleTrade(Items.dP, THREE, 1, FIFTEEN), new SimpleTrade(Items.iY, THREE, 1, FIFTEEN)}, 5, new ItemListing[]{new SimpleTrade(Items.ic, 8, 1, THIRTY)})));
		map.put(Condition2.g, toTradeMap(ImmutableMap.of(1, new ItemListing[]{new BuyItemTrade(Items.mp, 32, 16, TWO), new SimpleTrade(Items.eS, 1, TWO, 1)}, TWO, new ItemListing[]{new BuyItemTrade(Items.tS, THREE, 12, XP_TEN), new SimpleTrade(Items.gx, 1, 1, FIVE)}, THREE, new ItemListing[]{new BuyItemTrade(Items.jd, TWO, 12, TWENTY), new SimpleTrade(Blocks.AZURE_BLOCK, 4, 1, 12, XP_TEN)}, 4, new ItemListing[]{new BuyItemTrade(Items.V, 4, 12, 30), new BuyItemTrade(Items.fh, 9, 12, 30), new SimpleTrade(Items.dI, FIVE, 1, FIFTEEN)}, 5, new ItemListing[]{new BuyItemTrade(Items.cd, 22, 12, 30), new SimpleTrade(Items.mH, THREE, 1, THIRTY)})));
		// These SimpleTrade calls pass an ItemStack and an explicit 0.2F multiplier through the
		// six-argument constructor. Only the stack's item is used later, so the stack here just
		// names the item.
		map.put(Condition2.n, toTradeMap(ImmutableMap.of(1, new ItemListing[]{new BuyItemTrade(Items.gJ, 15, 16, 2), new SimpleTrade(new ItemStack(Items.qK), 7, 1, 12, 1, 0.2F), new SimpleTrade(new ItemStack(Items.dB), 4, 1, 12, 1, 0.2F), new SimpleTrade(new ItemStack(Items.dY), FIVE, 1, 12, 1, 0.2F), new SimpleTrade(new ItemStack(Items.iE), 9, 1, 12, 1, 0.2F)}, TWO, new ItemListing[]{new BuyItemTrade(Items.hR, 4, 12, XP_TEN), new SimpleTrade(new ItemStack(Items.eq), 36, 1, 12, FIVE, 0.2F), new SimpleTrade(new ItemStack(Items.b), 1, 1, 12, FIVE, 0.2F), new SimpleTrade(new ItemStack(Items.cr), THREE, 1, 12, FIVE, 0.2F)}, THREE, new ItemListing[]{new BuyItemTrade(Items.de, 1, 12, TWENTY), new BuyItemTrade(Items.my, 1, 12, TWENTY), new SimpleTrade(new ItemStack(Items.eh), 1, 1, 12, XP_TEN, 0.2F), new SimpleTrade(new ItemStack(Items.it), 4, 1, 12, XP_TEN, 0.2F), new SimpleTrade(new ItemStack(Items.pY), FIVE, 1, 12, XP_TEN, 0.2F)}, 4, new ItemListing[]{new EnchantItemTrade(Items.qv, 14, THREE, FIFTEEN, 0.2F), new EnchantItemTrade(Items.ma, 8, THREE, FIFTEEN, 0.2F)}, 5, new ItemListing[]{new EnchantItemTrade(Items.tG, 8, THREE, THIRTY, 0.2F), new EnchantItemTrade(Items.kj, 16, THREE, THIRTY, 0.2F)})));
		map.put(Condition2.m, toTradeMap(ImmutableMap.of(1, new ItemListing[]{new BuyItemTrade(Items.gJ, 15, 16, 2), new SimpleTrade(new ItemStack(Items.B), THREE, 1, 12, 1, 0.2F), new EnchantItemTrade(Items.lp, TWO, THREE, ONE)}, TWO, new ItemListing[]{new BuyItemTrade(Items.hR, 4, 12, XP_TEN), new SimpleTrade(new ItemStack(Items.eq), 36, 1, 12, FIVE, 0.2F)}, THREE, new ItemListing[]{new BuyItemTrade(Items.uh, 24, 12, TWENTY)}, 4, new ItemListing[]{new BuyItemTrade(Items.my, 1, 12, 30), new EnchantItemTrade(Items.do_, 12, THREE, FIFTEEN, 0.2F)}, 5, new ItemListing[]{new EnchantItemTrade(Items.hH, 8, THREE, THIRTY, 0.2F)})));
		// EnchantItemTrade(Items.B, 1, THREE, XP_TEN, 0.2F) has base cost 1, 3 uses and 10 xp. Its
		// final price is the base cost plus a rolled enchant level, capped at 64.
		map.put(Condition2.d, toTradeMap(ImmutableMap.of(1, new ItemListing[]{new BuyItemTrade(Items.gJ, 15, 16, 2), new SimpleTrade(new ItemStack(Items.ow), 1, 1, 12, 1, 0.2F), new SimpleTrade(new ItemStack(Items.uq), 1, 1, 12, 1, 0.2F), new SimpleTrade(new ItemStack(Items.fD), 1, 1, 12, 1, 0.2F), new SimpleTrade(new ItemStack(Items.fS), 1, 1, 12, 1, 0.2F)}, TWO, new ItemListing[]{new BuyItemTrade(Items.hR, 4, 12, XP_TEN), new SimpleTrade(new ItemStack(Items.eq), 36, 1, 12, FIVE, 0.2F)}, THREE, new ItemListing[]{new BuyItemTrade(Items.uh, 30, 12, TWENTY), new EnchantItemTrade(Items.B, 1, THREE, XP_TEN, 0.2F), new EnchantItemTrade(Items.mc, TWO, THREE, XP_TEN, 0.2F), new EnchantItemTrade(Items.sx, THREE, THREE, XP_TEN, 0.2F), new SimpleTrade(new ItemStack(Items.vi), 4, 1, THREE, XP_TEN, 0.2F)}, 4, new ItemListing[]{new BuyItemTrade(Items.my, 1, 12, 30), new EnchantItemTrade(Items.do_, 12, THREE, FIFTEEN, 0.2F), new EnchantItemTrade(Items.qN, FIVE, THREE, FIFTEEN, 0.2F)}, 5, new ItemListing[]{new EnchantItemTrade(Items.cU, 13, THREE, THIRTY, 0.2F)})));
		map.put(Condition2.k, toTradeMap(ImmutableMap.of(1, new ItemListing[]{new BuyItemTrade(Items.eN, 14, 16, TWO), new BuyItemTrade(Items.th, 7, 16, TWO), new BuyItemTrade(Items.bw, 4, 16, TWO), new SimpleTrade(Items.un, 1, 1, 1)}, TWO, new ItemListing[]{new BuyItemTrade(Items.gJ, 15, 16, TWO), new SimpleTrade(Items.pw, 1, FIVE, 16, FIVE), new SimpleTrade(Items.ew, 1, 8, 16, FIVE)}, THREE, new ItemListing[]{new BuyItemTrade(Items.ti, 7, 16, TWENTY), new BuyItemTrade(Items.sf, XP_TEN, 16, TWENTY)}, 4, new ItemListing[]{new BuyItemTrade(Items.bA, XP_TEN, 12, 30)}, 5, new ItemListing[]{new BuyItemTrade(Items.ja, XP_TEN, 12, 30)})));
		// The two-argument RandomEnchantedBookTrade form fills in DEFAULT_MAX_USES uses and ONE
		// xp. The four-argument form, such as (Items.A, FIVE, 12, FIVE), sets both explicitly.
		map.put(Condition2.b, toTradeMap(ImmutableMap.of(1, new ItemListing[]{new BuyItemTrade(Items.dr, 6, 16, TWO), new RandomEnchantedBookTrade(Items.nw, THREE), new RandomEnchantedBookTrade(Items.ui, 7)}, TWO, new ItemListing[]{new BuyItemTrade(Items.uh, 26, 12, XP_TEN), new RandomEnchantedBookTrade(Items.A, FIVE, 12, FIVE), new RandomEnchantedBookTrade(Items.ep, 4, 12, FIVE)}, THREE, new ItemListing[]{new BuyItemTrade(Items.gd, 9, 12, TWENTY), new RandomEnchantedBookTrade(Items.ui, 7)}, 4, new ItemListing[]{new BuyItemTrade(Items.V, 4, 12, 30), new RandomEnchantedBookTrade(Items.ub, 6, 12, FIFTEEN)}, 5, new ItemListing[]{new SimpleTrade(new ItemStack(Items.hf), 6, 1, 12, 30, 0.2F), new RandomEnchantedBookTrade(Items.A, FIVE, 12, 30)})));
		map.put(Condition2.l, toTradeMap(ImmutableMap.of(1, new ItemListing[]{new BuyItemTrade(Items.gQ, TEN, 16, TWO), new SimpleTrade(Items.ch, 1, XP_TEN, 16, 1)}, TWO, new ItemListing[]{new BuyItemTrade(Blocks.CRIMSON_STONE, TWENTY, 16, XP_TEN), new SimpleTrade(Blocks.ASTRIL_STONE, 1, 4, 16, FIVE)}, THREE, new ItemListing[]{new BuyItemTrade(Blocks.oa, 16, 16, TWENTY), new BuyItemTrade(Blocks.pY, 16, 16, TWENTY), new BuyItemTrade(Blocks.gW, 16, 16, TWENTY), new SimpleTrade(Blocks.kR, 1, 4, 16, XP_TEN), new SimpleTrade(Blocks.bv, 1, 4, 16, XP_TEN), new SimpleTrade(Blocks.es, 1, 4, 16, XP_TEN), new SimpleTrade(Blocks.dM, 1, 4, 16, XP_TEN)}, 4, new ItemListing[]{new BuyItemTrade(Items.gT, 12, 12, 30), new SimpleTrade(Blocks.ht, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.by, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.rm, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.kh, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.rf, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.ia, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.fT, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.nX, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.pi, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.cm, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.mK, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.ri, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.jB, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.kg, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.iZ, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.u, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.cA, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.lb, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.ml, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.eU, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.D, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.ho, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.dW, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.io, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.re, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.kK, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.dG, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.hD, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.fU, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.lN, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.bO, 1, 1, 12, FIFTEEN), new SimpleTrade(Blocks.bq, 1, 1, 12, FIFTEEN)}, 5, new ItemListing[]{new SimpleTrade(Blocks.ASTRICA_BLOCK, 1, 1, 12, THIRTY), new SimpleTrade(Blocks.kG, 1, 1, 12, THIRTY)})));
	});
	/**
	 * Every listing here is a five-argument SimpleTrade (item, cost, count, max uses, xp) giving
	 * ONE xp. For example, (Items.i, ONE, 8, 8, ONE) sells 8 of the item for 1 Items.fH, up to 8
	 * times.
	 */
	public static final Int2ObjectMap<ItemListing[]> WANDERING_TRADER_TRADES = toTradeMap(ImmutableMap.of(
		// Level 1 trades
		1, new ItemListing[] {
			new SimpleTrade(Items.dF, TWO, ONE, FIVE, ONE),
			new SimpleTrade(Items.ge, 4, ONE, FIVE, ONE),
			new SimpleTrade(Items.cf, TWO, ONE, FIVE, ONE),
			new SimpleTrade(Items.jl, FIVE, ONE, FIVE, ONE),
			new SimpleTrade(Items.tC, ONE, ONE, 12, ONE),
			new SimpleTrade(Items.mm, ONE, ONE, 8, ONE),
			new SimpleTrade(Items.dZ, ONE, ONE, 4, ONE),
			new SimpleTrade(Items.tv, 3, ONE, 12, ONE),
			new SimpleTrade(Items.fM, 3, ONE, 8, ONE),
			new SimpleTrade(Items.rz, ONE, ONE, 12, ONE),
			new SimpleTrade(Items.jx, ONE, ONE, 12, ONE),
			new SimpleTrade(Items.eI, ONE, ONE, 8, ONE),
			new SimpleTrade(Items.uQ, ONE, ONE, 12, ONE),
			new SimpleTrade(Items.sZ, ONE, ONE, 12, ONE),
			new SimpleTrade(Items.qw, ONE, ONE, 12, ONE),
			new SimpleTrade(Items.eX, ONE, ONE, 12, ONE),
			new SimpleTrade(Items.nY, ONE, ONE, 12, ONE),
			new SimpleTrade(Items.eU, ONE, ONE, 12, ONE),
			new SimpleTrade(Items.qW, ONE, ONE, 12, ONE),
			new SimpleTrade(Items.bC, ONE, ONE, 12, ONE),
			new SimpleTrade(Items.S, ONE, ONE, 7, ONE),
			new SimpleTrade(Items.rb, ONE, ONE, 12, ONE),
			new SimpleTrade(Items.nZ, ONE, ONE, 12, ONE),
			new SimpleTrade(Items.sc, ONE, ONE, 12, ONE),
			new SimpleTrade(Items.kZ, ONE, ONE, 12, ONE),
			new SimpleTrade(Items.tT, FIVE, ONE, 8, ONE),
			new SimpleTrade(Items.qO, FIVE, ONE, 8, ONE),
			new SimpleTrade(Items.ng, FIVE, ONE, 8, ONE),
			new SimpleTrade(Items.fe, FIVE, ONE, 8, ONE),
			new SimpleTrade(Items.sP, FIVE, ONE, 8, ONE),
			new SimpleTrade(Items.cv, FIVE, ONE, 8, ONE),
			new SimpleTrade(Items.oL, ONE, THREE, 12, ONE),
			new SimpleTrade(Items.iq, ONE, THREE, 12, ONE),
			new SimpleTrade(Items.lG, ONE, THREE, 12, ONE),
			new SimpleTrade(Items.pr, ONE, THREE, 12, ONE),
			new SimpleTrade(Items.sz, ONE, THREE, 12, ONE),
			new SimpleTrade(Items.uf, ONE, THREE, 12, ONE),
			new SimpleTrade(Items.kS, ONE, THREE, 12, ONE),
			new SimpleTrade(Items.lI, ONE, THREE, 12, ONE),
			new SimpleTrade(Items.rs, ONE, THREE, 12, ONE),
			new SimpleTrade(Items.gW, ONE, THREE, 12, ONE),
			new SimpleTrade(Items.ij, ONE, THREE, 12, ONE),
			new SimpleTrade(Items.pb, ONE, THREE, 12, ONE),
			new SimpleTrade(Items.q, ONE, THREE, 12, ONE),
			new SimpleTrade(Items.sX, ONE, THREE, 12, ONE),
			new SimpleTrade(Items.lZ, ONE, THREE, 12, ONE),
			new SimpleTrade(Items.j, ONE, THREE, 12, ONE),
			new SimpleTrade(Items.hs, THREE, ONE, 8, ONE),
			new SimpleTrade(Items.nm, THREE, ONE, 8, ONE),
			new SimpleTrade(Items.ro, THREE, ONE, 8, ONE),
			new SimpleTrade(Items.jb, THREE, ONE, 8, ONE),
			new SimpleTrade(Items.fi, THREE, ONE, 8, ONE),
			new SimpleTrade(Items.pl, ONE, ONE, 12, ONE),
			new SimpleTrade(Items.kz, ONE, ONE, 12, ONE),
			new SimpleTrade(Items.o, ONE, ONE, 12, ONE),
			new SimpleTrade(Items.sk, ONE, TWO, FIVE, ONE),
			new SimpleTrade(Items.tx, ONE, TWO, FIVE, ONE),
			new SimpleTrade(Items.i, ONE, 8, 8, ONE),
			new SimpleTrade(Items.qq, ONE, 4, 6, ONE),
			new SimpleTrade(Items.dL, ONE, TWO, FIVE, ONE),
			new SimpleTrade(Items.tE, ONE, TWO, FIVE, ONE),
			new SimpleTrade(Items.ku, ONE, TWO, FIVE, ONE)
		},
		// Level 2 trades
		2, new ItemListing[] {
			new SimpleTrade(Items.em, FIVE, ONE, 4, ONE),
			new SimpleTrade(Items.lD, FIVE, ONE, 4, ONE),
			new SimpleTrade(Items.rM, THREE, ONE, 6, ONE),
			new SimpleTrade(Items.hI, 6, ONE, 6, ONE),
			new SimpleTrade(Items.uu, ONE, ONE, 8, ONE),
			new SimpleTrade(Items.gB, THREE, THREE, 6, ONE)
		}
	));

	/**
	 * Copies the entries into a fastutil open-hash map keyed by primitive int. The result is
	 * mutable and separate from the ImmutableMap, but each ItemListing array is the same array
	 * object, not a copy.
	 */
	private static Int2ObjectMap<ItemListing[]> toTradeMap(ImmutableMap<Integer, ItemListing[]> map) {
		return new Int2ObjectOpenHashMap<>(map);
	}

	/**
	 * Callers supply the trading entity and a random source. A null result means this listing
	 * yields no offer for that entity, so callers must check for it.
	 */
	public interface ItemListing {
		@Nullable
		MerchantOffer create(Entity2 entity, Random random);
	}

	/**
	 * Sells Items.item for a stack of Items.fH. When the item is a ProjectileEntity3, it first
	 * applies one to three random DyeColor-based KindedInteraction values through ItemDyer.dye.
	 */
	static class RandomEnchantedBookTrade implements ItemListing {
		private final Item item;
		private final int price;
		private final int maxUses;
		private final int xp;

		// Numbers are kept XOR-masked with a random per-class key.
		private static final long XOR_KEY = java.util.concurrent.ThreadLocalRandom.current().nextLong();
		/**
		 * These public volatile seeds are shared by every instance. SEED_B and SEED_C set the
		 * chances of a second and third pick, and SEED_D sets the price multiplier. create reads
		 * them on each call, so a later write changes offers made afterwards.
		 */
		public static volatile long SEED_B;
		public static volatile long SEED_C;
		public static volatile long SEED_D;
		public static volatile long SEED_E;
		public static volatile long SEED_F;
		public static volatile long SEED_A = -94344213633761524L;

		static {
			// SEED_A gets its value from its declaration, which runs before this block. SEED_F and
			// SEED_E must be set before D and C are derived from them, so these lines must stay in
			// this order.
			SEED_F = -94344213633629966L;
			SEED_E = -94344213650407182L;
			SEED_D = SEED_E ^ 0x5cea1679eb0f352dL;
			SEED_C = SEED_F ^ 0x5cea1679eb0f352dL;
			SEED_B = SEED_A ^ 0x5cea1679eb0f352dL;
		}

		/**
		 * Fills in DEFAULT_MAX_USES (12) uses and ONE xp, leaving only item and price to the
		 * caller.
		 */
		public RandomEnchantedBookTrade(Item item, int i2) {
			this(item, i2, DEFAULT_MAX_USES, ONE);
		}

		public RandomEnchantedBookTrade(Item item, int i2, int i3, int i4) {
			this.item = item;
			// Storing a number as (int)(n ^ XOR_KEY) keeps the low 32 bits of the masked value,
			// and the getters apply the same XOR again to get n back exactly, negatives included.
			// For example, with a key whose low bits were 15, a price of 12 would be stored as 3
			// and read back as 3 ^ 15 = 12. XOR_KEY is drawn anew each run, so raw field values
			// mean nothing outside the current JVM.
			this.price = (int)(i2 ^ XOR_KEY);
			this.maxUses = (int)(i3 ^ XOR_KEY);
			this.xp = (int)(i4 ^ XOR_KEY);
		}

		@Override
		public MerchantOffer create(Entity2 entity, Random random) {
			// The price stack is Items.fH, with its count unmasked by getPrice.
			ItemStack itemStack = new ItemStack(Items.fH, getPrice(this));
			ItemStack itemStack2 = new ItemStack(item);
			ItemStack itemStack3;
			// The dye step runs only when the item object is a ProjectileEntity3; any other item
			// is sold as a plain stack.
			if (item instanceof ProjectileEntity3) {
				List<KindedInteraction> list = Lists.newArrayList();
				list.add(randomEnchantedBook(random));
				// The first pick is always added. A second and a third are each added on an
				// independent float roll above a threshold taken from SEED_B or SEED_C, so the
				// list holds one to three entries.
				if (random.nextFloat() > Float.intBitsToFloat((int)(SEED_B ^ 0xa25ac409d782f912L))) {
					list.add(randomEnchantedBook(random));
				}
				if (random.nextFloat() > Float.intBitsToFloat((int)(SEED_C ^ 0xa25ac409d782f912L))) {
					list.add(randomEnchantedBook(random));
				}
				itemStack3 = ItemDyer.dye(itemStack2, list);
			} else {
				itemStack3 = itemStack2;
			}

			// The multiplier is taken from SEED_D on every call, not stored on the instance.
			return new MerchantOffer(itemStack, itemStack3, getMaxUses(this), getXp(this), Float.intBitsToFloat((int)(SEED_D ^ 0xa25ac409d782f912L)));
		}

		private static KindedInteraction randomEnchantedBook(Random random) {
			// nextInt(16) gives ids 0 to 15, each equally likely, and DyeColor.byId turns the id
			// into a colour.
			return KindedInteraction.forKind(DyeColor.byId(random.nextInt(16)));
		}

		/**
		 * Each getter is static, takes the instance, and unmasks one field by XOR with the class
		 * key. Reading the field directly gives the masked number.
		 */
		public static int getPrice(RandomEnchantedBookTrade instance) {
			return (int)(instance.price ^ XOR_KEY);
		}

		public static int getMaxUses(RandomEnchantedBookTrade instance) {
			return (int)(instance.maxUses ^ XOR_KEY);
		}

		public static int getXp(RandomEnchantedBookTrade instance) {
			return (int)(instance.xp ^ XOR_KEY);
		}
	}

	/**
	 * Asks the player for price units of one item and pays with a stack of Items.fH.
	 */
	static class BuyItemTrade implements ItemListing {
		private final Item item;
		private final int price;
		private final int maxUses;
		private final int xp;
		private final float priceMultiplier;

		// Numbers are kept XOR-masked with a random per-class key.
		private static final long XOR_KEY = java.util.concurrent.ThreadLocalRandom.current().nextLong();
		public static volatile long FLOAT_KEY_SEED;
		public static volatile long KEY_BASE = -7657743140408670099L;

		static {
			// The derived seed is set once, when the class initializes.
			FLOAT_KEY_SEED = KEY_BASE ^ 0x3eb2e167a2dc25b5L;
		}

		public BuyItemTrade(ItemLike holder, int i2, int i3, int i4) {
			this.item = holder.asItem();
			this.price = (int)(i2 ^ XOR_KEY);
			this.maxUses = (int)(i3 ^ XOR_KEY);
			this.xp = (int)(i4 ^ XOR_KEY);
			// The multiplier is fixed at construction from FLOAT_KEY_SEED and then masked like the
			// ints. Its raw bits are XORed, so the exact float comes back in getPriceMultiplier.
			// The table instances are built during class initialization, so a later write to
			// FLOAT_KEY_SEED affects only instances built afterwards.
			this.priceMultiplier = Float.intBitsToFloat(
				(int)(Float.floatToRawIntBits(Float.intBitsToFloat((int)(FLOAT_KEY_SEED ^ 0xab08da4831512115L))) ^ XOR_KEY));
		}

		@Override
		public MerchantOffer create(Entity2 entity, Random random) {
			// For BuyItemTrade(Items.uM, 20, 16, 2), the first stack is 20 Items.uM, the second is
			// built from Items.fH alone, with 16 uses and 2 xp.
			ItemStack itemStack = new ItemStack(item, getPrice(this));
			return new MerchantOffer(itemStack, new ItemStack(Items.fH), getMaxUses(this), getXp(this), getPriceMultiplier(this));
		}

		public static int getPrice(BuyItemTrade instance) {
			return (int)(instance.price ^ XOR_KEY);
		}

		public static int getMaxUses(BuyItemTrade instance) {
			return (int)(instance.maxUses ^ XOR_KEY);
		}

		public static int getXp(BuyItemTrade instance) {
			return (int)(instance.xp ^ XOR_KEY);
		}

		public static float getPriceMultiplier(BuyItemTrade instance) {
			return Float.intBitsToFloat((int)(Float.floatToRawIntBits(instance.priceMultiplier) ^ XOR_KEY));
		}
	}

	/**
	 * Sells for a stack of Items.fH, asking for an item that depends on the entity's type, chosen
	 * from a map keyed by VillagerType.
	 */
	static class VillagerTypeTrade implements ItemListing {
		private final Map<VillagerType, Item> itemsByType;
		private final int cost;
		private final int maxUses;
		private final int xp;

		// Numbers are kept XOR-masked with a random per-class key.
		private static final long XOR_KEY = java.util.concurrent.ThreadLocalRandom.current().nextLong();
		public static volatile long KEY_SEED;
		public static volatile long KEY_BASE = -8717753099004070732L;

		static {
			KEY_SEED = KEY_BASE ^ 0x388f30e6f3d3f583L;
		}

		public VillagerTypeTrade(int i, int i2, int i3, Map<VillagerType, Item> map) {
			// Fails fast: the first entry of Registries.v with no key in the map makes the
			// constructor throw, naming that entry's registry key, so a listing can never hold a
			// map with gaps.
			Registries.v.stream().filter((type) -> !map.containsKey(type)).findAny().ifPresent((type) -> {
				throw new IllegalStateException("Missing trade for villager type: " + Registries.v.getKey(type));
			});
			// The map is kept as given, not copied; the tables pass an ImmutableMap.
			this.itemsByType = map;
			this.cost = (int)(i ^ XOR_KEY);
			this.maxUses = (int)(i2 ^ XOR_KEY);
			this.xp = (int)(i3 ^ XOR_KEY);
		}

		@Override
		@Nullable
		public MerchantOffer create(Entity2 entity, Random random) {
			// Only a StackHolder2 entity has a type to look up, so for any other entity the
			// listing gives no offer.
			if (entity instanceof StackHolder2) {
				// The entity's stack type selects the item, and the unmasked cost becomes the
				// count. With VillagerTypeTrade(ONE, 12, 30, ...), the offer asks for 1 of the
				// type's item.
				ItemStack itemStack = new ItemStack(this.itemsByType.get(((StackHolder2) entity).getStack().getType()), getCost(this));
				// The multiplier is read from KEY_SEED on each call, so it is not masked per
				// instance.
				return new MerchantOffer(itemStack, new ItemStack(Items.fH), getMaxUses(this), getXp(this), Float.intBitsToFloat((int)(KEY_SEED ^ 0xbf8b615870d20dfaL)));
			} else {
				return null;
			}
		}

		public static int getCost(VillagerTypeTrade instance) {
			return (int)(instance.cost ^ XOR_KEY);
		}

		public static int getMaxUses(VillagerTypeTrade instance) {
			return (int)(instance.maxUses ^ XOR_KEY);
		}

		public static int getXp(VillagerTypeTrade instance) {
			return (int)(instance.xp ^ XOR_KEY);
		}
	}

	/**
	 * Sells an enchanted book with a random tradeable enchantment, priced by its level. Only the
	 * xp is set per listing.
	 */
	static class RandomBookTrade implements ItemListing {
		private final int xp;

		// Numbers are kept XOR-masked with a random per-class key.
		private static final long XOR_KEY = java.util.concurrent.ThreadLocalRandom.current().nextLong();
		public static volatile long FLOAT_KEY_SEED;
		public static volatile long KEY_BASE = 3198191872231179621L;

		static {
			FLOAT_KEY_SEED = KEY_BASE ^ 0xe72932ce55eb0d99L;
		}

		public RandomBookTrade(int i2) {
			this.xp = (int)(i2 ^ XOR_KEY);
		}

		@Override
		public MerchantOffer create(Entity2 entity, Random random) {
			// The registry is filtered again on every call. If no enchantment is tradeable,
			// nextInt(0) throws IllegalArgumentException.
			List<Enchantment> list = Registries.bg_2.stream().filter(Enchantment::isTradeable).collect(Collectors.toList());
			// Each tradeable enchantment is equally likely.
			Enchantment enchantment = list.get(random.nextInt(list.size()));
			// The level is drawn between the enchantment's getMinLevel and getMaxLevel.
			int j = MathHelper.nextInt(random, enchantment.getMinLevel(), enchantment.getMaxLevel());
			ItemStack itemStack = EnchantedBookItem.createStack(new EnchantmentInstance(enchantment, j));
			// The price grows with level j. For j = 3, the roll is nextInt(35), 0 to 34, so the
			// price is 2 + 0..34 + 9, from 11 to 45.
			int i = 2 + random.nextInt(5 + j * XP_TEN) + 3 * j;
			if (enchantment.isTreasureOnly()) {
				// Treasure-only enchantments cost double. In the j = 3 case that is 22 to 90
				// before the cap.
				i *= 2;
			}

			if (i > 64) {
				// The cap keeps the Items.fH count at or below 64. In the j = 3 treasure case, any
				// price above 64 becomes 64.
				i = 64;
			}

			// The offer asks for i Items.fH plus a stack built from Items.p, and yields the book.
			// Uses are fixed at 12, and the multiplier is read from FLOAT_KEY_SEED on each call.
			return new MerchantOffer(new ItemStack(Items.fH, i), new ItemStack(Items.p), itemStack, 12, getXp(this), Float.intBitsToFloat((int)(FLOAT_KEY_SEED ^ 0xcb4b705e48464431L)));
		}

		public static int getXp(RandomBookTrade instance) {
			return (int)(instance.xp ^ XOR_KEY);
		}
	}

	/**
	 * Sells a freshly enchanted copy of one item, priced at a base cost plus the rolled enchant
	 * level.
	 */
	static class EnchantItemTrade implements ItemListing {
		private final ItemStack stack;
		private final int baseCost;
		private final int maxUses;
		private final int xp;
		private final float priceMultiplier;

		// Numbers are kept XOR-masked with a random per-class key.
		private static final long KEY_BASE = java.util.concurrent.ThreadLocalRandom.current().nextLong();
		/**
		 * Here the random mask key is the field named KEY_BASE. KEY_SEED, derived from KEY_DERIVED
		 * in the static block, only supplies the default multiplier.
		 */
		public static volatile long KEY_SEED;
		public static volatile long KEY_DERIVED = -7119264873150128985L;

		static {
			KEY_SEED = KEY_DERIVED ^ 0x8f36f4a3853ab8a4L;
		}

		public EnchantItemTrade(Item item, int i2, int i3, int i4) {
			// The four-argument form reads KEY_SEED once, at construction, for its multiplier.
			// Later writes to KEY_SEED affect only instances built afterwards.
			this(item, i2, i3, i4, Float.intBitsToFloat((int)(KEY_SEED ^ 0x1205bef2858e28ceL)));
		}

		public EnchantItemTrade(Item item, int i2, int i3, int i4, float multiplier) {
			// This stack is used only for its item; create builds a new stack each time, so no
			// enchantment carries over between offers.
			this.stack = new ItemStack(item);
			this.baseCost = (int)(i2 ^ KEY_BASE);
			this.maxUses = (int)(i3 ^ KEY_BASE);
			this.xp = (int)(i4 ^ KEY_BASE);
			this.priceMultiplier = Float.intBitsToFloat((int)(Float.floatToRawIntBits(multiplier) ^ KEY_BASE));
		}

		@Override
		public MerchantOffer create(Entity2 entity, Random random) {
			// nextInt(15) gives 0 to 14, so the level is 5 to 19.
			int i = 5 + random.nextInt(15);
			ItemStack itemStack = EnchantmentHelper.enchantItem(random, new ItemStack(this.stack.getItem()), i, false);
			// Price is the base cost plus that level, capped at 64. With base cost 16 and level 19
			// it is 35; with base cost 3 and level 12 it is 15.
			int j = Math.min(getBaseCost(this) + i, 64);
			ItemStack itemStack2 = new ItemStack(Items.fH, j);
			return new MerchantOffer(itemStack2, itemStack, getMaxUses(this), getXp(this), getPriceMultiplier(this));
		}

		public static int getBaseCost(EnchantItemTrade instance) {
			return (int)(instance.baseCost ^ KEY_BASE);
		}

		public static int getMaxUses(EnchantItemTrade instance) {
			return (int)(instance.maxUses ^ KEY_BASE);
		}

		public static int getXp(EnchantItemTrade instance) {
			return (int)(instance.xp ^ KEY_BASE);
		}

		public static float getPriceMultiplier(EnchantItemTrade instance) {
			return Float.intBitsToFloat((int)(Float.floatToRawIntBits(instance.priceMultiplier) ^ KEY_BASE));
		}
	}

	/**
	 * Asks for Items.fH plus some of a first item, and yields some of a second item.
	 */
	static class ItemPairTrade implements ItemListing {
		private final ItemStack firstStack;
		private final int firstCount;
		private final int cost;
		private final ItemStack secondStack;
		private final int secondCount;
		private final int maxUses;
		private final int xp;
		private final float priceMultiplier;

		// Numbers are kept XOR-masked with a random per-class key.
		private static final long XOR_KEY = java.util.concurrent.ThreadLocalRandom.current().nextLong();
		public static volatile long KEY_BASE;
		public static volatile long KEY_SEED = -6860445886977329553L;

		static {
			KEY_BASE = KEY_SEED ^ 0x5fce19eb5d03ad5aL;
		}

		public ItemPairTrade(ItemLike firstItem, int i2, Item secondItem, int i3, int i4, int i5) {
			// The six-argument form fixes the Items.fH cost at 1; the remaining arguments shift
			// into place unchanged.
			this(firstItem, i2, 1, secondItem, i3, i4, i5);
		}

		public ItemPairTrade(ItemLike firstItem, int i2, int i3, Item secondItem, int i4, int i5, int i6) {
			this.firstStack = new ItemStack(firstItem);
			this.firstCount = (int)(i2 ^ XOR_KEY);
			this.cost = (int)(i3 ^ XOR_KEY);
			this.secondStack = new ItemStack(secondItem);
			this.secondCount = (int)(i4 ^ XOR_KEY);
			this.maxUses = (int)(i5 ^ XOR_KEY);
			this.xp = (int)(i6 ^ XOR_KEY);
			// The multiplier comes from KEY_BASE once, at construction, and is stored masked like
			// the ints.
			this.priceMultiplier = Float.intBitsToFloat(
				(int)(Float.floatToRawIntBits(Float.intBitsToFloat((int)(KEY_BASE ^ 0xff04d53b01a257f8L))) ^ XOR_KEY));
		}

		@Override
		@Nullable
		public MerchantOffer create(Entity2 entity, Random random) {
			// Offer order: cost stack, then the first item with firstCount, then the second item
			// with secondCount. For (Items.iR, 6, Items.fX, 6, 16, 1), that is 1 Items.fH, 6
			// Items.iR and 6 Items.fX.
			return new MerchantOffer(
				new ItemStack(Items.fH, getCost(this)),
				new ItemStack(this.firstStack.getItem(), getFirstCount(this)),
				new ItemStack(this.secondStack.getItem(), getSecondCount(this)),
				getMaxUses(this),
				getXp(this),
				getPriceMultiplier(this)
			);
		}

		public static int getFirstCount(ItemPairTrade instance) {
			return (int)(instance.firstCount ^ XOR_KEY);
		}

		public static int getCost(ItemPairTrade instance) {
			return (int)(instance.cost ^ XOR_KEY);
		}

		public static int getSecondCount(ItemPairTrade instance) {
			return (int)(instance.secondCount ^ XOR_KEY);
		}

		public static int getMaxUses(ItemPairTrade instance) {
			return (int)(instance.maxUses ^ XOR_KEY);
		}

		public static int getXp(ItemPairTrade instance) {
			return (int)(instance.xp ^ XOR_KEY);
		}

		public static float getPriceMultiplier(ItemPairTrade instance) {
			return Float.intBitsToFloat((int)(Float.floatToRawIntBits(instance.priceMultiplier) ^ XOR_KEY));
		}
	}

	/**
	 * Sells count of one item for cost Items.fH. It is the most common listing in both tables.
	 */
	static class SimpleTrade implements ItemListing {
		private final ItemStack stack;
		private final int cost;
		private final int count;
		private final int maxUses;
		private final int xp;
		private final float priceMultiplier;

		// Numbers are kept XOR-masked with a random per-class key.
		private static final long XOR_KEY = java.util.concurrent.ThreadLocalRandom.current().nextLong();
		public static volatile long KEY_SEED;
		public static volatile long KEY_BASE = 7724862797472932752L;

		static {
			KEY_SEED = KEY_BASE ^ 0x7a5f41bf2085d345L;
		}

		/**
		 * Turns the block into an ItemStack and keeps all five numbers as given.
		 */
		public SimpleTrade(Block2 block, int i2, int i3, int i4, int i5) {
			this(new ItemStack(block), i2, i3, i4, i5);
		}

		public SimpleTrade(Item item, int i2, int i3, int i4) {
			// The four-argument form sets max uses to 12, so (item, 1, 4, 5) means cost 1, count
			// 4, 12 uses, 5 xp.
			this(new ItemStack(item), i2, i3, 12, i4);
		}

		public SimpleTrade(Item item, int i2, int i3, int i4, int i5) {
			this(new ItemStack(item), i2, i3, i4, i5);
		}

		public SimpleTrade(ItemStack itemStack, int i2, int i3, int i4, int i5) {
			// Without an explicit multiplier, one is taken from KEY_SEED at construction.
			this(itemStack, i2, i3, i4, i5, Float.intBitsToFloat((int)(KEY_SEED ^ 0x116b78765bc83c18L)));
		}

		public SimpleTrade(ItemStack itemStack, int i2, int i3, int i4, int i5, float multiplier) {
			// Only the stack's item is used later. Any count or data on the passed stack is
			// dropped when create builds the sold stack.
			this.stack = itemStack;
			this.cost = (int)(i2 ^ XOR_KEY);
			this.count = (int)(i3 ^ XOR_KEY);
			this.maxUses = (int)(i4 ^ XOR_KEY);
			this.xp = (int)(i5 ^ XOR_KEY);
			this.priceMultiplier = Float.intBitsToFloat((int)(Float.floatToRawIntBits(multiplier) ^ XOR_KEY));
		}

		@Override
		public MerchantOffer create(Entity2 entity, Random random) {
			// For SimpleTrade(Items.qB, 1, 6, 16, 1), this gives 1 Items.fH in exchange for 6
			// Items.qB, with 16 uses and 1 xp.
			return new MerchantOffer(new ItemStack(Items.fH, getCost(this)), new ItemStack(this.stack.getItem(), getCount(this)), getMaxUses(this), getXp(this), getPriceMultiplier(this));
		}

		public static int getCost(SimpleTrade instance) {
			return (int)(instance.cost ^ XOR_KEY);
		}

		public static int getCount(SimpleTrade instance) {
			return (int)(instance.count ^ XOR_KEY);
		}

		public static int getMaxUses(SimpleTrade instance) {
			return (int)(instance.maxUses ^ XOR_KEY);
		}

		public static int getXp(SimpleTrade instance) {
			return (int)(instance.xp ^ XOR_KEY);
		}

		public static float getPriceMultiplier(SimpleTrade instance) {
			return Float.intBitsToFloat((int)(Float.floatToRawIntBits(instance.priceMultiplier) ^ XOR_KEY));
		}
	}

	/**
	 * Sells one suspicious stew carrying a fixed effect and duration, for 1 Items.fH, with 12
	 * uses.
	 */
	static class ExplorationMapTrade implements ItemListing {
		/**
		 * These fields are public, but duration and xp hold masked numbers; read them through
		 * getDuration and getXp.
		 */
		public final MobEffect effect;
		public final int duration;
		public final int xp;
		private final float priceMultiplier;

		// Numbers are kept XOR-masked with a random per-class key.
		private static final long XOR_KEY = java.util.concurrent.ThreadLocalRandom.current().nextLong();
		public static volatile long KEY_SEED;
		public static volatile long KEY_BASE = -1602186342007101893L;

		static {
			KEY_SEED = KEY_BASE ^ 0xe51dc5a80bf30c15L;
		}

		public ExplorationMapTrade(MobEffect effect, int i, int i2) {
			this.effect = effect;
			this.duration = (int)(i ^ XOR_KEY);
			this.xp = (int)(i2 ^ XOR_KEY);
			this.priceMultiplier = Float.intBitsToFloat(
				(int)(Float.floatToRawIntBits(Float.intBitsToFloat((int)(KEY_SEED ^ 0xcde21aa8a10e6e3L))) ^ XOR_KEY));
		}

		@Override
		@Nullable
		public MerchantOffer create(Entity2 entity, Random random) {
			ItemStack itemStack = new ItemStack(Items.suspiciousStew, 1);
			// The duration is unmasked before EffectsFunction.addEffect puts the effect on the
			// stew. For ExplorationMapTrade(MobEffects.t, 100, 15), it is 100.
			EffectsFunction.addEffect(itemStack, this.effect, getDuration(this));
			return new MerchantOffer(new ItemStack(Items.fH, 1), itemStack, 12, getXp(this), getPriceMultiplier(this));
		}

		public static int getDuration(ExplorationMapTrade instance) {
			return (int)(instance.duration ^ XOR_KEY);
		}

		public static int getXp(ExplorationMapTrade instance) {
			return (int)(instance.xp ^ XOR_KEY);
		}

		public static float getPriceMultiplier(ExplorationMapTrade instance) {
			return Float.intBitsToFloat((int)(Float.floatToRawIntBits(instance.priceMultiplier) ^ XOR_KEY));
		}
	}

	/**
	 * Asks for Items.fH plus some of one item, and yields a stack of another item carrying a
	 * random brewable potion.
	 */
	static class RandomItemTrade implements ItemListing {
		private final ItemStack stack;
		private final int potionCount;
		private final int cost;
		private final int maxUses;
		private final int xp;
		private final Item item;
		private final int itemCount;
		private final float priceMultiplier;

		// Numbers are kept XOR-masked with a random per-class key.
		private static final long XOR_KEY = java.util.concurrent.ThreadLocalRandom.current().nextLong();
		public static volatile long KEY_SEED;
		public static volatile long KEY_BASE = 2332983215388083096L;

		static {
			KEY_SEED = KEY_BASE ^ 0xcd44fa147f324f05L;
		}

		/**
		 * Argument order differs from field order: i2 is the first item's count, i3 the potion
		 * item's count, then cost, max uses and xp.
		 */
		public RandomItemTrade(Item item, int i2, Item potionItem, int i3, int i4, int i5, int i6) {
			this.stack = new ItemStack(potionItem);
			this.cost = (int)(i4 ^ XOR_KEY);
			this.maxUses = (int)(i5 ^ XOR_KEY);
			this.xp = (int)(i6 ^ XOR_KEY);
			this.item = item;
			this.itemCount = (int)(i2 ^ XOR_KEY);
			this.potionCount = (int)(i3 ^ XOR_KEY);
			// The multiplier comes from KEY_SEED once, at construction, and is stored masked.
			this.priceMultiplier = Float.intBitsToFloat(
				(int)(Float.floatToRawIntBits(Float.intBitsToFloat((int)(KEY_SEED ^ 0xed2491cbee594050L))) ^ XOR_KEY));
		}

		@Override
		public MerchantOffer create(Entity2 entity, Random random) {
			ItemStack itemStack = new ItemStack(Items.fH, getCost(this));
			// Keeps only potions that have siblings and pass BrewingRecipes.isRecipeItem. The
			// registry is scanned on every call.
			List<Potion> list = Registries.i_2.stream().filter((entry) -> !entry.getSiblings().isEmpty() && BrewingRecipes.isRecipeItem(entry)).collect(Collectors.toList());
			// Each kept potion is equally likely. An empty list makes nextInt(0) throw
			// IllegalArgumentException.
			Potion potion = list.get(random.nextInt(list.size()));
			// A new stack of the potion item with the unmasked count is built, then the chosen
			// potion is set on it.
			ItemStack itemStack2 = PotionUtils.setPotion(new ItemStack(this.stack.getItem(), getPotionCount(this)), potion);
			// Offer order: Items.fH cost, then the first item with its count, then the potion
			// stack.
			return new MerchantOffer(itemStack, new ItemStack(this.item, getItemCount(this)), itemStack2, getMaxUses(this), getXp(this), getPriceMultiplier(this));
		}

		public static int getPotionCount(RandomItemTrade instance) {
			return (int)(instance.potionCount ^ XOR_KEY);
		}

		public static int getCost(RandomItemTrade instance) {
			return (int)(instance.cost ^ XOR_KEY);
		}

		public static int getMaxUses(RandomItemTrade instance) {
			return (int)(instance.maxUses ^ XOR_KEY);
		}

		public static int getXp(RandomItemTrade instance) {
			return (int)(instance.xp ^ XOR_KEY);
		}

		public static int getItemCount(RandomItemTrade instance) {
			return (int)(instance.itemCount ^ XOR_KEY);
		}

		public static float getPriceMultiplier(RandomItemTrade instance) {
			return Float.intBitsToFloat((int)(Float.floatToRawIntBits(instance.priceMultiplier) ^ XOR_KEY));
		}
	}

	/**
	 * Sells a filled map pointing at the nearest structure of one kind, or gives no offer when
	 * none is found.
	 */
	static class StructureMapTrade implements ItemListing {
		private final int cost;
		private final EntityAccess<?> structure;
		private final MapDecoration.MapDecorationType decorationType;
		private final int maxUses;
		private final int xp;

		// Numbers are kept XOR-masked with a random per-class key.
		private static final long XOR_KEY = java.util.concurrent.ThreadLocalRandom.current().nextLong();
		public static volatile long KEY_SEED;
		public static volatile long KEY_BASE = 2558623914331309660L;

		static {
			KEY_SEED = KEY_BASE ^ 0xdf54c4a6cc585842L;
		}

		public StructureMapTrade(int i, EntityAccess<?> structure, MapDecoration.MapDecorationType decorationType, int i2, int i3) {
			this.cost = (int)(i ^ XOR_KEY);
			this.structure = structure;
			this.decorationType = decorationType;
			this.maxUses = (int)(i2 ^ XOR_KEY);
			this.xp = (int)(i3 ^ XOR_KEY);
		}

		@Override
		@Nullable
		public MerchantOffer create(Entity2 entity, Random random) {
			// Searching for a structure needs a ServerLevel, so on any other level the listing
			// yields no offer.
			if (!(entity.level instanceof ServerLevel)) {
				return null;
			} else {
				ServerLevel serverLevel = (ServerLevel)entity.level;
				// The search starts at the entity's block position, with 100 passed as the search
				// radius argument.
				BlockPos blockPos = serverLevel.findNearestStructure(this.structure, entity.blockPosition(), 100, true);
				// A null position means nothing was found, and then create returns null.
				if (blockPos != null) {
					// The map is centred on the structure's X and Z, with scale byte 2 and both
					// flags true.
					ItemStack itemStack = MapItem.create(serverLevel, blockPos.getX(), blockPos.getZ(), (byte)2, true, true);
					MapItem.renderPreview(serverLevel, itemStack);
					// The "+" marker is placed at the structure's position with this listing's
					// decoration type.
					MapSavedData.addDecorationToItem(itemStack, blockPos, "+", this.decorationType);
					// Locale.ROOT keeps the lowercased translation key the same under every
					// default locale.
					itemStack.setCustomName(new TranslatableText("filled_map." + this.structure.getName().toLowerCase(Locale.ROOT)));
					// The offer asks for the unmasked cost in Items.fH plus a stack of Items.mD,
					// and yields the map. For (13, ..., 12, FIVE), that is 13 Items.fH, 12 uses
					// and 5 xp. The multiplier is read from KEY_SEED on each call.
					return new MerchantOffer(new ItemStack(Items.fH, getCost(this)), new ItemStack(Items.mD), itemStack, getMaxUses(this), getXp(this), Float.intBitsToFloat((int)(KEY_SEED ^ 0xfcd6ca42259d12d3L)));
				} else {
					return null;
				}
			}
		}

		/**
		 * Like every getter here, it XORs the stored field with this class's key to get back the
		 * number given to the constructor.
		 */
		public static int getCost(StructureMapTrade instance) {
			return (int)(instance.cost ^ XOR_KEY);
		}

		public static int getMaxUses(StructureMapTrade instance) {
			return (int)(instance.maxUses ^ XOR_KEY);
		}

		public static int getXp(StructureMapTrade instance) {
			return (int)(instance.xp ^ XOR_KEY);
		}
	}
}
