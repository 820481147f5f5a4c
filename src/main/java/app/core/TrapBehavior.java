/*
 * A container block with a collision box spanning y 6 to 12. On the server, a living entity that
 * is not riding and not carried, and whose box overlaps that shape, is sent to the opposite of two
 * dimensions. Random ticks emit portal particles. The block gives no pick item and cannot be
 * replaced.
 */
package app.core;

import java.util.Random;

public class TrapBehavior extends AbstractContainerBlock {
   protected static final VoxelShape SHAPE = Block2.createShape(0.0D, 6.0D, 0.0D, 16.0D, 12.0D, 16.0D);

   protected TrapBehavior(BlockProperties3.Properties2 properties) {
      super(properties);
   }

   @Override
   public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
      return new KeyBindingCondition(pos, state);
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner getter, BlockPos pos, CollisionContext context) {
      return SHAPE;
   }

   @Override
   public void onEntityCollision(CachedBlockState state, Level level, BlockPos pos, Entity2 entity) {
      // The entity's box is shifted into block-local coordinates so it can be intersected with the
      // block's local collision shape.
      if (level instanceof ServerLevel && !entity.isPassenger() && !entity.isVehicle() && entity.isAlive() && VoxelShapes.joinIsNotEmpty(VoxelShapes.fromBox(entity.getBoundingBox().move(-pos.getX(), -pos.getY(), -pos.getZ())), state.getCollisionShape(level, pos), BooleanOp.AND)) {
         // Toggles: DIM_A leads to DIM_B, and any other dimension leads to DIM_A.
         ResourceKey registrykey = level.getDimension() == Level.DIM_A ? Level.DIM_B : Level.DIM_A;
         ServerLevel serverlevel = ((ServerLevel) level).getServer().getLevel(registrykey);
         // If the target level does not exist, the entity stays where it is.
         if (serverlevel == null) {
            return;
         }

         entity.changeDimension(serverlevel);
      }

   }

   @Override
   public void randomTick(CachedBlockState state, Level level, BlockPos pos, Random random) {
      double x = (double)pos.getX() + random.nextDouble();
      // Particles appear at a fixed 0.8 above the block base, at a random x and z inside the
      // block.
      double y = (double)pos.getY() + 0.8D;
      double z = (double)pos.getZ() + random.nextDouble();
      level.addParticle(ParticleTypes.PORTAL, x, y, z, 0.0D, 0.0D, 0.0D);
   }

   @Override
   public ItemStack getCloneItemStack(WalkPlanner getter, BlockPos pos, CachedBlockState state) {
      return ItemStack.EMPTY;
   }

   @Override
   public boolean canBeReplaced(CachedBlockState state, NatureFeature fluid) {
      return false;
   }
}
