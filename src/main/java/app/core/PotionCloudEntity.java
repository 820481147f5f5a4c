/*
 * Thrown potion projectile whose hit logic runs only on the server. A block hit with plain water
 * runs applyToBlock on six positions around the hit face. Every hit then does one of three things:
 * hurts nearby entities (plain water), spawns an AreaEffectCloud (lingering potion), or spreads
 * effects with distance falloff. It then fires a level event and discards itself. Its numeric
 * ranges are stored as longs: XORed with a fixed mask in the static block, then XORed again with a
 * per-method mask and read as float or double bits.
 */
package app.core;

import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class PotionCloudEntity extends ItemProjectileEntity implements ItemSupplier {

   public static final double DEFAULT_RADIUS = 4.0D;
   private static final double MAX_DISTANCE = 16.0D;
   /**
    * Entity filter passed to getEntitiesOfClass in affectNearbyEntities.
    */
   public static final Predicate<LivingEntity> LIVING_TARGET;
   /**
    * Each of these fields is set once in the static block and later turned into a number by XOR
    * and bit reinterpretation. Changing a field or any mask applied to it changes the number it
    * yields.
    */
   public static volatile long EYE_OFFSET;
   public static volatile long RAW_EFFECT_Y;
   public static volatile long AREA_Y;
   public static volatile long AFFECT_RANGE_SQ;
   public static volatile long EFFECT_RANGE;
   public static volatile long EFFECT_Y;
   public static volatile long EFFECT_RANGE_SQ;
   public static volatile long DURATION_BASE;
   public static volatile long RADIUS;
   public static volatile long RADIUS_ON_USE;
   public static volatile long RAW_RADIUS_ON_USE;
   public static volatile long RAW_RADIUS;
   public static volatile long RAW_DURATION_BASE;
   public static volatile long RAW_EFFECT_RANGE_SQ;
   public static volatile long AREA_XZ;
   public static volatile long RAW_EFFECT_RANGE;
   public static volatile long RAW_AFFECT_RANGE_SQ;
   public static volatile long RAW_AREA_Y;
   public static volatile long RAW_AREA_XZ;
   /**
    * Source for EYE_OFFSET, which getEyeOffset uses.
    */
   public static volatile long KEY_BASE = 4688399749629617785L;

   static {
      RAW_AREA_XZ = 1027586404844438193L;
      RAW_AREA_Y = 1032090004471808689L;
      RAW_AFFECT_RANGE_SQ = 1036593604099179185L;
      RAW_EFFECT_RANGE = -7221724350659680385L;
      RAW_EFFECT_Y = -7217220751032309889L;
      RAW_EFFECT_RANGE_SQ = -7212717151404939393L;
      RAW_DURATION_BASE = -2002052382537275521L;
      RAW_RADIUS = 2907616536232338426L;
      RAW_RADIUS_ON_USE = -2907616536238873606L;
      // These derived values read the RAW_ fields, so these lines must stay after the raw
      // assignments above.
      RADIUS_ON_USE = RAW_RADIUS_ON_USE ^ 0x55ea7995b5a8c680L;
      RADIUS = RAW_RADIUS ^ 0x55ea7995b5a8c680L;
      DURATION_BASE = RAW_DURATION_BASE ^ 0x55ea7995b5a8c680L;
      EFFECT_RANGE_SQ = RAW_EFFECT_RANGE_SQ ^ 0x55ea7995b5a8c680L;
      EFFECT_Y = RAW_EFFECT_Y ^ 0x55ea7995b5a8c680L;
      EFFECT_RANGE = RAW_EFFECT_RANGE ^ 0x55ea7995b5a8c680L;
      AFFECT_RANGE_SQ = RAW_AFFECT_RANGE_SQ ^ 0x55ea7995b5a8c680L;
      AREA_Y = RAW_AREA_Y ^ 0x55ea7995b5a8c680L;
      AREA_XZ = RAW_AREA_XZ ^ 0x55ea7995b5a8c680L;
      EYE_OFFSET = KEY_BASE ^ 0x55ea7995b5a8c680L;
      LIVING_TARGET = LivingEntity::canBeSpectated;
   }

   public PotionCloudEntity(EntityType<? extends PotionCloudEntity> pType, Level pLevel) {
      super(pType, pLevel);
   }

   public PotionCloudEntity(Level pLevel, LivingEntity pShooter) {
      super(EntityType.POTION, pShooter, pLevel);
   }

   public PotionCloudEntity(Level pLevel, double pX, double pY, double pZ) {
      super(EntityType.POTION, pX, pY, pZ, pLevel);
   }

   @Override
   protected Item getDefaultItem() {
      return Items.splashPotion;
   }

   @Override
   protected float getEyeOffset() {
      // The int cast keeps the low 32 bits of the XOR result, which are read as float bits.
      return Float.intBitsToFloat((int)(EYE_OFFSET ^ 0x14faf32ee1502c34L));
   }

   @Override
   protected void onHitBlock(BlockClipContext pResult) {
      super.onHitBlock(pResult);
      // Clients skip block effects entirely.
      if (!this.level.isClientSide) {
         ItemStack itemstack = this.getItemStack();
         Potion potion = PotionUtils.getPotion(itemstack);
         List<MobEffectInstance> list = PotionUtils.getCustomEffects(itemstack);
         // Only custom effects count here (getCustomEffects), unlike onHit, which uses
         // getAllEffects.
         boolean plainWater = potion == Potions.WATER && list.isEmpty();
         Direction direction = pResult.getDirection();
         BlockPos blockpos = pResult.getBlockPos();
         BlockPos frontPos = blockpos.relative(direction);
         if (plainWater) {
            this.applyToBlock(frontPos);
            // Moving frontPos back the opposite way gives the hit block itself, so both the
            // face-adjacent block and the hit block are treated.
            this.applyToBlock(frontPos.relative(direction.getOpposite()));

            // Also treats the four horizontal neighbours of the face-adjacent position, six
            // positions in all.
            for (Direction direction1 : Direction.DirectionPlane.HORIZONTAL) {
               this.applyToBlock(frontPos.relative(direction1));
            }
         }

      }
   }

   @Override
   protected void onHit(HitResult pResult) {
      super.onHit(pResult);
      if (!this.level.isClientSide) {
         ItemStack itemstack = this.getItemStack();
         Potion potion = PotionUtils.getPotion(itemstack);
         List<MobEffectInstance> list = PotionUtils.getAllEffects(itemstack);
         // Here plain water requires the WATER potion and no effects at all, as listed by
         // getAllEffects.
         boolean plainWater = potion == Potions.WATER && list.isEmpty();
         if (plainWater) {
            this.affectNearbyEntities();
         } else if (!list.isEmpty()) {
            if (this.hasCustomColor()) {
               this.spawnFromItem(itemstack, potion);
            } else {
               // A directly hit entity is passed in so it gets full strength; block hits pass
               // null.
               this.spreadEffects(list, pResult.getType() == HitResult.Type2.ENTITY ? ((EntityTargetResult)pResult).getTarget() : null);
            }
         }

         // Event 2007 is used when the potion's hasClickEvent is true, 2002 otherwise, with the
         // potion color as data; discard then ends the projectile after this one hit.
         int i = potion.hasClickEvent() ? 2007 : 2002;
         this.level.levelEvent(i, this.blockPosition(), PotionUtils.getColor(itemstack));
         this.discard();
      }
   }

   private void affectNearbyEntities() {
      // The box grows by AREA_XZ on both horizontal axes and by AREA_Y vertically.
      AxisAlignedBox aabb = this.getBoundingBox().inflate(Double.longBitsToDouble(AREA_XZ ^ 0x1bb8c1f1b96ec431L), Double.longBitsToDouble(AREA_Y ^ 0x1bb8c1f1b96ec431L), Double.longBitsToDouble(AREA_XZ ^ 0x1bb8c1f1b96ec431L));
      List<LivingEntity> list = this.level.<LivingEntity>getEntitiesOfClass(LivingEntity.class, aabb, LIVING_TARGET);
      if (!list.isEmpty()) {
         for (LivingEntity livingentity : list) {
            // The box is coarse, so a squared-distance test narrows it. canBeSpectated is checked
            // again even though LIVING_TARGET already filtered the list.
            if (this.distanceToSqr(livingentity) < Double.longBitsToDouble(AFFECT_RANGE_SQ ^ 0x1bb8c1f1b96ec431L) && livingentity.canBeSpectated()) {
               // Each entity still in range takes 1.0F indirect magic damage, sourced from this
               // projectile and its owner.
               livingentity.hurt(DamageContext.indirectMagic(this, this.getOwner()), 1.0F);
            }
         }
      }

      // Axolotls anywhere in the same box are rehydrated, with no distance test.
      for (Axolotl leashfenceknotentity : this.level.<Axolotl>getEntitiesOfClass(Axolotl.class, aabb)) {
         leashfenceknotentity.rehydrate();
      }

   }

   private void spreadEffects(List<MobEffectInstance> pEffects, @Nullable Entity2 pEntity) {
      // The search box is EFFECT_RANGE wide horizontally and EFFECT_Y tall; targets are then
      // limited by squared distance against EFFECT_RANGE_SQ.
      AxisAlignedBox aabb = this.getBoundingBox().inflate(Double.longBitsToDouble(EFFECT_RANGE ^ 0x8e3d3e62908ce1ffL), Double.longBitsToDouble(EFFECT_Y ^ 0x8e3d3e62908ce1ffL), Double.longBitsToDouble(EFFECT_RANGE ^ 0x8e3d3e62908ce1ffL));
      List<LivingEntity> list = this.level.<LivingEntity>getEntitiesOfClass(LivingEntity.class, aabb);
      if (!list.isEmpty()) {
         Entity2 entity = this.getOwnerOrSelf();

         for (LivingEntity livingentity : list) {
            // Only entities for which canBeMounted is true receive effects.
            if (livingentity.canBeMounted()) {
               double distSqr = this.distanceToSqr(livingentity);
               if (distSqr < Double.longBitsToDouble(EFFECT_RANGE_SQ ^ 0x8e3d3e62908ce1ffL)) {
                  // The factor falls linearly from 1 at distance 0 to 0 at EFFECT_RANGE: at half
                  // that range it is 0.5, and a directly hit entity is reset to 1.
                  double factor = 1.0D - Math.sqrt(distSqr) / Double.longBitsToDouble(EFFECT_RANGE ^ 0x8e3d3e62908ce1ffL);
                  if (livingentity == pEntity) {
                     factor = 1.0D;
                  }

                  for (MobEffectInstance mobeffectinstance : pEffects) {
                     MobEffect mobeffect = mobeffectinstance.getEffect();
                     if (mobeffect.isInstantaneous()) {
                        // Instant effects apply right away, with strength scaled by the factor.
                        mobeffect.applyScaledEffect(this, this.getOwner(), livingentity, mobeffectinstance.getAmplifier(), factor);
                     } else {
                        // The duration is factor times the original duration plus a
                        // DURATION_BASE-derived offset, truncated to int. For example, factor 0.5
                        // and duration 100 give 50 plus the offset. Results of 20 or less are
                        // dropped.
                        int i = (int)(factor * mobeffectinstance.getDuration() + Double.longBitsToDouble(DURATION_BASE ^ 0x8e3d3e62908ce1ffL));
                        if (i > 20) {
                           livingentity.addEffectWithSource(new MobEffectInstance(mobeffect, i, mobeffectinstance.getAmplifier(), mobeffectinstance.isAmbient(), mobeffectinstance.isVisible()), entity);
                        }
                     }
                  }
               }
            }
         }
      }

   }

   private void spawnFromItem(ItemStack pStack, Potion pPotion) {
      // The cloud spawns at the projectile's position.
      AreaEffectCloud areaeffectcloudentity = new AreaEffectCloud(this.level, this.getX(), this.getY(), this.getZ());
      Entity2 entity = this.getOwner();
      if (entity instanceof LivingEntity) {
         // An owner is set on the cloud only when this projectile's owner is a LivingEntity.
         areaeffectcloudentity.setOwner((LivingEntity) entity);
      }

      areaeffectcloudentity.setRadius(Float.intBitsToFloat((int)(RADIUS ^ 0x7db3944054c6e57aL)));
      areaeffectcloudentity.setRadiusOnUse(Float.intBitsToFloat((int)(RADIUS_ON_USE ^ 0x7db3944054c6e57aL)));
      areaeffectcloudentity.setWaitTime(10);
      // The radius shrinks by radius/duration each step and reaches zero when the cloud's duration
      // (600 ticks by default) ends.
      areaeffectcloudentity.setRadiusPerTick(-areaeffectcloudentity.getRadius() / areaeffectcloudentity.getDuration());
      areaeffectcloudentity.setPotion(pPotion);

      for (MobEffectInstance mobeffectinstance : PotionUtils.getAllEffects(pStack)) {
         // Each effect is added as a new MobEffectInstance built from the original, so the cloud
         // gets its own instances.
         areaeffectcloudentity.addEffect(new MobEffectInstance(mobeffectinstance));
      }

      NbtCompound compoundtag = pStack.getTag();
      // The color is applied only when the tag holds CustomPotionColor with type id 99; otherwise
      // no color is set here.
      if (compoundtag != null && compoundtag.hasTagOfType("CustomPotionColor", 99)) {
         areaeffectcloudentity.setColor(compoundtag.getInt("CustomPotionColor"));
      }

      this.level.addFreshEntity(areaeffectcloudentity);
   }

   private boolean hasCustomColor() {
      // True only for lingering potions, which is what makes onHit choose spawnFromItem.
      return this.getItemStack().is(Items.lingeringPotion);
   }

   private void applyToBlock(BlockPos pPos) {
      CachedBlockState blockstate = this.level.getBlockState(pPos);
      // The branches are checked in order and only the first match acts. Tagged blocks are
      // removed. Blocks that canSpawnParticles accepts get removal effects. Active CrystalBlock2
      // blocks play event 1009, drop their contents and are set inactive.
      if (blockstate.is(BlockTags3.IMMUNE_TO_POTION)) {
         this.level.removeBlock(pPos, false);
      } else if (AbstractParticleBlock.canSpawnParticles(blockstate)) {
         AbstractParticleBlock.spawnRemovalEffects((PlayerEntity)null, blockstate, (WorldAccess)this.level, pPos);
      } else if (CrystalBlock2.isActive(blockstate)) {
         this.level.levelEvent(null, 1009, pPos, 0);
         CrystalBlock2.dropContents(this.getOwner(), this.level, pPos, blockstate);
         this.level.setBlock(pPos, blockstate.setValue(CrystalBlock2.ACTIVE, Boolean.valueOf(false)));
      }

   }
}
