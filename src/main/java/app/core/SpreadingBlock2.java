/*
 * A block with an AGE charge level from 0 to 4. Glowstone raises it, and using a charged block
 * either sets the player's respawn point or, where isWet is false, removes the block and explodes
 * it. A SpreadingBlockDestroyer lets water shield the origin of that explosion. Random ticks emit
 * particles and an occasional sound, the redstone signal scales with AGE, and findPlacement
 * searches nearby positions for a safe exit. Sound, particle and explosion numbers are computed at
 * each use from the static key fields.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.Iterator;
import java.util.Optional;
import java.util.Random;

public class SpreadingBlock2 extends Block2 {
	public static final int MIN_AGE = 0;
	public static final int MAX_AGE = 4;
	public static final IntegerProperty AGE;
	/**
	 * The eight horizontal neighbours: four sides first, then four diagonals.
	 */
	private static final ImmutableList<BlockPos2> HORIZONTAL_OFFSETS;
	/**
	 * Twenty-five offsets, tried in this order: the eight horizontal ones, the same one block
	 * lower, the same one block higher, then straight up.
	 */
	private static final ImmutableList<BlockPos2> ALL_OFFSETS;
	/**
	 * Most keys are set in the static block by XOR from another key. Reassigning a source key
	 * later does not update the keys already derived from it.
	 */
	public static volatile long pushOffsetKey;
	public static volatile long sprayKey;
	public static volatile long sizeKey;
	public static volatile long particleKey;
	public static volatile long smokeKey;
	public static volatile long velocityKey;
	public static volatile long radiusKey;
	public static volatile long baseKey;
	public static volatile long dropKey;
	public static volatile long spawnKey;
	public static volatile long offsetKey;
	public static volatile long speedKey;
	public static volatile long pitchKey;
	public static volatile long seedKey = -3192936021960387926L;

	public SpreadingBlock2(BlockProperties3.Properties2 properties) {
		super(properties);
		// New blocks start uncharged at AGE 0.
		this.setDefaultState(this.stateDefinition.any().setValue(AGE, 0));
	}

	@Override
	public InteractionResult use(CachedBlockState state, Level world, BlockPos blockPos, PlayerEntity serverPlayerEntity, Hand hand, BlockClipContext blockHitResult) {
		ItemStack itemStack = serverPlayerEntity.getItemInHand(hand);
		// A main hand without glowstone passes when the off hand has some, so the off-hand
		// glowstone gets used instead.
		if (hand == Hand.MAIN_HAND && !isHoldingItem(itemStack) && isHoldingItem(serverPlayerEntity.getItemInHand(Hand.OFF_HAND))) {
			return InteractionResult.PASS;
		} else if (isHoldingItem(itemStack) && canGrow(state)) {
			grow(world, blockPos, state);
			if (!ItemUtils.isCreative(serverPlayerEntity.getAbilities())) {
				itemStack.shrink(1);
			}

			return InteractionResult.fromSuccess(world.isClientSide);
		} else if (state.getValue(AGE) == 0) {
			return InteractionResult.PASS;
		} else if (!isWet(world)) {
			if (!world.isClientSide) {
				this.startDestroy(state, world, blockPos);
			}

			return InteractionResult.fromSuccess(world.isClientSide);
		} else if (!world.isClientSide) {
			// On the server the player is assumed to be a ServerPlayer.
			ServerPlayer serverPlayerEntity2 = (ServerPlayer)serverPlayerEntity;
			// The respawn point is reset and the sound played only when it differs by dimension or
			// position. Otherwise the call ends in CONSUME.
			if (serverPlayerEntity2.getSpawnDimension() != world.getDimensionKey() || !blockPos.equals(serverPlayerEntity2.getSpawnPosition())) {
				serverPlayerEntity2.setRespawnPosition(world.getDimensionKey(), blockPos, 0.0F, false, true);
				// The same offset, derived from pushOffsetKey, is added to each coordinate.
				world.playSound(null, (double)blockPos.getX() + Double.longBitsToDouble(pushOffsetKey ^ 0x513fbb1a90f6d603L), (double)blockPos.getY() + Double.longBitsToDouble(pushOffsetKey ^ 0x513fbb1a90f6d603L), (double)blockPos.getZ() + Double.longBitsToDouble(pushOffsetKey ^ 0x513fbb1a90f6d603L), SoundEvents.RESPAWN_ANCHOR_SET_SPAWN, SoundSource.BLOCKS, 1.0F, 1.0F);
				return InteractionResult.SUCCESS;
			}
		}

		return InteractionResult.CONSUME;
	}

	private static boolean isHoldingItem(ItemStack stack) {
		return stack.is(Items.GLOWSTONE);
	}

	private static boolean canGrow(CachedBlockState state) {
		return state.getValue(AGE) < 4;
	}

	/**
	 * True for a water source. Flowing water lower than 2 gives false; taller flowing water gives
	 * true only when the block below is not water.
	 */
	private static boolean canSupportAt(BlockPos pos, Level level) {
		FluidState fluidState = level.getFluidState(pos);
		if (!fluidState.is(FluidTags.WATER)) {
			return false;
		} else if (fluidState.isSource()) {
			return true;
		} else if (fluidState.getOwnHeight() < 2.0F) {
			return false;
		} else {
			FluidState fluidState2 = level.getFluidState(pos.below());
			return !fluidState2.is(FluidTags.WATER);
		}
	}

	/**
	 * The block is removed before the water check and explosion. The flag is true if any
	 * horizontal neighbour passes canSupportAt or the block above holds water.
	 */
	private void startDestroy(CachedBlockState state, Level world, BlockPos blockPos) {
		world.removeBlock(blockPos, false);
		boolean bl = Direction.DirectionPlane.HORIZONTAL.stream().map(blockPos::relative).anyMatch(blockPos2 -> {
			return canSupportAt(blockPos2, world);
		}) || world.getFluidState(blockPos.above()).is(FluidTags.WATER);
		SpreadingBlockDestroyer explosionBehavior = new SpreadingBlockDestroyer(this, blockPos, bl);
		// Centre offset and power are derived from sprayKey and sizeKey at each call.
		world.explodeFull(null, DamageContext.badRespawnPoint(), explosionBehavior, (double)blockPos.getX() + Double.longBitsToDouble(sprayKey ^ 0x67fb134abf7fad68L), (double)blockPos.getY() + Double.longBitsToDouble(sprayKey ^ 0x67fb134abf7fad68L), (double)blockPos.getZ() + Double.longBitsToDouble(sprayKey ^ 0x67fb134abf7fad68L), Float.intBitsToFloat((int)(sizeKey ^ 0x67fb134abf7fad68L)), true, Explosion.BlockInteraction.DESTROY);
	}

	public static boolean isWet(Level world) {
		// True only when the dimension type reports ultra-warm.
		return world.getDimensionType().isUltraWarm();
	}

	public static void grow(Level world, BlockPos blockPos, CachedBlockState state) {
		// Callers in this class call it only after canGrow, which keeps AGE at 4 or below.
		world.setBlock(blockPos, state.setValue(AGE, state.getValue(AGE) + 1), 3);
		world.playSound(null, (double)blockPos.getX() + Double.longBitsToDouble(particleKey ^ 0x56a97c5e58bc21efL), (double)blockPos.getY() + Double.longBitsToDouble(particleKey ^ 0x56a97c5e58bc21efL), (double)blockPos.getZ() + Double.longBitsToDouble(particleKey ^ 0x56a97c5e58bc21efL), SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, 1.0F, 1.0F);
	}

	@Override
	public void randomTick(CachedBlockState state, Level world, BlockPos blockPos, Random random) {
		// Uncharged blocks do nothing, though isRandomlyTicking returns true for every state.
		if (state.getValue(AGE) != 0) {
			// About one tick in a hundred plays the ambient sound.
			if (random.nextInt(100) == 0) {
				world.playSound(null, (double)blockPos.getX() + Double.longBitsToDouble(smokeKey ^ 0x3a0f61c2cb29d17aL), (double)blockPos.getY() + Double.longBitsToDouble(smokeKey ^ 0x3a0f61c2cb29d17aL), (double)blockPos.getZ() + Double.longBitsToDouble(smokeKey ^ 0x3a0f61c2cb29d17aL), SoundEvents.RESPAWN_ANCHOR_AMBIENT, SoundSource.BLOCKS, 1.0F, 1.0F);
			}

			// X and Z jitter around the offset centre by the offset minus a random value in [0,
			// 1).
			double d = (double)blockPos.getX() + Double.longBitsToDouble(smokeKey ^ 0x3a0f61c2cb29d17aL) + (Double.longBitsToDouble(smokeKey ^ 0x3a0f61c2cb29d17aL) - random.nextDouble());
			double e = (double)blockPos.getY() + 1.0D;
			double f = (double)blockPos.getZ() + Double.longBitsToDouble(smokeKey ^ 0x3a0f61c2cb29d17aL) + (Double.longBitsToDouble(smokeKey ^ 0x3a0f61c2cb29d17aL) - random.nextDouble());
			// Upward particle speed is a random fraction of a value derived from velocityKey.
			double g = (double)random.nextFloat() * Double.longBitsToDouble(velocityKey ^ 0x3a0f61c2cb29d17aL);
			world.addParticle(ParticleTypes.REVERSE_PORTAL, d, e, f, 0.0D, g, 0.0D);
		}
	}

	@Override
	protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
		builder.add(AGE);
	}

	@Override
	public boolean isRandomlyTicking(CachedBlockState state) {
		return true;
	}

	public static int scaledValue(CachedBlockState state, int value) {
		// Floor of AGE divided by a value derived from radiusKey, times the given maximum.
		return MathHelper.floor((float)(state.getValue(AGE) - 0) / Float.intBitsToFloat((int)(radiusKey ^ 0x60d291b965d594f6L)) * (float)value);
	}

	@Override
	public int getSignal(CachedBlockState state, Level world, BlockPos blockPos) {
		// The redstone signal runs on a scale up to 15.
		return scaledValue(state, 15);
	}

	@Override
	public boolean canBeReplaced(CachedBlockState state, WalkPlanner world, BlockPos blockPos, EnvironmentType type) {
		return false;
	}

	public static Optional<Vec32> findPlacement(EntityType<?> entityType, CollisionView world, BlockPos blockPos) {
		// The first pass requires space above the spot; only if every offset fails does a second
		// pass drop that requirement.
		Optional<Vec32> optional = findPlacementIn(entityType, world, blockPos, true);
		return optional.isPresent() ? optional : findPlacementIn(entityType, world, blockPos, false);
	}

	private static Optional<Vec32> findPlacementIn(EntityType<?> entityType, CollisionView world, BlockPos blockPos, boolean spaceAbove) {
		BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();
		Iterator<BlockPos2> iterator = ALL_OFFSETS.iterator();

		while (iterator.hasNext()) {
			BlockPos2 blockPos2 = iterator.next();
			// The mutable position is reset from blockPos before each move, so offsets do not
			// accumulate.
			mutablePos.setFrom(blockPos).move(blockPos2);
			Vec32 vec3d = DismountHelper.findSafeDismountLocation(entityType, world, mutablePos, spaceAbove);
			if (vec3d != null) {
				return Optional.of(vec3d);
			}
		}

		return Optional.empty();
	}

	static {
		pitchKey = -1912690864320550463L;
		speedKey = -2696317200546272831L;
		offsetKey = -3159645819699043002L;
		spawnKey = -5151920875391445549L;
		dropKey = -5132755970141617752L;
		baseKey = -2468743106873012129L;
		radiusKey = baseKey ^ 0xbd6fd2804c7644a9L;
		velocityKey = dropKey ^ 0xbd6fd2804c7644a9L;
		smokeKey = spawnKey ^ 0xbd6fd2804c7644a9L;
		particleKey = offsetKey ^ 0xbd6fd2804c7644a9L;
		sizeKey = speedKey ^ 0xbd6fd2804c7644a9L;
		sprayKey = pitchKey ^ 0xbd6fd2804c7644a9L;
		pushOffsetKey = seedKey ^ 0xbd6fd2804c7644a9L;
		AGE = BlockStateProperties.CHARGES;
		HORIZONTAL_OFFSETS = ImmutableList.of(new BlockPos2(0, 0, -1), new BlockPos2(-1, 0, 0), new BlockPos2(0, 0, 1), new BlockPos2(1, 0, 0), new BlockPos2(-1, 0, -1), new BlockPos2(1, 0, -1), new BlockPos2(-1, 0, 1), new BlockPos2(1, 0, 1));
		ALL_OFFSETS = (new ImmutableList.Builder<BlockPos2>()).addAll(HORIZONTAL_OFFSETS).addAll(HORIZONTAL_OFFSETS.stream().map(BlockPos2::below).iterator()).addAll(HORIZONTAL_OFFSETS.stream().map(BlockPos2::above).iterator()).add(new BlockPos2(0, 1, 0)).build();
	}
}
