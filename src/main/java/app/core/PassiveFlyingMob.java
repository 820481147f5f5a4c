/*
 * Slime subclass with flame particles and magma-cube sounds. It can spawn on any difficulty except
 * peaceful, its armor scales with size, it waits longer between jumps, it gets a custom lift when
 * jumping and in lava, and it never takes fall damage. Its numeric factors are kept as long bit
 * patterns in public static volatile fields. Each is turned into a float or double by XOR with a
 * mask at the moment it is used, so a change to a field takes effect on the next call.
 */
package app.core;

import java.util.Random;

public class PassiveFlyingMob extends Slime {
    public PassiveFlyingMob(EntityType<? extends PassiveFlyingMob> type, Level level) {
      super(type, level);
   }

   public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
      // The movement-speed value is rebuilt from baseSpeedBits on every call. Java runs the static
      // initializer before this static method, so the field is already set.
      return HostileMonster.createAttributes().add(Attributes.MOVEMENT_SPEED, Double.longBitsToDouble(baseSpeedBits ^ 0xD6C21DE5AF24CBCAL));
   }

   public static boolean canSpawnIn(EntityType<PassiveFlyingMob> type, WorldAccess levelIn, MobSpawnType reason, BlockPos pos, Random random) {
      // Only the difficulty decides the result; position, spawn reason and random are ignored.
      return levelIn.getDifficulty() != Difficulty.PEACEFUL; 
   }

   @Override
   public boolean checkSpawnObstruction(WorldReader worldIn) {
      // Spawning needs both no entity collision and no solid blocks inside the bounding box.
      return worldIn.isUnobstructed(this) && !worldIn.hasSolidBlocks(this.getBoundingBox());
   }

   @Override
   protected void setSize(int size, boolean resetHealth) {
      super.setSize(size, resetHealth);
      // Runs after super so the new size is already applied. Armor is 3 per size step, so size 4
      // gives 12 armor.
      this.getAttributeInstance(Attributes.ARMOR).setBaseValue(size * 3);
   }

   @Override
   public float getSoundVolume() {
      return 1.0F;
   }

   @Override
   protected ArgumentTypes getParticleType() {
      return ParticleTypes.FLAME;
   }

   @Override
   protected ResourceLocation getDefaultLootTable() {
      // Tiny mobs use the shared TINY table; all other sizes use the entity type's default table.
      return this.isTiny() ? LootTables.TINY : this.getType().getDefaultLootTable();
   }

   @Override
   public boolean isPersistent() {
      return false;
   }

   @Override
   protected int getJumpDelay() {
      // Four times the parent's delay, so a parent value of 10 becomes 40.
      return super.getJumpDelay() * 4;
   }

   @Override
   protected void updateSquish() {
      // The squish is read, scaled by the factor rebuilt from scaleBits, and written back on each
      // update.
      float squish = getSquish(this);
      squish *= Float.intBitsToFloat((int)(scaleBits ^ 0x751F2E28EE8569BEL));
      setSquish(this, squish);
   }

   @Override
   protected void tickJumpMovement() {
      Vec32 vector3d = this.getDeltaMovement();
      float msf = this.getJumpPower();
      float size = this.getSize();
      float factor = Float.intBitsToFloat((int)(PassiveFlyingMob.jumpBits ^ 0xF98B7A6C60C2A476L));
      // Vertical speed grows linearly with size: jump power plus size times the factor. Horizontal
      // motion is kept, and the mob is marked as on the ground.
      float dy = msf + size * factor;
      this.setDeltaMovement(vector3d.x, dy, vector3d.z);
      Entity2.setOnGround(this, true);
   }

   @Override
   protected void tickDescent(Tag3<NatureFeature> fluidTag) {
      // Only the lava tag gets the custom lift; every other fluid tag goes to the parent's
      // handling.
      if (fluidTag == FluidTags.LAVA) {
         Vec32 vector3d = this.getDeltaMovement();
         // Same shape as the jump: a base value plus size times a factor, with both parts rebuilt
         // from their bit fields on each call.
         this.setDeltaMovement(vector3d.x, Float.intBitsToFloat((int)(0xEFA42B423A83FB15L ^ ambientSoundBits)) + this.getSize() * Float.intBitsToFloat((int)(0xEFA42B423A83FB15L ^ hurtSoundBits)), vector3d.z);
         Entity2.setOnGround(this, true);
      } else {
         super.tickDescent(fluidTag);
      }
   }

   @Override
   public boolean causeFallDamage(float fallDistance, float multiplier, DamageContext source) {
      return false;
   }

   @Override
   protected boolean canDealDamage() {
      // Damage is dealt only when running in the server world.
      return this.isServerWorld();
   }

   @Override
   protected float getAttackDamage() {
      return super.getAttackDamage() + 2.0F;
   }

   @Override
   protected IdentifierHolder getHurtSound(DamageContext source) {
      return this.isTiny() ? SoundEvents.MAGMA_CUBE_HURT_SMALL : SoundEvents.MAGMA_CUBE_HURT;
   }

   @Override
   protected IdentifierHolder getDeathSound() {
      return this.isTiny() ? SoundEvents.MAGMA_CUBE_DEATH_SMALL : SoundEvents.MAGMA_CUBE_DEATH;
   }

   @Override
   protected IdentifierHolder getSquishSound() {
      return this.isTiny() ? SoundEvents.MAGMA_CUBE_SQUISH_SMALL : SoundEvents.MAGMA_CUBE_SQUISH;
   }

   @Override
   protected IdentifierHolder getJumpSound() {
      return SoundEvents.MAGMA_CUBE_JUMP;
   }

   /**
    * These fields are public and volatile and are read on every use, so assigning them at runtime
    * changes the jump, squish, speed and lava values the next time they are used.
    */
   public static volatile long scaleBits,baseSpeedBits,jumpBits,ambientSoundBits,hurtSoundBits;
   static{
      hurtSoundBits = -1178769639865370664L;
      ambientSoundBits = -1178769639914423109L;
      jumpBits = -465143530666432325L;
      scaleBits = 8439514979570487256L;
      baseSpeedBits = -1654082769763644470L;
   }
}
