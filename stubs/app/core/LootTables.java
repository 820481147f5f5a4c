// Stand-in for the base game's loot-table manager and its built-in table ids (host class, not rebuilt).
package app.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/**
 * Keeps loot tables in a map by id, hands back the empty table for an id it does not hold, and
 * names the built-in table ids; reload leaves the map as it is.
 */
public class LootTables implements ReloadListener {
    public LootTables() {
    }

    /** A manager that resolves loot conditions through the predicate manager (the stand-in resolves none). */
    public LootTables(ItemSource3 predicates) {
    }

    /** The host reads the data pack's loot tables; the stand-in keeps the tables it holds. */
    @Override
    public CompletableFuture<Void> reload(ReloadListener.Stage stage, ResourceProvider resources, Profiler preparationsProfiler, Profiler reloadProfiler, Executor backgroundExecutor, Executor gameExecutor) {
        return stage.wrap((Void) null);
    }

    public static final ResourceLocation EMPTY = id("empty");
    public static final ResourceLocation BONUS_CHEST = id("chests/bonus_chest");
    public static final ResourceLocation IGLOO_CHEST = id("chests/igloo_chest");
    public static final ResourceLocation MINESHAFT = id("chests/abandoned_mineshaft");
    public static final ResourceLocation BURIED_TREASURE = id("chests/buried_treasure");
    public static final ResourceLocation PIGLIN_BARTERING = id("gameplay/piglin_bartering");
    public static final ResourceLocation piglinBartering = PIGLIN_BARTERING;
    public static final ResourceLocation fishing = id("gameplay/fishing");
    public static final ResourceLocation FISHING = fishing;
    public static final ResourceLocation fishingFish = id("gameplay/fishing/fish");
    public static final ResourceLocation fishingJunk = id("gameplay/fishing/junk");
    public static final ResourceLocation fishingTreasure = id("gameplay/fishing/treasure");
    public static final ResourceLocation TINY = id("tiny");
    public static final ResourceLocation SHEEP_WHITE = id("entities/sheep/white");
    public static final ResourceLocation SHEEP_ORANGE = id("entities/sheep/orange");
    public static final ResourceLocation SHEEP_MAGENTA = id("entities/sheep/magenta");
    public static final ResourceLocation SHEEP_LIGHT_BLUE = id("entities/sheep/light_blue");
    public static final ResourceLocation SHEEP_YELLOW = id("entities/sheep/yellow");
    public static final ResourceLocation SHEEP_LIME = id("entities/sheep/lime");
    public static final ResourceLocation SHEEP_PINK = id("entities/sheep/pink");
    public static final ResourceLocation SHEEP_GRAY = id("entities/sheep/gray");
    public static final ResourceLocation SHEEP_LIGHT_GRAY = id("entities/sheep/light_gray");
    public static final ResourceLocation SHEEP_CYAN = id("entities/sheep/cyan");
    public static final ResourceLocation SHEEP_PURPLE = id("entities/sheep/purple");
    public static final ResourceLocation SHEEP_BLUE = id("entities/sheep/blue");
    public static final ResourceLocation SHEEP_BROWN = id("entities/sheep/brown");
    public static final ResourceLocation SHEEP_GREEN = id("entities/sheep/green");
    public static final ResourceLocation SHEEP_RED = id("entities/sheep/red");
    public static final ResourceLocation SHEEP_BLACK = id("entities/sheep/black");
    public static final ResourceLocation LOOT_BC = id("chests/loot_bc");
    public static final ResourceLocation LOOT_BG = id("chests/loot_bg");
    public static final ResourceLocation LOOT_BH = id("chests/loot_bh");
    public static final ResourceLocation LOOT_BK = id("chests/loot_bk");
    public static final ResourceLocation LOOT_BT2 = id("chests/loot_bt2");
    public static final ResourceLocation LOOT_E = id("chests/loot_e");
    public static final ResourceLocation LOOT_E_SMALL = id("chests/loot_e_small");
    public static final ResourceLocation LOOT_J = id("chests/loot_j");
    public static final ResourceLocation LOOT_K = id("chests/loot_k");
    public static final ResourceLocation LOOT_L = id("chests/loot_l");
    public static final ResourceLocation LOOT_M = id("chests/loot_m");
    public static final ResourceLocation LOOT_O = id("chests/loot_o");
    public static final ResourceLocation LOOT_W = id("chests/loot_w");
    // Chest tables that one loot provider names by single letters.
    public static final ResourceLocation A = id("chests/table_A");
    public static final ResourceLocation B = id("chests/table_B");
    public static final ResourceLocation C = id("chests/table_C");
    public static final ResourceLocation D = id("chests/table_D");
    public static final ResourceLocation F = id("chests/table_F");
    public static final ResourceLocation G = id("chests/table_G");
    public static final ResourceLocation K = id("chests/table_K");
    public static final ResourceLocation L = id("chests/table_L");
    public static final ResourceLocation M = id("chests/table_M");
    public static final ResourceLocation N = id("chests/table_N");
    public static final ResourceLocation R = id("chests/table_R");
    public static final ResourceLocation S_2 = id("chests/table_S_2");
    public static final ResourceLocation U = id("chests/table_U");
    public static final ResourceLocation X = id("chests/table_X");
    public static final ResourceLocation Y = id("chests/table_Y");
    public static final ResourceLocation a = id("chests/table_a");
    public static final ResourceLocation bb = id("chests/table_bb");
    public static final ResourceLocation bd = id("chests/table_bd");
    public static final ResourceLocation bi = id("chests/table_bi");
    public static final ResourceLocation bl = id("chests/table_bl");
    public static final ResourceLocation bm = id("chests/table_bm");
    public static final ResourceLocation bn = id("chests/table_bn");
    public static final ResourceLocation bo = id("chests/table_bo");
    public static final ResourceLocation bv = id("chests/table_bv");
    public static final ResourceLocation c = id("chests/table_c");
    public static final ResourceLocation d = id("chests/table_d");
    public static final ResourceLocation g = id("chests/table_g");
    public static final ResourceLocation h = id("chests/table_h");
    public static final ResourceLocation i = id("chests/table_i");
    public static final ResourceLocation j = id("chests/table_j");
    public static final ResourceLocation n = id("chests/table_n");
    public static final ResourceLocation o = id("chests/table_o");
    public static final ResourceLocation p = id("chests/table_p");
    public static final ResourceLocation q = id("chests/table_q");
    public static final ResourceLocation s = id("chests/table_s");
    public static final ResourceLocation t = id("chests/table_t");
    public static final ResourceLocation v = id("chests/table_v");
    public static final ResourceLocation w = id("chests/table_w");
    public static final ResourceLocation x = id("chests/table_x");
    public static final ResourceLocation y = id("chests/table_y");
    public static final ResourceLocation z = id("chests/table_z");

    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    private static ResourceLocation id(String path) {
        return new ResourceLocation(path);
    }

    public LootTable get(ResourceLocation id) {
        return this.tables.getOrDefault(id, LootTable.EMPTY);
    }

    /**
     * The base game's manager has no such method; its tables change only when data is reloaded.
     */
    public void put(ResourceLocation id, LootTable table) {
        this.tables.put(id, table);
    }
}
