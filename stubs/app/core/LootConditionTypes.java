// Stand-in for the base game's table of loot condition types, under the name some callers use: every entry is LootConditions' (host class, not rebuilt).
package app.core;

public class LootConditionTypes extends LootConditions {
}
