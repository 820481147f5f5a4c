/*
 * Defines a block that mounts on a floor, a ceiling, one wall or two facing walls, with state for
 * facing, attachment and power. A click, a projectile hit or a rising neighbor signal each lead to
 * activate, which drives the FangSpell block entity on the server, plays a sound and emits a game
 * event. Placement picks the attachment from the clicked face and how sturdy the neighbors are.
 * updateShape removes the block or switches it between single and double wall as supports change.
 * The outline and collision shapes are built once in the static block from masked bounds.
 */
package app.core;

import javax.annotation.Nullable;

public class WallMountedBlock extends AbstractContainerBlock {
   public static final EnumOption FACING;
   /**
    * Masked bit patterns set in the static block. XOR with a fixed mask turns them into doubles:
    * valueN sets the height limit in isSupported, and the rest are shape bounds.
    */
   public static volatile long valueN;
	public static volatile long valueM;
	public static volatile long valueG;
	public static volatile long valueP;
	public static volatile long valueD;
	public static volatile long valueK;
	public static volatile long valueA;
	public static volatile long valueE;
	public static volatile long valueL;
	public static volatile long valueO;
	public static volatile long valueQ;
	public static volatile long valueB;
	public static volatile long valueF;	
   public static final NamedEnumSet<WallAttachment> SHAPE;
   public static final BooleanProperty POWERED;
   private static final VoxelShape FLOOR_NORTH_SOUTH;
   private static final VoxelShape FLOOR_EAST_WEST;
   private static final VoxelShape BASE_SHAPE;
   private static final VoxelShape POST_SHAPE;
   private static final VoxelShape COMBINED_SHAPE;
   private static final VoxelShape DOUBLE_WALL_NORTH_SOUTH;
   private static final VoxelShape DOUBLE_WALL_EAST_WEST;
   private static final VoxelShape WALL_WEST;
   private static final VoxelShape WALL_EAST;
   private static final VoxelShape WALL_NORTH;
   private static final VoxelShape WALL_SOUTH;
   private static final VoxelShape CEILING_SHAPE;
   public static final int ACTIVE_VALUE = 1;

   /**
    * The default state is a floor block facing north and unpowered; createStateDefinition must
    * have registered all three properties before this runs.
    */
   public WallMountedBlock(BlockProperties3.Properties2 properties) {
      super(properties);
      this.setDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(SHAPE, WallAttachment.FLOOR).setValue(POWERED, Boolean.valueOf(false)));
   }

   @Override
public void onRemove(CachedBlockState state, Level level, BlockPos pos, Block2 block, BlockPos fromPos, boolean moving) {
      // Reacts only when the neighbor signal differs from the stored POWERED value. A rising edge
      // activates with no direction, so activate falls back to FACING; a falling edge only stores
      // false.
      boolean hasSignal = level.hasNeighborSignal(pos);
      boolean wasPowered = state.getValue(POWERED);
      if (hasSignal != wasPowered) {
         if (hasSignal) {
            this.activate(level, pos, (Direction)null);
         }

         level.setBlock(pos, state.setValue(POWERED, hasSignal), 3);
      }

   }

   @Override
   public void onProjectileHit(Level level, CachedBlockState state, BlockClipContext hit, AbstractProjectile projectile) {
      Entity2 entity = projectile.getOwner();
      // The owner counts as the player only if it is a PlayerEntity. Any other owner, or none,
      // still toggles, but no stat is awarded.
      this.tryToggle(level, state, hit, entity instanceof PlayerEntity ? (PlayerEntity)entity : null, true);
   }

   @Override
   public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
      // The result follows tryToggle's return, not whether activation worked. A supported hit
      // succeeds even when activate returns false, for example on the client.
      return this.tryToggle(level, state, hit, player, true) ? InteractionResult.fromSuccess(level.isClientSide) : InteractionResult.PASS;
   }

   public boolean tryToggle(Level level, CachedBlockState state, BlockClipContext hit, @Nullable PlayerEntity player, boolean checkSupport) {
      Direction direction = hit.getShape();
      BlockPos blockPos = hit.getCollisionContext();
      // Height is the hit point's y measured from the bottom of the block. With checkSupport
      // false, the side and height tests are skipped.
      boolean supported = !checkSupport || this.isSupported(state, direction, hit.getLocation().y - (double)blockPos.getY());
      if (supported) {
         // When the support test passes, the method returns true in both branches. The stat is
         // awarded only when activation succeeded and a player is known.
         boolean activated = this.activate(player, level, blockPos, direction);
         if (activated && player != null) {
            player.awardStat(Stats.BLOCK_TOGGLED);
            return true;
         }
         return true;
      } 
         return false;
   }

   private boolean isSupported(CachedBlockState state, Direction side, double height) {
      // A hit on a top or bottom face, or one higher than the unmasked valueN limit, is always
      // rejected. Only horizontal sides below that height reach the attachment switch.
      if (side.getAxis() != Direction.Axis.Y && !(height > (Double.longBitsToDouble(valueN ^ 0x6473c4aec2b7e5fcL) ))) {
         Direction direction = state.getValue(FACING);
         WallAttachment attachment = state.getValue(SHAPE);
         // Floor blocks accept sides on their facing axis, and walls accept sides across it. For
         // example, a floor block facing NORTH accepts a SOUTH hit, since both lie on the Z axis,
         // but rejects an EAST hit. Ceiling blocks accept any horizontal side.
         switch(attachment) {
         case FLOOR:
            return direction.getAxis() == side.getAxis();
         case SINGLE_WALL:
         case DOUBLE_WALL:
            return direction.getAxis() != side.getAxis();
         case CEILING:
            return true;
         default:
            return false;
         }
      } 
         return false;
   }

   public boolean activate(Level level, BlockPos pos, @Nullable Direction direction) {
      return this.activate((Entity2)null, level, pos, direction);
   }

   /**
    * Does nothing and returns false on the client, or when the block entity at pos is not a
    * FangSpell. A null direction is replaced by the stored FACING before the entity is activated.
    */
   public boolean activate(@Nullable Entity2 source, Level level, BlockPos pos, @Nullable Direction direction) {
	   BlockEntityBase BlockEntityBase = level.getBlockEntity(pos);
      if (!level.isClientSide && BlockEntityBase instanceof FangSpell) {
         if (direction == null) {
            direction = level.getBlockState(pos).getValue(FACING);
         }

         ((FangSpell)BlockEntityBase).activate(direction);
         // Passing a null player with volume 2.0 and pitch 1.0. The game event carries the source
         // entity, which is null when called from the neighbor-signal path.
         level.playSound((PlayerEntity)null, pos, SoundEvents.BLOCK_ACTIVATED, SoundSource.BLOCKS, 2.0F, 1.0F);
         level.gameEvent(source, GameEvent.BLOCK_ACTIVATED, pos);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Floor and double-wall shapes depend only on the facing axis, and the ceiling has one shape. A
    * single wall picks by exact facing, with WALL_WEST covering any facing that is not NORTH,
    * SOUTH or EAST.
    */
   private VoxelShape pickShape(CachedBlockState state) {
      Direction direction = state.getValue(FACING);
      WallAttachment attachment = state.getValue(SHAPE);
      if (attachment == WallAttachment.FLOOR) {
         return direction != Direction.NORTH && direction != Direction.SOUTH ? FLOOR_EAST_WEST : FLOOR_NORTH_SOUTH;
      } else if (attachment == WallAttachment.CEILING) {
         return CEILING_SHAPE;
      } else if (attachment == WallAttachment.DOUBLE_WALL) {
         return direction != Direction.NORTH && direction != Direction.SOUTH ? DOUBLE_WALL_EAST_WEST : DOUBLE_WALL_NORTH_SOUTH;
      } else if (direction == Direction.NORTH) {
         return WALL_NORTH;
      } else if (direction == Direction.SOUTH) {
         return WALL_SOUTH;
      } else {
         return direction == Direction.EAST ? WALL_EAST : WALL_WEST;
      }
   }

   @Override
   public VoxelShape getVisualShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
      // Visual and collision shapes both come from pickShape, so a change to one table changes
      // both.
      return this.pickShape(state);
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
      return this.pickShape(state);
   }

   @Override
   public RenderMode getRenderShape(CachedBlockState state) {
      return RenderMode.MODEL;
   }

   @Override
   @Nullable
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      Direction direction = context.getFacing();
      BlockPos blockPos = context.getBlockPos();
      Level levelAccessor = context.getLevel();
      Direction.Axis axis = direction.getAxis();
      // A click on a top or bottom face gives a ceiling for DOWN and a floor for UP, with facing
      // from getFacingOrNorth. If that state cannot survive, the method falls through to null
      // without trying the wall options.
      if (axis == Direction.Axis.Y) {
         CachedBlockState blockState = this.defaultBlockState().setValue(SHAPE, direction == Direction.DOWN ? WallAttachment.CEILING : WallAttachment.FLOOR).setValue(FACING, context.getFacingOrNorth());
         if (blockState.canSurvive((WorldReader)context.getLevel(), blockPos)) {
            return blockState;
         }
      } else {
         boolean doubleWall;
         // Double wall needs sturdy faces on both neighbors along the clicked axis, each facing
         // this position. For an EAST click (X axis), the west neighbor's EAST face and the east
         // neighbor's WEST face are tested.
         doubleWall = axis == Direction.Axis.X && levelAccessor.getBlockState(blockPos.west()).isFaceSturdy(levelAccessor, blockPos.west(), Direction.EAST) && levelAccessor.getBlockState(blockPos.east()).isFaceSturdy(levelAccessor, blockPos.east(), Direction.WEST) ||
                 axis == Direction.Axis.Z && levelAccessor.getBlockState(blockPos.north()).isFaceSturdy(levelAccessor, blockPos.north(), Direction.SOUTH) && levelAccessor.getBlockState(blockPos.south()).isFaceSturdy(levelAccessor, blockPos.south(), Direction.NORTH);
         
         
         
         // The wall faces away from the clicked face. If it cannot survive, the same facing is
         // retried as a floor when the block below has a sturdy top, otherwise as a ceiling; null
         // means no placement.
         CachedBlockState blockState2 = this.defaultBlockState().setValue(FACING, direction.getOpposite()).setValue(SHAPE, doubleWall ? WallAttachment.DOUBLE_WALL : WallAttachment.SINGLE_WALL);
         if (blockState2.canSurvive((WorldReader)context.getLevel(), context.getBlockPos())) {
            return blockState2;
         }

         boolean sturdyBelow = levelAccessor.getBlockState(blockPos.below()).isFaceSturdy(levelAccessor, blockPos.below(), Direction.UP);
         CachedBlockState blockState3 = blockState2.setValue(SHAPE, sturdyBelow ? WallAttachment.FLOOR : WallAttachment.CEILING);
         if (blockState3.canSurvive((WorldReader)context.getLevel(), context.getBlockPos())) {
            return blockState3;
         }
      }

      return null;
   }

   @Override
   public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess levelAccessor, BlockPos pos, BlockPos neighborPos) {
      WallAttachment attachment = state.getValue(SHAPE);
      Direction direction2 = getConnectedDirection(state).getOpposite();
      // Removal happens only for an update from the side canSurvive checks, and double walls are
      // never removed here.
      if (direction2 == direction && !state.canSurvive(levelAccessor, pos) && attachment != WallAttachment.DOUBLE_WALL) {
         return Blocks.air.defaultBlockState();
      } else {
         // Only updates along the facing axis can change the wall type.
         if (direction.getAxis() == state.getValue(FACING).getAxis()) {
            if (attachment == WallAttachment.DOUBLE_WALL && !neighborState.isFaceSturdy(levelAccessor, neighborPos, direction)) {
               // A double wall that loses one support becomes a single wall facing away from it.
               // For example, facing NORTH with a failing SOUTH neighbor, it stays facing NORTH,
               // held by its north side.
               return state.setValue(SHAPE, WallAttachment.SINGLE_WALL).setValue(FACING, direction.getOpposite());
            }

            // A single wall gains a second support when the update comes from the side opposite
            // its support and that neighbor's face toward FACING is sturdy.
            if (attachment == WallAttachment.SINGLE_WALL && direction2.getOpposite() == direction && neighborState.isFaceSturdy(levelAccessor, neighborPos, state.getValue(FACING))) {
               return state.setValue(SHAPE, WallAttachment.DOUBLE_WALL);
            }
         }

         return super.updateShape(state, direction, neighborState, levelAccessor, pos, neighborPos);
      }
   }

   @Override
   public boolean canSurvive(CachedBlockState state, WorldReader world, BlockPos pos) {
      Direction direction = getConnectedDirection(state).getOpposite();
      // A ceiling checks the block above through Block2.canAttachTo with DOWN. Every other
      // attachment asks AttachableBlock about the side returned by getConnectedDirection, flipped.
      return direction == Direction.UP ? Block2.canAttachTo(world, pos.above(), Direction.DOWN) : AttachableBlock.canAttachTo(world, pos, direction);
   }

   /**
    * Walls return the side opposite their facing; for example, facing EAST gives WEST, and callers
    * flip it back to EAST.
    */
   private static Direction getConnectedDirection(CachedBlockState state) {
      switch(state.getValue(SHAPE)) {
      case FLOOR:
         return Direction.UP;
      case CEILING:
         return Direction.DOWN;
      default:
         return state.getValue(FACING).getOpposite();
      }
   }

   @Override
   public PushReaction getMapColor(CachedBlockState state) {
      // Returns the DESTROY push reaction for every state.
      return PushReaction.DESTROY;
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      builder.add(FACING, SHAPE, POWERED);
   }

   @Override
   @Nullable
   public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
      // Every placed block gets a FangSpell, which activate requires before it does anything.
      return new FangSpell(pos, state);
   }

   @Override
   @Nullable
   public <T extends BlockEntityBase> BlockEntityConsumer<T> getTicker(Level level, CachedBlockState state, BlockEntityType<T> type) {
      // The client ticks with tickFangs and the server with tickEffects. castIfSameType makes any
      // type other than FANG_SPELL get no ticker.
      return castIfSameType(type, BlockEntityType.FANG_SPELL, level.isClientSide ? FangSpell::tickFangs : FangSpell::tickEffects);
   }

   @Override
   public boolean isPathfindable(CachedBlockState state, WalkPlanner world, BlockPos pos, EnvironmentType type) {
      // No pathfinding type may pass through this block.
      return false;
   }

   static {
	   // The order matters: each masked field must be set before a shape reads it. valueM comes
	   // before valueN, which is derived from it, and valueF comes before WALL_EAST and
	   // WALL_SOUTH.
	   valueB = 4561695197611410408L;
	   valueQ = 4558317497890882536L;
	   valueO = 4574643046540100584L;
	   valueL = 4560569297704567784L;
	   valueE = 4559443397797725160L;
	   valueA = 4573517146633257960L;
	   valueK = 4572391246726415336L;
	   valueD = 4560006347751146472L;
	   valueP = 4562258147564831720L;
	   valueG = 4571265346819572712L;
	   valueM = 2664545610363577876L;
	   valueN = valueM ^ 0x7f60659d033bc3e8L;
	   FACING = HorizontalDirectionalBlock.constantKey;
      SHAPE = BlockStateProperties.ATTACH_FACE;
      POWERED = BlockStateProperties.POWERED;
      valueF = 4569013547005887464L;
      // shape bounds are stored as masked double bit patterns
      FLOOR_NORTH_SOUTH = Block2.createShape(0.0D, 0.0D, Double.longBitsToDouble(valueG ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueP ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueP ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueD ^ 0x7f60659d033bc3e8L));
      FLOOR_EAST_WEST = Block2.createShape(Double.longBitsToDouble(valueG ^ 0x7f60659d033bc3e8L), 0.0D, 0.0D, Double.longBitsToDouble(valueD ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueP ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueP ^ 0x7f60659d033bc3e8L));
      BASE_SHAPE = Block2.createShape(Double.longBitsToDouble(valueK ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueA ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueK ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueE ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueL ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueE ^ 0x7f60659d033bc3e8L));
      POST_SHAPE = Block2.createShape(Double.longBitsToDouble(valueG ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueG ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueG ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueD ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueA ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueD ^ 0x7f60659d033bc3e8L));
      // The post and base union is part of every wall, double-wall and ceiling shape.
      COMBINED_SHAPE = VoxelShapes.or(POST_SHAPE, BASE_SHAPE);
      // Same as WALL_NORTH except for its last bound, which is valueP instead of valueL;
      // DOUBLE_WALL_EAST_WEST differs from WALL_WEST in the same way on x.
      DOUBLE_WALL_NORTH_SOUTH = VoxelShapes.or(COMBINED_SHAPE, Block2.createShape(Double.longBitsToDouble(valueO ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueL ^ 0x7f60659d033bc3e8L), 0.0D, Double.longBitsToDouble(valueQ ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueB ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueP ^ 0x7f60659d033bc3e8L)));
      DOUBLE_WALL_EAST_WEST = VoxelShapes.or(COMBINED_SHAPE, Block2.createShape(0.0D, Double.longBitsToDouble(valueL ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueO ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueP ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueB ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueQ ^ 0x7f60659d033bc3e8L)));
      WALL_WEST = VoxelShapes.or(COMBINED_SHAPE, Block2.createShape(0.0D, Double.longBitsToDouble(valueL ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueO ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueL ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueB ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueQ ^ 0x7f60659d033bc3e8L)));
      // WALL_EAST moves WALL_WEST's x range by starting at valueF and ending at valueP. WALL_SOUTH
      // does the same on z relative to WALL_NORTH.
      WALL_EAST = VoxelShapes.or(COMBINED_SHAPE, Block2.createShape(Double.longBitsToDouble(valueF ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueL ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueO ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueP ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueB ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueQ ^ 0x7f60659d033bc3e8L)));
      WALL_NORTH = VoxelShapes.or(COMBINED_SHAPE, Block2.createShape(Double.longBitsToDouble(valueO ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueL ^ 0x7f60659d033bc3e8L), 0.0D, Double.longBitsToDouble(valueQ ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueB ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueL ^ 0x7f60659d033bc3e8L)));
      WALL_SOUTH = VoxelShapes.or(COMBINED_SHAPE, Block2.createShape(Double.longBitsToDouble(valueO ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueL ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueF ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueQ ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueB ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueP ^ 0x7f60659d033bc3e8L)));
      // The ceiling shape shares WALL_NORTH's x bounds, uses them on z too, and tops out at
      // valueP.
      CEILING_SHAPE = VoxelShapes.or(COMBINED_SHAPE, Block2.createShape(Double.longBitsToDouble(valueO ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueL ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueO ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueQ ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueP ^ 0x7f60659d033bc3e8L), Double.longBitsToDouble(valueQ ^ 0x7f60659d033bc3e8L)));
   }
}
