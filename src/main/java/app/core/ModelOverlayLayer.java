/*
 * Extends a player model part provider so that, for player models, the overlay parts (both
 * sleeves, both pants legs and the jacket) can be looked up by name besides the inherited parts.
 * getModelPartNames advertises the five extra names and getModelPart resolves them, so the two
 * methods must list the same names.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ModelOverlayLayer extends PlayerModelPartProvider {
   protected ModelOverlayLayer(EntityType type, String name, float path) {
      super(type, name, path);
   }

   @Override
   public ModelPart getModelPart(Entity3 model, String name) {
      // Non-player models, and names not matched below, fall through to the parent lookup, so the
      // overlay names resolve only on PlayerModel2.
      if (model instanceof PlayerModel2) {
         PlayerModel2 playermodel = (PlayerModel2)model;
         if (name.equals("left_sleeve")) {
            return playermodel.leftSleeve;
         }

         if (name.equals("right_sleeve")) {
            return playermodel.rightSleeve;
         }

         if (name.equals("left_pants")) {
            return playermodel.leftPants;
         }

         if (name.equals("right_pants")) {
            return playermodel.rightPants;
         }

         if (name.equals("jacket")) {
            return playermodel.jacket;
         }
      }

      return super.getModelPart(model, name);
   }

   @Override
   public String[] getModelPartNames() {
      // Arrays.asList is fixed-size, so it is copied before adding; the added names must match
      // those handled in getModelPart.
      List<String> list = new ArrayList<>(Arrays.asList(super.getModelPartNames()));
      list.add("left_sleeve");
      list.add("right_sleeve");
      list.add("left_pants");
      list.add("right_pants");
      list.add("jacket");
      // The overlay names follow the inherited ones; a name the parent already lists would appear
      // twice.
      return list.toArray(new String[list.size()]);
   }
}
