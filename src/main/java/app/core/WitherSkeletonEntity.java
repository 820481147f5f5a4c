/*
 * Skull block that summons a wither when a wither skeleton skull completes a pattern: three skulls
 * on top of three base blocks, with a centre stem and air at the lower corners. onPlaced hands the
 * new skull's block entity to trySpawnWither. On the server, trySpawnWither checks height,
 * difficulty and the pattern, clears the matched blocks, spawns the boss and notifies nearby
 * players. canSpawn uses a skull-less version of the pattern to test whether a base is ready
 * before a skull is placed. Both patterns are built on first use and cached in static fields.
 */
package app.core;

import javax.annotation.Nullable;

public class WitherSkeletonEntity extends SkullBlock {
	@Nullable
	private static PatternFinder spawnPattern;
	@Nullable
	private static PatternFinder checkPattern;
	public static volatile long OFFSET_X;
	public static volatile long OFFSET_Y;
	public static volatile long ROTATION_FLOAT;
	public static volatile long REACH_RADIUS = 7053739866518692589L;

	protected WitherSkeletonEntity(BlockProperties3.Properties2 properties) {
		super(SkullBlock.SkullType.WITHER_SKELETON, properties);
	}

	@Override
	public void onPlaced(Level level, BlockPos blockPos, CachedBlockState blockState,
			@Nullable Entity2 livingEntity, ItemStack itemStack) {
		super.onPlaced(level, blockPos, blockState, livingEntity, itemStack);
		BlockEntityBase blockEntity = level.getBlockEntity(blockPos);
		if (blockEntity instanceof SkullBlockEntity) {
			SkullBlockEntity skullBlockEntity = (SkullBlockEntity) blockEntity;
			trySpawnWither(level, blockPos, skullBlockEntity);
		}

	}

	public static void trySpawnWither(Level level, BlockPos blockPos, SkullBlockEntity skullBlockEntity) {
		// Client-side levels never spawn; only the server changes blocks and adds entities.
		if (!level.clientSide) {
			CachedBlockState blockState = skullBlockEntity.getBlockState();
			boolean isWitherSkull = blockState.is(Blocks.witherSkeletonSkull)
					|| blockState.is(Blocks.witherSkeletonWallSkull);
			// The skull must be at or above sea level and the difficulty must not be peaceful;
			// canSpawn instead requires sea level plus 2.
			if (isWitherSkull && blockPos.getY() >= level.getSeaLevel() && level.getDifficulty() != Difficulty.PEACEFUL) {
				PatternFinder pattern = getSpawnPattern();
				PatternFinder.PatternResult match = pattern.find(level, blockPos);
				if (match != null) {
					int row;
					// First pass turns every matched cell, the air corners included, into air and
					// emits level event 2001 with the old block's id, before the boss exists.
					for (row = 0; row < pattern.getHeight(); ++row) {
						for (int column = 0; column < pattern.getWidth(); ++column) {
							DeferredBlockLookup blockInWorld = match.getAt(row, column, 0);
							level.setBlock(blockInWorld.getPos(), Blocks.air.defaultBlockState(), 2);
							level.levelEvent(2001, blockInWorld.getPos(), Block2.getId(blockInWorld.getState()));
						}
					}

					WitherBoss witherBoss = EntityType.WITHER.create(level);
					// Row 1, column 2 of the match is the spawn cell.
					BlockPos spawnPos = match.getAt(1, 2, 0).getPos();
					// Z reuses the X offset, so both horizontal axes are offset the same way; yaw
					// is 0 when the pattern faces along X, otherwise a fixed angle.
					witherBoss.moveTo(spawnPos.getX() + Double.longBitsToDouble(OFFSET_X ^ 0x21aaeb0949dba2edL),
							spawnPos.getY() + Double.longBitsToDouble(OFFSET_Y ^ 0x21aaeb0949dba2edL),
							spawnPos.getZ() + Double.longBitsToDouble(OFFSET_X ^ 0x21aaeb0949dba2edL),
							match.getForward().getAxis() == Direction.Axis.X ? 0.0F
									: Float.intBitsToFloat((int) (ROTATION_FLOAT ^ 0x21aaeb0949dba2edL)),
							0.0F);
					LivingEntity.setRotationPitch(witherBoss,
							match.getForward().getAxis() == Direction.Axis.X ? 0.0F
									: Float.intBitsToFloat((int) (ROTATION_FLOAT ^ 0x21aaeb0949dba2edL)));
					witherBoss.startInvulnerability();

					// Players inside the inflated box around the boss receive the summon criterion
					// before the entity is added to the level.
					for (ServerPlayer serverPlayer : level.getEntitiesOfClass(ServerPlayer.class,
							witherBoss.getBoundingBox().inflate(Double.longBitsToDouble(REACH_RADIUS ^ 0x21aaeb0949dba2edL)))) {
						Criteria.SUMMONED_ENTITY.trigger(serverPlayer, witherBoss);
					}

					level.addFreshEntity(witherBoss);

					// Second pass calls removeBlock on every matched cell after the boss is added;
					// these cells were already set to air by the first pass.
					for (row = 0; row < pattern.getHeight(); ++row) {
						for (int column = 0; column < pattern.getWidth(); ++column) {
							level.removeBlock(match.getAt(row, column, 0).getPos(),
									false);
						}
					}

				}
			}
		}
	}

	public static boolean canSpawn(Level level, BlockPos blockPos, ItemStack itemStack) {
		if (itemStack.is(Items.witherSkullItem) && blockPos.getY() >= level.getSeaLevel() + 2
				&& level.getDifficulty() != Difficulty.PEACEFUL && !level.clientSide) {
			// Succeeds only when the base is in place; the top row is blank and has no predicate
			// in this pattern.
			return getCheckPattern().find(level, blockPos) != null;
		} else {
			return false;
		}
	}

	private static PatternFinder getSpawnPattern() {
		if (spawnPattern == null) {
			// Built on first call and reused afterwards.
			spawnPattern = PatternBuilder
					.start()
					.aisle("^^^", "###", "~#~")
					.where('#',
							(blockInWorld) -> {
								return blockInWorld.getState().is(BlockTags3.WITHER_SUMMON_BASE);
							})
					.where('^',
							DeferredBlockLookup.stateMatches(BlockStatePredicate.of(Blocks.witherSkeletonSkull)
									.or(BlockStatePredicate.of(Blocks.witherSkeletonWallSkull))))
					.where('~', DeferredBlockLookup.stateMatches(TypePredicate.of(Dimension3.AIR)))
					.build();
		}

		return spawnPattern;
	}

	private static PatternFinder getCheckPattern() {
		if (checkPattern == null) {
			checkPattern = PatternBuilder.start().aisle("   ", "###", "~#~").where('#', (blockInWorld) -> {
				return blockInWorld.getState().is(BlockTags3.WITHER_SUMMON_BASE);
			}).where('~', DeferredBlockLookup.stateMatches(TypePredicate.of(Dimension3.AIR))).build();
		}

		return checkPattern;
	}

	static {
		ROTATION_FLOAT = 2426009773371532013L;
		OFFSET_Y = 2182964410685995895L;
		OFFSET_X = 2182815394540790509L;
	}
}
