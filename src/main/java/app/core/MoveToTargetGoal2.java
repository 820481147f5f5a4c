/*
 * Dragon phase logic that counts calls while looking for a player and turns the dragon toward one
 * it finds. Each stop call increments the counter and looks for a player through a filter with
 * range 20.0 and a vertical gap of at most 10. After more than 25 counts with such a player it
 * switches to attacking; with none for 100 counts it takes off and charges the nearest player
 * within the 150.0 filter, if any. pause resets the counter.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class MoveToTargetGoal2 extends DamageBlocker {
   private static final int SEARCH_TICKS   = 100;
   private static final int PATH_INTERVAL  = 10;
   private static final int ATTACK_DELAY   = 20;
   private static final int MAX_DISTANCE   = 150;
   private static final TargetSelector ANY_TARGET_FILTER = TargetSelector.create()
      .setRange(150.0D);
   private final TargetSelector targetFilter;
   // Stored XOR-masked with XOR_KEY; read and written through getTickCounter/setTickCounter
   private int tickCounter = (int)(0 ^ XOR_KEY);

   /**
    * Drawn at class load, before any instance exists, so each new tickCounter unmasks to 0.
    */
   private static final long XOR_KEY = ThreadLocalRandom.current().nextLong();

   public MoveToTargetGoal2(DragonBoss dragon) {
      super(dragon);
      this.targetFilter = TargetSelector.create().setRange(20.0D)
         .setFilter(player ->
            Math.abs(player.getY() - dragon.getY()) <= 10.0D);
   }

   @Override
   public void stop() {
      // The counter advances before any check, so the first call already counts as 1.
      setTickCounter(this, getTickCounter(this) + 1);
      LivingEntity target = this.dragon.level
         .getNearestPlayer(this.targetFilter, this.dragon, this.dragon.getX(), this.dragon.getY(), this.dragon.getZ());
      if (target != null) {
         if (getTickCounter(this) > 25) {
            this.dragon.getPhaseManager().setPhase(DragonPhaseType.ATTACKING);
            return;
         }
         Vec32 dirToTarget = new Vec32(
            target.getX() - this.dragon.getX(), 0.0,
               target.getZ() - this.dragon.getZ()
         )
            .normalize();
         Vec32 facing = new Vec32(
                 MathHelper.sin(this.dragon.getYRot() * MathHelper.DEG_TO_RAD), 0.0,
               -MathHelper.cos(this.dragon.getYRot() * MathHelper.DEG_TO_RAD)
            )
            .normalize();
         // Angle in degrees between the dragon's facing and the horizontal direction to the
         // target, plus 0.5. Facing straight at the target gives acos(1) = 0, so the angle is 0.5
         // and steering is skipped.
         float angle = (float)(Math.acos((float)facing.dot(dirToTarget)) * 57.2957763671875D)
            + 0.5F;
         if (angle < 0.0F || angle > 10.0F) {
            double distX = target.getX() - this.dragon.head.getX();
            double distZ = target.getZ() - this.dragon.head.getZ();
            float oldDist = (float)Math.sqrt(distX * distX + distZ * distZ) + 1.0F;
            // Relative yaw to the target from the head position, wrapped to -180..180 and clamped
            // to ±100 degrees.
            double yaw = MathHelper.clamp(MathHelper.wrapDegrees(180.0D
               - MathHelper.atan2(distX, distZ) * 57.2957763671875D
               - this.dragon.getYRot()), -100.0D, 100.0D);

            // The stored flap amount decays by 20% on each call, then grows by yaw times 0.7
            // divided by the capped distance and by the full distance. Example: at distance 10
            // (oldDist 11) with a yaw of 50, it adds 50 × 0.7 / 11 / 11 ≈ 0.29 degrees.
            DragonBoss.setFlapAmount(this.dragon, DragonBoss.getFlapAmount(this.dragon) * 0.8F);

            float speedFactor = oldDist;
            if (speedFactor > 40.0F) {
               speedFactor = 40.0F;
            }

            DragonBoss.setFlapAmount(this.dragon, (float)(DragonBoss.getFlapAmount(this.dragon)
               + yaw * (0.7F / speedFactor / oldDist)));
            this.dragon.setYRot(this.dragon.getYRot() + DragonBoss.getFlapAmount(this.dragon));
         }
      } else if (getTickCounter(this) >= SEARCH_TICKS) {
         target = this.dragon.level
            .getNearestPlayer(ANY_TARGET_FILTER, this.dragon, this.dragon.getX(), this.dragon.getY(), this.dragon.getZ());
         this.dragon.getPhaseManager().setPhase(DragonPhaseType.TAKEOFF);
         if (target != null) {
            this.dragon.getPhaseManager().setPhase(DragonPhaseType.CHARGING);
            this.dragon
               .getPhaseManager()
               .getPhase(DragonPhaseType.CHARGING)
               .setTarget(new Vec32(target.getX(), target.getY(), target.getZ()));
         }
      }
   }

   @Override
   public void pause() {
      setTickCounter(this, 0);
   }

   @Override
   public DragonPhaseType<MoveToTargetGoal2> getType() {
      return DragonPhaseType.SCANNING;
   }

   /**
    * Unmasks with the same key used when writing; any write that bypasses setTickCounter would be
    * misread.
    */
   public static int getTickCounter(MoveToTargetGoal2 goal) {
      return (int)(goal.tickCounter ^ XOR_KEY);
   }

   public static void setTickCounter(MoveToTargetGoal2 goal, int value) {
      goal.tickCounter = (int)(value ^ XOR_KEY);
   }

   // --- Constants ---
   public static volatile long ENCODED_SEED = 8335259588219157761L, ENCODED_BASE_S = 8178561357086123504L, ENCODED_BASE_A = 8178561355558278851L, ENCODED_BASE_E = 8178561357082597902L, ENCODED_BASE_W = 3591926611100423875L, ENCODED_BASE_J = -5631445425754351933L, ENCODED_BASE_Y =  3595726523286017731L,
           ENCODED_BASE_G = 8178561355507947203L, ENCODED_BASE_X = 8178561357087102659L, ENCODED_BASE_M = 3588440798463121091L, ENCODED_BASE_Z = 8178561357061762294L, ENCODED_BASE_L = -4503534022454966775L, ENCODED_BASE_F = -9121805665852063554L;
   public static volatile long TARGET_RANGE = ENCODED_BASE_L ^ 0xC10A161388BE00BEL;
   public static volatile long ANGLE_SCALE = ENCODED_BASE_Z ^ 0xC10A161388BE00BEL;
   public static volatile long PULL_FACTOR = ENCODED_BASE_M ^ 0xC10A161388BE00BEL;
   public static volatile long ANGLE_OFFSET = ENCODED_BASE_X ^ 0xC10A161388BE00BEL;
   public static volatile long MAX_ANGLE = ENCODED_BASE_G ^ 0xC10A161388BE00BEL;
   public static volatile long ORBIT_OFFSET = ENCODED_BASE_Y ^ 0xC10A161388BE00BEL;
   public static volatile long CLAMP_MIN = ENCODED_BASE_J ^ 0xC10A161388BE00BEL;
   public static volatile long CLAMP_MAX = ENCODED_BASE_W ^ 0xC10A161388BE00BEL;
   public static volatile long SPEED_SCALE = ENCODED_BASE_E ^ 0xC10A161388BE00BEL;
   public static volatile long MAX_SPEED = ENCODED_BASE_A ^ 0xC10A161388BE00BEL;
   public static volatile long ACCEL = ENCODED_BASE_S ^ 0xC10A161388BE00BEL;
   public static volatile long SEARCH_RADIUS = ENCODED_SEED ^ 0xC10A161388BE00BEL;
}
