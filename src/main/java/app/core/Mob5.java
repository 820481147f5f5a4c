/*
 * Adds ownership, taming and sitting to a breedable animal. The tame and sitting-pose bits share
 * one synced flags byte, and the owner UUID is a synced optional. The sit order lives in a
 * separate XOR-masked int. writeLoveData and readLoveData persist the owner and the sit order, and
 * loading sets the pose from the order. The resolved owner drives team, alliance, targeting and
 * death-message logic.
 */
package app.core;

import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public abstract class Mob5 extends BreedableAnimal implements OwnedEntry {
   /**
    * Synced byte in which value 4 marks tame and value 1 marks the sitting pose.
    */
   protected static final EntityDataKey<Byte> DATA_FLAGS;
   protected static final EntityDataKey<Optional<UUID>> DATA_OWNER;
   // sitting flag, stored XOR-masked with sittingKey
   private int orderedToSitBits = (int)((long)0 ^ sittingKey);
   /**
    * The key is drawn once when the class loads, before any instance exists, so the field
    * initializer above masks a not-sitting 0 with the final key. Only isSittingFlagSet and
    * setSittingFlagSet should read or write the masked field.
    */
   private static final long sittingKey;
   /**
    * Set in the static block from the seeds below. spawnTamingParticles XORs these with a further
    * constant and reads the bits as doubles for the velocity spread and the vertical offset.
    */
   public static volatile long particleSpread;
   public static volatile long particleOffset;
   public static volatile long particleSeedA = -35830551206263285L;
   public static volatile long particleSeedB = -3150457487715728L;

   /**
    * Runs the onTameChanged hook once during construction, before any subclass constructor body
    * has run.
    */
   protected Mob5(EntityType<? extends Mob5> type, Level world) {
      super(type, world);
      this.onTameChanged();
   }

   @Override
   protected void defineSynchedData() {
      super.defineSynchedData();
      this.entityData.define(DATA_FLAGS, (byte)0);
      this.entityData.define(DATA_OWNER, Optional.empty());
   }

   @Override
   public void writeLoveData(NbtCompound tag) {
      super.writeLoveData(tag);
      // getUuid is overridden below to return the owner, so Owner is written only for owned mobs.
      if (this.getUuid() != null) {
         tag.setUUID("Owner", this.getUuid());
      }

      tag.setBoolean("Sitting", isSittingFlagSet(this));
   }

   @Override
   public void readLoveData(NbtCompound tag) {
      super.readLoveData(tag);
      UUID uuid;
      // Prefers a stored UUID. Otherwise the Owner string is treated as a player name and
      // converted, and if that yields null the tame state is left untouched.
      if (tag.hasUUID("Owner")) {
         uuid = tag.getUUID("Owner");
      } else {
         String string = tag.getString("Owner");
         uuid = OwnerConverter.convertNameToUuid(this.getServer(), string);
      }

      if (uuid != null) {
         // If setting the owner or the tame flag throws, the mob ends up untamed, though the owner
         // UUID may already be set.
         try {
            this.setOwnerUUID(uuid);
            this.setTame(true);
         } catch (Throwable e) {
            this.setTame(false);
         }
      }

      // Forces the synced pose to match the loaded sit order.
      setSittingFlagSet(this, tag.getBoolean("Sitting"));
      this.setInSittingPose(isSittingFlagSet(this));
   }

   @Override
   public boolean canBeLeashed(PlayerEntity player) {
      return !this.isLeashed();
   }

   /**
    * Spawns seven particles, hearts on success and smoke otherwise, each with Gaussian velocity
    * scaled by the value derived from particleSpread and raised by the one from particleOffset.
    */
   protected void spawnTamingParticles(boolean success) {
      ArgumentTypes particle = ParticleTypes.HEART;
      if (!success) {
         particle = ParticleTypes.SMOKE;
      }

      for(int i = 0; i < 7; ++i) {
         double dx = this.random.nextGaussian() * Double.longBitsToDouble(particleSpread ^ 0x1cdc565cbd39e650L);
         double dy = this.random.nextGaussian() * Double.longBitsToDouble(particleSpread ^ 0x1cdc565cbd39e650L);
         double dz = this.random.nextGaussian() * Double.longBitsToDouble(particleSpread ^ 0x1cdc565cbd39e650L);
         this.level.addParticle(particle, this.getRandomX(1.0D), this.getRandomY() + Double.longBitsToDouble(particleOffset ^ 0x1cdc565cbd39e650L), this.getRandomZ(1.0D), dx, dy, dz);
      }

   }

   @Override
   public void handleEntityEvent(byte b) {
      // Event byte 7 shows success particles and 6 shows failure particles. Any other byte goes to
      // the superclass.
      if (b == 7) {
         this.spawnTamingParticles(true);
      } else if (b == 6) {
         this.spawnTamingParticles(false);
      } else {
         super.handleEntityEvent(b);
      }

   }

   public boolean isTame() {
      return (this.entityData.get(DATA_FLAGS) & 4) != 0;
   }

   public void setTame(boolean tame) {
      byte flags = this.entityData.get(DATA_FLAGS);
      if (tame) {
         this.entityData.set(DATA_FLAGS, (byte)(flags | 4));
      } else {
         // -5 is ~4, which clears only the tame bit, so flags 5 (tame and sitting) become 1.
         this.entityData.set(DATA_FLAGS, (byte)(flags & -5));
      }

      // The hook fires on every call, even when the value did not change.
      this.onTameChanged();
   }

   protected void onTameChanged() {
   }

   public boolean isInSittingPose() {
      return (this.entityData.get(DATA_FLAGS) & 1) != 0;
   }

   public void setInSittingPose(boolean sitting) {
      byte flags = this.entityData.get(DATA_FLAGS);
      if (sitting) {
         this.entityData.set(DATA_FLAGS, (byte)(flags | 1));
      } else {
         // -2 is ~1, which clears only the pose bit.
         this.entityData.set(DATA_FLAGS, (byte)(flags & -2));
      }

   }

   @Override
   @Nullable
   public UUID getUuid() {
      // Returns the owner's UUID rather than this entity's own, and null when the mob is unowned.
      return (UUID)((Optional)this.entityData.get(DATA_OWNER)).orElse(null);
   }

   public void setOwnerUUID(@Nullable UUID uuid) {
      this.entityData.set(DATA_OWNER, Optional.ofNullable(uuid));
   }

   public void tame(PlayerEntity player) {
      this.setTame(true);
      this.setOwnerUUID(player.getUuid());
      if (player instanceof ServerPlayer) {
         Criteria.TAME_ANIMAL.trigger((ServerPlayer)player, this);
      }

   }

   @Override
   @Nullable
   public LivingEntity getOwner() {
      // Gives whatever getEntityByUuid finds for the owner UUID. It gives null when the mob is
      // unowned or when the lookup throws IllegalArgumentException.
      try {
         UUID uuid = this.getUuid();
         return uuid == null ? null : this.level.getEntityByUuid(uuid);
      } catch (IllegalArgumentException e) {
         return null;
      }
   }

   @Override
   public boolean isValidTarget(LivingEntity target) {
      // The mob never treats its own owner as a valid target.
      return !this.isOwner(target) && super.isValidTarget(target);
   }

   public boolean isOwner(LivingEntity entity) {
      return entity == this.getOwner();
   }

   public boolean canAttackWithOwner(LivingEntity target, LivingEntity owner) {
      return true;
   }

   @Override
   public Team getTeam() {
      // A tame mob with a resolvable owner takes the owner's team; otherwise it uses the default
      // team.
      if (this.isTame()) {
         LivingEntity owner = this.getOwner();
         if (owner != null) {
            return owner.getTeam();
         }
      }

      return super.getTeam();
   }

   @Override
   public boolean isAlliedTo(Entity2 entity) {
      if (this.isTame()) {
         LivingEntity owner = this.getOwner();
         // The owner itself counts as allied, and other entities count as allied when they are
         // allied to the owner.
         if (entity == owner) {
            return true;
         }

         if (owner != null) {
            return owner.isAlliedTo(entity);
         }
      }

      return super.isAlliedTo(entity);
   }

   @Override
   public void die(DamageContext source) {
      // Only on the server, with death messages enabled, does an owning ServerPlayer receive the
      // combat tracker's death message.
      if (!this.level.isClientSide && this.level.getGameRules().getBoolean(GameRules.SHOW_DEATH_MESSAGES) && this.getOwner() instanceof ServerPlayer) {
         this.getOwner().sendMessage(this.getCombatTracker().getDeathMessage(), Util.NIL_UUID);
      }

      super.die(source);
   }

   /**
    * The sit order is separate from the synced sitting pose, and setting it does not change the
    * pose.
    */
   public boolean isOrderedToSit() {
      return isSittingFlagSet(this);
   }

   public void setOrderedToSit(boolean sitting) {
      setSittingFlagSet(this, sitting);
   }

   /** Told when a record starts or stops playing near the mob; a tamable animal does nothing with it. */
   public void setHidingTarget(BlockPos target, boolean hiding) {
   }

   public static boolean isSittingFlagSet(Mob5 mob) {
      // Only bit 0 is tested after unmasking, so the setter's truncation to int does no harm. With
      // a key whose low bit is 1, sitting stores bit 0 as 0, and reading gives 0^1 = 1, which
      // means sitting.
      return ((int)(mob.orderedToSitBits ^ sittingKey) & 1) != 0;
   }

   public static void setSittingFlagSet(Mob5 mob, boolean sitting) {
      mob.orderedToSitBits = (int)((long)(sitting ? 1 : 0) ^ sittingKey);
   }

   static {
      // Static fields initialize in textual order, so both seeds already hold their values here.
      particleSpread = particleSeedB ^ 0xdcbce2110e07605bL;
      particleOffset = particleSeedA ^ 0xdcbce2110e07605bL;
      sittingKey =  ThreadLocalRandom.current().nextLong();
      // Registers both synced keys against this class, and defineSynchedData gives them their
      // defaults for each instance.
      DATA_FLAGS = SynchedEntityData.defineId(Mob5.class, DataSerializers.BYTE);
      DATA_OWNER = SynchedEntityData.defineId(Mob5.class, DataSerializers.OPTIONAL_UUID);
   }
}
