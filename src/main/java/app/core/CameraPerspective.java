/*
 * Three camera modes, each carrying a first-person flag and a mirrored flag; next() steps through
 * them in declaration order and wraps around.
 */
package app.core;

public enum CameraPerspective {
   FIRST_PERSON(true, false),
   THIRD_PERSON_BACK(false, false),
   THIRD_PERSON_FRONT(false, true);

   private static final CameraPerspective[] VALUES = values();
   private final boolean firstPerson;
   private final boolean mirrored;

   CameraPerspective(boolean firstPerson, boolean mirrored) {
      this.firstPerson = firstPerson;
      this.mirrored = mirrored;
   }

   public boolean isFirstPerson() {
      return this.firstPerson;
   }

   public boolean isMirrored() {
      return this.mirrored;
   }

   public CameraPerspective next() {
      // Wraps past the last constant: THIRD_PERSON_FRONT has ordinal 2, so (2 + 1) % 3 = 0 gives
      // FIRST_PERSON.
      return VALUES[(this.ordinal() + 1) % VALUES.length];
   }
}
