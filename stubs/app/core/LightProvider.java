// Stand-in for the base game's light event listener (host interface, not rebuilt): what a light engine is told of block, section and chunk changes.
package app.core;

public interface LightProvider {
   void tick(BlockPos pos);

   void onLightUpdate(BlockPos pos, int level);

   boolean hasWork();

   int runUpdates(int maxSteps, boolean primary, boolean secondary);

   void attach(SectionPos pos, boolean notReady);

   void detach(ChunkPos pos, boolean ready);
}
