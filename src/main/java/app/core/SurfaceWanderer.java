/*
 * Steers the dragon along node paths. computePath picks a destination node, and computeTargetPos
 * turns the path's next node into a raised waypoint that getDrop returns. pause clears both and
 * sets a masked flag, so the next stop call rebuilds the path.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class SurfaceWanderer extends AbstractEntityModifier {

   /**
    * Holds the flag XORed with stateKey; the initial value decodes to false.
    */
   private int stateBits = (int) (0 ^ stateKey);

   @Nullable
   private NodePath currentPath;

   @Nullable
   private Vec32 targetPos;

   public SurfaceWanderer(DragonBoss owner) {
      super(owner);
   }

   @Override
   public void stop() {
      // With the flag clear and a path present, the phase switches to the holding pattern only
      // when the owner is not within 10 of the heightmap point over the origin; in every other
      // case a fresh path is computed.
      if (!checkStateBit(this) && this.currentPath != null) {
         if (!this.owner.level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockRingFeature.ORIGIN)
               .closerThan(this.owner.position(), 10.0)) {
            this.owner.getPhaseManager().setPhase(DragonPhaseType.HOLDING_PATTERN);
         }
      } else {
         setStateBit(this, false);
         this.computePath();
      }
   }

   @Override
   public void pause() {
      setStateBit(this, true);
      this.currentPath = null;
      this.targetPos = null;
   }

   private void computePath() {
      int currentNode = this.owner.findClosestNode();
      Vec32 direction = this.owner.getFlyingVector(1.0F);
      int nextNode = this.owner.findClosestNodeAt(-direction.x * 40.0, 105.0, -direction.z * 40.0);
      // With crystals alive the node folds into 0..11, so 17 becomes 5; otherwise ((n - 12) & 7) +
      // 12 gives 12..19, so 5 becomes 13.
      if (this.owner.getDragonFight() != null && this.owner.getDragonFight().getCrystalsAlive() > 0) {
         nextNode %= 12;
         if (nextNode < 0) {
            nextNode += 12;
         }
      } else {
         nextNode -= 12;
         nextNode = nextNode & 7;
         nextNode += 12;
      }

      this.currentPath = this.owner.findPath(currentNode, nextNode, (PathNode) null);
      this.computeTargetPos();
   }

   private void computeTargetPos() {
      if (this.currentPath != null) {
         this.currentPath.advance();
         if (!this.currentPath.isDone()) {
            BlockPos2 target = this.currentPath.getNextNodeTarget();
            this.currentPath.advance();

            double newY;
            // The waypoint sits above the node by a random amount below 20.
            do {
               newY = target.getY() + this.owner.getRandomSource().nextFloat() * 20.0F;
            } while (newY < target.getY());

            this.targetPos = new Vec32(target.getX(), newY, target.getZ());
         }
      }
   }

   @Nullable
   @Override
   public Vec32 getDrop() {
      return this.targetPos;
   }

   @Override
   public DragonPhaseType<SurfaceWanderer> getType() {
      return DragonPhaseType.SURFACE_WANDER;
   }

   /** Key for XOR masking the stored state fields. */
   private static final long stateKey = ThreadLocalRandom.current().nextLong();

   /**
    * XORing with the key again restores the stored value, and only its low bit is read.
    */
   public static boolean checkStateBit(SurfaceWanderer e) {
      return ((int) (e.stateBits ^ stateKey) & 1) != 0;
   }

   public static void setStateBit(SurfaceWanderer e, boolean v) {
      e.stateBits = (int) (((long) (v ? 1 : 0)) ^ stateKey);
   }
}
