// Stand-in for the base game's listener told which recipes the recipe book page has shown (host interface, not rebuilt).
package app.core;

import java.util.List;

public interface RecipeShownListener {
   void recipesShown(List<Condition<?>> recipes);
}
