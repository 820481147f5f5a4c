// Stand-in for the base game's path-finding target (host class, not rebuilt): a node that keeps the closest node offered so far and whether it was reached.
package app.core;

public class NearestHit extends PathNode {
   private float bestHeuristic = Float.MAX_VALUE;
   private PathNode closest;
   private boolean reached;

   public NearestHit(PathNode node) {
      super(node.x, node.y, node.z);
   }

   public void offer(float heuristic, PathNode node) {
      if (heuristic < this.bestHeuristic) {
         this.bestHeuristic = heuristic;
         this.closest = node;
      }
   }

   public PathNode getClosest() { return this.closest; }

   public void markFound() { this.reached = true; }

   public boolean isReached() { return this.reached; }

   public static NearestHit readFrom(FriendlyByteBuf buf) { return new NearestHit(PathNode.read(buf)); }
}
