/*
 * Applies bone meal when the item is used on a block. It first tries to grow the clicked block
 * itself, then, if the clicked face is sturdy, tries to grow seagrass or coral in full water next
 * to that face. Both paths fire level event 1505 only on the server, and they shrink the stack
 * only on a ServerLevel. spawnGrowthParticles is a separate helper that scatters HAPPY_VILLAGER
 * particles around a position. The ENC_KEY fields supply its spread, offsets and speeds.
 */
package app.core;

import java.util.Objects;
import java.util.Optional;
import java.util.Random;

import javax.annotation.Nullable;

public class BoneMealItem extends Item {
	public static final int SPREAD_RANGE = 3;
	public static final int BASE_RADIUS = 1;
	public static final int PARTICLE_COUNT = 3;
	public static volatile long ENC_KEY_A, ENC_KEY_B, ENC_KEY_C, ENC_KEY_D = -6160288561167971146L;

	static {
		ENC_KEY_C = -3092221626226288435L;
		ENC_KEY_B = -6158036761354285898L;
		ENC_KEY_A = -3070819216791810890L;
	}

	public BoneMealItem(Item.Properties2 properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(WorldRenderContext context) {
		Level level = context.getLevel();
		BlockPos blockpos = context.getBlockPos();
		// The block next to the clicked face is where underwater growth is tried when the clicked
		// block cannot take bone meal.
		BlockPos neighbourPos = blockpos.relative(context.getFacing());
		// On the client, applyBoneMeal still returns true for a block that accepts bone meal, so
		// both sides report success while only the server changes the world.
		if (applyBoneMeal(context.getItemInHand(), level, blockpos)) {
			if (!level.isClientSide) {
				level.levelEvent(1505, blockpos, 0);
			}

			return InteractionResult.fromSuccess(level.isClientSide);
		} else {
			CachedBlockState blockstate = level.getBlockState(blockpos);
			// The sturdiness check comes first, so a non-sturdy face returns PASS without
			// growFlowerPatch touching the world.
			boolean sturdyFace = blockstate.isFaceSturdy(level, blockpos, context.getFacing());
			if (sturdyFace && growFlowerPatch(context.getItemInHand(), level, neighbourPos, context.getFacing())) {
				if (!level.isClientSide) {
					level.levelEvent(1505, neighbourPos, 0);
				}

				return InteractionResult.fromSuccess(level.isClientSide);
			} else {
				return InteractionResult.PASS;
			}
		}
	}

	/**
	 * Returns true whenever the block is a PlacementRule whose canPlaceAt accepts bone meal, even
	 * on the client. On a server the item is consumed whether or not the tryPlace roll lets place
	 * run.
	 */
	public static boolean applyBoneMeal(ItemStack stack, Level level, BlockPos pos) {
		CachedBlockState blockstate = level.getBlockState(pos);
		if (blockstate.getBlock() instanceof PlacementRule) {
			PlacementRule bonemealablefeature = (PlacementRule) blockstate.getBlock();
			if (bonemealablefeature.canPlaceAt(level, pos, blockstate, level.isClientSide)) {
				if (level instanceof ServerLevel) {
					// A failed tryPlace skips the growth, but the stack below still shrinks by
					// one.
					if (bonemealablefeature.tryPlace(level, level.random, pos, blockstate)) {
						bonemealablefeature.place((ServerLevel)level, level.random, pos, blockstate);
					}

					stack.shrink(1);
				}

				return true;
			}
		}

		return false;
	}

	/**
	 * Acts only when pos holds water with fluid amount 8; otherwise it returns false with no side
	 * effects. The client only reports true. The server makes 128 attempts, each starting at pos
	 * with seagrass, and consumes one item afterwards.
	 */
	public static boolean growFlowerPatch(ItemStack stack, Level level, BlockPos pos, @Nullable Direction direction) {
		if (level.getBlockState(pos).is(Blocks.WATER) && level.getFluidState(pos).getAmount() == 8) {
			if (!(level instanceof ServerLevel)) {
				return true;
			} else {
				Random random = level.getRandom();
				attempts:
				for(int i = 0; i < 128; ++i) {
					BlockPos blockpos = pos;
					CachedBlockState blockstate = Blocks.SEAGRASS.defaultBlockState();
					// later attempts wander further; a full block in the way ends the attempt
					for(int j = 0; j < i / 16; ++j) {
						// Each step moves by -1, 0 or 1 on x and z. The y offset is (a-1)*b/2 with
						// integer division, so it is nonzero only when b is 2 and a is not 1. The
						// number of steps is i/16: attempts 0 to 15 stay at pos, and attempt 127
						// takes 7 steps.
						blockpos = blockpos.offset(random.nextInt(3) - 1, (random.nextInt(3) - 1) * random.nextInt(3) / 2, random.nextInt(3) - 1);
						if (level.getBlockState(blockpos).isFullCube(level, blockpos)) {
							continue attempts;
						}
					}

					// In a warm ocean, attempt 0 places a wall coral facing the clicked direction
					// if that direction is horizontal. Later attempts there have a one-in-four
					// chance of a random underwater bone-meal block. Elsewhere the state stays
					// seagrass.
					if (Objects.equals(level.getBiomeKey(blockpos), Optional.of(Biomes.WARM_OCEAN))) {
						if (i == 0 && direction != null && direction.getAxis().isHorizontal()) {
							blockstate = BlockTags3.WALL_CORALS.getRandomElement(level.random).defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, direction);
						} else if (random.nextInt(4) == 0) {
							blockstate = BlockTags3.UNDERWATER_BONEMEALS.getRandomElement(random).defaultBlockState();
						}
					}

					if (blockstate.is(BlockTags3.WALL_CORALS)) {
						int k = 0;
						// Up to four random horizontal facings are tried; if none survives, the
						// canSurvive check below skips this attempt.
						while(!blockstate.canSurvive(level, blockpos) && k < 4) {
							blockstate = blockstate.setValue(HorizontalDirectionalBlock.FACING, Direction.DirectionPlane.HORIZONTAL.getRandomDirection(random));
							++k;
						}
					}

					if (blockstate.canSurvive(level, blockpos)) {
						CachedBlockState existingState = level.getBlockState(blockpos);
						// Only full water is replaced. Existing seagrass instead gets a one-in-ten
						// chance to grow through its own place.
						if (existingState.is(Blocks.WATER) && level.getFluidState(blockpos).getAmount() == 8) {
							level.setBlock(blockpos, blockstate, 3);
						} else if (existingState.is(Blocks.SEAGRASS) && random.nextInt(10) == 0) {
							((PlacementRule)Blocks.SEAGRASS).place((ServerLevel)level, random, blockpos, existingState);
						}
					}
				}

				// One item is consumed per use, even when no attempt placed anything.
				stack.shrink(1);
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * A count of 0 means 15, and an air block spawns nothing. Over water or a solid-render block,
	 * the count triples, the height becomes 1.0 and the spread comes from ENC_KEY_B; for a solid
	 * block the position also moves up one. So a count of 0 over water makes 45 attempts. Any
	 * other block uses the bottom of its shape as the height.
	 */
	public static void spawnGrowthParticles(WorldAccess world, BlockPos pos, int count) {
		if (count == 0) {
			count = 15;
		}

		CachedBlockState blockstate = world.getBlockState(pos);
		if (!blockstate.isAir()) {
			double spread = Double.longBitsToDouble(ENC_KEY_A ^ 0xea82423135ae4cb6L);
			double height;
			if (blockstate.is(Blocks.WATER)) {
				count *= 3;
				height = 1.0D;
				spread = Double.longBitsToDouble(ENC_KEY_B ^ 0xea82423135ae4cb6L);
			} else if (blockstate.isSolidRender(world, pos)) {
				pos = pos.above();
				count *= 3;
				spread = Double.longBitsToDouble(ENC_KEY_B ^ 0xea82423135ae4cb6L);
				height = 1.0D;
			} else {
				height = blockstate.getShape(world, pos).getMin(Direction.Axis.Y);
			}

			// One extra particle with zero speed is added at a fixed offset from pos before the
			// random batch.
			world.addParticle(ParticleTypes.HAPPY_VILLAGER, (double)pos.getX() + Double.longBitsToDouble(ENC_KEY_A ^ 0xea82423135ae4cb6L), (double)pos.getY() + Double.longBitsToDouble(ENC_KEY_A ^ 0xea82423135ae4cb6L), (double)pos.getZ() + Double.longBitsToDouble(ENC_KEY_A ^ 0xea82423135ae4cb6L), 0.0D, 0.0D, 0.0D);
			Random random = world.getRandom();

			for(int i = 0; i < count; ++i) {
				double xSpeed = random.nextGaussian() * Double.longBitsToDouble(ENC_KEY_C ^ 0xea82423135ae4cb6L);
				double ySpeed = random.nextGaussian() * Double.longBitsToDouble(ENC_KEY_C ^ 0xea82423135ae4cb6L);
				double zSpeed = random.nextGaussian() * Double.longBitsToDouble(ENC_KEY_C ^ 0xea82423135ae4cb6L);
				// x and z each fall in a range of width spread times a constant, starting margin
				// past the block corner, while y lies between the block base and height.
				double margin = Double.longBitsToDouble(ENC_KEY_A ^ 0xea82423135ae4cb6L) - spread;
				double x = (double)pos.getX() + margin + random.nextDouble() * spread * Double.longBitsToDouble(ENC_KEY_D ^ 0xea82423135ae4cb6L);
				double y = (double)pos.getY() + random.nextDouble() * height;
				double z = (double)pos.getZ() + margin + random.nextDouble() * spread * Double.longBitsToDouble(ENC_KEY_D ^ 0xea82423135ae4cb6L);
				// A particle whose point has air directly below is dropped, so the loop can emit
				// fewer than count particles.
				if (!world.getBlockState(new BlockPos(x, y, z).below()).isAir()) {
					world.addParticle(ParticleTypes.HAPPY_VILLAGER, x, y, z, xSpeed, ySpeed, zSpeed);
				}
			}
		}

	}
}
