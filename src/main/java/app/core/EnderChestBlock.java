/*
 * Defines an ender-chest-style block that faces horizontally, can be waterlogged and owns an
 * EnderChestBlockEntity. Its collision shape and portal-particle offsets are rebuilt from long bit
 * patterns XORed with fixed masks: SHAPE, seedB, seedC and seedG are computed once at class load,
 * while randomTick unmasks seedB, seedC and seedG again on every call. Using it opens a three-row
 * menu over the player's own ender inventory on the server. Water state is kept in WATERLOGGED and
 * drives both the reported fluid and scheduled water ticks.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public class EnderChestBlock extends SupplierEntry<EnderChestBlockEntity> implements PowerTransmitter {
	// XOR-masked bit patterns of the shape and particle constants
	public static volatile long seed = -5_311_013_608_959_569_333L,
					seedH = -5_311_576_558_912_990_645L,
					seedE = 256_142_102_240_245_393L,
					seedF = 269_652_901_122_356_881L,
					seedD = 265_149_301_494_986_385L,
					seedC = seedD ^ 0xf6677d42f8b3124bL,
			seedG = seedF ^ 0xf6677d42f8b3124bL,
			seedB = seedE ^ 0xf6677d42f8b3124bL;

	public static final EnumOption FACING = HorizontalDirectionalBlock.FACING;
	/**
	 * Stores whether the block holds water.
	 */
	public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
	/**
	 * Built once from seedH and seed, so later writes to those fields leave the shape unchanged.
	 */
	protected static final VoxelShape SHAPE = Block2.box(1.0, 0.0, 1.0, Double.longBitsToDouble(seedH ^ 0xf6677d42f8b3124bL), Double.longBitsToDouble(seed ^ 0xf6677d42f8b3124bL), Double.longBitsToDouble(seedH ^ 0xf6677d42f8b3124bL));
	private static final Component CONTAINER_NAME = new TranslatableText("container.enderchest");

	/**
	 * The default state must use only properties that createStateDefinition registers, or setValue
	 * fails.
	 */
	protected EnderChestBlock(BlockProperties3.Properties2 modularBlockProperty) {
		super(modularBlockProperty, () -> BlockEntityType.ENDER_CHEST);
		this.setDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(WATERLOGGED, false));
	}

	@Override
	public Lights.CombineResult<? extends ChestBlockEntity> createContainerProvider(CachedBlockState state, Level level, BlockPos pos, boolean flag) {
		// Returns the no-combine result, so this block never merges with a neighbouring chest.
		return Lights.Combiner::none;
	}

	@Override
	public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner blockGetter, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}

	@Override
	public RenderMode getRenderShape(CachedBlockState state) {
		return RenderMode.ENTITYBLOCK_ANIMATED;
	}

	@Override
	public CachedBlockState getStateForPlacement(OrientedEntity ctx) {
		FluidState fluidstate = ctx.getLevel().getFluidState(ctx.getBlockPos());
		// The block faces back toward the placer, and it starts waterlogged only when the fluid
		// already at the position has the WATER type.
		return this.defaultBlockState().setValue(FACING, ctx.getFacingOrNorth().getOpposite()).setValue(WATERLOGGED, Boolean.valueOf(fluidstate.getType() == Fluids.WATER));
	}

	@Override
	public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
		PlayerEnderChestContainer playerenderchestcontainer = player.getEnderChestInventory();
		BlockEntityBase blockentity = level.getBlockEntity(pos);
		// A missing ender inventory or a block entity of another type ends the call with the same
		// result as a blocked lid.
		if (playerenderchestcontainer != null && blockentity instanceof EnderChestBlockEntity) {
			BlockPos blockpos = pos.above();
			// A conductive block directly above keeps the chest from opening.
			if (level.getBlockState(blockpos).isRedstoneConductor(level, blockpos)) {
				return InteractionResult.fromSuccess(level.isClientSide);
			} else if (level.isClientSide) {
				return InteractionResult.SUCCESS;
			} else {
				// Binding the active chest before opening the menu lets the inventory know which
				// block entity it is being viewed through.
				playerenderchestcontainer.setActiveChest((EnderChestBlockEntity) blockentity);
				player.openMenu(new DelegatingMenuProvider((containerId, inventory, menuPlayer) ->
							   ContainerMenu.createThreeRowsWith(containerId, inventory, playerenderchestcontainer), CONTAINER_NAME));
				player.awardStat(Stats.OPEN_ENDERCHEST);
				PiglinAi.angerNearbyPiglins(player, true);
				// Only the server path reaches this line; the client returns SUCCESS without
				// opening anything.
				return InteractionResult.CONSUME;
			}
		} else {
			return InteractionResult.fromSuccess(level.isClientSide);
		}
	}

	@Override
	public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
		return new EnderChestBlockEntity(pos, state);
	}

	@Override
	@Nullable
	public <T extends BlockEntityBase> BlockEntityConsumer<T> getTicker(Level level, CachedBlockState state, BlockEntityType<T> type) {
		// Only client levels get a ticker, which animates the lid; on the server no ticker is
		// returned.
		return level.isClientSide ? createTickerHelper(type, BlockEntityType.ENDER_CHEST, EnderChestBlockEntity::lidAnimateTick) : null;
	}

	@Override
	public void randomTick(CachedBlockState state, Level level, BlockPos pos, Random random) {
		for (int i = 0; i < 3; ++i) {
			// nextInt(2) gives 0 or 1, so j and k are each −1 or +1: 0*2−1 = −1 and 1*2−1 = 1,
			// picking which side a particle starts on.
			int j = random.nextInt(2) * 2 - 1;
			int k = random.nextInt(2) * 2 - 1;
			// The seedB and seedG fields are unmasked a second time here, so their doubles come
			// from the seed XORed with both masks, and writes to them affect later particles.
			double x = (double) pos.getX() + Double.longBitsToDouble(seedB ^ 0xca0a82a070be24daL) + (double) ((float) j * Double.longBitsToDouble(seedG ^ 0xca0a82a070be24daL));
			// Height is a random point within the block, from pos.getY() up to, but not including,
			// pos.getY() + 1.
			double y = (double) pos.getY() + (double) random.nextFloat();
			double z = (double) pos.getZ() + Double.longBitsToDouble(seedB ^ 0xca0a82a070be24daL) + (double) ((float) k * Double.longBitsToDouble(seedG ^ 0xca0a82a070be24daL));
			// Horizontal speed has the same sign as the chosen side and a magnitude below 1.
			double xSpeed = (double) (random.nextFloat() * (float) j);
			double ySpeed = ((double) random.nextFloat() - Double.longBitsToDouble(seedB ^ 0xca0a82a070be24daL)) * Double.longBitsToDouble(seedC ^ 0xca0a82a070be24daL);
			double zSpeed = (double) (random.nextFloat() * (float) k);
			level.addParticle(ParticleTypes.PORTAL, x, y, z, xSpeed, ySpeed, zSpeed);
		}

	}

	@Override
	public CachedBlockState rotate(CachedBlockState state, Rotation rotation) {
		return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}

	@Override
	public CachedBlockState mirror(CachedBlockState state, Mirror mirror) {
		// A mirror is applied as the rotation it implies for the current facing.
		return state.rotate(mirror.getRotation(state.getValue(FACING)));
	}

	@Override
	protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
		builder.add(FACING, WATERLOGGED);
	}

	@Override
	public FluidState getShape(CachedBlockState state) {
		// A waterlogged block reports a still water source; otherwise it defers to the parent.
		return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getShape(state);
	}

	@Override
	public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess world, BlockPos pos, BlockPos neighborPos) {
		if (state.getValue(WATERLOGGED)) {
			// Scheduling a water tick after each neighbour update lets the held water flow on.
			world.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(world));
		}

		return super.updateShape(state, direction, neighborState, world, pos, neighborPos);
	}

	@Override
	public boolean isPathfindable(CachedBlockState state, WalkPlanner blockGetter, BlockPos pos, EnvironmentType type) {
		// Mobs never plan a path through this block, whatever the environment type.
		return false;
	}

	@Override
	public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random rand) {
		// A scheduled tick only asks the chest's block entity to recheck whether it is open.
		BlockEntityBase blockentity = level.getBlockEntity(pos);
		if (blockentity instanceof EnderChestBlockEntity) {
			((EnderChestBlockEntity) blockentity).recheckOpen();
		}
	}

}
