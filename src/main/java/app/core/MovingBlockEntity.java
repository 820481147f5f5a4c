/*
 * Block entity for a block being carried by a piston. It keeps the carried block state, the
 * facing, extending and source flags, and a progress value that rises by a fixed step each tick
 * until it reaches 1; then it replaces itself with the final block. Each tick, tickPiston copies
 * progress into prevProgress, moves and pushes entities along the motion, and stores the new
 * progress. Slime launches entities and honey drags entities standing on it. Renderers interpolate
 * between the two values through the getOffset methods. A thread-local push direction lets
 * getCollisionShape leave out the mover's own shape during a push. The numeric fields are held
 * XOR-masked with a per-run key, so they must go through the static getters and setters.
 */
package app.core;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class MovingBlockEntity extends BlockEntityBase {
   private static final int STEP_COUNT = 2;
   private static final double EPSILON = 0.01;
   public static final double PUSH_FRACTION = 0.51;
   private CachedBlockState blockState2;
   private Direction facing;
   private int extending;
   private int source;
   /**
    * Set only while pushEntity moves an entity, then cleared. getCollisionShape compares it with
    * this entity's movement direction.
    */
   private static final ThreadLocal<Direction> pushDirection = ThreadLocal.withInitial(() -> null);
   private float progress;
   private float prevProgress;
   private long lastTick;

    /**
     * Counts extra client ticks spent at full progress; up to 5 pass before the entity is removed.
     */
    private int stickTicks = (int) (0 ^ MovingBlockEntity.XOR_KEY3);

    // Per-run key that masks the stored values of the instance fields above
    private static final long XOR_KEY3;
    public static volatile long stickyThreshold;
    public static volatile long pushOffset;
    public static volatile long scanTop;
    public static volatile long epsilon;
    public static volatile long frameStep;
    public static volatile long extendThreshold;
    public static volatile long keyBase;
    public static volatile long keyMid;
    public static volatile long keyHigh;
    public static volatile long keyLow;
    public static volatile long keyRaw;
    public static volatile long keyInit;
    static {
        keyInit = -3643872078171785247L; keyRaw = -8596222633787601919L; keyLow = -8732099695589119773L; keyHigh = -8893615480273403794L; keyMid = -5450801113391388567L; keyBase = 1861519389802989856L; extendThreshold = keyBase ^ 0xd9f54587b1dd9f10L; frameStep = keyMid ^ 0xd9f54587b1dd9f10L; epsilon = keyHigh ^ 0xd9f54587b1dd9f10L; scanTop = keyLow ^ 0xd9f54587b1dd9f10L; pushOffset = keyRaw ^ 0xd9f54587b1dd9f10L; stickyThreshold = keyInit ^ 0xd9f54587b1dd9f10L; XOR_KEY3 = ThreadLocalRandom.current().nextLong();
    }
   
   public MovingBlockEntity(BlockPos pos, CachedBlockState state) {
      super(BlockEntityType.PISTON, pos, state);
      // Each field starts as zero masked with the key; reading a field without its accessor gives
      // a meaningless value.
      this.lastTick = 0L ^ MovingBlockEntity.XOR_KEY3;
      this.prevProgress = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ MovingBlockEntity.XOR_KEY3));
      this.progress = Float.intBitsToFloat((int) (Float.floatToRawIntBits(0.0F) ^ MovingBlockEntity.XOR_KEY3));
      this.source = (int) (0 ^ MovingBlockEntity.XOR_KEY3);
      this.extending = (int) (0 ^ MovingBlockEntity.XOR_KEY3);
      this.blockState2 = Blocks.air.defaultBlockState();
   }
   
   /**
    * facing is assigned only here or in load. The offset and shape methods dereference it.
    */
   public MovingBlockEntity(BlockPos pos, CachedBlockState state, CachedBlockState blockState, Direction facing, boolean extending, boolean source) {
      this(pos, state);
      this.blockState2 = blockState;
      this.facing = facing;
      setExtending(this,extending);
      setSource(this,source);
   }
   
   @Override
   public NbtCompound getUpdateTag() {
      return this.createSaveTag();
   }
   
   public boolean isExtendingNow() {
      return isExtending(this);
   }
   
   public Direction getFacing() {
      return this.facing;
   }
   
   public boolean isSourceNow() {
      return isSource(this);
   }
   
   /**
    * Clamps delta only above 1, then lerps from prevProgress to progress. For example, prev 0.5,
    * progress 0.75 and delta 0.4 give 0.6.
    */
   public float getInterpolatedProgress(float delta) {
      if (delta > 1.0F) {
         delta = 1.0F;
      }
      
      return MathHelper.lerp(delta, getPrevProgress(this), getProgress(this));
   }
   
   public float getOffsetX(float delta) {
      return (float)this.facing.getStepX() * this.adjustProgress(this.getInterpolatedProgress(delta));
   }
   
   public float getOffsetY(float delta) {
      return (float)this.facing.getStepY() * this.adjustProgress(this.getInterpolatedProgress(delta));
   }
   
   public float getOffsetZ(float delta) {
      return (float)this.facing.getStepZ() * this.adjustProgress(this.getInterpolatedProgress(delta));
   }
   
   /**
    * While extending, the result runs from -1 up to 0; while retracting, it runs from 1 down to 0.
    * The getOffset methods multiply it by the facing step. For example, extending east at fraction
    * 0.25 gives an x offset of -0.75, so the block is still 0.75 short of its final cell.
    */
   private float adjustProgress(float pistonExtensionFraction) {
      return isExtending(this) ? pistonExtensionFraction - 1.0F : 1.0F - pistonExtensionFraction;
   }
   
   /**
    * Used when a retracting source entry carries a block whose class is RedstoneWire. It swaps in
    * a piston head whose POWERED value depends on progress passing a threshold. The head is sticky
    * when the carried state is a sticky piston and copies that state's facing. In every other case
    * the carried state is used unchanged.
    */
   private CachedBlockState getEffectiveState() {
      return !this.isExtendingNow() && this.isSourceNow() && this.blockState2.getBlock() instanceof RedstoneWire ? Blocks.pistonHead.defaultBlockState().setValue(RedstoneWire.POWERED, getProgress(this) > Float.intBitsToFloat((int) (stickyThreshold ^ 0x149b18212ac6a8f1L))).setValue(BlockStateProperties.PISTON_TYPE, this.blockState2.is(Blocks.stickyPiston) ? StairShape.STICKY : StairShape.DEFAULT).setValue(RedstoneWire.FACING, this.blockState2.getValue(RedstoneWire.FACING)) : this.blockState2;
   }
   
   /**
    * d is the distance the block travels this tick. Entities are collected from the union of the
    * current box and the box swept by d. For slime, each non-player entity's velocity on the
    * movement axis is set to that direction's step of +1 or -1. Each entity is then pushed by its
    * deepest overlap with the moved shape, capped at d plus a margin. Retracting source entries
    * also apply collideWithEntity.
    */
   private static void moveEntities(Level level, BlockPos pos, float progress, MovingBlockEntity blockEntity) {
      Direction direction = blockEntity.getMovementDirection();
      double d = (double)(progress - getProgress(blockEntity));
      VoxelShape vox = blockEntity.getEffectiveState().getCollisionShape(level, pos);
      if (!vox.isEmpty()) {
         AxisAlignedBox aaBox1 = offsetBox(pos, vox.getBoundingBox(), blockEntity);
         List<Entity2> list = level.getEntities((Entity2)null, BoundingBoxes.offset(aaBox1, direction, d).union(aaBox1));
         if (!list.isEmpty()) {
            List<AxisAlignedBox> shapeBoxes = vox.toAabbs();
            boolean bl = blockEntity.blockState2.is(Blocks.slimeBlock);
            
            for (Entity2 entity : list) {
               if (entity.getPistonPushReaction() != PushReaction.IGNORE) {
                  if (bl) {
                     if (entity instanceof ServerPlayer) {
                        continue;
                     }
                     
                     Vec32 vec3 = entity.getDeltaMovement();
                     double x = vec3.x;
                     double y = vec3.y;
                     double z = vec3.z;
                     switch(direction.getAxis()) {
                     case X:
                        x = (double)direction.getStepX();
                        break;
                     case Y:
                        y = (double)direction.getStepY();
                        break;
                     case Z:
                        z = (double)direction.getStepZ();
                     }
                     
                     entity.setDeltaMovement(x, y, z);
                  }
                  
                  double moved = 0.0;
                  
                  // Stops early once an overlap reaches d, because the push is capped at d anyway.
                  for (AxisAlignedBox aaBox : shapeBoxes) {
                     AxisAlignedBox aaBox2 = offsetBox(pos, aaBox, blockEntity);
                     aaBox2 = BoundingBoxes.offset(aaBox2, direction, d);
                     AxisAlignedBox aaBox3 = entity.getBoundingBox();
                     if (!aaBox2.intersects(aaBox3)) {
                        continue;
                     }
                     
                     moved = Math.max(moved, getCollisionOffset(aaBox2, direction, aaBox3));
                     if (moved >= d) {
                        break;
                     }
                  }
                  
                  if (!(moved <= 0.0)) {
                     pushEntity(direction, entity, Math.min(moved, d) + Double.longBitsToDouble(pushOffset ^ 0x6ec52a69d899476aL), direction);
                     if (!isExtending(blockEntity) && isSource(blockEntity)) {
                        collideWithEntity(pos, entity, direction, d);
                     }
                  }
               }
            }
            return;
         }
      }
   }
   
   /**
    * The thread-local is set only for the duration of the move, so collision shapes queried inside
    * entity.move can tell a piston push is under way.
    */
   private static void pushEntity(Direction facing, Entity2 entity, double movementScale, Direction entityMovement) {
      MovingBlockEntity.pushDirection.set(facing);
      entity.move(TargetType.PISTON, new Vec32(movementScale * (double)entityMovement.getStepX(), movementScale * (double)entityMovement.getStepY(), movementScale * (double)entityMovement.getStepZ()));
      MovingBlockEntity.pushDirection.set(null);
   }
   
   /**
    * Runs only for a honey block moving horizontally. It scans a unit column from the top of the
    * honey's collision shape up to a constant height, shifted to the block's current visual
    * position. Entities with a NORMAL push reaction that are on the ground and whose x and z lie
    * inside the column are dragged by this tick's progress change.
    */
   private static void collideEntities(Level level, BlockPos pos, float progress, MovingBlockEntity blockEntity) {
      if (blockEntity.isHoneyBlock()) {
         Direction direction = blockEntity.getMovementDirection();
         if (direction.getAxis().isHorizontal()) {
            double d = blockEntity.blockState2.getCollisionShape(level, pos).getMax(Direction.Axis.Y);
            AxisAlignedBox aaBox1 = new AxisAlignedBox(0.0, d, 0.0, 1.0, Double.longBitsToDouble(scanTop ^ 0x60dc1c10c6174569L), 1.0);
            AxisAlignedBox aaBox = offsetBox(pos, aaBox1, blockEntity);
            double progressDelta = (double)(progress - getProgress(blockEntity));
            List<Entity2> list = level.getEntities((Entity2)null, aaBox, (possibleEntity) -> {
               return isEntityInside(aaBox, possibleEntity);
            });
            
            for (Entity2 entity : list) {
               pushEntity(direction, entity, progressDelta, direction);
            }
            
         }
      }
   }
   
   private static boolean isEntityInside(AxisAlignedBox box, Entity2 entity) {
      return entity.getPistonPushReaction() == PushReaction.NORMAL && entity.isOnGround() && entity.getX() >= box.minX && entity.getX() <= box.maxX && entity.getZ() >= box.minZ && entity.getZ() <= box.maxZ;
   }
   
   private boolean isHoneyBlock() {
      return this.blockState2.is(Blocks.honeyBlock);
   }
   
   public Direction getMovementDirection() {
      return isExtending(this) ? this.facing : this.facing.getOpposite();
   }
   
   /**
    * Returns how far box2 must travel along direction to clear box. For SOUTH with box.maxZ 5.3
    * and box2.minZ 5.1, it returns 0.2. A zero or negative result means no overlap on that side.
    */
   private static double getCollisionOffset(AxisAlignedBox box, Direction direction, AxisAlignedBox box2) {
      switch(direction) {
      case SOUTH:
         return box.maxZ - box2.minZ;
      case NORTH:
         return box2.maxZ - box.minZ;
      case EAST:
         return box.maxX - box2.minX;
      case WEST:
         return box2.maxX - box.minX;
      case DOWN:
         return box2.maxY - box.minY;
      case UP:
      default:
         return box.maxY - box2.minY;
      }
   }
   
   /**
    * Moves a block-local box to world space at pos plus the current visual offset from
    * adjustProgress.
    */
   private static AxisAlignedBox offsetBox(BlockPos pos, AxisAlignedBox box, MovingBlockEntity blockEntity) {
      double d = (double)blockEntity.adjustProgress(getProgress(blockEntity));
      return box.move((double)pos.getX() + d * (double)blockEntity.facing.getStepX(), (double)pos.getY() + d * (double)blockEntity.facing.getStepY(), (double)pos.getZ() + d * (double)blockEntity.facing.getStepZ());
   }
   
   /**
    * Applies to entities overlapping the full cube at pos while a source entry retracts. d is the
    * distance needed to clear the cube in the opposite direction, and e is the same distance
    * measured on just the overlapping part. When the two nearly match, the entity is pushed
    * opposite to the motion, capped at maxDistance plus a margin. The thread-local meanwhile
    * records the motion direction.
    */
   private static void collideWithEntity(BlockPos pos, Entity2 entity, Direction direction, double maxDistance) {
      AxisAlignedBox aaBox1 = entity.getBoundingBox();
      AxisAlignedBox aaBox = VoxelShapes.fullCube().getBoundingBox().move(pos);
      if (aaBox1.intersects(aaBox)) {
         Direction direction2 = direction.getOpposite();
         double d = getCollisionOffset(aaBox, direction2, aaBox1) + Double.longBitsToDouble(epsilon ^ 0x62e2b8b1a7100b05L);
         double e = getCollisionOffset(aaBox, direction2, aaBox1.intersect(aaBox)) + Double.longBitsToDouble(epsilon ^ 0x62e2b8b1a7100b05L);
         if (Math.abs(d - e) < Double.longBitsToDouble(epsilon ^ 0x62e2b8b1a7100b05L)) {
            pushEntity(direction, entity, Math.min(d, maxDistance) + Double.longBitsToDouble(epsilon ^ 0x62e2b8b1a7100b05L), direction2);
         }
         
      }
   }
   
   public CachedBlockState getPistonState() {
      return this.blockState2;
   }
   
   /**
    * Forces completion. It sets both progress values to 1 and removes the entity. If the position
    * still holds a moving piston, it places air for a source entry, or the carried state updated
    * for its neighbors otherwise, then notifies neighbors. It acts only when a level is set and
    * either the move was unfinished or this is the client.
    */
   public void updatePiston() {
      if (this.level != null && (getPrevProgress(this) < 1.0F || this.level.isClientSide)) {
         setProgress(this,1.0F);
         setPrevProgress(this,getProgress(this));
         this.level.removeBlockEntity(this.pos);
         this.markRemoved();
         if (this.level.getBlockState(this.pos).is(Blocks.movingPiston)) {
            CachedBlockState blockState3;
            if (isSource(this)) {
               blockState3 = Blocks.air.defaultBlockState();
            } else {
               blockState3 = Block2.updateForNeighbors(this.blockState2, (WorldAccess)this.level, this.pos);
            }
            
            this.level.setBlock(this.pos, blockState3, 3);
            this.level.notifyNeighbor(this.pos, blockState3.getBlock(), this.pos);
         }
         
      }
   }
   
   /**
    * Records the tick and copies progress into prevProgress, so getInterpolatedProgress
    * interpolates from last tick's value.
    */
   public static void tickPiston(Level level, BlockPos pos, CachedBlockState state, MovingBlockEntity blockEntity) {
      setLastTick(blockEntity,level.getGameTime());
      setPrevProgress(blockEntity,getProgress(blockEntity));
      if (getPrevProgress(blockEntity) >= 1.0F) {
         // On the client, a finished entry lingers for up to 5 extra ticks; on the server it is
         // finalized on the first tick at full progress.
         if (level.isClientSide && getStickTicks(blockEntity) < 5) {
            setStickTicks(blockEntity,getStickTicks(blockEntity) + 1);
         } else {
            level.removeBlockEntity(pos);
            blockEntity.markRemoved();
            if (level.getBlockState(pos).is(Blocks.movingPiston)) {
               // If updating the carried state for its neighbors yields air, the original carried
               // state is placed and then updated. Otherwise the updated state is placed with
               // waterlogging cleared.
               CachedBlockState blockState2 = Block2.updateForNeighbors(blockEntity.blockState2, (WorldAccess)level, pos);
               if (blockState2.isAir()) {
                  level.setBlock(pos, blockEntity.blockState2, 84);
                  Block2.notifyUpdate(blockEntity.blockState2, blockState2, level, pos, 3);
               } else {
                  if (blockState2.hasProperty(BlockStateProperties.WATERLOGGED) && blockState2.getValue(BlockStateProperties.WATERLOGGED)) {
                     blockState2 = blockState2.setValue(BlockStateProperties.WATERLOGGED, false);
                  }
                  
                  level.setBlock(pos, blockState2, 67);
                  level.notifyNeighbor(pos, blockState2.getBlock(), pos);
               }
            }
         }
      } else {
         // Entities move using the new value before it is stored, so moveEntities and
         // collideEntities measure the change as f minus the old progress. Progress is then
         // clamped to 1.
         float f = getProgress(blockEntity) + Float.intBitsToFloat((int) (frameStep ^ 0x6daf98c3d9dd3779L));
         moveEntities(level, pos, f, blockEntity);
         collideEntities(level, pos, f, blockEntity);
         setProgress(blockEntity,f);
         if (getProgress(blockEntity) >= 1.0F) {
            setProgress(blockEntity,1.0F);
         }
      }
      
   }
   
   @Override
   public void load(NbtCompound nbt) {
      super.load(nbt);
      this.blockState2 = NbtUtils.readBlockState(nbt.getCompound("blockState"));
      this.facing = Direction.from3DDataValue(nbt.getInt("facing"));
      setProgress(this,nbt.getFloat("progress"));
      // prevProgress starts equal to progress so that the first rendered frame does not jump.
      setPrevProgress(this,getProgress(this));
      setExtending(this,nbt.getBoolean("extending"));
      setSource(this,nbt.getBoolean("source"));
   }
   
   @Override
   protected void saveAdditional(NbtCompound nbt) {
      super.saveAdditional(nbt);
      nbt.put("blockState", NbtUtils.writeBlockState(this.blockState2));
      nbt.setInt("facing", this.facing.index());
      // The "progress" key is written from prevProgress, so a reload resumes from the value at the
      // start of the last tick.
      nbt.setFloat("progress", getPrevProgress(this));
      nbt.setBoolean("extending", isExtending(this));
      nbt.setBoolean("source", isSource(this));
   }
   
   /**
    * The base shape is the powered carried state for a retracting source entry whose block is a
    * RedstoneWire instance; otherwise it is empty. While progress is below 1 and a push in this
    * entity's own movement direction is running, only that base shape is returned, so entities
    * being pushed are not blocked by the moving block. Otherwise the moving block's shape is
    * added, shifted by its current offset; for a source entry that is a piston head whose POWERED
    * value comes from comparing the flags and progress.
    */
   public VoxelShape getCollisionShape(WalkPlanner blockView, BlockPos pos) {
      VoxelShape voxelShape;
      if (!isExtending(this) && isSource(this) && this.blockState2.getBlock() instanceof RedstoneWire) {
         CachedBlockState blockState = this.blockState2.setValue(RedstoneWire.POWERED, true);
         voxelShape = blockState.getCollisionShape(blockView, pos);
      } else {
         voxelShape = VoxelShapes.emptyShape();
      }
      
      Direction direction = MovingBlockEntity.pushDirection.get();
      if (getProgress(this) < 1.0 && direction == this.getMovementDirection()) {
         return voxelShape;
      } else {
         CachedBlockState blockState2;
         if (this.isSourceNow()) {
            blockState2 = Blocks.pistonHead.defaultBlockState().setValue(RedstoneWire.FACING, this.facing).setValue(RedstoneWire.POWERED, isExtending(this) != 1.0F - getProgress(this) < Float.intBitsToFloat((int) (extendThreshold ^ 0xc02037823ce81630L)));
         } else {
            blockState2 = this.blockState2;
         }
         
         float f = this.adjustProgress(getProgress(this));
         double d = (double)((float)this.facing.getStepX() * f);
         double e = (double)((float)this.facing.getStepY() * f);
         double g = (double)((float)this.facing.getStepZ() * f);
         return VoxelShapes.or(voxelShape, blockState2.getCollisionShape(blockView, pos).move(d, e, g));
      }
   }
   
   public long getTickTime() {
      return getLastTick(this);
   }

   /**
    * Flags are stored as 1 or 0 XOR the key and decoded by their low bit.
    */
   public static boolean isExtending(MovingBlockEntity blockEntity) {
      return ((int)(blockEntity.extending ^ MovingBlockEntity.XOR_KEY3) & 1) != 0;
   }

   public static void setExtending(MovingBlockEntity blockEntity, boolean extending) {
      blockEntity.extending = (int) ((long)(extending ? 1 : 0) ^ MovingBlockEntity.XOR_KEY3);
   }

   public static boolean isSource(MovingBlockEntity blockEntity) {
      return ((int)(blockEntity.source ^ MovingBlockEntity.XOR_KEY3) & 1) != 0;
   }

   public static void setSource(MovingBlockEntity blockEntity, boolean source) {
      blockEntity.source = (int) ((long)(source ? 1 : 0) ^ MovingBlockEntity.XOR_KEY3);
   }

   /**
    * Floats are masked on their raw bits with the key's low 32 bits, so a set followed by a get
    * returns identical bits.
    */
   public static float getProgress(MovingBlockEntity blockEntity) {
      return Float.intBitsToFloat((int) (Float.floatToRawIntBits(blockEntity.progress) ^ MovingBlockEntity.XOR_KEY3));
   }

   public static void setProgress(MovingBlockEntity blockEntity, float progress) {
      blockEntity.progress = Float.intBitsToFloat((int) (Float.floatToRawIntBits(progress) ^ MovingBlockEntity.XOR_KEY3));
   }

   public static float getPrevProgress(MovingBlockEntity blockEntity) {
      return Float.intBitsToFloat((int) (Float.floatToRawIntBits(blockEntity.prevProgress) ^ MovingBlockEntity.XOR_KEY3));
   }

   public static void setPrevProgress(MovingBlockEntity blockEntity, float prevProgress) {
      blockEntity.prevProgress = Float.intBitsToFloat((int) (Float.floatToRawIntBits(prevProgress) ^ MovingBlockEntity.XOR_KEY3));
   }

   public static long getLastTick(MovingBlockEntity blockEntity) {
      return blockEntity.lastTick ^ MovingBlockEntity.XOR_KEY3;
   }

   public static void setLastTick(MovingBlockEntity blockEntity, long tick) {
      blockEntity.lastTick = tick ^ MovingBlockEntity.XOR_KEY3;
   }

   public static int getStickTicks(MovingBlockEntity blockEntity) {
      return (int) (blockEntity.stickTicks ^ MovingBlockEntity.XOR_KEY3);
   }

   public static void setStickTicks(MovingBlockEntity blockEntity, int stickTicks) {
      blockEntity.stickTicks = (int) (stickTicks ^ MovingBlockEntity.XOR_KEY3);
   }
}
