// Stand-in for the base game's player skin layers (host enum, not rebuilt): the parts a player can show or hide.
package app.core;

public enum PlayerModelPart {
   CAPE("cape"),
   JACKET("jacket"),
   LEFT_SLEEVE("left_sleeve"),
   RIGHT_SLEEVE("right_sleeve"),
   LEFT_PANTS_LEG("left_pants_leg"),
   RIGHT_PANTS_LEG("right_pants_leg"),
   HAT("hat");

   private final String id;
   private final int mask;

   PlayerModelPart(String id) {
      this.id = id;
      this.mask = 1 << this.ordinal();
   }

   public String getId() {
      return this.id;
   }

   public int getMask() {
      return this.mask;
   }
}
