/*
 * A column-like block with one boolean state property. spreadFire fills a vertical run of water or
 * bubble-column blocks with a state chosen from the block underneath. tick() and updateSurrounding
 * both feed into spreadFire. updateShape schedules the rebuild when support is lost, when the
 * block below changes, or when a full water source appears above. The block survives only on a
 * bubble column, magma block or soul sand. setPlacedBy passes the property value to an entity, and
 * the signal method removes the block and returns a water bucket.
 */
package app.core;

import java.util.Optional;
import java.util.Random;

public class FireBlock2 extends Block2 implements SignalSource {
	public static final BooleanProperty enabledProperty;
	private static final int tickDelay = 5;

	public FireBlock2(BlockProperties3.Properties2 properties) {
		super(properties);
		// New blocks start with the property set to true.
		this.setDefaultState(this.stateDefinition.any().setValue(enabledProperty, true));
	}

	@Override
	public void setPlacedBy(CachedBlockState state, Level level, BlockPos pos, Entity2 entity) {
		// With air above, the entity gets setOnFire with the property value and the server sends
		// splash and bubble particles. Otherwise the entity gets setFireImmune with the property
		// value.
		if (level.getStateAt(pos.above()).isAir()) {
			entity.setOnFire((boolean)state.getValue(enabledProperty));
			if (!level.isClientSide) {
				ServerLevel serverLevel = (ServerLevel) level;

				// Two rounds, each sending one splash and one bubble particle at a random x and z
				// on the block's top face.
				for (int i = 0; i < 2; ++i) {
					serverLevel.sendParticles(ParticleTypes.splash,
							(double)pos.getX() + level.random.nextDouble(), (double)(pos.getY() + 1), (double)pos.getZ() + level.random.nextDouble(),
							1, 0.0, 0.0, 0.0, 1.0);
					serverLevel.sendParticles(ParticleTypes.bubble,
							(double)pos.getX() + level.random.nextDouble(), (double)(pos.getY() + 1), (double)pos.getZ() + level.random.nextDouble(),
							1, 0.0, 0.01, 0.0, 0.2);
				}
			}
		} else {
			entity.setFireImmune((boolean)state.getValue(enabledProperty));
		}

	}

	@Override
	public void tick(CachedBlockState blockState, ServerLevel level, BlockPos blockPos, Random random) {
		// Rebuilds the column from this position, choosing its kind from the block directly below.
		spreadFire(level, blockPos, blockState, level.getStateAt(blockPos.below()));
	}

	@Override
	public FluidState getShape(CachedBlockState blockState) {
		return Fluids.water.getSource(false);
	}

	public static void updateSurrounding(WorldAccess levelAccessor, BlockPos blockPos, CachedBlockState oldState) {
		// Uses the state now at the position as the base check, and the given old state to decide
		// the column kind.
		spreadFire(levelAccessor, blockPos, levelAccessor.getStateAt(blockPos), oldState);
	}

	public static void spreadFire(WorldAccess levelAccessor, BlockPos blockPos, CachedBlockState oldState, CachedBlockState newState) {
		// Acts only when the state checked is a base: a bubble column, or a water source with
		// amount of at least 8.
		if (isFireBase(oldState)) {
			CachedBlockState state = getFireState(newState);
			levelAccessor.setBlock(blockPos, state, 2);
			BlockPos.MutablePos pos = blockPos.toVec3i().moveOne(Direction.UP);

			// Climbs upward, writing the same state into each base block. It stops at the first
			// non-base block or as soon as setBlock reports failure.
			while (isFireBase(levelAccessor.getStateAt(pos))) {
				if (!levelAccessor.setBlock(pos, state, 2)) {
					return;
				}

				pos.moveOne(Direction.UP);
			}
		}
	}

	private static boolean isFireBase(CachedBlockState state) {
		// && binds tighter than ||, so this means: a bubble column, or (water with amount of at
		// least 8 and a source).
		return state.isBlock(Blocks.bubbleColumn) || state.isBlock(Blocks.water) && state.getFluidState().getAmount() >= 8 && state.getFluidState().isSource();
	}

	private static CachedBlockState getFireState(CachedBlockState state) {
		// An existing column is kept as is. Soul sand gives a bubble column with the property
		// false, magma gives one with it true, and anything else gives plain water.
		if (state.isBlock(Blocks.bubbleColumn)) {
			return state;
		} else if (state.isBlock(Blocks.soulSand)) {
			return Blocks.bubbleColumn.defaultBlockState().setValue(enabledProperty, false);
		} else {
			return state.isBlock(Blocks.magmaBlock) ? Blocks.bubbleColumn.defaultBlockState().setValue(enabledProperty, true) :
					Blocks.water.defaultBlockState();
		}
	}

	@Override
	public void randomTick(CachedBlockState blockState, Level level, BlockPos blockPos, Random random) {
		double d = (double) blockPos.getX();
		double e = (double) blockPos.getY();
		double f = (double) blockPos.getZ();
		// The property chooses the particle set. Each branch also has a 1-in-200 chance of playing
		// its ambient sound.
		if ((boolean) blockState.getValue(enabledProperty)) {
			level.addParticle(ParticleTypes.bubbleColumnDrag, d + 0.5, e + 0.8, f, 0.0, 0.0, 0.0);
			if (random.nextInt(200) == 0) {
				level.playLocalSound(d, e, f, SoundEvents.bubbleColumnDragAmbient, SoundSource.BLOCKS, 0.2F + random.nextFloat() * 0.2F,
						0.9F + random.nextFloat() * 0.15F, false);
			}
		} else {
			level.addParticle(ParticleTypes.bubbleColumnRise, d + 0.5, e, f + 0.5, 0.0, 0.04, 0.0);
			level.addParticle(ParticleTypes.bubbleColumnRise, d + random.nextFloat(), e + random.nextFloat(), f + random.nextFloat(), 0.0, 0.04, 0.0);
			if (random.nextInt(200) == 0) {
				level.playLocalSound(d, e, f, SoundEvents.bubbleColumnRiseAmbient, SoundSource.BLOCKS, 0.2F + random.nextFloat() * 0.2F,
						0.9F + random.nextFloat() * 0.15F, false);
			}
		}
	}

	@Override
	public CachedBlockState updateShape(CachedBlockState blockState, Direction direction, CachedBlockState blockState2, WorldAccess levelAccessor, BlockPos blockPos, BlockPos blockPos2) {
		// A water tick is scheduled on every neighbour change.
		levelAccessor.scheduleTick(blockPos, Fluids.water, Fluids.water.getTickDelay(levelAccessor));
		// The rebuild tick, 5 ticks later, is scheduled when the block can no longer survive, when
		// the change came from below, or when the block above is a full water source that is not
		// yet a column.
		if (!blockState.canSurvive(levelAccessor, blockPos) || direction == Direction.DOWN || (direction == Direction.UP) && !blockState2.isBlock(Blocks.bubbleColumn) && isFireBase(blockState2)) {
			levelAccessor.scheduleTick(blockPos, this, 5);
		}

		return super.updateShape(blockState, direction, blockState2, levelAccessor, blockPos, blockPos2);
	}

	@Override
	public boolean canSurvive(CachedBlockState state, WorldReader reader, BlockPos pos) {
		CachedBlockState state2 = reader.getStateAt(pos.below());
		// Support comes only from a bubble column, magma block or soul sand directly below.
		return state2.isBlock(Blocks.bubbleColumn) || state2.isBlock(Blocks.magmaBlock) || state2.isBlock(Blocks.soulSand);
	}

	@Override
	public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner view, BlockPos pos, CollisionContext ctx) {
		// The block has no collision shape and no rendered model.
		return VoxelShapes.emptyShape();
	}

	@Override
	public RenderMode getRenderShape(CachedBlockState state) {
		return RenderMode.INVISIBLE;
	}

	@Override
	protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
		builder.add(enabledProperty);
	}

	@Override
	public ItemStack getSignal(WorldAccess levelAccessor, BlockPos blockPos, CachedBlockState blockState) {
		// Replaces the block with air using flags 11 and hands back a water bucket.
		levelAccessor.setBlock(blockPos, Blocks.air.defaultBlockState(), 11);
		return new ItemStack(Items.waterBucket);
	}

	@Override
	public Optional<IdentifierHolder> findSource() {
		return Fluids.water.getPickupSound();
	}

	static {
		// The state property is the shared DRAG property, assigned once at class load.
		enabledProperty = BlockStateProperties.DRAG;
	}
}
