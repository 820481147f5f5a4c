/*
 * A hostile mob built on AbstractAxolotl. It targets AbstractZombifiableMob instances, always
 * spawns holding a stone sword and sets its own lava pathfinding penalty. At spawn finalization it
 * sets one attribute's base value and then refreshes its attack goal. Melee hits that succeed give
 * a living target MobEffects.o, which this mob itself refuses. Its projectiles are set on fire. On
 * death it drops Items.pi when the damage came from a Creeper2 that is ready to ignite.
 */
package app.core;

import javax.annotation.Nullable;

public class LavaMonster extends AbstractAxolotl {
   public static volatile long xorKeyA;
   public static volatile long xorKeyB;
   public static volatile long xorKeyC = 6287933168941158519L;

   static {
      xorKeyB = -3159466782745116755L;
      xorKeyA = 5464618475543939805L;
   }

   public LavaMonster(EntityType<? extends LavaMonster> tp, Level level) {
      super(tp, level);
      // The lava penalty is set per instance at construction, from a float read from xorKeyA.
      this.setPathfindingPenalty(PathType.LAVA, Float.intBitsToFloat((int)(xorKeyA ^ 0x4BD6398CBAD54ADDL)));
   }

   @Override
   protected void registerGoals() {
      // Added before the inherited goals are registered, under priority 3.
      this.targetSelector.addGoal(3, new NearestTargetGoal2(this, AbstractZombifiableMob.class, true));
      super.registerGoals();
   }

   @Override
   protected IdentifierHolder getIdleSound() {
      return SoundEvents.sf;
   }

   @Override
   protected IdentifierHolder getHurtSound(DamageContext src) {
      return SoundEvents.hq;
   }

   @Override
   protected IdentifierHolder getDeathSound() {
      return SoundEvents.kJ;
   }

   @Override
   public IdentifierHolder getAttackTarget() {
      return SoundEvents.dr;
   }

   @Override
   protected void dropCustomLoot(DamageContext src, int looting, boolean recentlyHit) {
      super.dropCustomLoot(src, looting, recentlyHit);
      Entity2 e = src.getEntity();
      if (e instanceof Creeper2) {
         Creeper2 creeper = (Creeper2)e;
         // Only a creeper that reports isReadyToIgnite counts; it has its ignition count raised
         // and one Items.pi is dropped.
         if (creeper.isReadyToIgnite()) {
            creeper.incrementIgnitionCount();
            this.spawnAtLocation(Items.pi);
         }
      }
   }

   @Override
   protected void randomlyEquipArmor(LocalDifficulty difficulty) {
      this.setItemBySlot(EquipmentSlot.MAINHAND, new ItemStack(Items.stoneSword));
   }

   /**
    * Left empty, so the sword from randomlyEquipArmor is the only gear.
    */
   @Override
   protected void equipRandomGear(LocalDifficulty difficulty) {
   }

   @Nullable
   @Override
   public ConfigMarker finalizeSpawn(Visitable world, LocalDifficulty difficulty, MobSpawnType reason, @Nullable ConfigMarker data, @Nullable NbtCompound tag){
      ConfigMarker tmp = super.finalizeSpawn(world, difficulty, reason, data, tag);
      // Set after super.finalizeSpawn, so this base value replaces any the parent set;
      // updateAttackGoal then runs with the new value.
      this.getAttribute(Attributes.j).setBaseValue(Double.longBitsToDouble(xorKeyB ^ 0x943751B35ED4BFADL));
      this.updateAttackGoal();
      return tmp;
   }

   @Override
   protected float getEyeHeight(Pose pl, BoxSize size) {
      return Float.intBitsToFloat((int)(xorKeyC ^ 0x574339E6BA243611L));
   }

   @Override
   public boolean tryAttack(Entity2 target) {
      // The effect is added only after the parent attack succeeds and only to LivingEntity
      // targets; the return value follows the parent's result.
      if (!super.tryAttack(target)) {
         return false;
      } else {
         if (target instanceof LivingEntity) {
            ((LivingEntity)target).addEffectWithSource(new MobEffectInstance(MobEffects.o, 200), this);
         }

         return true;
      }
   }

   @Override
   protected AbstractArrow createProjectile(ItemStack stack, float str) {
      AbstractArrow arrow = (AbstractArrow) super.createProjectile(stack, str);
      // Every projectile this mob creates is set burning for 100 seconds, whatever the stack.
      arrow.setSecondsOnFire(100);
      return arrow;
   }

   @Override
   public boolean canBeAffected(MobEffectInstance type) {
      // MobEffects.o is refused before the parent is asked, so the effect this mob inflicts never
      // applies to itself.
      return type.getEffect() != MobEffects.o && super.canBeAffected(type);
   }

}
