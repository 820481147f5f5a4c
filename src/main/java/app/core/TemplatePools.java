/*
 * Defines the key of the pool named "empty" and registers that pool during static initialization.
 * bootstrap then runs three other bootstraps and returns the empty pool. Loading the class
 * therefore triggers all of this registration.
 */
package app.core;

import com.google.common.collect.ImmutableList;

public class TemplatePools {
   public static final ResourceKey<WeightedElementPool> EMPTY_POOL_KEY = ResourceKey.of(Registries.TEMPLATE_POOL, new ResourceLocation("empty"));
   /**
    * The empty pool is its own fallback, has no elements and is RIGID. JigsawPlacement accepts
    * this key even though the pool has zero elements.
    */
   private static final WeightedElementPool EMPTY_POOL = register(new WeightedElementPool(EMPTY_POOL_KEY.getLocation(), EMPTY_POOL_KEY.getLocation(), ImmutableList.of(), WeightedElementPool.Projection.RIGID));

   public TemplatePools() {
   }

   public static WeightedElementPool register(WeightedElementPool pool) {
      return Registries2.registerByKey(Registries2.dimensionTypes, pool.getName(), pool);
   }

   public static WeightedElementPool bootstrap() {
      PoolBootstrapA.bootstrap();
      PoolBootstrapB.bootstrap();
      Bootstrap2.bootstrap();
      return EMPTY_POOL;
   }

   static {
      bootstrap();
   }
}
