/*
 * An entity that cannot be pushed, syncs an optional beam target and a show-bottom flag to
 * clients, and saves both to NBT. On each server tick during a dragon fight it places fire in its
 * own block when that block is air. Damage not from a DragonBoss removes it, explodes unless the
 * damage was itself an explosion, and reports the loss to the fight. Its tick counter is held
 * XOR-masked and must be read and written through the static accessors.
 */
package app.core;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class SpawnedEntity extends Entity2 {
   private static final EntityDataKey<Optional<BlockPos>> targetKey;
   private static final EntityDataKey<Boolean> showBottomKey;
   // Stored XOR-masked with xorKey; use getTickCount/setTickCount.
   public int tickCount = (int)(0 ^ SpawnedEntity.xorKey);
   private static final long xorKey;
   // Masked constants decoded at the points of use.
   public static volatile long encodedKeyC;
   public static volatile long encodedKeyB;
   public static volatile long encodedKeyA;
   public static volatile long encodedKeyD = -4599652616337423534L;

   public SpawnedEntity(EntityType<? extends SpawnedEntity> t, Level l) {
      super(t, l);
      setBlocksBuilding(this, true);
      // The counter starts at a random value from zero up to, but excluding, a bound unmasked from
      // encodedKeyC; nextInt throws if that bound is not positive.
      setTickCount(this, this.random.nextInt((int)(encodedKeyC ^ 0xcfaac50f1b9e044aL)));
   }

   public SpawnedEntity(Level l, double d0, double d1, double d2) {
      this(EntityType.END_CRYSTAL, l);
      this.setPos(d0, d1, d2);
   }

   @Override
   protected PushReaction getPushReaction() {
      return PushReaction.IGNORE;
   }

   @Override
   protected void defineSynchedData() {
      // Defaults are no beam target and bottom shown; both keys must be defined here before
      // setTarget or setShowBottom can run.
      this.getEntityData().define(targetKey, Optional.empty());
      this.getEntityData().define(showBottomKey, Boolean.valueOf(true));
   }

   @Override
   public void tick() {
      setTickCount(this, getTickCount(this) + 1);
      if (this.level instanceof ServerLevel) {
         BlockPos pos = this.blockPosition();
         DragonFight fight = ((ServerLevel)this.level).getDragonFight();
         // Fire is placed only with an active dragon fight and only into an air block, so an
         // occupied block is never replaced.
         if (fight != null && this.level.getBlockState(pos).isAir()) {
            this.level.setBlock(pos, AbstractFireBlock.getStateFor(this.level, pos));
         }
      }
   }

   @Override
   protected void addAdditionalSaveData(NbtCompound tag) {
      // BeamTarget is written only when a target is set, so loading a tag without it keeps the
      // empty default.
      if (this.getTarget() != null) {
         tag.put("BeamTarget", NbtUtils.writeBlockPos(this.getTarget()));
      }

      tag.setBoolean("ShowBottom", this.isShowBottom());
   }

   @Override
   protected void readAdditionalSaveData(NbtCompound tag) {
      // Type ids 10 and 1 require a compound and a byte tag; a missing or mistyped entry leaves
      // the synced default in place.
      if (tag.hasTagOfType("BeamTarget", 10)) {
         this.setTarget(NbtUtils.readBlockPos(tag.getCompound("BeamTarget")));
      }

      if (tag.hasTagOfType("ShowBottom", 1)) {
         this.setShowBottom(tag.getBoolean("ShowBottom"));
      }

   }

   @Override
   public boolean isPickable() {
      return true;
   }

   @Override
   public boolean hurt(DamageContext source, float amount) {
      // Invulnerability and DragonBoss-sourced damage are both rejected first, returning false
      // with no side effects.
      if (this.isInvulnerableTo(source)) {
         return false;
      } else if (source.getEntity() instanceof DragonBoss) {
         return false;
      } else {
         // Removal runs only server-side and only once; on the client, or if the entity is already
         // removed, hurt still returns true.
         if (!this.isRemoved() && !this.level.isClientSide) {
            this.remove(Entity2.RemovalReason.KILLED);
            if (!source.isExplosion()) {
               // The explosion power is a float unmasked from the bits of encodedKeyB.
               this.level.explode(null, this.getX(), this.getY(), this.getZ(), Float.intBitsToFloat((int)(encodedKeyB ^ 0x7a11b121d82c694eL)), Explosion.BlockInteraction.DESTROY);
            }

            this.notifyDamage(source);
         }

         return true;
      }
   }

   @Override
   public void kill() {
      // The fight is notified with DamageContext.KILL before the base kill runs.
      this.notifyDamage(DamageContext.KILL);
      super.kill();
   }

   private void notifyDamage(DamageContext source) {
      if (this.level instanceof ServerLevel) {
         DragonFight fight = ((ServerLevel)this.level).getDragonFight();
         if (fight != null) {
            fight.onCrystalDestroyed(this, source);
         }
      }

   }

   public void setTarget(@Nullable BlockPos pos) {
      this.getEntityData().set(targetKey, Optional.ofNullable(pos));
   }

   @Nullable
   public BlockPos getTarget() {
      return this.getEntityData().get(targetKey).orElse(null);
   }

   public void setShowBottom(boolean showBottom) {
      this.getEntityData().set(showBottomKey, showBottom);
   }

   public boolean isShowBottom() {
      return this.getEntityData().get(showBottomKey).booleanValue();
   }

   @Override
   public boolean shouldRenderAtDistance(double distance) {
      // While a beam target is set the entity renders at any distance; otherwise the default range
      // check decides.
      return super.shouldRenderAtDistance(distance) || this.getTarget() != null;
   }

   @Override
   public ItemStack getPickResult() {
      return new ItemStack(Items.END_CRYSTAL);
   }

   @Override
   public Packet<?> getAddEntityPacket() {
      return new SpawnEntityPacket(this);
   }

   public static int getTickCount(SpawnedEntity entity) {
      // XOR is its own inverse: with key k, setTickCount(5) stores 5^k and this returns (5^k)^k =
      // 5, in the low 32 bits.
      return (int)(entity.tickCount ^ xorKey);
   }

   public static void setTickCount(SpawnedEntity entity, int value) {
      entity.tickCount = (int)((long)value ^ xorKey);
   }

   static {
      encodedKeyA = 8471750828434188534L;
      // encodedKeyA must be assigned first; B and C are then derived from A and D with the same
      // mask.
      encodedKeyB = encodedKeyA ^ 0xf80055fda9c81b8L;
      encodedKeyC = encodedKeyD ^ 0xf80055fda9c81b8L;
      // A fresh key is drawn on each class load, so the stored form of a given count differs
      // between runs.
      xorKey = ThreadLocalRandom.current().nextLong();
      targetKey = SynchedEntityData.defineId(SpawnedEntity.class, DataSerializers.OPTIONAL_BLOCK_POS);
      showBottomKey = SynchedEntityData.defineId(SpawnedEntity.class, DataSerializers.BOOLEAN);
   }
}
