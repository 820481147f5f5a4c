/*
 * Spawns a small group of pillager patrollers near a randomly picked player and returns how many
 * spawn attempts it counted. Each call to computeSignal lowers the shared ticksUntilPatrol
 * countdown. Once the countdown runs out it is pushed forward again, and the call passes through
 * game-rule, day-time, chance, player, village, loaded-area and biome checks. Only then does it
 * call spawnPatroller, once for the leader and then for the followers. If the leader fails, the
 * group stops there.
 */
package app.core;

import java.util.Random;

public class PatrolSpawner2 implements ConnectionChecker {
	
	/**
	 * Starts at zero, so the first call decrements it to -1 and goes straight on to a spawn
	 * attempt.
	 */
	private int ticksUntilPatrol;
	
	@Override
	public int computeSignal(ServerLevel level, boolean spawnEnemies, boolean spawnPassives) {
		if (!spawnEnemies) {
			return 0;
		} else if (!level.getGameRules().getBoolean(GameRules.DO_PATROL_SPAWNING)) {
			return 0;
		} else {
			Random random = level.random;
			--this.ticksUntilPatrol;
			if (this.ticksUntilPatrol > 0) {
				return 0;
			} else {
				// The countdown is added to, not assigned. Starting from 0 with nextInt giving
				// 300, the next attempt comes after 12300 more calls.
				this.ticksUntilPatrol += 12000 + random.nextInt(1200);
				// The divisor comes from timeKeyB and the threshold from timeKeyA, each XORed with
				// the same mask.
				long dayTime = level.getDayTime() / (timeKeyB ^ 0x44a5d56519e92e9dL);
				if (dayTime >= (timeKeyA ^ 0x44a5d56519e92e9dL) && level.isDay()) {
					// Only one roll in five goes on to pick a player.
					if (random.nextInt(5) != 0) {
						return 0;
					} else {
						int playerCount = level.getPlayers().size();
						if (playerCount < 1) {
							return 0;
						} else {
							PlayerEntity player = level.getPlayers().get(random.nextInt(playerCount));
							if (player.isSpectator()) {
								return 0;
							} else if (level.isVillage(player.blockPosition(), 2)) {
								return 0;
							} else {
								// Each horizontal offset is 24 to 47 blocks and gets its own
								// random sign, so a nextInt result of 5 puts the group 29 blocks
								// away on that axis.
								int spawnX = (24 + random.nextInt(24)) * (random.nextBoolean() ? -1 : 1);
								int spawnZ = 24 + random.nextInt(24);
								int zSign = random.nextBoolean() ? -1 : 1;
								
								BlockPos.MutablePos spawnPos = player.blockPosition().toVec3i().move(spawnX, 0, spawnZ * zSign);
								int range = 10;
								// The spawn column and every column within 10 blocks of it on X
								// and Z must be loaded.
								if (!level.isColumnLoaded(spawnPos.getX() - 10, spawnPos.getZ() - 10, spawnPos.getX() + 10, spawnPos.getZ() + 10)) {
									return 0;
								}
								
								if (level.getBiome(spawnPos).getCategory() == Biome.Category.MUSHROOM) {
									return 0;
								}
								
								int spawned = 0;
								// For example, a difficulty factor of 1.2 rounds up to 2, plus
								// one, giving 3 patrollers.
								int extraSpawns = (int) Math.ceil(level.getCurrentDifficultyAt(spawnPos).getDifficultyFactor()) + 1;
								for (int i = 0; i < extraSpawns; ++i) {
									// Counts attempts rather than successes, so a failed leader
									// still returns 1, and a follower counts whether or not it
									// spawned.
									++spawned;
									// Moves to the surface height before every attempt, because
									// the X/Z jitter below changes the ground level.
									spawnPos.setY(level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawnPos).getY());

                                    if (i == 0) {
                                        if (!this.spawnPatroller(level, spawnPos, random, true)) {
                                            return spawned;
                                        }
                                    } else {
                                        this.spawnPatroller(level, spawnPos, random, false);
                                    }
									
									// Each step jitters by -4 to +4 on each axis, and the jitter
									// builds up from one patroller to the next.
									spawnPos.setX(spawnPos.getX() + random.nextInt(5) - random.nextInt(5));
									spawnPos.setZ(spawnPos.getZ() + random.nextInt(5) - random.nextInt(5));
								}
								
								return spawned;
							}
						}
					}
				} else {
					return 0;
				}
			}
		}
	}
	
	/**
	 * Returns false if the position or the patrol spawn rule rejects a pillager there, or if no
	 * entity is created. Only a leader gets a patrol target.
	 */
	private boolean spawnPatroller(ServerLevel level, BlockPos pos, Random random, boolean leader) {
		CachedBlockState blockstate = level.getBlockState(pos);
		if (!MobSpawner.isValidSpawnPosition(level, pos, blockstate, blockstate.getFluidState(), EntityType.PILLAGER)) {
			return false;
		} else if (!PatrollingMonster.checkPatrolSpawn(EntityType.PILLAGER, level, MobSpawnType.PATROL, pos, random)) {
			return false;
		} else {
			PatrollingMonster patrol = EntityType.PILLAGER.create(level);
			if (patrol != null) {
				if (leader) {
					patrol.setPatrolLeader(true);
					patrol.findPatrolTarget();
				}
				
				patrol.setPos(pos.getX(), pos.getY(), pos.getZ());
				patrol.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.PATROL, null, null);
				level.addFreshEntity(patrol);
				return true;
			} else {
				return false;
			}
		}
	}
	
	//TIME
	public static volatile long timeKeyA = 4946594395939483288L;
	/**
	 * Both keys are read on each computeSignal call, and volatile makes a write from another
	 * thread visible to the next read.
	 */
	public static volatile long timeKeyB = 4946594395939500893L;
	
}
