// Stand-in for the base game's tutorial steps (host enum, not rebuilt): each makes its step instance for a tutorial.
package app.core;

import java.util.function.Function;

public enum TutorialAction {
   MOVEMENT("movement", MovementTutorialStep::new),
   FIND_TREE("find_tree", FindTreeTutorial::new),
   PUNCH_TREE("punch_tree", PunchTreeTutorialStep::new),
   OPEN_INVENTORY("open_inventory", OpenInventoryTutorialStep::new),
   CRAFT_PLANKS("craft_planks", CraftPlanksTutorialStep::new),
   NONE("none", tutorial -> new TagListener() {
   });

   private final String name;
   private final Function<InventoryController, ? extends TagListener> factory;

   TutorialAction(String name, Function<InventoryController, ? extends TagListener> factory) {
      this.name = name;
      this.factory = factory;
   }

   public TagListener createHandler(InventoryController tutorial) {
      return this.factory.apply(tutorial);
   }

   public String getName() {
      return this.name;
   }
}
