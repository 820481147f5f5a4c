/*
 * Decides whether a block can go at a position from the state already there, its snow-block
 * neighbours and its support below. canPlaceOn succeeds only when the world is a WalkPlanner,
 * isBlockedBy accepts the existing state, and isSupported finds a snow neighbour with solid or
 * top-half support beneath. The class also caches the model for the default snow state.
 */
package app.core;

public class PlacementRules {
    /**
     * Null until initialize runs; initialize reads it through Feature2.getInstance(), so that
     * renderer chain must be available when it is called.
     */
    private static BlockDropSource cachedModel = null;

    public static void initialize() {
        cachedModel = Feature2.getInstance().getBlockRenderer()
                .getBlockModels().getCachedModel(Blocks.snow.defaultBlockState());
    }

    public static BlockDropSource getCachedModel() {
        return cachedModel;
    }

    public static CachedBlockState getDefaultState() {
        return Blocks.snow.defaultBlockState();
    }

    public static boolean canPlaceOn(Mob world, CachedBlockState state, BlockPos pos) {
        return !(world instanceof WalkPlanner) ? false : isBlockedBy((WalkPlanner)world, state, pos) && isSupported((WalkPlanner)world, pos);
    }

    private static boolean isSupported(WalkPlanner world, BlockPos pos) {
        Block2 snow = Blocks.snow;
        // Only the four horizontal neighbours count. Example: snow to the east and a top-half slab
        // below with no collision gives true, while a bottom slab in the same case gives false.
        if (world.getStateAt(pos.north()).getBlock() == snow || world.getStateAt(pos.south()).getBlock() == snow || world.getStateAt(pos.west()).getBlock() == snow || world.getStateAt(pos.east()).getBlock() == snow) {
            CachedBlockState below = world.getStateAt(pos.below());
            if (below.hasCollision(world, pos.below())) {
                return true;
            }

            Block2 block = below.getBlock();
            if (block instanceof StairBlock) {
                return below.getValue(StairBlock.HALF) == VerticalHalf.TOP;
            }

            if (block instanceof SlabBlock) {
                return below.getValue(SlabBlock.HALF_PROPERTY) == SlabType.TOP;
            }
        }

        return false;
    }

    private static boolean isBlockedBy(WalkPlanner world, CachedBlockState state, BlockPos pos) {
        // Anything with collision at pos is rejected before any type check, so the instanceof
        // branches below apply only to non-colliding states.
        if (state.hasCollision(world, pos)) {
            return false;
        }

        Block2 block = state.getBlock();
        if (block == Blocks.snowBlock) {
            return false;
        }

        if (block instanceof SupportedBlock2 && (block instanceof TallBlock || block instanceof CostedEntry || block instanceof RandomPatchFeature || block instanceof SaplingBlock || block instanceof PlantBlock)) {
            return true;
        }

        // Fences, panes, walls, sugar cane and the other listed types qualify at once; the
        // remaining types are tested one by one, and stairs and slabs qualify only in their top
        // half.
        if (!(block instanceof FenceBlock) && !(block instanceof ConnectedSidesBlock) && !(block instanceof PairedBlock) && !(block instanceof PaneBlock) && !(block instanceof SugarCaneBlock) && !(block instanceof WallBlock)) {
            if (block instanceof RedstoneTorchBlock2) {
                return true;
            } else if (block instanceof StairBlock) {
                return state.getValue(StairBlock.HALF) == VerticalHalf.TOP;
            } else if (block instanceof SlabBlock) {
                return state.getValue(SlabBlock.HALF_PROPERTY) == SlabType.TOP;
            } else if (block instanceof RedstoneTorchBlock) {
                return state.getValue(BlockStateProperties.FACE) != SurfaceType.FLOOR;
            } else if (block instanceof DropperBlock) {
                return true;
            } else if (block instanceof DirectionalWaterloggedBlock) {
                return true;
            } else if (block instanceof LeverBlock) {
                return true;
            } else if (block instanceof LayeredBlock) {
                return true;
            } else {
                return block instanceof SpreadingVineBlock;
            }
        } else {
            return true;
        }
    }
}
