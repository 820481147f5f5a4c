/*
 * A brain behavior that walks a mob toward a remembered target position and strikes the first
 * matching entity inside its bounding box. onStart sets a walk target at that position and records
 * the horizontal direction from the position back to the mob, which later serves as the knockback
 * direction. Each tick either hits a target or ends the attempt once a memory is gone or the
 * position is reached. Both outcomes go through resetState, which sets a fresh cooldown and erases
 * the target position.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;

public class MeleeAttackGoal2<E extends AbstractAttackingMob> extends BehaviorTask<E> {

   public static final int DEFAULT_RANGE = 200;
   public static final float EYE_HEIGHT = 1.65F;
   private final Function<E, IntRange> posFunction;
   private final TargetSelector targetFilter;
   private final float speed;
   private final ToDoubleFunction<E> weight;
   private Vec32 moveTarget;
   private final Function<E, IdentifierHolder> attackFn;
   private static final long scrambleKey;
   public static volatile long damagePerLevel;
   public static volatile long moveScale;
   public static volatile long minClamp;
   public static volatile long maxClamp;
   public static volatile long bonusMultiplier;
   public static volatile long reachDistance;
   public static volatile long reachSeed;
   public static volatile long bonusSeed;
   public static volatile long maxClampSeed;
   public static volatile long minClampSeed;
   public static volatile long moveScaleSeed;
   public static volatile long damagePerLevelSeed = 6945841687237170430L;


   public MeleeAttackGoal2(Function<E, IntRange> posFunction, TargetSelector source, float tick, ToDoubleFunction<E> weight, Function<E, IdentifierHolder> attackFn) {
      // Requires COOLDOWN_TICKS absent and TARGET_POSITION present before the behavior may run;
      // the literal 200 equals DEFAULT_RANGE.
      super(ImmutableMap.of(ComponentTypes.COOLDOWN_TICKS, MemoryStatus.VALUE_ABSENT, ComponentTypes.TARGET_POSITION, MemoryStatus.VALUE_PRESENT), 200);
      this.posFunction = posFunction;
      this.targetFilter = source;
      // the speed is kept XOR-masked with a per-run random key
      this.speed = Float.intBitsToFloat((int) (Float.floatToRawIntBits(tick) ^ scrambleKey));
      this.weight = weight;
      this.attackFn = attackFn;
      this.moveTarget = Vec32.ZERO;
   }

   @Override
   protected boolean canStart(ServerLevel worldIn, AbstractAttackingMob owner) {
      return owner.getBrainCache().hasMemoryValue(ComponentTypes.TARGET_POSITION);
   }

   @Override
   protected boolean canContinue(ServerLevel worldIn, AbstractAttackingMob entityIn, long gameTimeIn) {
      return entityIn.getBrainCache().hasMemoryValue(ComponentTypes.TARGET_POSITION);
   }

   @Override
   protected void onStart(ServerLevel worldIn, AbstractAttackingMob target, long gameTimeIn) {
      BlockPos owner = target.getBlockPos();
      Brain brain = target.getBrainCache();
      Vec32 lookedAtPos = (Vec32) brain.getMemory(ComponentTypes.TARGET_POSITION).get();
      // Y is zeroed before normalizing, so the vector is horizontal and points from the target
      // toward the mob. Example: a mob at (10, 64, 0) and a target at (7, 64, 4) give (3, 0, -4),
      // which normalizes to (0.6, 0, -0.8).
      this.moveTarget = (new Vec32(owner.getX() - lookedAtPos.getX(), 0.0D, owner.getZ() - lookedAtPos.getZ())).normalize();
      brain.setMemory(ComponentTypes.WALK_TARGET, new SearchRequest(lookedAtPos, getSpeed(this), 0));
   }

   @Override
   protected void onTick(ServerLevel worldIn, E owner, long gameTimeIn) {
      List targets = worldIn.collectMatchingOfClass(LivingEntity.class, this.targetFilter, owner, owner.getBoundingBox());
      Brain brain = owner.getBrainCache();
      if (!targets.isEmpty()) {
         LivingEntity target = (LivingEntity) targets.get(0);
         target.hurt(DamageContext.mobAttack(owner).withoutKnockback(), (float) owner.getAttributeValue(Attributes.ATTACK_DAMAGE));
         // An effect's level is its amplifier plus one, or 0 when the effect is absent; Strength
         // II with no Weakness gives a difference of 2.
         int levelA = owner.hasEffect(MobEffects.STRENGTH) ? owner.getEffect(MobEffects.STRENGTH).getAmplifier() + 1 : 0;
         int levelB = owner.hasEffect(MobEffects.WEAKNESS) ? owner.getEffect(MobEffects.WEAKNESS).getAmplifier() + 1 : 0;
         // Each tuning value is recovered by XORing its stored long with the same mask and reading
         // the low 32 bits as a float.
         float bonus = Float.intBitsToFloat((int) (damagePerLevel ^ 0xd190657d15f670cL)) * (levelA - levelB);
         // The knockback strength starts as move speed times a decoded scale, clamped between
         // decoded bounds, with the level bonus added on top.
         float originalDamage = MathHelper.clamp(owner.getMoveSpeed() * Float.intBitsToFloat((int) (moveScale ^ 0xd190657d15f670cL)), Float.intBitsToFloat((int) (minClamp ^ 0xd190657d15f670cL)), Float.intBitsToFloat((int) (maxClamp ^ 0xd190657d15f670cL))) + bonus;
         // A decoded multiplier applies only when isFacingDamage holds; the result is then scaled
         // by the weight function for this mob.
         double damage = (target.isFacingDamage(DamageContext.mobAttack(owner)) ? Float.intBitsToFloat((int) (bonusMultiplier ^ 0xd190657d15f670cL)) : 1.0F) * originalDamage * this.weight.applyAsDouble(owner);
         target.knockback(damage, this.moveTarget.getX(), this.moveTarget.getZ());
         this.resetState(worldIn, owner);
         worldIn.playSound(null, owner, this.attackFn.apply(owner), SoundSource.HOSTILE, 1.0F, 1.0F);
      } else {
         Optional instance = brain.getMemory(ComponentTypes.WALK_TARGET);
         Optional pos = brain.getMemory(ComponentTypes.TARGET_POSITION);
         // The attempt also ends when either memory is missing or the walk target lies within a
         // decoded distance of the target position; that distance uses all 64 bits as a double.
         boolean reset = !instance.isPresent() || !pos.isPresent() || ((SearchRequest) instance.get()).getTarget().currentPosition().distanceTo((Vec32) pos.get()) < Double.longBitsToDouble(reachDistance ^ 0xd190657d15f670cL);
         if (reset) {
            this.resetState(worldIn, owner);
         }
      }
   }

   protected void resetState(ServerLevel worldIn, E owner) {
      worldIn.broadcastEntityEvent(owner, (byte) 59);
      // The cooldown length is sampled from the range posFunction gives for this owner, and while
      // it is present the requirement map keeps the behavior from starting.
      owner.getBrainCache().setMemory(ComponentTypes.COOLDOWN_TICKS, Integer.valueOf(this.posFunction.apply(owner).sample(worldIn.random)));
      // Erasing the position makes canContinue false, which ends the behavior.
      owner.getBrainCache().eraseMemory(ComponentTypes.TARGET_POSITION);
   }

   // constants are stored XOR-masked
   static {
      moveScaleSeed = 6945841687214958541L;
      minClampSeed = 6945841687223851059L;
      maxClampSeed = 6945841687191033086L;
      bonusSeed = 6945841687212004606L;
      reachSeed = 6896302092367893758L;
      reachDistance = reachSeed ^ 0x6d7d90612e0073f2L;
      bonusMultiplier = bonusSeed ^ 0x6d7d90612e0073f2L;
      maxClamp = maxClampSeed ^ 0x6d7d90612e0073f2L;
      minClamp = minClampSeed ^ 0x6d7d90612e0073f2L;
      moveScale = moveScaleSeed ^ 0x6d7d90612e0073f2L;
      damagePerLevel = damagePerLevelSeed ^ 0x6d7d90612e0073f2L;
      scrambleKey = ThreadLocalRandom.current().nextLong();
   }

   /**
    * XOR with the same scrambleKey undoes the constructor's masking, so the exact original speed
    * comes back.
    */
   public static float getSpeed(MeleeAttackGoal2 instance) {
      return Float.intBitsToFloat((int) (Float.floatToRawIntBits(instance.speed) ^ scrambleKey));
   }
}
