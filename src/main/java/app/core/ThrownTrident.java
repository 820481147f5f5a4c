/*
 * A thrown trident that keeps a copy of its item stack, damages what it hits and, with loyalty
 * above zero, flies back toward its owner. Each tick it decides whether to return, drop or discard
 * before handing motion to the parent. onHitEntity applies damage, enchantment effects, a rebound
 * and possibly lightning. The hit flag and a return-sound counter are kept in int fields masked
 * with a per-run random seed and are reached through static accessors. Loyalty is synced as a byte
 * and recomputed from the item on load.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class ThrownTrident extends AbstractArrow {
   /**
    * Defined as 0, then set from the stack's enchantment power in the shooter constructor and
    * again on load.
    */
   private static final EntityDataKey<Byte> LOYALTY_KEY = SynchedEntityData.defineId(ThrownTrident.class, DataSerializers.BYTE);
   private static final EntityDataKey<Boolean> DEALT_DAMAGE = SynchedEntityData.defineId(ThrownTrident.class, DataSerializers.BOOLEAN);
   private ItemStack tridentItem = new ItemStack(Items.trident);

   /**
    * Stored XORed with seed and accessed only through hasDealtDamage and setDealtDamage, where bit
    * 0 is the hit flag.
    */
   private int flags;
   public int soundTicks;
   /**
    * Chosen once per run; the masked form is never saved, because addAdditionalSaveData writes the
    * unmasked flag.
    */
   private final static long seed = ThreadLocalRandom.current().nextLong();

   public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
      super(type, level);
      // Masking zero with the seed makes both unmasked values start at 0.
      soundTicks = (int) (0 ^ seed);
      flags = (int) (0 ^ seed);
   }

   public ThrownTrident(Level level, LivingEntity shooter, ItemStack stack) {
      super(EntityType.TRIDENT, shooter, level);
      soundTicks = (int) (0 ^ seed);
      flags = (int) (0 ^ seed);
      // A copy, so later changes to the thrower's stack do not alter the item this trident gives
      // back on pickup.
      this.tridentItem = stack.copy();
      this.entityData.set(LOYALTY_KEY, (byte) EnchantmentHelper.getPowerLevel(stack));
      this.entityData.set(DEALT_DAMAGE, stack.isFoil());
   }

   @Override
   protected void defineSynchedData() {
      super.defineSynchedData();
      this.entityData.define(LOYALTY_KEY, (byte) 0);
      this.entityData.define(DEALT_DAMAGE, false);
   }

   @Override
   public void tick() {
      // After more than 4 ticks in the air the hit flag is set, which stops findHitEntity from
      // returning targets and lets a loyal trident start returning.
      if (AbstractArrow.getTicksInAir(this) > 4) {
         setDealtDamage(this, true);
      }

      Entity2 owner = this.getOwner();
      byte j = this.entityData.get(LOYALTY_KEY);
      // Return logic needs loyalty above 0, the hit flag or no-clip, and a non-null owner;
      // otherwise the parent handles the flight alone.
      if (j > 0 && (this.hasDealtDamage(this) || this.isNoClip()) && owner != null) {
         // When the owner cannot be returned to, the server drops the pickup item only if pickup
         // is allowed, and the entity is discarded.
         if (!this.canReturn()) {
         if (!this.level.isClientSide && this.pickupStatus == PickupStatus.ALLOWED) {
            this.spawnAtLocation(this.getPickupItem(), Float.intBitsToFloat((int) (bounceSoundPitch ^ 0xe70dcf13d20ffdbfL)));
         }

         this.discard();
        } else {
         // No-clip lets the trident pass through blocks on its way back, and it also enables owner
         // pickup in canHitPlayer.
         this.setNoClip(true);
         Vec32 toOwner = this.position().vectorTo(owner.getEyePosition());
         // The vertical step grows with loyalty: at loyalty 3 it is the y distance to the owner's
         // eyes times 3 times the gravityScale factor.
         this.setPos(this.getX(), this.getY() + toOwner.y * Double.longBitsToDouble(gravityScale ^ 0xe70dcf13d20ffdbfL) * (double)j, this.getZ());
         if (this.level.isClientSide) {
            Entity2.setYo(this, this.getY());
         }

         // The old velocity is damped by the returnSpeed factor, then a unit vector toward the
         // owner, scaled by loyalty times the returnScale factor, is added, so higher loyalty
         // pulls back harder.
         double motionScale = Double.longBitsToDouble(returnScale ^ 0xe70dcf13d20ffdbfL) * (double)j;
         this.setDeltaMovement(this.getDeltaMovement().scale(Double.longBitsToDouble(returnSpeed ^ 0xe70dcf13d20ffdbfL)).addVec(toOwner.normalize().scale(motionScale)));
         // The counter is 0 only on the first returning tick, so the throw sound plays once per
         // return.
         if (this.getSoundTicks(this) == 0) {
        	this.playSound(SoundEvents.TRIDENT_THROW, Float.intBitsToFloat((int) (returnSoundVolume ^ 0xe70dcf13d20ffdbfL)), 1.0F);
         }

         this.setSoundTicks(this, this.getSoundTicks(this) + 1);

      }
      }

      super.tick();
   }

   private boolean canReturn() {
      Entity2 entity = this.getOwner();
      if (entity != null && entity.isAlive()) {
         // An owner that is not a server player qualifies while alive; a server player must also
         // not be a spectator.
         return !(entity instanceof ServerPlayer) || !entity.isSpectator();
      } else {
         return false;
      }
   }

   @Override
   protected ItemStack getPickupItem() {
      // Returns a copy so the stack handed out is separate from the stored one.
      return this.tridentItem.copy();
   }

   public boolean isDealtDamage() {
      return this.entityData.get(DEALT_DAMAGE);
   }

   @Override
   protected @Nullable EntityTargetResult findHitEntity(Vec32 vec3, Vec32 vec32) {
      // After the first hit, or after 4 ticks in the air, no entity can be hit.
      return this.hasDealtDamage(this) ? null : super.findHitEntity(vec3, vec32);
   }

   @Override
   protected void onHitEntity(EntityTargetResult result) {
      Entity2 entity = result.getTarget();
      // Base damage comes from the baseDamage bits; for living targets, enchantment bonuses
      // against the target's creature attribute are added.
      float f = Float.intBitsToFloat((int) (baseDamage ^ 0xf63cb67b60f6c0a6L));
      if (entity instanceof LivingEntity) {
         LivingEntity livingEntity = (LivingEntity)entity;
         f += EnchantmentHelper.sumFloatEnchantments(this.tridentItem, livingEntity.getCreatureAttribute());
      }

      Entity2 owner = this.getOwner();
      // Damage is credited to the owner, or to the trident itself when there is no owner.
      DamageContext damageContext = DamageContext.trident(this, owner == null ? this : owner);
      // Set before hurt is called, so the trident cannot hit again even if the damage is refused.
      this.setDealtDamage(this, true);
      IdentifierHolder sound = SoundEvents.TRIDENT_HIT;
      if (entity.hurt(damageContext, f)) {
         // If an enderman accepted the damage, the method returns here, skipping the rebound and
         // the sound.
         if (entity.getType() == EntityType.ENDERMAN) {
        	 return;
         }

         if (entity instanceof LivingEntity) {
            LivingEntity livingEntity2 = (LivingEntity)entity;
            // Enchantment effects run only when the owner is living, but doPostHurt runs for any
            // living target.
            if (owner instanceof LivingEntity) {
            	 EnchantmentHelper.applyPostAttackEffects(livingEntity2, owner);
            	 EnchantmentHelper.applyPostHurtEffects((LivingEntity)owner, livingEntity2);
            }

            this.doPostHurt(livingEntity2);
         }
      }

      // Scales x and z by one factor and y by another, making the trident rebound off the target.
      this.setDeltaMovement(this.getDeltaMovement().multiply(Double.longBitsToDouble(hitEntityDistance ^ 0xf63cb67b60f6c0a6L), Double.longBitsToDouble(hitEntityOffset ^ 0xf63cb67b60f6c0a6L), Double.longBitsToDouble(hitEntityDistance ^ 0xf63cb67b60f6c0a6L)));
      float f1 = 1.0F;
      // Lightning spawns only on a server level, during thunder, when isChanneling holds and the
      // target's block can see the sky; the sound and its volume then change as well.
      if (this.level instanceof ServerLevel && this.level.isThundering() && this.isChanneling()) {
         BlockPos blockPos = entity.blockPosition();
         if (this.level.canSeeSky(blockPos)) {
            LightningCloud lightningBolt = EntityType.LIGHTNING_BOLT.create(this.level);
            lightningBolt.moveTo(Vec32.fromPositionOffsetXZ(blockPos));
            // Only an owner that is a server player is recorded as the bolt's target.
            lightningBolt.setTarget(owner instanceof ServerPlayer ? (ServerPlayer)owner : null);
            this.level.addFreshEntity(lightningBolt);
            sound = SoundEvents.TRIDENT_THUNDER;
            f1 = Float.intBitsToFloat((int) (hitEntityVolume ^ 0xf63cb67b60f6c0a6L));
         }
      }
      this.playSound(sound, f1, 1.0F);
   }

   public boolean isChanneling() {
      return EnchantmentHelper.hasInfinity(this.tridentItem);
   }

   @Override
   protected boolean canHitPlayer(PlayerEntity player) {
      // A returning trident may also be picked up by its own owner, when the pickup item can be
      // added to the owner's inventory.
      return super.canHitPlayer(player) || this.isNoClip() && this.isOwnedBy(player) && player.getInventory().add(this.getPickupItem());
   }

   @Override
   protected IdentifierHolder getDefaultHitSound() {
      return SoundEvents.TRIDENT_HIT_GROUND;
   }

   @Override
   public void playerTouch(PlayerEntity player) {
      // Touch pickup goes to the parent only for the owner or for a trident with no owner.
      if (this.isOwnedBy(player) || this.getOwner() == null) {
         super.playerTouch(player);
      }
   }

   @Override
   public void readAdditionalSaveData(NbtCompound tag) {
      super.readAdditionalSaveData(tag);
      // Type 10 is a compound tag; without one, the default trident stack from the field
      // initializer stays.
      if (tag.hasTagOfType("Trident", 10)) {
         this.tridentItem = ItemStack.of(tag.getCompound("Trident"));
      }

      this.setDealtDamage(this, tag.getBoolean("DealtDamage"));
      // Loyalty is not saved but recomputed from the loaded stack, so it matches the item.
      this.entityData.set(LOYALTY_KEY, (byte)EnchantmentHelper.getPowerLevel(this.tridentItem));
   }

   @Override
   public void addAdditionalSaveData(NbtCompound tag) {
      super.addAdditionalSaveData(tag);
      tag.put("Trident", this.tridentItem.save(new NbtCompound()));
      tag.setBoolean("DealtDamage", this.hasDealtDamage(this));
   }

   @Override
   public void checkDespawn() {
      byte j = this.entityData.get(LOYALTY_KEY);
      // A loyal trident that may be picked up skips the despawn check, so it is not removed while
      // it can still come back.
      if (this.pickupStatus != PickupStatus.ALLOWED || j <= 0) {
         super.checkDespawn();
      }

   }

   @Override
   protected float getWaterInertia() {
      return Float.intBitsToFloat((int) (waterInertia ^ 0x6a94a897196cf880L));
   }

   @Override
   public boolean shouldRender(double x, double y, double z) {
      // Always true, so the trident renders at any distance.
      return true;
   }

   public static boolean hasDealtDamage(ThrownTrident trident) {
      // XORing with seed again recovers the written value, and bit 0 is tested; setDealtDamage
      // stores 1 or 0 masked the same way.
      return (((int) (trident.flags ^ seed)) & 1) != 0;
   }

   public static void setDealtDamage(ThrownTrident trident, boolean b) {
      trident.flags = (int) (((long) (b ? 1 : 0)) ^ seed);
   }

   public static int getSoundTicks(ThrownTrident trident) {
      // setSoundTicks stores the value XOR seed and this XORs it back, so a stored 5 reads back as
      // 5, both truncated to int.
      return (int) (trident.soundTicks ^ seed);
   }

   public static void setSoundTicks(ThrownTrident trident, int value) {
      trident.soundTicks = (int) (value ^ seed);
   }

   /**
    * Each value is its matching seed number XORed with one shared mask; the *Seed fields below
    * keep the unmasked numbers, and each reader XORs with its own mask before reading the bits as
    * a float or double.
    */
   public static volatile long bounceSoundPitch = 1181213609362843593L ^ 0xf7694c971a2ed6bbL;
   public static volatile long gravityScale = 3452637850944943548L ^ 0xf7694c971a2ed6bbL;
   public static volatile long returnScale = 3444438003235730078L ^ 0xf7694c971a2ed6bbL;
   public static volatile long returnSpeed = 3425803228317961570L ^ 0xf7694c971a2ed6bbL;
   public static volatile long returnSoundVolume = 1181213607535389444L ^ 0xf7694c971a2ed6bbL;
   public static volatile long baseDamage = 96258859581576733L ^ 0xf7694c971a2ed6bbL;
   public static volatile long hitEntityDistance = -4696832142016642458L ^ 0xf7694c971a2ed6bbL;
   public static volatile long hitEntityOffset = -4689263754024480889L ^ 0xf7694c971a2ed6bbL;
   public static volatile long hitEntityVolume = 96258859558508061L ^ 0xf7694c971a2ed6bbL;
   public static volatile long waterInertia = -7062237950985150817L ^ 0xf7694c971a2ed6bbL;
   public static volatile long bounceSoundPitchSeed = 1181213609362843593L;
   public static volatile long gravityScaleSeed = 3452637850944943548L;
   public static volatile long returnScaleSeed = 3444438003235730078L;
   public static volatile long returnSpeedSeed = 3425803228317961570L;
   public static volatile long returnSoundVolumeSeed = 1181213607535389444L;
   public static volatile long baseDamageSeed = 96258859581576733L;
   public static volatile long hitEntityDistanceSeed = -4696832142016642458L;
   public static volatile long hitEntityOffsetSeed = -4689263754024480889L;
   public static volatile long hitEntityVolumeSeed = 96258859558508061L;
   public static volatile long waterInertiaSeed = -7062237950985150817L;
}
