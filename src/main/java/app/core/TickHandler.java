/*
 * Callback for a window resize, plus access to a recipe book component.
 */
package app.core;

public interface TickHandler {
    void onWindowResize();

    RecipeBookComponent getRecipeBookComponent();
}
