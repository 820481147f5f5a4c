/*
 * Furnace menu fixed to the blast-furnace menu type, blasting recipes and blast-furnace
 * recipe-book category, which both constructors pass to the superclass.
 */
package app.core;

public class BlastFurnaceRecipe extends AbstractFurnaceMenu {
    public BlastFurnaceRecipe(int pContainerId, PlayerInventory pPlayerInventory) {
        super(MenuType.BLAST_FURNACE, RecipeType.BLASTING, RecipeBookCategory.BLAST_FURNACE, pContainerId, pPlayerInventory);
    }

    /**
     * Same fixed values, plus a given container and int storage handed to the superclass.
     */
    public BlastFurnaceRecipe(int pContainerId, PlayerInventory pInventory, Container pContainer, IntStorage pData) {
        super(MenuType.BLAST_FURNACE, RecipeType.BLASTING, RecipeBookCategory.BLAST_FURNACE, pContainerId, pInventory, pContainer, pData);
    }
}
