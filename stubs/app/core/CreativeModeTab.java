// Stand-in for the base game's creative inventory tab (host class, not rebuilt): a named tab with the enchantment categories whose books it lists.
package app.core;

public class CreativeModeTab {
    public static final CreativeModeTab SEARCH = new CreativeModeTab("search");
    public static final CreativeModeTab BUILDING_BLOCKS = new CreativeModeTab("buildingBlocks");
    public static final CreativeModeTab REDSTONE = new CreativeModeTab("redstone");
    public static final CreativeModeTab TOOLS = new CreativeModeTab("tools");
    public static final CreativeModeTab COMBAT = new CreativeModeTab("combat");
    private final String name;
    private final EnchantmentCategory[] slots = new EnchantmentCategory[0];

    public CreativeModeTab(String name) {
        this.name = name;
    }

    /** The folder its items' recipes are written under (the tab's name). */
    public String getRecipeFolderName() {
        return this.getName();
    }

    public String getName() {
        return this.name;
    }

    /** The enchantment categories this tab lists books for (the stand-in's tabs list none). */
    public EnchantmentCategory[] getSlots() {
        return this.slots;
    }

    public boolean canApply(EnchantmentCategory category) {
        if (category == null) {
            return false;
        }
        for (EnchantmentCategory slot : this.slots) {
            if (slot == category) {
                return true;
            }
        }
        return false;
    }
}
