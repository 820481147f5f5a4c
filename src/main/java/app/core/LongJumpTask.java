/*
 * Brain behaviour that covers a mob's time in the air during a long jump. On start it turns off
 * friction and sets the long-jumping pose. It keeps running while the mob is off the ground. On
 * stop it scales the landing velocity and plays the sound, but only when grounded. It always then
 * restores friction and the standing pose, clears the mid-jump memory and stores a sampled
 * cooldown.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

public class LongJumpTask extends BehaviorTask<MobEntity> {
   public static final int MAX_DURATION = 100;
   private final IntRange intProvider;
   private final IdentifierHolder soundEvent;
   // masked bit pattern of the landing velocity scale
   public static volatile long encodedLandingScale = 8266178020474154117L;

   public LongJumpTask(IntRange intProvider, IdentifierHolder soundEvent) {
      // The task runs only while LONG_JUMP_MID_JUMP holds a value; LOOK_TARGET just has to be
      // registered.
      super(ImmutableMap.of(ComponentTypes.LOOK_TARGET, MemoryStatus.REGISTERED,
            ComponentTypes.LONG_JUMP_MID_JUMP, MemoryStatus.VALUE_PRESENT),
            100);
      this.intProvider = intProvider;
      this.soundEvent = soundEvent;
   }

   @Override
   protected boolean canContinue(ServerLevel level, MobEntity mob, long gameTime) {
      // Continues only while airborne, so the first grounded check ends the task and leads to
      // onStop.
      return !mob.isOnGround();
   }

   @Override
   protected void onStart(ServerLevel level, MobEntity mob, long gameTime) {
      mob.setDiscardFriction(true);
      mob.setPose(Pose.LONG_JUMPING);
   }

   @Override
   protected void onStop(ServerLevel level, MobEntity mob, long gameTime) {
      // The velocity scaling and the landing sound happen only when the mob stops on the ground; a
      // stop while still airborne skips both.
      if (mob.isOnGround()) {
         mob.setDeltaMovement(mob.getDeltaMovement()
               .scale(Double.longBitsToDouble(encodedLandingScale ^ 0x4d0ec484b080ec85L)));
         level.playSound(null, mob, this.soundEvent, SoundSource.NEUTRAL, 2.0F, 1.0F);
      }
      mob.setDiscardFriction(false);
      mob.setPose(Pose.STANDING);
      // Erasing the mid-jump memory removes the task's own entry requirement. The cooldown tick
      // count is then drawn from intProvider with the level's random source.
      mob.getBrainCache().eraseMemory(ComponentTypes.LONG_JUMP_MID_JUMP);
      mob.getBrainCache().setMemory(ComponentTypes.LONG_JUMP_COOLDOWN_TICKS, this.intProvider.sample(level.random));
   }
}
