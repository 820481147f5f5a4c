// Stand-in for the graphics add-on's cache of which item override matched a stack (host-side, not rebuilt): keeps the last index stored per stack.
package app.core;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class OverrideCache {
   private final Map<ItemStack, Integer> indices = new IdentityHashMap<>();

   public static OverrideCache create(List<ItemModel> overrides) {
      return new OverrideCache();
   }

   /** The index stored for this stack, or null (a miss). */
   @Nullable
   public Integer lookup(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity) {
      return this.indices.get(stack);
   }

   public void store(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, Integer index) {
      this.indices.put(stack, index);
   }
}
