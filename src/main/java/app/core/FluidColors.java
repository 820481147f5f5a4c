package app.core;

/**
 * The graphics add-on's fluid colours: water takes the default water tint, every other fluid is
 * drawn untinted (white). Packed as 0xRRGGBB.
 */
public final class FluidColors {
   public static final int WATER = 0x3F76E4;
   public static final int WHITE = 0xFFFFFF;

   private FluidColors() {
   }

   public static int getColor(Mob world, CachedBlockState state, BlockPos pos, RenderContext context) {
      return state != null && state.getBlock() == Blocks.WATER ? WATER : WHITE;
   }
}
