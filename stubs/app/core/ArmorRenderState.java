// Stand-in for the base game's bed block entity (host class, not rebuilt): keeps its colour (the bed block's, until set).
package app.core;

public class ArmorRenderState extends BlockEntityBase {
   private DyeColor color;

   public ArmorRenderState(BlockPos pos, CachedBlockState state) {
      super(BlockEntityType.BED, pos, state);
      this.color = state.getBlock() instanceof BedBlock2 bed ? bed.getColor() : DyeColor.WHITE;
   }

   public ArmorRenderState(BlockPos pos, CachedBlockState state, DyeColor color) {
      super(BlockEntityType.BED, pos, state);
      this.color = color;
   }

   public DyeColor getColor() {
      return this.color;
   }

   public void setColor(DyeColor color) {
      this.color = color;
   }
}
