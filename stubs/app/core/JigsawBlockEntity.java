// Stand-in for the base game's jigsaw block entity (host class, not rebuilt): a plain block entity.
package app.core;

public class JigsawBlockEntity extends BlockEntityBase {
   public JigsawBlockEntity(BlockEntityType<?> type, BlockPos pos, CachedBlockState state) {
      super(type, pos, state);
   }
}
