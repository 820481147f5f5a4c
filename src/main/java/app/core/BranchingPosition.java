/*
 * A mutable block position that keeps its own coordinates. When it has a positive depth, it caches
 * one neighbour per direction, and each neighbour branches one level shallower.
 * relative(direction) hands out these cached neighbours. Moving the position through setPosition
 * or setFrom marks it dirty, so the next relative call shifts the existing neighbours along first.
 * allInBox wraps a box in a BoxIterable whose iterator drives one such position through it.
 */
package app.core;

public class BranchingPosition extends BlockPos {
   private int x;
   private int y;
   private int z;
   /**
    * How many levels of neighbours may be cached below this one; zero or less turns caching off.
    */
   private final int depth;
   /**
    * Created lazily and indexed by Direction.index(); a slot stays null until its direction is
    * first requested.
    */
   private BranchingPosition[] children;
   /**
    * Set whenever the coordinates change and cleared once the children have been moved; the
    * constructors leave it false.
    */
   private boolean dirty;

   public BranchingPosition() {
      this(0, 0, 0, 0);
   }

   public BranchingPosition(int x, int y, int z) {
      this(x, y, z, 0);
   }

   public BranchingPosition(double x, double y, double z) {
      this(MathHelper.floor(x), MathHelper.floor(y), MathHelper.floor(z));
   }

   public BranchingPosition(int x, int y, int z, int depth) {
      // The superclass receives zeros; the real coordinates live in this class's fields and are
      // read through the overridden getters.
      super(0, 0, 0);
      this.x = x;
      this.y = y;
      this.z = z;
      this.depth = depth;
   }

   @Override
   public int getX() {
      return this.x;
   }

   @Override
   public int getY() {
      return this.y;
   }

   @Override
   public int getZ() {
      return this.z;
   }

   public void setPosition(int x, int y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
      this.dirty = true;
   }

   public void setPosition(double x, double y, double z) {
      this.setPosition(MathHelper.floor(x), MathHelper.floor(y), MathHelper.floor(z));
   }

   @Override
   public BlockPos relative(Direction direction) {
      // At depth zero or below, nothing is cached and the superclass's one-step result is returned
      // as an immutable copy.
      if (this.depth <= 0) {
         return super.relative(direction, 1).immutable();
      } else {
         if (this.children == null) {
            this.children = new BranchingPosition[Direction.VALUES.length];
         }

         // Children created before a move still hold the old coordinates. For example, after a
         // move from (0,0,0) to (5,0,0), the child for step (1,0,0) is shifted from (1,0,0) to
         // (6,0,0).
         if (this.dirty) {
            this.updateChildren();
         }

         int index = direction.index();
         BranchingPosition child = this.children[index];
         // A child is made only on the first request for its direction, at this position plus the
         // step and one level less depth; later calls return the same object.
         if (child == null) {
            int childX = this.x + direction.getStepX();
            int childY = this.y + direction.getStepY();
            int childZ = this.z + direction.getStepZ();
            child = new BranchingPosition(childX, childY, childZ, this.depth - 1);
            this.children[index] = child;
         }

         return child;
      }
   }

   @Override
   public BlockPos relative(Direction direction, int distance) {
      // Only single steps use the child cache; other distances go through the superclass and are
      // made immutable.
      return distance == 1 ? this.relative(direction) : super.relative(direction, distance).immutable();
   }

   /**
    * Moves this position to the neighbour of pos in the given direction; the children catch up
    * lazily on the next relative call.
    */
   public void setFrom(BlockPos pos, Direction direction) {
      this.x = pos.getX() + direction.getStepX();
      this.y = pos.getY() + direction.getStepY();
      this.z = pos.getZ() + direction.getStepZ();
      this.dirty = true;
   }

   /**
    * Adds both steps to pos: pos (2,3,4) with steps (1,0,0) and (0,1,0) gives (3,4,4). Returns
    * this so calls can be chained.
    */
   public BlockPos setFrom(BlockPos pos, Direction first, Direction second) {
      this.x = pos.getX() + first.getStepX() + second.getStepX();
      this.y = pos.getY() + first.getStepY() + second.getStepY();
      this.z = pos.getZ() + first.getStepZ() + second.getStepZ();
      this.dirty = true;
      return this;
   }

   /**
    * Moves the cached children to this position plus their direction's step. Because setPosition
    * marks each child dirty, deeper levels follow on their own next relative call.
    */
   private void updateChildren() {
      for(int i = 0; i < 6; ++i) {
         BranchingPosition child = this.children[i];
         if (child != null) {
            Direction direction = Direction.VALUES[i];
            child.setPosition(this.x + direction.getStepX(), this.y + direction.getStepY(), this.z + direction.getStepZ());
         }
      }

      this.dirty = false;
   }

   /**
    * Snapshots the current coordinates into a new BlockPos, since this object keeps moving.
    */
   @Override
   public BlockPos immutable() {
      return new BlockPos(this.x, this.y, this.z);
   }

   /**
    * Sorts the corners per axis, so they may be passed in any order; (3,0,1) and (1,2,0) give min
    * (1,0,0) and max (3,2,1).
    */
   public static Iterable<BranchingPosition> allInBox(BlockPos first, BlockPos second) {
      BlockPos min = new BlockPos(Math.min(first.getX(), second.getX()), Math.min(first.getY(), second.getY()), Math.min(first.getZ(), second.getZ()));
      BlockPos max = new BlockPos(Math.max(first.getX(), second.getX()), Math.max(first.getY(), second.getY()), Math.max(first.getZ(), second.getZ()));
      return new BoxIterable(min, max);
   }
}
