/*
 * A crop-like block whose AGE runs from 0 to 3. Random ticks raise it one step at a time in enough
 * light, and picking it at age 2 or 3 drops sweet berries and sets it back to 1. The
 * placement-rule methods (canPlaceAt, tryPlace, place) let an outside caller push it one step at a
 * time. The collision shape grows with age. Living entities other than foxes and bees are slowed
 * inside it, and on the server they take damage when they move far enough across it.
 */
package app.core;

import java.util.Random;

public class AgingCropBlock extends SupportedBlock2 implements PlacementRule
{
	private static final VoxelShape MEDIUM_SHAPE;
	private static final VoxelShape SMALL_SHAPE;
	public static final IntegerProperty AGE;
	public static final int MAX_AGE = 3;
	private static final float EPSILON = 0.003f;
	// Encoded constants, decoded with XOR keys where they are used
	public static volatile long positions2;
	public static volatile long positions3;
	public static volatile long positions4;
	public static volatile long pickPitchBase;
	public static volatile long pickPitchRange;
	public static volatile long pickPitchRangeSeed;
	public static volatile long pickPitchBaseSeed;
	public static volatile long positions4Seed;
	public static volatile long positions3Seed;
	public static volatile long positions2Seed;
	public static volatile long startTimeKey;
	public static volatile long startTimeKey2;
	public static volatile long startTimeKey3;
	public static volatile long positions;
	public static volatile long startTimeKey4 = -2262954557970373603L;

	static
	{
		positions = -2268021107551165411L;
		startTimeKey3 = -2267458157597744099L;
		startTimeKey2 = -2269147007458008035L;
		startTimeKey = -2260702758156688355L;
		positions2Seed = 6764075789796696850L;
		positions3Seed = 6764207141170897682L;
		positions4Seed = 6728336039244915474L;
		pickPitchBaseSeed = -7923156239535299045L;
		pickPitchRangeSeed = -7923156239526910437L;
		pickPitchRange = pickPitchRangeSeed ^ 0xA0A85ED1B553241DL;
		pickPitchBase = pickPitchBaseSeed ^ 0xA0A85ED1B553241DL;
		positions4 = positions4Seed ^ 0xA0A85ED1B553241DL;
		positions3 = positions3Seed ^ 0xA0A85ED1B553241DL;
		positions2 = positions2Seed ^ 0xA0A85ED1B553241DL;
		// AGE reuses the shared 0–3 age property, so values outside that range cannot be stored.
		AGE = BlockStateProperties.AGE_3;
		// Both shapes are built from the encoded fields decoded here, so these fields must be set
		// above before the shapes are created.
		SMALL_SHAPE = Block2.createShape(Double.longBitsToDouble(startTimeKey ^ 0xA0A85ED1B553241DL),
				0.0, Double.longBitsToDouble(startTimeKey ^ 0xA0A85ED1B553241DL),
				Double.longBitsToDouble(startTimeKey2 ^ 0xA0A85ED1B553241DL),
				Double.longBitsToDouble(startTimeKey3 ^ 0xA0A85ED1B553241DL),
				Double.longBitsToDouble(startTimeKey2 ^ 0xA0A85ED1B553241DL));
		MEDIUM_SHAPE = Block2.createShape(1.0, 0.0,
				1.0, Double.longBitsToDouble(positions ^ 0xA0A85ED1B553241DL),
				Double.longBitsToDouble(startTimeKey4 ^ 0xA0A85ED1B553241DL),
				Double.longBitsToDouble(positions ^ 0xA0A85ED1B553241DL));
	}

	public AgingCropBlock(final BlockProperties3.Properties2 properties)
	{
		super(properties);
		// Every new bush starts at age 0, which picks SMALL_SHAPE for collision.
		setDefaultState((stateDefinition.any()).setValue(AgingCropBlock.AGE, 0));
	}

	@Override
	public ItemStack getCloneItemStack(WalkPlanner reader, BlockPos pos, CachedBlockState state)
	{
		return new ItemStack(Items.sweetBerries);
	}

	@Override
	public VoxelShape getCollisionShapeWithContext(final CachedBlockState state, final WalkPlanner reader, final BlockPos pos,
			final CollisionContext context)
	{
		// Age 0 gives the small shape, ages 1 and 2 the medium one, and only age 3 falls through
		// to the inherited shape.
		if (state.getValue(AgingCropBlock.AGE) == 0)
		{
			return AgingCropBlock.SMALL_SHAPE;
		}
		return (state.getValue(AgingCropBlock.AGE) < 3) ? AgingCropBlock.MEDIUM_SHAPE
				: super.getCollisionShapeWithContext(state, reader, pos, context);
	}

	@Override
	public boolean isEnabled(CachedBlockState state)
	{
		// Returns true at ages 0 to 2, the same test canPlaceAt uses, so a fully grown bush
		// reports nothing left to advance.
		return (state.getValue(AgingCropBlock.AGE) < 3);
	}

	@Override
	public void randomTick(final CachedBlockState state, final ServerLevel worldIn, final BlockPos pos, final Random random)
	{
		final int i = state.getValue(AgingCropBlock.AGE);
		// Growth needs all three conditions: not yet at age 3, a 1 in 5 roll, and light of at
		// least 9 in the block above. A bush at age 2 in light 12 therefore reaches age 3 on about
		// one random tick in five.
		if (i < 3 && random.nextInt(5) == 0 && worldIn.getLightValue(pos.above(), 0) >= 9)
		{
			final CachedBlockState blockstate = state.setValue(AgingCropBlock.AGE, i + 1);
			worldIn.setBlock(pos, blockstate, 2);
		}
	}

	@Override
	public void setPlacedBy(final CachedBlockState state, final Level worldIn, final BlockPos pos,
			final Entity2 entityIn)
	{
		// Foxes, bees and entities that are not LivingEntity skip the slowdown and the damage.
		if (entityIn instanceof LivingEntity && entityIn.getType() != EntityType.FOX && entityIn.getType() != EntityType.BEE)
		{
			entityIn.makeStuckInBlock(state, new Vec32(Double.longBitsToDouble(positions2 ^ 0xC29F145FC9F5C70FL), Double.longBitsToDouble(positions3 ^ 0xC29F145FC9F5C70FL), Double.longBitsToDouble(positions2 ^ 0xC29F145FC9F5C70FL)));
			// Damage is applied only on the server, only once the bush has grown past age 0, and
			// only when X or Z changed since the last position.
			if (!worldIn.isClientSide && state.getValue(AgingCropBlock.AGE) > 0
					&& (Entity2.getXOld(entityIn) != entityIn.getX() || Entity2.getZOld(entityIn) != entityIn
							.getZ()))
			{
				final double movedX = Math.abs(entityIn.getX() - Entity2.getXOld(entityIn));
				final double movedZ = Math.abs(entityIn.getZ() - Entity2.getZOld(entityIn));
				// Either axis alone reaching the decoded threshold is enough, so moving along a
				// single axis still causes harm.
				if (movedX >= Double.longBitsToDouble(positions4 ^ 0xC29F145FC9F5C70FL)
						|| movedZ >= Double.longBitsToDouble(positions4 ^ 0xC29F145FC9F5C70FL))
				{
					entityIn.hurt(DamageContext.sweetBerryBush, 1.0f);
				}
			}
		}
	}

	@Override
	public InteractionResult useWithoutItem(final CachedBlockState state, final Level worldIn, final BlockPos pos,
			final PlayerEntity player, final Hand handIn, final BlockClipContext hit)
	{
		final int i = state.getValue(AgingCropBlock.AGE);
		final boolean fullyGrown = i == 3;
		// Before full growth, bone meal returns PASS so the item's own use can go ahead instead of
		// harvesting.
		if (!fullyGrown && player.getItemInHand(handIn).is(Items.boneMeal))
		{
			return InteractionResult.PASS;
		}
		// Ages 0 and 1 have nothing to pick and go to the parent handler.
		if (i > 1)
		{
			// j is 1 or 2, and full growth adds one more: age 2 drops 1–2 berries and age 3 drops
			// 2–3.
			final int j = 1 + worldIn.random.nextInt(2);
			popResource(worldIn, pos, new ItemStack(Items.sweetBerries, j + (fullyGrown ? 1 : 0)));
			worldIn.playSound(null, pos, SoundEvents.berryPick, SoundSource.BLOCKS, 1.0f,
					Float.intBitsToFloat((int) (pickPitchBase ^ 0x32A315B1708BCECBL))
							+ worldIn.random.nextFloat() * Float.intBitsToFloat((int) (pickPitchRange ^ 0x32A315B1708BCECBL)));
			// Picking sets the age to 1, not 0, so the bush keeps the medium shape and can regrow
			// to age 2 sooner.
			final CachedBlockState blockstate = state.setValue(AgingCropBlock.AGE, 1);
			worldIn.setBlock(pos, blockstate, 2);
			return InteractionResult.fromSuccess(worldIn.isClientSide);
		}
		return super.useWithoutItem(state, worldIn, pos, player, handIn, hit);
	}

	@Override
	protected void createStateDefinition(final StateDefinition.StateBuilder<Block2, CachedBlockState> builder)
	{
		// Registers AGE with the state builder so the default state set in the constructor and
		// every getValue call have the property to read.
		builder.add(AgingCropBlock.AGE);
	}

	@Override
	public boolean canPlaceAt(WalkPlanner reader, BlockPos pos, CachedBlockState state, boolean flag)
	{
		return (state.getValue(AgingCropBlock.AGE) < 3);
	}

	@Override
	public boolean tryPlace(Level level, Random random, BlockPos pos, CachedBlockState state)
	{
		return true;
	}

	@Override
	public void place(ServerLevel level, Random random, BlockPos pos, CachedBlockState state)
	{
		// The age rises by one per call, and Math.min keeps it at 3: age 2 becomes 3, and age 3
		// stays 3.
		final int i = Math.min(3, state.getValue(AgingCropBlock.AGE) + 1);
		final CachedBlockState blockstate = state.setValue(AgingCropBlock.AGE, i);
		level.setBlock(pos, blockstate, 2);
	}
}
