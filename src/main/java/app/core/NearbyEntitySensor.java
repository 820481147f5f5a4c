/*
 * Scans the brain's stored nearby-entity memories and turns them into derived memories. It records
 * the nearest repellent block position, then makes one pass over nearbyLivingEntities, keeping the
 * first match of each kind and counting adult hoglins. A second pass over nearbyEntities collects
 * zombifiable mobs, and every result is written at the end. Both source memories are only read
 * here, so their contents must already be set before apply runs.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Optional;
import java.util.Set;

public class NearbyEntitySensor extends TimedTask2<LivingEntity> {
	@Override
	public Set<ComponentTypes<?>> getTargets() {
		return ImmutableSet.of(
			ComponentTypes.nearbyLivingEntities, 
			ComponentTypes.nearbyEntities, 
			ComponentTypes.nearestVisibleHostile, 
			ComponentTypes.nearestVisiblePlayer, 
			ComponentTypes.nearestHuntingPlayer, 
			ComponentTypes.nearestHuntableHoglin, 
			ComponentTypes.retreatingHoglin, 
			ComponentTypes.nearbyPiglins, 
			ComponentTypes.nearbyZombifiables, 
			ComponentTypes.nearbyPiglinCount, 
			ComponentTypes.adultHoglinCount, 
			ComponentTypes.NEAREST_REPELLENT);
	}

	@Override
	protected void apply(ServerLevel level, LivingEntity entity) {
		Brain brain = entity.getBrainCache();
		brain.setMemoryOptional(ComponentTypes.NEAREST_REPELLENT, findTarget(level, entity));
		Optional<MobEntity> nearestHostile = Optional.empty();
		Optional<Hoglin> nearestHuntableHoglin = Optional.empty();
		Optional<Hoglin> retreatingHoglin = Optional.empty();
		Optional<Piglin> nearestPiglin = Optional.empty();
		Optional<PlayerEntity> nearestVisiblePlayer = Optional.empty();
		Optional<PlayerEntity> nearestHuntingPlayer = Optional.empty();
		Optional<LivingEntity> nearestVisibleMob = Optional.empty();
		int adultHoglinCount = 0;
		List<AbstractZombifiableMob> nearbyPiglins = Lists.newArrayList();
		List<AbstractZombifiableMob> nearbyZombifiables = Lists.newArrayList();

		// "First" means first in the stored matcher's iteration order; an absent memory yields an
		// empty matcher, and the filter accepts every entry.
		for(LivingEntity nearby : ((RecipeMatcher)brain.getMemory(ComponentTypes.nearbyLivingEntities).orElse(RecipeMatcher.empty())).iterateMatching(e -> true)) {
			if (nearby instanceof Hoglin) {
				Hoglin hoglin = (Hoglin)nearby;
				// Only the first freely-using hoglin is kept as retreating; a second such hoglin
				// falls to the canAttack branch, so it may still be counted and picked as
				// huntable.
				if (hoglin.isUsingItemFreely() && retreatingHoglin.isEmpty()) {
					retreatingHoglin = Optional.of(hoglin);
				} else if (hoglin.canAttack()) {
					++adultHoglinCount;
					if (nearestHuntableHoglin.isEmpty() && hoglin.canBeHunted()) {
						nearestHuntableHoglin = Optional.of(hoglin);
					}
				}
			} else if (nearby instanceof PiglinBruteEntity) {
				// Brutes are tested before the Piglin branch, so a brute that is also a Piglin is
				// always listed here, whatever its item use.
				nearbyPiglins.add((AbstractZombifiableMob)nearby);
			} else if (nearby instanceof Piglin) {
				Piglin piglin = (Piglin)nearby;
				// Only the first freely-using piglin is taken; later freely-using piglins are
				// added to no list at all.
				if (piglin.isUsingItemFreely() && nearestPiglin.isEmpty()) {
					nearestPiglin = Optional.of(piglin);
				} else if (!piglin.isUsingItemFreely()) {
					nearbyPiglins.add(piglin);
				}
			} else if (nearby instanceof PlayerEntity) {
				PlayerEntity player = (PlayerEntity)nearby;
				// One player can fill both slots. For example, a player with no gold ingot who
				// holds a gold item and whom the entity can attack becomes both the visible and
				// the hunting player.
				if (nearestVisiblePlayer.isEmpty() && !PiglinAi.hasGoldIngot(player) && entity.canAttack(nearby)) {
					nearestVisiblePlayer = Optional.of(player);
				}

				if (nearestHuntingPlayer.isEmpty() && !player.isSpectator() && PiglinAi.isHoldingGoldItem(player)) {
					nearestHuntingPlayer = Optional.of(player);
				}
			} else if (nearestHostile.isEmpty() && (nearby instanceof LavaMonster || nearby instanceof WitherBoss)) {
				// Once a hostile is stored, later lava monsters or withers skip this branch and
				// are tested only against the huntable-type check below.
				nearestHostile = Optional.of((MobEntity)nearby);
			} else if (nearestVisibleMob.isEmpty() && PiglinAi.isHuntableType(nearby.getEntityType())) {
				nearestVisibleMob = Optional.of(nearby);
			}
		}

		// An absent memory counts as an empty list; only AbstractZombifiableMob entries whose
		// swapHandItems returns true are kept.
		for(LivingEntity other : (List<LivingEntity>)brain.getMemory(ComponentTypes.nearbyEntities).orElse(ImmutableList.of())) {
			if (other instanceof AbstractZombifiableMob) {
				AbstractZombifiableMob zombifiable = (AbstractZombifiableMob)other;
				if (zombifiable.swapHandItems()) {
					nearbyZombifiables.add(zombifiable);
				}
			}
		}

		brain.setMemoryOptional(ComponentTypes.nearestVisibleHostile, nearestHostile);
		brain.setMemoryOptional(ComponentTypes.nearestHuntableHoglin, nearestHuntableHoglin);
		brain.setMemoryOptional(ComponentTypes.retreatingHoglin, retreatingHoglin);
		brain.setMemoryOptional(ComponentTypes.nearestVisibleMob, nearestVisibleMob);
		brain.setMemoryOptional(ComponentTypes.nearestVisiblePlayer, nearestVisiblePlayer);
		brain.setMemoryOptional(ComponentTypes.nearestHuntingPlayer, nearestHuntingPlayer);
		brain.setMemory(ComponentTypes.nearbyZombifiables, nearbyZombifiables);
		brain.setMemory(ComponentTypes.nearbyPiglins, nearbyPiglins);
		// The count includes brutes, since they share the nearbyPiglins list with plain piglins.
		brain.setMemory(ComponentTypes.nearbyPiglinCount, nearbyPiglins.size());
		brain.setMemory(ComponentTypes.adultHoglinCount, adultHoglinCount);
	}

	private static Optional<BlockPos> findTarget(ServerLevel level, LivingEntity entity) {
		// Searches around the entity's block position with ranges 8 and 4 and yields an empty
		// Optional when no block matches.
		return BlockPos.findClosestMatch(entity.getBlockPos(), 8, 4, pos -> isNearSoulCampfire(level, pos));
	}

	private static boolean isNearSoulCampfire(ServerLevel level, BlockPos pos) {
		CachedBlockState state = level.getBlockState(pos);
		boolean hasTag = state.is(BlockTags3.piglinRepellents);
		// This parses as (hasTag && soul campfire) ? isActive : hasTag. A tagged soul campfire
		// counts only when active, any other tagged block counts, and untagged blocks never do.
		return hasTag && state.is(Blocks.soulCampfire) ? CrystalBlock2.isActive(state) : hasTag;
	}
}
