/*
 * Gate behavior built with the SHUFFLED order policy and the RUN_ONE running policy over the given
 * tasks paired with integers. The one-argument constructor passes an empty memory-status map, and
 * both constructors pass an empty set as the second argument.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.Map;

public class ShuffledOneBehavior<E extends LivingEntity> extends GateBehavior<E> {
   public ShuffledOneBehavior(List<? extends Pair<? extends BehaviorTask<? super E>, Integer>> behaviors) {
      this(ImmutableMap.of(), behaviors);
   }

   public ShuffledOneBehavior(Map<ComponentTypes<?>, MemoryStatus> memoryStatusMap, List<? extends Pair<? extends BehaviorTask<? super E>, Integer>> behaviors) {
      super(memoryStatusMap, ImmutableSet.<ComponentTypes<?>>of(), GateBehavior.OrderPolicy.SHUFFLED, GateBehavior.RunningPolicy.RUN_ONE, behaviors);
   }
}
