package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Entity models posed for a frame. */
class RenderMendsTest {
   @Test
   void aHorseHeadTurnsTowardWhereItLooks() {
      ArmoredHorse horse = new ArmoredHorse(EntityType.HORSE, new ClientLevel());
      // Body yaw stays 0; the head yaw is 10 degrees, last tick and now (as the tick and the spawn packet keep them).
      LivingEntity.setPrevHeadYaw(horse, 10.0F);
      LivingEntity.setPrevBodyYaw(horse, 10.0F);
      HorseModel<ArmoredHorse> model = new HorseModel<>(FeatureAtPos.of(HorseModel.createBodyLayer(Vector3f.ZERO), 64, 64).place());

      model.animateBase(horse, 0.0F, 0.0F, 0.5F);

      assertEquals((float) Math.toRadians(10.0D), model.head.yRot, 1.0E-4F);
   }

   @Test
   void aHorseHeadKeepsASteadyPitchBetweenTicks() {
      ArmoredHorse horse = new ArmoredHorse(EntityType.HORSE, new ClientLevel());
      horse.setXRot(30.0F);
      Entity2.setXRotO(horse, 30.0F);
      HorseModel<ArmoredHorse> model = new HorseModel<>(FeatureAtPos.of(HorseModel.createBodyLayer(Vector3f.ZERO), 64, 64).place());

      model.animateBase(horse, 0.0F, 0.0F, 0.5F);

      // The resting head's 30 degrees plus the horse's pitch, the same at any point between ticks.
      assertEquals((float) Math.toRadians(60.0D), model.head.xRot, 1.0E-4F);
   }
}
