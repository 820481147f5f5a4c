/*
 * Names the four recipe book categories as plain constants with no extra data.
 */
package app.core;

public enum RecipeBookCategory {
   CRAFTING,
   FURNACE,
   BLAST_FURNACE,
   SMOKER
}
