/*
 * Declares read-only accessors for a described entry: display text, limits such as max count,
 * rarity and durability, its aliases, and key translation.
 */
package app.core;

public interface ReportSource {
   Biome getRegistryEntry();

   String getDisplayName();

   int getMaxCount();

   String getDescription();

   String getCategory();

   int getRarity();

   int getDurability();

   String[] getAliases();

   String getIdentifier();

   String getTooltip();

   String translate(String key);
}
