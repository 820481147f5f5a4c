/*
 * Merges entity lookup, world reading and Viewable into one interface. Each overlapping default is
 * delegated to one parent: findFirst and apply go to WorldReader, and entity boxes and obstruction
 * checks go to EntityLookup. apply forwards to getHeightmapPos. Implementors supply getRegistry,
 * which registryAccess simply returns.
 */
package app.core;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

public interface PositionedSource extends EntityLookup, WorldReader, Viewable {
   @Override
   default <T extends BlockEntityBase> Optional<T> findFirst(BlockPos pos, BlockEntityType<T> type){
      return WorldReader.super.findFirst(pos, type);
   }
    @Override
    default List<VoxelShape> getEntityBoxes(@Nullable Entity2 entity, AxisAlignedBox area){
        return EntityLookup.super.getEntityBoxes(entity, area);
   }
    @Override
    default boolean isUnobstructed(@Nullable Entity2 entity, VoxelShape shape){
        return EntityLookup.super.isUnobstructed(entity, shape);
   }
    @Override
    default BlockPos apply(Heightmap.Types heightmap, BlockPos pos){
        return WorldReader.super.getHeightmapPos(heightmap, pos);
   }

   ServerInstance getRegistry();

   default ServerInstance registryAccess() { return this.getRegistry(); }

   /**
    * Gets the biome at pos and returns its key from the biome registry; registryOrThrow applies to
    * a missing registry.
    */
   default Optional<ResourceKey<Biome>> findStructure(BlockPos pos) {
      return this.getRegistry().registryOrThrow(Registries.BIOME_REGISTRY).getResourceKey(this.getBiome(pos));
   }
}
