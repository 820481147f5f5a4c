// Stand-in for the base game's table of loot context parameter sets, under the name some callers use: every entry is LootContextParamSets' (host class, not rebuilt).
package app.core;

public class LootContextTypes extends LootContextParamSets {
}
