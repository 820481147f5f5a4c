// Stand-in for the base game's fill-layer feature configuration (host class, not rebuilt): the height of the layer and the block state it is filled with.
package app.core;

public class PlacedLayer implements EntryProvider {
   public final int height;
   public final CachedBlockState state;

   public PlacedLayer(int height, CachedBlockState state) {
      this.height = height;
      this.state = state;
   }
}
