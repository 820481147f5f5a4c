/*
 * Static presets of Cooldown, each built from a sound holder, a minimum, a maximum and a flag.
 * create builds the shared 12000 to 24000 preset with the flag false, which TIMED_C and TIMED_B
 * use.
 */
package app.core;

public class ItemCooldowns {
   private static final int SHORT_MIN = 20;
   private static final int SHORT_MAX = 600;
   private static final int LONG_MIN = 12000;
   private static final int LONG_MAX = 24000;
   private static final int MEDIUM_MIN = 6000;
   public static final Cooldown SHORT_TIMED;
   public static final Cooldown LONG_TIMED;
   public static final Cooldown INSTANT_A;
   public static final Cooldown INSTANT_B;
   public static final Cooldown MEDIUM_TIMED;
   public static final Cooldown TIMED_C;
   public static final Cooldown TIMED_B;

   static {
      // The presets are written as literals, so editing the constants above leaves these values
      // unchanged.
      SHORT_TIMED = new Cooldown(SoundEvents.blueGlazedTerracotta, 20, 600, true);
      LONG_TIMED = new Cooldown(SoundEvents.podzol, 12000, 24000, false);
      // Both INSTANT presets use a zero range, with minimum and maximum both 0.
      INSTANT_A = new Cooldown(SoundEvents.dragonHead, 0, 0, true);
      INSTANT_B = new Cooldown(SoundEvents.coarseDirt, 0, 0, true);
      MEDIUM_TIMED = new Cooldown(SoundEvents.acaciaWood, 6000, 24000, true);
      TIMED_C = create(SoundEvents.smallAmethystBud);
      TIMED_B = create(SoundEvents.purpurStairs);
   }

   public static Cooldown create(IdentifierHolder holder) {
      return new Cooldown(holder, 12000, 24000, false);
   }
}
