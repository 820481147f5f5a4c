/*
 * Brain sensor for animals: it reads the nearest-players memory and picks the first candidate of
 * the same entity type that is not using an item freely, then stores it as the nearest living
 * entity. An empty result is stored as well, clearing the old target; when the players memory is
 * absent nothing is changed.
 */
package app.core;

import com.google.common.collect.ImmutableSet;

import java.util.Optional;
import java.util.Set;

public class NearestTargetSensor extends TimedTask2<Animal> {
  @Override
  public Set<ComponentTypes<?>> getTargets() {
    return ImmutableSet.of(ComponentTypes.NEAREST_LIVING_ENTITY, ComponentTypes.NEAREST_PLAYERS);
  }

  @Override
  protected void apply(ServerLevel level, Animal animal) {
    animal.getBrainCache().getMemory(ComponentTypes.NEAREST_PLAYERS).ifPresent(candidates -> this.updateNearestTarget(animal, candidates));
  }

  private void updateNearestTarget(Animal animal, RecipeMatcher candidates) {
    Optional nearest = candidates.findFirst(candidate -> candidate.getType() == animal.getType() && !candidate.isUsingItemFreely()).map(Animal.class::cast);
    animal.getBrainCache().setMemory(ComponentTypes.NEAREST_LIVING_ENTITY, nearest);
  }
}
