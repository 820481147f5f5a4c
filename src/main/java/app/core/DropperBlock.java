/*
 * Defines a block whose shapes depend on a FACING property and whose block entity, ticker and menu
 * all use HopperBlockEntity. Collision and interaction shapes are built once, when the class
 * initializes, from a hollowed base plus one box per facing. The two switch methods only pick
 * among those prebuilt shapes. A TRIGGERED flag is recomputed from neighbor signals on placement
 * and removal. Placement, use, explosion and neighbor changes hand their work to the
 * HopperBlockEntity at the position when one is present.
 */
package app.core;

import javax.annotation.Nullable;

public class DropperBlock extends AbstractContainerBlock {
	// Shape coordinates are kept XOR-masked and decoded where they are used.
	public static volatile long encodedK = -3586210222194034241L;

	public static volatile long encodedG = -3589587921914562113L;

	public static volatile long encodedJ = -3598595121169303105L;

	public static volatile long encodedB2 = -3587336122100876865L;

	/**
	 * The encoded fields are read only while static shapes are built, so changing those volatile
	 * fields later does not change any shape stored here.
	 */
	private static final VoxelShape baseBoxA = Block2.createShape(0.0, Double.longBitsToDouble(encodedK ^ 0x8e1f38cdb03ff9bfL), 0.0, Double.longBitsToDouble(encodedG ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedG ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedG ^ 0x8e1f38cdb03ff9bfL));

	private static final VoxelShape baseBoxB = Block2.createShape(Double.longBitsToDouble(encodedJ ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedJ ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedJ ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedB2 ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedK ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedB2 ^ 0x8e1f38cdb03ff9bfL));

	private static final VoxelShape baseShape = VoxelShapes.or(baseBoxB, baseBoxA);

	/**
	 * ONLY_FIRST keeps the parts of baseShape that lie outside SuckingShape.INSIDE. This carves
	 * that region out, so every directional shape below starts from the hollow body.
	 */
	private static final VoxelShape hollowShape = VoxelShapes.combineAndOptimize(baseShape, SuckingShape.INSIDE, BooleanOp.ONLY_FIRST);

	/**
	 * These fields are declared above the shapes that read them because static initializers run in
	 * text order.
	 */
	public static volatile long encodedE2 = -3600846920982988353L;

	public static volatile long encodedD2 = -3585084322287191617L;

	/**
	 * Each shapeX is the hollow body plus one box for its facing. getCollisionShapeWithContext
	 * returns these shapes.
	 */
	private static final VoxelShape shapeDown = VoxelShapes.or(hollowShape, Block2.createShape(Double.longBitsToDouble(encodedE2 ^ 0x8e1f38cdb03ff9bfL), 0.0, Double.longBitsToDouble(encodedE2 ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedK ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedJ ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedK ^ 0x8e1f38cdb03ff9bfL)));

	private static final VoxelShape shapeEast = VoxelShapes.or(hollowShape, Block2.createShape(Double.longBitsToDouble(encodedB2 ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedJ ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedE2 ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedG ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedD2 ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedK ^ 0x8e1f38cdb03ff9bfL)));

	private static final VoxelShape shapeNorth = VoxelShapes.or(hollowShape, Block2.createShape(Double.longBitsToDouble(encodedE2 ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedJ ^ 0x8e1f38cdb03ff9bfL), 0.0, Double.longBitsToDouble(encodedK ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedD2 ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedJ ^ 0x8e1f38cdb03ff9bfL)));

	private static final VoxelShape shapeSouth = VoxelShapes.or(hollowShape, Block2.createShape(Double.longBitsToDouble(encodedE2 ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedJ ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedB2 ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedK ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedD2 ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedG ^ 0x8e1f38cdb03ff9bfL)));

	private static final VoxelShape shapeWest = VoxelShapes.or(hollowShape, Block2.createShape(0.0, Double.longBitsToDouble(encodedJ ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedE2 ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedJ ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedD2 ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedK ^ 0x8e1f38cdb03ff9bfL)));

	/**
	 * The collisionX shapes are what getInteractionShape returns. DOWN gets SuckingShape.INSIDE
	 * alone, and each horizontal facing gets INSIDE plus one side box.
	 */
	private static final VoxelShape collisionDown = SuckingShape.INSIDE;

	private static final VoxelShape collisionEast = VoxelShapes.or(SuckingShape.INSIDE, Block2.createShape(Double.longBitsToDouble(encodedB2 ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedD2 ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedE2 ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedG ^ 0x8e1f38cdb03ff9bfL),
			Double.longBitsToDouble(encodedK ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedK ^ 0x8e1f38cdb03ff9bfL)));

	private static final VoxelShape collisionNorth = VoxelShapes.or(SuckingShape.INSIDE, Block2.createShape(Double.longBitsToDouble(encodedE2 ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedD2 ^ 0x8e1f38cdb03ff9bfL), 0.0, Double.longBitsToDouble(encodedK ^ 0x8e1f38cdb03ff9bfL),
			Double.longBitsToDouble(encodedK ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedJ ^ 0x8e1f38cdb03ff9bfL)));

	private static final VoxelShape collisionSouth = VoxelShapes.or(SuckingShape.INSIDE, Block2.createShape(Double.longBitsToDouble(encodedE2 ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedD2 ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedB2 ^ 0x8e1f38cdb03ff9bfL),
			Double.longBitsToDouble(encodedK ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedK ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedG ^ 0x8e1f38cdb03ff9bfL)));

	private static final VoxelShape collisionWest = VoxelShapes.or(SuckingShape.INSIDE, Block2.createShape(0.0, Double.longBitsToDouble(encodedD2 ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedE2 ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedJ ^ 0x8e1f38cdb03ff9bfL),
			Double.longBitsToDouble(encodedK ^ 0x8e1f38cdb03ff9bfL), Double.longBitsToDouble(encodedK ^ 0x8e1f38cdb03ff9bfL)));

	public static final EnumOption FACING = BlockStateProperties.FACING_EXCEPT_UP;

	public static final BooleanProperty TRIGGERED = BlockStateProperties.ENABLED;

	/**
	 * New states start facing DOWN with TRIGGERED true, the same values getStateForPlacement sets
	 * for vertical placements.
	 */
	public DropperBlock(BlockProperties3.Properties2 properties) {
		super(properties);
		this.setDefaultState(this.stateDefinition.any().setValue(FACING, Direction.DOWN).setValue(TRIGGERED, Boolean.valueOf(true)));
	}

	@Override
	public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner getter, BlockPos pos, CollisionContext context) {
		// The default branch catches any FACING value other than the five listed and returns the
		// hollow body with no directional box.
		switch (state.getValue(FACING)) {
			default:
				return hollowShape;
			case DOWN:
				return shapeDown;
			case NORTH:
				return shapeNorth;
			case SOUTH:
				return shapeSouth;
			case WEST:
				return shapeWest;
			case EAST:
				return shapeEast;
		}
	}

	@Override
	public VoxelShape getInteractionShape(CachedBlockState state, WalkPlanner getter, BlockPos pos) {
		// Same dispatch as the collision method, except that unmatched values fall back to
		// SuckingShape.INSIDE alone.
		switch (state.getValue(FACING)) {
			default:
				return SuckingShape.INSIDE;
			case DOWN:
				return collisionDown;
			case NORTH:
				return collisionNorth;
			case SOUTH:
				return collisionSouth;
			case WEST:
				return collisionWest;
			case EAST:
				return collisionEast;
		}
	}

	@Override
	public CachedBlockState getStateForPlacement(OrientedEntity context) {
		// The block faces away from the context's first rotation, and a vertical result is forced
		// to DOWN. For example, NORTH gives SOUTH, while UP and DOWN both give DOWN.
		Direction direction = context.getFirstRotation().getOpposite();
		return this.defaultBlockState().setValue(FACING, direction.getAxis() == Direction.Axis.Y ? Direction.DOWN : direction).setValue(TRIGGERED, Boolean.valueOf(true));
	}

	@Override
	public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
		// The instanceof checks in the other methods of this class expect this HopperBlockEntity
		// type.
		return new HopperBlockEntity(pos, state);
	}

	@Override
	@Nullable
	public <T extends BlockEntityBase> BlockEntityConsumer<T> getTicker(Level level, CachedBlockState state, BlockEntityType<T> type) {
		// There is no ticker on the client. On the server, createTickerHelper ties the given type
		// to BlockEntityType.HOPPER and runs HopperBlockEntity::tickTransfer.
		return level.isClientSide ? null : createTickerHelper(type, BlockEntityType.HOPPER, HopperBlockEntity::tickTransfer);
	}

	@Override
	public void onBlockExploded(Level level, BlockPos pos, CachedBlockState state, LivingEntity entity, ItemStack stack) {
		// Only a stack with a tag copies its items into the block entity. An untagged stack
		// changes nothing.
		if (stack.hasTag()) {
			BlockEntityBase blockEntity = level.getBlockEntity(pos);
			if (blockEntity instanceof HopperBlockEntity) {
				((HopperBlockEntity) blockEntity).setItems(stack.getItems());
			}
		}

	}

	@Override
	public void onPlace(CachedBlockState state, Level level, BlockPos pos, CachedBlockState neighborState, boolean movedByPiston) {
		// Skipped when neighborState is this same block, so putting this block back in place of
		// itself does not re-evaluate TRIGGERED.
		if (!neighborState.is(state.getBlock())) {
			this.updatePowered(level, pos, state);
		}

	}

	@Override
	public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
		// The client reports SUCCESS without touching the block entity. Only the server opens the
		// menu.
		if (level.isClientSide) {
			return InteractionResult.SUCCESS;
		} else {
			BlockEntityBase blockEntity = level.getBlockEntity(pos);
			if (blockEntity instanceof HopperBlockEntity) {
				player.openMenu((HopperBlockEntity) blockEntity);
				player.awardStat(Stats.INSPECT_DROPPER);
			}

			// CONSUME is returned even when no HopperBlockEntity is found, so the use counts as
			// handled either way.
			return InteractionResult.CONSUME;
		}
	}

	@Override
	public void onRemove(CachedBlockState state, Level level, BlockPos pos, Block2 block, BlockPos fromPos, boolean isMoving) {
		// TRIGGERED is recomputed on every removal call, with no check on the block that replaces
		// this one.
		this.updatePowered(level, pos, state);
	}

	/**
	 * TRIGGERED ends up true when no neighbor signal reaches pos and false when one does.
	 */
	private void updatePowered(Level level, BlockPos pos, CachedBlockState state) {
		boolean powered = !level.hasNeighborSignal(pos);
		// The block is written only when the flag changes, which avoids a block update when the
		// flag already matches.
		if (powered != state.getValue(TRIGGERED).booleanValue()) {
			level.setBlock(pos, state.setValue(TRIGGERED, Boolean.valueOf(powered)), 4);
		}

	}

	@Override
	public void neighborChanged(CachedBlockState state, Level level, BlockPos pos, CachedBlockState neighborState, boolean movedByPiston) {
		// Runs only when neighborState belongs to a different block. The particles and the
		// neighbor update need a HopperBlockEntity, but super is called either way.
		if (!state.is(neighborState.getBlock())) {
			BlockEntityBase blockEntity = level.getBlockEntity(pos);
			if (blockEntity instanceof HopperBlockEntity) {
				ParticleSpawner.spawnFromEntity(level, pos, (HopperBlockEntity) blockEntity);
				level.updateNeighborsAt(pos, this);
			}

			super.neighborChanged(state, level, pos, neighborState, movedByPiston);
		}
	}

	@Override
	public RenderMode getRenderShape(CachedBlockState state) {
		return RenderMode.MODEL;
	}

	@Override
	public boolean propagatesSkylightDown(CachedBlockState state) {
		return true;
	}

	@Override
	public int getAnalogOutputSignal(CachedBlockState state, Level level, BlockPos pos) {
		// The output signal is derived from the block entity at pos by AbstractContainerMenu. The
		// block state plays no part.
		return AbstractContainerMenu.getRedstoneSignalFromBlockEntity(level.getBlockEntity(pos));
	}

	@Override
	public CachedBlockState rotate(CachedBlockState state, Rotation rotation) {
		// Maps only FACING through the rotation and leaves TRIGGERED as it was.
		return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}

	@Override
	public CachedBlockState mirror(CachedBlockState state, Mirror mirror) {
		return state.withFacing(mirror.mirror(state.getValue(FACING)));
	}

	@Override
	protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
		// Registers the two properties that the constructor, placement and updatePowered read and
		// write.
		builder.add(new StateProperty[]{FACING, TRIGGERED});
	}

	@Override
	public void setPlacedBy(CachedBlockState state, Level level, BlockPos pos, Entity2 entity) {
		BlockEntityBase blockEntity = level.getBlockEntity(pos);
		if (blockEntity instanceof HopperBlockEntity) {
			// Passes the placing entity, together with the block entity at pos, to
			// HopperBlockEntity.entityInside. Nothing happens if that block entity is missing or
			// of another type.
			HopperBlockEntity.entityInside(level, pos, state, entity, (HopperBlockEntity) blockEntity);
		}

	}

	@Override
	public boolean isPathfindable(CachedBlockState state, WalkPlanner getter, BlockPos pos, EnvironmentType type) {
		// Never pathfindable, whatever the environment type.
		return false;
	}
}
