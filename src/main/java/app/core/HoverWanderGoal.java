/*
 * Acts as the dragon's HOVER phase, moving it between nodes on a ring. When the owner is off
 * target (the dot-product value is out of bounds, or it is in a wall or in water), the phase first
 * may switch to HOLDING_PATTERN or to strafing a player once a path is done. It then plans a path
 * to a neighbouring ring node, and computeTarget takes the path's next node with a random upward
 * offset as the new target. pause drops both path and target. A single masked flag chooses which
 * way round the ring to step.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class HoverWanderGoal extends AbstractEntityModifier {
   private static final TargetSelector SELECTOR;
   @Nullable
   private NodePath path;
   @Nullable
   private Vec32 target;
   // boolean state, stored XOR-masked with the per-run key
   private int flags;
   /**
    * This is a random per-run XOR mask for flags, set in the static block.
    */
   private static final long key;
   /**
    * The bound and scale fields are XOR-decoded constants derived from the seeds in the static
    * block.
    */
   public static volatile long minBound;
   public static volatile long maxBound;
   public static volatile long scaleA;
   public static volatile long scaleB;
   public static volatile long jitterBits;
   public static volatile long seedA;
   public static volatile long seedB;
   public static volatile long seedC;
   public static volatile long seedD;
   public static volatile long seedE = -5433348345056178846L;

   public HoverWanderGoal(DragonBoss owner) {
      super(owner);
      this.flags = (int)(0L ^ key);
   }

   @Override
   public DragonPhaseType<HoverWanderGoal> getType() {
      return DragonPhaseType.HOVER;
   }

   @Override
   public void stop() {
      // With no target the value is 0, which is then checked against both bounds.
      double distance = this.target == null ? 0.0D : this.target.dot(this.owner.getX(), this.owner.getY(), this.owner.getZ());
      if (distance < Double.longBitsToDouble(minBound ^ 0x4ff4588fbbf7b3c4L) || distance > Double.longBitsToDouble(maxBound ^ 0x4ff4588fbbf7b3c4L) || Entity2.isInWall(this.owner) || Entity2.isInWater(this.owner)) {
         this.updatePath();
      }

   }

   @Override
   public void pause() {
      this.path = null;
      this.target = null;
   }

   @Override
   @Nullable
   public Vec32 getDrop() {
      return this.target;
   }

   private void updatePath() {
      if (this.path != null && this.path.isDone()) {
         BlockPos pos = this.owner.level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(app.core.BlockRingFeature.ORIGIN));
         int crystals = this.owner.getDragonFight() == null ? 0 : this.owner.getDragonFight().getCrystalCount();
         // The chance is 1 in crystals + 3, so 2 crystals gives a 1-in-5 chance of leaving this
         // phase.
         if (this.owner.getRandom().nextInt(crystals + 3) == 0) {
            this.owner.getPhaseManager().setPhase(DragonPhaseType.HOLDING_PATTERN);
            return;
         }

         // This default is used when no player is found.
         double dist = Double.longBitsToDouble(scaleA ^ 0x514974098131b9e2L);
         PlayerEntity player = this.owner.level.getNearestPlayer(SELECTOR, this.owner, pos.getX(), pos.getY(), pos.getZ());
         if (player != null) {
            dist = pos.distanceTo(player.position(), true) / Double.longBitsToDouble(scaleB ^ 0x514974098131b9e2L);
         }

         // dist is truncated to int before ceil, so 3.7 becomes 3 and gives a 1-in-5 roll. The
         // second roll is 1 in crystals + 2.
         if (player != null && (this.owner.getRandom().nextInt(MathHelper.ceil((int)dist) + 2) == 0 || this.owner.getRandom().nextInt(crystals + 2) == 0)) {
            this.moveTo(player);
            return;
         }
      }

      // This is reached both on a first call and when the block above keeps the phase.
      if (this.path == null || this.path.isDone()) {
         int nearest = this.owner.findClosestNode();
         int index = nearest;
         // With a 1-in-8 chance the ring direction flips and the start jumps six nodes ahead.
         if (this.owner.getRandom().nextInt(8) == 0) {
            setFlagSet(this, !isFlagSet(this));
            index = nearest + 6;
         }

         if (isFlagSet(this)) {
            ++index;
         } else {
            --index;
         }

         int wrapped;
         // With a fight and a non-negative crystal count, the index wraps into 0 to 11, and a
         // negative remainder is fixed: -1 % 12 is -1, which becomes 11. Otherwise the result
         // lands in 12 to 19, so index 13 gives (1 & 7) + 12, which is 13.
         if (this.owner.getDragonFight() != null && this.owner.getDragonFight().getCrystalCount() >= 0) {
            wrapped = index % 12;
            if (wrapped < 0) {
               wrapped += 12;
            }
         } else {
            index -= 12;
            wrapped = index & 7;
            wrapped += 12;
         }

         this.path = this.owner.findPath(nearest, wrapped, (PathNode)null);
         if (this.path != null) {
            // Advancing skips the first node, which is the dragon's own nearest node.
            this.path.advance();
         }
      }

      this.computeTarget();
   }

   private void moveTo(PlayerEntity player) {
      this.owner.getPhaseManager().setPhase(DragonPhaseType.STRAFE);
      this.owner.getPhaseManager().getPhase(DragonPhaseType.STRAFE).setTarget(player);
   }

   private void computeTarget() {
      if (this.path != null && !this.path.isDone()) {
         BlockPos2 node = this.path.getNextNodeTarget();
         // Advancing after reading makes the next call pick the following node.
         this.path.advance();
         double x = node.getX();
         double z = node.getZ();

         double y;
         // The loop repeats until y is not below the node's Y, so the target never sits under the
         // node.
         do {
            y = node.getY() + this.owner.getRandom().nextFloat() * Float.intBitsToFloat((int)(jitterBits ^ 0xab119785b928a450L));
         } while(y < node.getY());

         this.target = new Vec32(x, y, z);
      }
   }

   @Override
   public void spawn(SpawnedEntity entity, BlockPos pos, DamageContext source, @Nullable PlayerEntity player) {
      // A valid player hands the phase straight over to STRAFE against them.
      if (player != null && this.owner.isValidTarget(player)) {
         this.moveTo(player);
      }

   }

   public static boolean isFlagSet(HoverWanderGoal goal) {
      // Only bit 0 of the unmasked value is read.
      return ((int)(goal.flags ^ key) & 1) != 0;
   }

   public static void setFlagSet(HoverWanderGoal goal, boolean z) {
      long boolAsLong = z ? 1L : 0L;
      goal.flags = (int)(boolAsLong ^ key);
   }

   static {
      seedD = -5470704252609868446L;
      seedC = -6184301068613171388L;
      seedB = -6125754273457354940L;
      seedA = 1163073836036872950L;
      jitterBits = seedA ^ 0xbb3586f8240ffea6L;
      scaleB = seedB ^ 0xbb3586f8240ffea6L;
      scaleA = seedC ^ 0xbb3586f8240ffea6L;
      maxBound = seedD ^ 0xbb3586f8240ffea6L;
      minBound = seedE ^ 0xbb3586f8240ffea6L;
      key = ThreadLocalRandom.current().nextLong();
      // Nearest-player lookups with this selector ignore walls.
      SELECTOR = TargetSelector.create().ignoreWalls();
   }
}
