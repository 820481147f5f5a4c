// Stand-in for the base game's container menu types and their table (host class, not rebuilt): a named type per menu a file reads, registered in Registries.MENU.
package app.core;

@SuppressWarnings("rawtypes")
public class MenuType<T> {
    private final String name;

    /**
     * The stub's type holds only a name and cannot build a menu, unlike the game's MenuType, which
     * keeps the factory that makes the client-side menu.
     */
    public MenuType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    private static MenuType register(String name) {
        return Registries.register(Registries.MENU, name, new MenuType<>(name));
    }

    public static final MenuType ANVIL = register("anvil");
    public static final MenuType BEACON = register("beacon");
    public static final MenuType BLAST_FURNACE = register("blast_furnace");
    public static final MenuType BREWING_STAND = register("brewing_stand");
    public static final MenuType CARTOGRAPHY = register("cartography");
    public static final MenuType CRAFTING = register("crafting");
    public static final MenuType ENCHANTMENT = register("enchantment");
    public static final MenuType FIVE_ROWS = register("five_rows");
    public static final MenuType FOUR_ROWS = register("four_rows");
    public static final MenuType FURNACE = register("furnace");
    public static final MenuType GENERIC_3X3 = register("generic_3x3");
    public static final MenuType GENERIC_9X3 = register("generic_9x3");
    public static final MenuType GRINDSTONE = register("grindstone");
    public static final MenuType HOPPER = register("hopper");
    public static final MenuType LOOM = register("loom");
    public static final MenuType MERCHANT = register("merchant");
    public static final MenuType ONE_ROW = register("one_row");
    public static final MenuType SELECTION = register("selection");
    public static final MenuType SIX_ROWS = register("six_rows");
    public static final MenuType SMITHING = register("smithing");
    public static final MenuType SMOKER = register("smoker");
    public static final MenuType STONECUTTER = register("stonecutter");
    public static final MenuType THREE_ROWS = register("three_rows");
    public static final MenuType TWO_ROWS = register("two_rows");
}
