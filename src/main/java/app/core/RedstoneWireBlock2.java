/*
 * Models a block with one POWERED state: attacking, placing or using it switches it on through
 * refreshState and spawns particles, a random tick switches it off, and while it is on animateTick
 * keeps spawning particles. isEnabled reports the flag, and breaking the block without silk touch
 * drops experience.
 */
package app.core;

import java.util.Random;

public class RedstoneWireBlock2 extends Block2 {
   public static final BooleanProperty POWERED;
   public static volatile long keyD;
   public static volatile long keyC;
   public static volatile long keyA;
   public static volatile long keyB = -1284904263716671598L;

   public RedstoneWireBlock2(BlockProperties3.Properties2 pProperties) {
      super(pProperties);
      this.setDefaultState(this.defaultBlockState().setValue(POWERED, Boolean.valueOf(false)));
   }

   @Override
   public void attack(CachedBlockState pState, Level pLevel, BlockPos pPos, PlayerEntity pPlayer) {
      refreshState(pState, pLevel, pPos);
      super.attack(pState, pLevel, pPos, pPlayer);
   }

   @Override
   public void setPlacedBy(Level pLevel, BlockPos pPos, CachedBlockState pState, Entity2 pPlacer) {
      refreshState(pState, pLevel, pPos);
      super.setPlacedBy(pLevel, pPos, pState, pPlacer);
   }

   @Override
   public InteractionResult use(CachedBlockState pState, Level pLevel, BlockPos pPos, PlayerEntity pPlayer, Hand pHand, BlockClipContext pHit) {
      // The client side only spawns particles; the server changes the state, and refreshState adds
      // particles there too.
      if (pLevel.isClientSide) {
         spawnParticles(pLevel, pPos);
      } else {
         refreshState(pState, pLevel, pPos);
      }

      ItemStack itemstack = pPlayer.getItemInHand(pHand);
      // PASS when the held item is a PlaceableBlockItem whose placement context allows placing,
      // otherwise SUCCESS.
      return itemstack.getItem() instanceof PlaceableBlockItem && (new OrientedEntity(pPlayer, pHand, itemstack, pHit)).canPlace() ? InteractionResult.PASS : InteractionResult.SUCCESS;
   }

   private static void refreshState(CachedBlockState pState, Level pLevel, BlockPos pPos) {
      spawnParticles(pLevel, pPos);
      // Writes only when the state actually changes, so repeated hits cause no extra block
      // updates.
      if (!pState.getValue(POWERED)) {
         pLevel.setBlock(pPos, pState.setValue(POWERED, Boolean.valueOf(true)), 3);
      }

   }

   @Override
   public boolean isEnabled(CachedBlockState pState) {
      return pState.getValue(POWERED);
   }

   @Override
   public void randomTick(CachedBlockState pState, ServerLevel pLevel, BlockPos pPos, Random pRandom) {
      if (pState.getValue(POWERED)) {
         pLevel.setBlock(pPos, pState.setValue(POWERED, Boolean.valueOf(false)), 3);
      }

   }

   @Override
   public void spawnAfterBreak(CachedBlockState pState, ServerLevel pLevel, BlockPos pPos, ItemStack pStack) {
      super.spawnAfterBreak(pState, pLevel, pPos, pStack);
      if (EnchantmentHelper.getItemLevel(Enchantments.SILK_TOUCH, pStack) == 0) {
         // nextInt(5) yields 0 to 4, so 1 to 5 experience.
         popExperience(pLevel, pPos, 1 + pLevel.random.nextInt(5));
      }

   }

   @Override
   public void animateTick(CachedBlockState pState, Level pLevel, BlockPos pPos, Random pRand) {
      if (pState.getValue(POWERED)) {
         spawnParticles(pLevel, pPos);
      }

   }

   private static void spawnParticles(Level pLevel, BlockPos pPos) {
      double d0 = 0.5625D;
      Random random = pLevel.random;

      for(Direction direction : Direction.values()) {
         BlockPos blockpos = pPos.relative(direction);
         // Particles appear only on faces whose neighbouring block state cannot survive at its
         // position.
         if (!pLevel.getBlockState(blockpos).canSurvive(pLevel, blockpos)) {
            Direction.Axis axis = direction.getAxis();
            // On the face's axis the offset is 0.5 plus or minus 0.5625, giving -0.0625 or 1.0625,
            // just outside the block; the other two axes are random within it.
            double offsetX = axis == Direction.Axis.X ? (double)0.5F + 0.5625D * (double)direction.getStepX() : (double)random.nextFloat();
            double offsetY = axis == Direction.Axis.Y ? (double)0.5F + 0.5625D * (double)direction.getStepY() : (double)random.nextFloat();
            double offsetZ = axis == Direction.Axis.Z ? (double)0.5F + 0.5625D * (double)direction.getStepZ() : (double)random.nextFloat();
            pLevel.addParticle(ColorScaleModifier.DEFAULT, (double)pPos.getX() + offsetX, (double)pPos.getY() + offsetY, (double)pPos.getZ() + offsetZ, 0.0D, 0.0D, 0.0D);
         }
      }

   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> pBuilder) {
      // Registers POWERED so that setValue and getValue on this block's states work.
      pBuilder.add(POWERED);
   }

   static {
      keyA = -1285467213670092910L;
      keyC = keyA ^ 0xcabd0dbcf4d1df84L;
      keyD = keyB ^ 0xcabd0dbcf4d1df84L;
      // POWERED is the same property object as RedstoneTorchBlock2's, so the states of both
      // classes share it.
      POWERED = RedstoneTorchBlock2.POWERED;
   }
}
