/*
 * Spawns phantom groups above players whenever a countdown runs out and returns the number of mobs
 * spawned. The countdown runs only while hostile spawning and the PHANTOM_SPAWNING rule are on.
 * Each expiry resets it to a new random delay. After that, in a skylit dimension the sky must be
 * dark enough. Then each non-spectator player who is exposed to the sky is checked against local
 * difficulty and their time since rest. A group spawns only if a random nearby position above the
 * player is a valid spawn spot.
 */
package app.core;

import java.util.Random;

public class PatrolSpawner implements ConnectionChecker
{
	private int ticksUntilPatrol;

	@Override
	public int computeSignal(ServerLevel worldIn, boolean spawnHostileMobs, boolean spawnPeacefulMobs)
	{
		if (!spawnHostileMobs)
		{
			return 0;
		}
		else if (!worldIn.getGameRules().getBoolean(GameRules.PHANTOM_SPAWNING))
		{
			return 0;
		}
		else
		{
			Random random = worldIn.random;
			// The counter is lowered before the check, so a run of zero-returning calls counts
			// down one tick each.
			--this.ticksUntilPatrol;

			if (this.ticksUntilPatrol > 0)
			{
				return 0;
			}
			else
			{
				// The reset adds (60 + 0..59) * 20, which is between 1200 and 2380 ticks.
				this.ticksUntilPatrol += (60 + random.nextInt(60)) * 20;

				// The countdown is already reset here, so a sky that is too bright makes the next
				// try wait a full interval.
				if (worldIn.getSkyDarkening() < 5 && worldIn.getDimensionType().hasSkyLight())
				{
					return 0;
				}
				else
				{
					int i = 0;

					for (PlayerEntity player : worldIn.getPlayers())
					{
						if (!player.isSpectator())
						{
							BlockPos blockpos = player.getBlockPos();

							// && binds tighter than ||, so in a dimension without skylight every
							// non-spectator player passes this test.
							if (!worldIn.getDimensionType().hasSkyLight() || blockpos.getY() >= worldIn.getSeaLevel() && worldIn.canSeeSky(blockpos))
							{
								LocalDifficulty difficultyinstance = worldIn.getLocalDifficulty(blockpos);

								if (difficultyinstance.exceeds(random.nextFloat() * Float.intBitsToFloat((int)(-2235554689330844706L ^ 0xe0f9b6da8239ebdeL))))
								{
									int j = ((ServerPlayer)player).getStats().getValue(Stats.CUSTOM.get(Stats.TIME_SINCE_REST));
									// The lower bound of 1 keeps the nextInt bound below positive,
									// since nextInt(0) throws.
									j = MathHelper.clamp(j, 1, (int)(-2235554688335997919L ^ 0xe0f9b6da8239ebdeL));
									int k = 24000;

									if (random.nextInt(j) >= (int)(-2235554690408844642L ^ 0xe0f9b6da8239ebdeL))
									{
										// The spawn point is 20 to 34 blocks above the player and
										// -10 to 10 blocks east and south of them.
										BlockPos spawnPos = blockpos.above(20 + random.nextInt(15)).east(-10 + random.nextInt(21)).south(-10 + random.nextInt(21));

										if (MobSpawner.isValidSpawnPosition(worldIn, spawnPos, worldIn.getBlockState(spawnPos), worldIn.getFluidState(spawnPos), EntityType.PHANTOM))
										{
											ConfigMarker ilivingentitydata = null;
											// Group size runs from 1 to difficulty id + 1. For
											// example, id 2 gives 1 to 3 phantoms.
											int l = 1 + random.nextInt(difficultyinstance.getDifficulty().getId() + 1);

											for (int i1 = 0; i1 < l; ++i1)
											{
												Phantom entitybat = EntityType.PHANTOM.create(worldIn);
												entitybat.moveTo(spawnPos, 0.0F, 0.0F);
												// The data returned by one finalizeSpawn is passed
												// to the next, so the group members share it.
												ilivingentitydata = entitybat.finalizeSpawn(worldIn, difficultyinstance, MobSpawnType.NATURAL, ilivingentitydata, null);
												worldIn.addFreshEntity(entitybat);
											}

											i += l;
										}
									}
								}
							}
						}
					}

					return i;
				}
			}
		}
	}
}
