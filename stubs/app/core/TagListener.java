// Stand-in for the base game's tutorial step instance (host class, not rebuilt): every hook does nothing unless a step overrides it.
package app.core;

public interface TagListener {
   default void onEnd() {
   }

   default void onStart() {
   }

   default void onTick() {
   }

   default void onEvent(Event event) {
   }

   default void onMove(double x, double y) {
   }

   default void onHit(Level level, HitResult hit) {
   }

   default void onDamage(ClientLevel level, BlockPos pos, CachedBlockState state, float progress) {
   }

   default void onMessage(ItemStack stack) {
   }
}
