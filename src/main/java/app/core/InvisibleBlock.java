/*
 * A block with no rendered model and an empty collision shape, so it is not drawn and entities
 * pass through it.
 */
package app.core;

public class InvisibleBlock extends Block2 {

protected InvisibleBlock(BlockProperties3.Properties2 properties) {
        super(properties);
    }

    @Override
    public RenderMode getRenderShape(CachedBlockState state) {
        return RenderMode.INVISIBLE;
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
        return VoxelShapes.emptyShape();
    }
}
