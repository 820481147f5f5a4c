/*
 * Moves a mob toward a block of the configured type and, once the mob is there, runs a timed
 * sequence each tick: it overrides the mob's vertical velocity, emits particles, calls hook
 * methods and later destroys the block. canUse allows the goal only when a level tag is present
 * and a start-delay countdown has run out, and it reuses the cached target while that target still
 * qualifies. start resets the per-goal counter that tick reads and advances, and stop calls
 * Entity2.setMultiplier with 1.0F. Tuning doubles are kept as masked bit patterns in public static
 * fields and are decoded at each use.
 */
package app.core;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class RangedAttackGoal extends MoveToBlockGoal {
   private final Block2 entityType;
   private final MobEntity mob;
   // Tick counter, stored XOR-masked with XOR_KEY
   private int cooldown = (int)(0 ^ RangedAttackGoal.XOR_KEY);
   private static final int BURST_TICKS = 20;
   /**
    * Drawn once when the class loads, so the stored pattern changes between runs but the unmasked
    * value does not.
    */
   private static final long XOR_KEY = ThreadLocalRandom.current().nextLong();
   // Bit patterns of the double constants below, XOR-masked twice
   public static volatile long encodedVelocityScale = 6874003509145419140L;
   /**
    * tick reads each decoded field by XORing it with 0x737cef4abafc4e57L and turning the bits into
    * a double with Double.longBitsToDouble.
    */
   public static volatile long velocityScale = 6874003509145419140L ^ 0x138dc86e7e34e7a8L;
   public static volatile long encodedSoundPitch = -2368308360866194740L;
   public static volatile long soundPitch = -2368308360866194740L ^ 0x138dc86e7e34e7a8L;
   public static volatile long encodedParticleSpeed = 6859567273683233279L;
   public static volatile long particleSpeed = 6859567273683233279L ^ 0x138dc86e7e34e7a8L;
   public static volatile long encodedOffsetY = 6852017112520511385L;
   public static volatile long offsetY = 6852017112520511385L ^ 0x138dc86e7e34e7a8L;
   public static volatile long encodedOffsetBase = 6850299547081026047L;
   public static volatile long offsetBase = 6850299547081026047L ^ 0x138dc86e7e34e7a8L;
   public static volatile long encodedSpreadScale = 6864996309890678148L;
   public static volatile long spreadScale = 6864996309890678148L ^ 0x138dc86e7e34e7a8L;
   public static volatile long encodedSoundVolume = 6855063675988581068L;
   public static volatile long soundVolume = 6855063675988581068L ^ 0x138dc86e7e34e7a8L;

   /**
    * The mob is passed to the superclass and also kept here for level, velocity and random access.
    */
   public RangedAttackGoal(Block2 block, AbstractAttackingMob mob, double speed, int verticalRange) {
      super(mob, speed, 24, verticalRange);
      this.entityType = block;
      this.mob = mob;
   }

   @Override
   public boolean canUse() {
      // The goal stays inactive unless the mob's level carries the ENABLED tag.
      if (!this.mob.level.getTags().contains(GameRules.ENABLED)) {
         return false;
      } else if (getStartDelay(this) > 0) {
         setStartDelay(this, getStartDelay(this) - 1);
         return false;
      } else if (this.hasValidTarget()) {
         // On success the delay is refilled from adjustedDelay(20), so the next activation waits
         // again.
         setStartDelay(this, this.adjustedDelay(20));
         return true;
      } else {
         // Without a target, a fresh delay is set so the search does not run on every call.
         setStartDelay(this, this.nextStartDelay(this.mob));
         return false;
      }
   }

   private boolean hasValidTarget() {
      // && binds tighter than ||, so the cached blockPos is reused while it is still valid, and
      // findNearestBlock runs only otherwise.
      return this.blockPos != null && this.isValidTarget(this.mob.level, this.blockPos) || this.findNearestBlock();
   }

   @Override
   public void stop() {
      super.stop();
      Entity2.setMultiplier(this.mob, 1.0F);
   }

   @Override
   public void start() {
      super.start();
      // Restarts the tick sequence from zero on each activation.
      setCooldown(this, 0);
   }

   /**
    * Has no body here; tick calls it on counter values that are multiples of 6, passing the goal's
    * blockPos.
    */
   public void onEntityHit(WorldAccess level, BlockPos pos) {
   }

   /**
    * Has no body here; tick calls it on the server after destroying the block.
    */
   public void onWorldHit(Level level, BlockPos pos) {
   }

   @Override
   public void tick() {
      super.tick();
      Level level = this.mob.level;
      // The working position is searched around the mob's own position rather than taken from
      // blockPos.
      BlockPos pos = this.findValidPosition(this.mob.getBlockPos(), level);
      Random random = this.mob.getRandom();
      // Nothing happens, and the counter does not advance, until the mob has reached the target
      // and a matching block is found next to it.
      if (this.isReachedTarget() && pos != null) {
         // Skipped at counter 0; on each later tick it sets the vertical velocity and, on the
         // server, sends three egg item particles around the block.
         if (getCooldown(this) > 0) {
            Vec32 velocity = this.mob.getDeltaMovement();
            this.mob.setVelocity(velocity.x, Double.longBitsToDouble(soundVolume ^ 0x737cef4abafc4e57L), velocity.z);
            if (!level.isClientSide) {
               Double.longBitsToDouble(spreadScale ^ 0x737cef4abafc4e57L);
               ((ServerLevel)level)
                  .sendParticles(
                     new TypedArgument(ParticleTypes.ITEM, new ItemStack(Items.egg)),
                     pos.getX() + Double.longBitsToDouble(offsetBase ^ 0x737cef4abafc4e57L),
                     pos.getY() + Double.longBitsToDouble(offsetY ^ 0x737cef4abafc4e57L),
                     pos.getZ() + Double.longBitsToDouble(offsetBase ^ 0x737cef4abafc4e57L),
                     3,
                     (random.nextFloat() - Double.longBitsToDouble(offsetBase ^ 0x737cef4abafc4e57L))
                        * Double.longBitsToDouble(spreadScale ^ 0x737cef4abafc4e57L),
                     (random.nextFloat() - Double.longBitsToDouble(offsetBase ^ 0x737cef4abafc4e57L))
                        * Double.longBitsToDouble(spreadScale ^ 0x737cef4abafc4e57L),
                     (random.nextFloat() - Double.longBitsToDouble(offsetBase ^ 0x737cef4abafc4e57L))
                        * Double.longBitsToDouble(spreadScale ^ 0x737cef4abafc4e57L),
                     Double.longBitsToDouble(particleSpeed ^ 0x737cef4abafc4e57L)
                  );
            }
         }

         // Runs after the branch above, so on even counts this vertical velocity replaces the
         // earlier one, while odd counts keep the earlier one.
         if (getCooldown(this) % 2 == 0) {
            Vec32 velocity = this.mob.getDeltaMovement();
            this.mob.setVelocity(velocity.x, Double.longBitsToDouble(soundPitch ^ 0x737cef4abafc4e57L), velocity.z);
            // Counts 0, 6, 12 and so on also call onEntityHit.
            if (getCooldown(this) % 6 == 0) {
               this.onEntityHit(level, this.blockPos);
            }
         }

         // From count 61, which is the 62nd qualifying tick, the block is destroyed and the burst
         // plays; the counter is not reset here.
         if (getCooldown(this) > 60) {
            level.destroyBlock(pos, false);
            if (!level.isClientSide) {
               // Sends twenty single burst particles, each with a Gaussian velocity scaled by the
               // decoded velocityScale.
               for (int i = 0; i < 20; i++) {
                  double dx = random.nextGaussian() * Double.longBitsToDouble(velocityScale ^ 0x737cef4abafc4e57L);
                  double dy = random.nextGaussian() * Double.longBitsToDouble(velocityScale ^ 0x737cef4abafc4e57L);
                  double dz = random.nextGaussian() * Double.longBitsToDouble(velocityScale ^ 0x737cef4abafc4e57L);
                  ((ServerLevel)level)
                     .sendParticles(
                        ParticleTypes.BURST,
                        pos.getX() + Double.longBitsToDouble(offsetBase ^ 0x737cef4abafc4e57L),
                        pos.getY(),
                        pos.getZ() + Double.longBitsToDouble(offsetBase ^ 0x737cef4abafc4e57L),
                        1,
                        dx,
                        dy,
                        dz,
                        Double.longBitsToDouble(particleSpeed ^ 0x737cef4abafc4e57L)
                     );
               }

               this.onWorldHit(level, pos);
            }
         }

         // Advances once per qualifying tick.
         setCooldown(this, getCooldown(this) + 1);
      }
   }

   // Checks the position itself first, then its neighbours
   @Nullable
   private BlockPos findValidPosition(BlockPos start, WalkPlanner planner) {
      // Returns the first match in the order start, below, west, east, north, south, two below,
      // and null when none match.
      if (planner.getStateAt(start).is(this.entityType)) {
         return start;
      } else {
         BlockPos[] neighbors = new BlockPos[]{start.below(), start.west(), start.east(), start.north(), start.south(), start.below().below()};

         for (BlockPos candidate : neighbors) {
            if (planner.getStateAt(candidate).is(this.entityType)) {
               return candidate;
            }
         }

         return null;
      }
   }

   @Override
   protected boolean isValidTarget(WorldReader reader, BlockPos pos) {
      // A null chunk from this lookup makes the position invalid.
      BaseChunk chunk = reader.getChunk(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()), ChunkStatus.FULL, false);
      if (chunk == null) {
         return false;
      } else {
         // Valid only when the block is of entityType and both blocks above it are air.
         return !chunk.getStateAt(pos).is(this.entityType)
            ? false
            : chunk.getStateAt(pos.above()).isAir() && chunk.getStateAt(pos.above(2)).isAir();
      }
   }

   public static int getCooldown(RangedAttackGoal goal) {
      // The int field widens to long for the XOR, and the cast keeps the low 32 bits, so masking
      // round-trips: after setCooldown(5), getCooldown returns 5.
      return (int)(goal.cooldown ^ XOR_KEY);
   }

   public static void setCooldown(RangedAttackGoal goal, int value) {
      goal.cooldown = (int)(value ^ XOR_KEY);
   }
}
