/*
 * Refreshes three brain memories of a living entity. It starts from the level's non-spectator
 * players within a range, ordered nearest first. From that list it stores the full list, then the
 * nearest player passing isValidPair, then the nearest of those that also passes isBlockedPair.
 */
package app.core;

import com.google.common.collect.ImmutableSet;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class TargetFinder2 extends TimedTask2<LivingEntity> {
    
    public static volatile long xorKey = 472916117444229882L;
    
    @Override
    public Set<ComponentTypes<?>> getTargets() {
        return ImmutableSet.of(ComponentTypes.NEARBY_PLAYERS, ComponentTypes.NEAREST_VISIBLE_PLAYER, ComponentTypes.NEAREST_VALID_PLAYER);
    }

    @Override
    protected void apply(ServerLevel world, LivingEntity body) {
        // The range is a double unmasked from xorKey. Sorting by squared distance puts the nearest
        // player first, which the picks below rely on.
        List<PlayerEntity> players = world.getPlayers().stream().filter(EntitySelector.NO_SPECTATORS).filter((player) -> {
        	return body.isWithinRange(player, Double.longBitsToDouble(xorKey ^ 0x46a022b404d1fafaL));
        }).sorted(Comparator.comparingDouble(body::distanceToSqr)).collect(Collectors.toList());
        Brain<?> brain = body.getBrainCache();
        brain.setMemory(ComponentTypes.NEARBY_PLAYERS, players);
        List<PlayerEntity> attackable = players.stream().filter((x) -> {
        	return isValidPair(body, x);
        }).collect(Collectors.toList());
        
        // Because order is kept, element 0 is the nearest valid player. An empty list stores null
        // in this memory.
        brain.setMemory(ComponentTypes.NEAREST_VISIBLE_PLAYER, attackable.isEmpty() ? null : attackable.get(0));
        // findFirst returns the nearest player that passes both checks, or an empty Optional,
        // which setMemoryOptional is given as is.
        Optional<PlayerEntity> optionalTempter = attackable.stream().filter((player) -> {
            return isBlockedPair(body, player);
        }).findFirst();
        brain.setMemoryOptional(ComponentTypes.NEAREST_VALID_PLAYER, optionalTempter);
    }
}
