/*
 * A light-provider interface that adds a per-section storage lookup and a per-position light
 * level. Its no-op singleton reports null storage, light 0 and no pending work, ignores every
 * update, and hands back from runUpdates the full iteration count it was given.
 */
package app.core;

import javax.annotation.Nullable;

public interface CarverHook extends LightProvider {
   @Nullable
   NibbleArray getStorage(SectionPos sectionPos);

   int getLightLevel(BlockPos pos);

   public static enum NoOpCarverHook implements CarverHook {
      INSTANCE;

      @Override
      @Nullable
      public NibbleArray getStorage(SectionPos sectionPos) {
         return null;
      }

      @Override
      public int getLightLevel(BlockPos pos) {
         return 0;
      }

      @Override
      public void tick(BlockPos pos) {
      }

      @Override
      public void onLightUpdate(BlockPos pos, int level) {
      }

      @Override
      public boolean hasWork() {
         return false;
      }

      @Override
      public int runUpdates(int iterations, boolean forward, boolean backward) {
         return iterations;
      }

      @Override
      public void attach(SectionPos pos, boolean dirty) {
      }

      @Override
      public void detach(ChunkPos pos, boolean dirty) {
      }
   }
}
