/*
 * Implements a wall-attached block with a horizontal facing and two boolean flags. It scans up to
 * 41 blocks along its facing for a tripwireHook that faces back, and treats the tripwire blocks
 * between them as its line. updatePowerState is the shared path: explosions, scheduled ticks and
 * neighbor changes all call it. It recomputes the connected and powered flags, writes them to this
 * block and the matching hook, refreshes the line blocks, plays sounds and notifies neighbors. The
 * block's signal is 15 while powered, and its direct signal leaves only through the side matching
 * its facing.
 */
package app.core;

import com.google.common.base.MoreObjects;

import java.util.Random;

import javax.annotation.Nullable;

public class RedstoneWireBlock5 extends Block2 {
	public static final EnumOption facing;
	public static final BooleanProperty powered;
	public static final BooleanProperty northSouthPowered;
	protected static final int MIN_POWER_LEVEL = 1;
	/**
	 * Scan offsets run from MIN_POWER_LEVEL to MAX_POWER_LEVEL - 1, that is 1..41. The state array
	 * is sized MAX_POWER_LEVEL, so offset k is used directly as an index.
	 */
	protected static final int MAX_POWER_LEVEL = 42;
	/**
	 * Delay, in ticks, of the tick scheduled when the scan reaches the caller's offset.
	 */
	private static final int POWER_STEP_DELAY = 10;
	protected static final int POWER_CHANGE_SLOT = 3;
	/**
	 * Built once in the static block from the shapeKey fields, so reassigning those public fields
	 * later has no effect on these shapes.
	 */
	protected static final VoxelShape NORTH_SHAPE;
	protected static final VoxelShape SOUTH_SHAPE;
	protected static final VoxelShape WEST_SHAPE;
	protected static final VoxelShape EAST_SHAPE;

	public static volatile long soundVolumeKeyA;
	public static volatile long soundVolumeKeyB;
	public static volatile long soundPitchKeyA;
	public static volatile long soundPitchKeyB;
	public static volatile long soundPitchKeyC;
	public static volatile long soundRandomKeyA;
	public static volatile long soundRandomKeyB;
	public static volatile long soundRandomBaseKey;
	public static volatile long soundPitchBaseKey;
	public static volatile long soundVolumeBaseKey;
	public static volatile long soundPitchRangeKey;
	public static volatile long soundPitchOffsetKey;
	public static volatile long soundRandomOffsetKey;
	public static volatile long soundDelayKey;
	public static volatile long shapeKeyA;
	public static volatile long shapeKeyB;
	public static volatile long shapeKeyC;
	public static volatile long shapeKeyD;
	public static volatile long shapeKeyE = 8628593222910259441L;

	static {
		shapeKeyD = 8617334223841833201L;
		shapeKeyC = 8611141774354198769L;
		shapeKeyB = 8611704724307620081L;
		shapeKeyA = 8625215523189731569L;
		soundDelayKey = 1432106885753534604L;
		soundRandomOffsetKey = 1432106885731823067L;
		soundPitchOffsetKey = 1432106885732250689L;
		soundPitchRangeKey = 1432106885729027954L;
		soundVolumeBaseKey = 1432106885740211675L;
		soundPitchBaseKey = 1432106885745145996L;
		soundRandomBaseKey = 1432106885725573671L;
		// Each derived sound key is a base key XORed with the shared mask. playPowerSound later
		// XORs it again and reinterprets the low 32 bits as a float volume or pitch.
		soundRandomKeyB = soundRandomBaseKey ^ 0x37a6ebd1eae8b0f1L;
		soundRandomKeyA = soundPitchBaseKey ^ 0x37a6ebd1eae8b0f1L;
		soundPitchKeyC = soundVolumeBaseKey ^ 0x37a6ebd1eae8b0f1L;
		soundPitchKeyB = soundPitchRangeKey ^ 0x37a6ebd1eae8b0f1L;
		soundPitchKeyA = soundPitchOffsetKey ^ 0x37a6ebd1eae8b0f1L;
		soundVolumeKeyB = soundRandomOffsetKey ^ 0x37a6ebd1eae8b0f1L;
		soundVolumeKeyA = soundDelayKey ^ 0x37a6ebd1eae8b0f1L;
		facing = HorizontalDirectionalBlock.constantKey;
		powered = BlockStateProperties.POWERED;
		northSouthPowered = BlockStateProperties.ATTACHED;
		NORTH_SHAPE = Block2.createShape(
			Double.longBitsToDouble(shapeKeyA ^ 0x37A6EBD1EAE8B0F1L),
			0,
			Double.longBitsToDouble(shapeKeyB ^ 0x37A6EBD1EAE8B0F1L),
			Double.longBitsToDouble(shapeKeyC ^ 0x37A6EBD1EAE8B0F1L),
			Double.longBitsToDouble(shapeKeyB ^ 0x37A6EBD1EAE8B0F1L),
			Double.longBitsToDouble(shapeKeyD ^ 0x37A6EBD1EAE8B0F1L)
		);
		SOUTH_SHAPE = Block2.createShape(
			Double.longBitsToDouble(shapeKeyA ^ 0x37A6EBD1EAE8B0F1L),
			0,
			0,
			Double.longBitsToDouble(shapeKeyC ^ 0x37A6EBD1EAE8B0F1L),
			Double.longBitsToDouble(shapeKeyB ^ 0x37A6EBD1EAE8B0F1L),
			Double.longBitsToDouble(shapeKeyE ^ 0x37A6EBD1EAE8B0F1L)
		);
		WEST_SHAPE = Block2.createShape(
			Double.longBitsToDouble(shapeKeyB ^ 0x37A6EBD1EAE8B0F1L),
			0,
			Double.longBitsToDouble(shapeKeyA ^ 0x37A6EBD1EAE8B0F1L),
			Double.longBitsToDouble(shapeKeyD ^ 0x37A6EBD1EAE8B0F1L),
			Double.longBitsToDouble(shapeKeyB ^ 0x37A6EBD1EAE8B0F1L),
			Double.longBitsToDouble(shapeKeyC ^ 0x37A6EBD1EAE8B0F1L)
		);
		EAST_SHAPE = Block2.createShape(
			0,
			0,
			Double.longBitsToDouble(shapeKeyA ^ 0x37A6EBD1EAE8B0F1L),
			Double.longBitsToDouble(shapeKeyE ^ 0x37A6EBD1EAE8B0F1L),
			Double.longBitsToDouble(shapeKeyB ^ 0x37A6EBD1EAE8B0F1L),
			Double.longBitsToDouble(shapeKeyC ^ 0x37A6EBD1EAE8B0F1L)
		);
	}

	public RedstoneWireBlock5(BlockProperties3.Properties2 properties) {
		super(properties);
		// The default state faces north with both flags false.
		this.setDefaultState((
			this.stateDefinition.any().setValue(facing, Direction.NORTH).setValue(powered, Boolean.valueOf(false))
		).setValue(northSouthPowered, Boolean.valueOf(false)));
	}

	@Override
	public VoxelShape getShape(CachedBlockState cachedBlockState, WalkPlanner blockGetter, BlockPos blockPos, CollisionContext
		collisionContext) {
		// Any facing not listed falls back to the east shape.
		switch (cachedBlockState.getValue(facing)) {
			case WEST:
				return WEST_SHAPE;
			case SOUTH:
				return SOUTH_SHAPE;
			case NORTH:
				return NORTH_SHAPE;
			case EAST:
			default:
				return EAST_SHAPE;
		}
	}

	@Override
	public boolean canSurvive(CachedBlockState cachedBlockState, WorldReader worldReader, BlockPos blockPos) {
		Direction localDirection1 = cachedBlockState.getValue(facing);
		BlockPos localBlockPos = blockPos.relative(localDirection1.getOpposite());
		CachedBlockState localBlockState = worldReader.getStateAt(localBlockPos);
		// The block survives only with a horizontal facing and a supporting block behind it,
		// opposite the facing, whose face toward this block is sturdy.
		return localDirection1.getAxis().isHorizontal() && localBlockState.isFaceSturdy(worldReader, localBlockPos, localDirection1);
	}

	@Override
	public CachedBlockState updateShape(CachedBlockState cachedBlockState1, Direction direction, CachedBlockState cachedBlockState2, WorldAccess
		world, BlockPos blockPos1, BlockPos blockPos2) {
		// Only a change on the supporting side can turn the block into air, and only when
		// canSurvive then fails. Any other update goes to the superclass.
		return direction.getOpposite() == cachedBlockState1.getValue(facing) && !cachedBlockState1.canSurvive(world, blockPos1) ? Blocks.air
			.defaultBlockState() : super.updateShape(cachedBlockState1, direction, cachedBlockState2, world, blockPos1, blockPos2);
	}

	@Override
	@Nullable
	public CachedBlockState getStateForPlacement(OrientedEntity blockPlaceContext) {
		// Both flags start false; the loop below chooses only the facing.
		CachedBlockState localBlockState = this.defaultBlockState().setValue(powered, false);
		localBlockState = localBlockState.setValue(northSouthPowered, false);
		Level level = blockPlaceContext.getLevel();
		BlockPos localBlockPos = blockPlaceContext.getBlockPos();
		Direction[] rotations = blockPlaceContext.getOrderedRotations();
		int i = rotations.length;
		for (i = 0; i < rotations.length; i++) {
			Direction localDirection2 = rotations[i];
			// Tries each horizontal direction in the given order, facing away from it, and keeps
			// the first state where canSurvive holds. If none holds, the method returns null.
			if (!localDirection2.getAxis().isHorizontal()) continue;
			Direction localDirection3 = localDirection2.getOpposite();
			localBlockState = localBlockState.setValue(facing, localDirection3);
			if (localBlockState.canSurvive(level, localBlockPos)) {
				return localBlockState;
			}
		}
		return null;
	}

	@Override
	public void onBlockExploded(Level level, BlockPos blockPos, CachedBlockState cachedBlockState, LivingEntity entity, ItemStack itemStack) {
		// Runs a full update with no replaced offset (-1) and no replacement state, so this
		// block's own state is rewritten too.
		this.updatePowerState(level, blockPos, cachedBlockState, false, false, -1, null);
	}

	/**
	 * bl1 true skips rewriting this block and forces the connected flag false. bl2 asks for
	 * neighbor updates at this block. Offset i is read as cachedBlockState2 when that is non-null,
	 * and -1 means no offset. bl5 (connected) stays true only if every scanned step is a line
	 * block, the hook lies beyond offset 1, and the entry at i has POWER clear. bl6 (powered)
	 * needs connected plus some entry with POWERED set and POWER clear.
	 */
	public void updatePowerState(Level level, BlockPos blockPos, CachedBlockState cachedBlockState1, boolean bl1, boolean bl2, int i, @Nullable CachedBlockState cachedBlockState2) {
		Direction localDirection = cachedBlockState1.getValue(facing);
		boolean bl3 = (boolean) cachedBlockState1.getValue(northSouthPowered);
		boolean bl4 = (boolean) cachedBlockState1.getValue(powered);
		boolean bl5 = !bl1;
		boolean bl6 = false;
		int j = 0;
		CachedBlockState[] arrayOfLocalBlockState = new CachedBlockState[MAX_POWER_LEVEL];
		for (int k = MIN_POWER_LEVEL; k < MAX_POWER_LEVEL; k++) {
			BlockPos localBlockPos = blockPos.relative(localDirection, k);
			CachedBlockState localBlockState = level.getStateAt(localBlockPos);
			// Any tripwireHook ends the scan, but only one facing back toward this block records
			// its offset in j. With no such hook, j stays 0.
			if (localBlockState.isBlock(Blocks.tripwireHook)) {
				if (localBlockState.getValue(facing) == localDirection.getOpposite()) j = k;
				break;
			}
			// A gap or a foreign block does not stop the scan. It clears the connected flag and
			// leaves a null slot, so that position is never rewritten below.
			if (!localBlockState.isBlock(Blocks.tripwire) && k != i) {
				arrayOfLocalBlockState[k] = null;
				bl5 = false;
			}
			else {
				if (k == i) {
					// At the caller's offset, the supplied state replaces the world's state when
					// it is non-null.
					localBlockState = MoreObjects.firstNonNull(cachedBlockState2, localBlockState);
				}

				boolean bl7 = !localBlockState.getValue(RedstoneWireBlock3.POWER);
				boolean bl8 = localBlockState.getValue(RedstoneWireBlock3.POWERED);
				// Accumulates whether any line entry has POWERED set and POWER clear.
				bl6 |= (bl7 && bl8);
				arrayOfLocalBlockState[k] = localBlockState;
				if (k == i) {
					// Reaching offset i schedules a tick at this block. That tick later calls
					// updatePowerState again with no replacement and with neighbor updates.
					level.scheduleTick(blockPos, this, POWER_STEP_DELAY);
					bl5 &= bl7;
				}
			}
		}
		// A matching hook at offset 1 leaves j at 1, which makes connected false, and powered can
		// only be true when connected is.
		bl5 &= j > 1;
		bl6 &= bl5;
		CachedBlockState localBlockState2 = this.defaultBlockState().setValue(northSouthPowered, bl5).setValue(powered, bl6);
		if (j > 0) {
			BlockPos localBlockPos = blockPos.relative(localDirection, j);
			Direction localDirection2 = localDirection.getOpposite();
			// The far hook receives the same two flags with the opposite facing, and its neighbors
			// are notified.
			level.setBlock(localBlockPos, localBlockState2.setValue(facing, localDirection2), 1 | 2);
			this.notifyNeighbors(level, localBlockPos, localDirection2);
			// Sounds compare the new flags with this block's old ones (bl3, bl4), both at the hook
			// and at this block.
			this.playPowerSound(level, localBlockPos, bl5, bl6, bl3, bl4);
		}
		this.playPowerSound(level, blockPos, bl5, bl6, bl3, bl4);
		// With bl1 set, as from neighborChanged, this block's own state is left untouched.
		if (!bl1) {
			level.setBlock(blockPos, localBlockState2.setValue(facing, localDirection), 1 | 2);
			if (bl2) this.notifyNeighbors(level, blockPos, localDirection);
		}
		// Line blocks are rewritten only when the connected flag changed, and only at offsets 1 to
		// j - 1, skipping null slots. When j is 0, nothing is rewritten.
		if (bl3 != bl5) for (int k = 1; k < j; k++) {
			BlockPos localBlockPos = blockPos.relative(localDirection, k);
			CachedBlockState localBlockState = arrayOfLocalBlockState[k];
			if (localBlockState == null) continue;
			level.setBlock(localBlockPos, localBlockState.setValue(northSouthPowered, bl5), 1 | 2);
			if (!level.getStateAt(localBlockPos).isSolid()) continue;
		}
	}

	@Override
	public void tick(CachedBlockState cachedBlockState, ServerLevel serverLevel, BlockPos blockPos, Random random) {
		// A scheduled tick rewrites this block and also notifies its neighbors.
		updatePowerState(serverLevel, blockPos, cachedBlockState, false, true, -1, null);
	}

	/**
	 * bl1 and bl2 are the new connected and powered flags, and bl3 and bl4 the old ones. At most
	 * one sound plays, checked in order: powered on, powered off, connected on, connected off.
	 * Each sound also emits its matching game event.
	 */
	private void playPowerSound(Level level, BlockPos blockPos, boolean bl1, boolean bl2, boolean bl3, boolean bl4) {
		if (bl2 && !bl4) {
			level.playSound(null, blockPos, SoundEvents.REDSTONE_POWER_ON, SoundSource.BLOCKS, Float.intBitsToFloat((int) (soundVolumeKeyA ^ 0x2479364E299E84B0L)), Float.intBitsToFloat((int) (soundVolumeKeyB ^ 0x2479364E299E84B0L)));
			level.gameEvent(GameEvent.BLOCK_ACTIVATE, blockPos);
		}
		else if (!bl2 && bl4) {
			level.playSound(null, blockPos, SoundEvents.REDSTONE_POWER_OFF, SoundSource.BLOCKS, Float.intBitsToFloat((int) (soundVolumeKeyA ^ 0x2479364E299E84B0L)), Float.intBitsToFloat((int) (soundPitchKeyA ^ 0x2479364E299E84B0L)));
			level.gameEvent(GameEvent.BLOCK_DEACTIVATE, blockPos);
		}
		else if (bl1 && !bl3) {
			level.playSound(null, blockPos, SoundEvents.CLICK_ON, SoundSource.BLOCKS, Float.intBitsToFloat((int) (soundVolumeKeyA ^ 0x2479364E299E84B0L)), Float.intBitsToFloat((int) (soundPitchKeyB ^ 0x2479364E299E84B0L)));
			level.gameEvent(GameEvent.BLOCK_ATTACH, blockPos);
		}
		else if (!bl1 && bl3) {
			// Only this detach sound divides its pitch by a random term, so the pitch varies each
			// time it plays.
			level.playSound(null, blockPos, SoundEvents.CLICK_OFF, SoundSource.BLOCKS, Float.intBitsToFloat((int) (soundVolumeKeyA ^ 0x2479364E299E84B0L)), Float.intBitsToFloat((int) (soundPitchKeyC ^ 0x2479364E299E84B0L)) / (level.random.nextFloat() * Float.intBitsToFloat((int) (soundRandomKeyA ^ 0x2479364E299E84B0L)) + Float.intBitsToFloat((int) (soundRandomKeyB ^ 0x2479364E299E84B0L))));
			level.gameEvent(GameEvent.BLOCK_DETACH, blockPos);
		}
	}

	/**
	 * Notifies neighbors of the given position and of the block behind it, opposite the given
	 * direction.
	 */
	private void notifyNeighbors(Level level, BlockPos blockPos, Direction direction) {
		level.updateNeighborsAt(blockPos, this);
		level.updateNeighborsAt(blockPos.relative(direction.getOpposite()), this);
	}

	@Override
	public void neighborChanged(CachedBlockState cachedBlockState1, Level level, BlockPos blockPos1, CachedBlockState cachedBlockState2, boolean bl) {
		// Acts only when bl is false and the passed state's block differs from this one. It
		// updates with bl1 true, so this block itself is not rewritten. If the block was powered,
		// it then notifies the neighbors here and behind it.
		if (!bl && !cachedBlockState1.isBlock(cachedBlockState2.getBlock())) {
			boolean bl2;
			boolean bl1 = cachedBlockState1.getValue(northSouthPowered);
			bl2 = cachedBlockState1.getValue(powered) != false;
			if (bl1 || bl2) {
				updatePowerState(level, blockPos1, cachedBlockState1, true, false,-1, null);
			}
			if (bl2) {
				level.updateNeighborsAt(blockPos1, this);
				level.updateNeighborsAt(blockPos1.relative(cachedBlockState1.getValue(facing).getOpposite()), this);
			}
			super.neighborChanged(cachedBlockState1, level, blockPos1, cachedBlockState2, bl);
		}
	}

	@Override
	public int getSignal(CachedBlockState cachedBlockState1, WalkPlanner blockGetter, BlockPos blockPos, Direction direction) {
		// While powered, the signal is 15 toward every side.
		return cachedBlockState1.getValue(powered) ? 15 : 0;
	}

	@Override
	public int getDirectSignal(CachedBlockState cachedBlockState, WalkPlanner blockGetter, BlockPos blockPos, Direction direction) {
		if (!cachedBlockState.getValue(powered)) return 0;
		// The direct signal goes only out of the side matching the facing, and only while powered.
		return cachedBlockState.getValue(facing) == direction ? 15 : 0;
	}

	@Override
	public boolean hasAnalogOutputSignal(CachedBlockState cachedBlockState) {
		return true;
	}

	@Override
	public CachedBlockState rotate(CachedBlockState cachedBlockState, Rotation rotation) {
		return cachedBlockState.setValue(facing, rotation.rotate(cachedBlockState.getValue(facing)));
	}

	@Override
	public CachedBlockState mirror(CachedBlockState cachedBlockState, Mirror mirror) {
		return cachedBlockState.withFacing(mirror.mirror(cachedBlockState.getValue(facing)));
	}

	@Override
	protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> stateBuilder) {
		// Registers the three properties that setDefaultState, getValue and setValue use
		// throughout this class.
		stateBuilder.add(facing, powered, northSouthPowered);
	}
}
