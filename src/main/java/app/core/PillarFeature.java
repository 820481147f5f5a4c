/*
 * Builds a clump of nether wart blocks with weeping vines hanging below it during world
 * generation. place rejects an origin that is not air or has no netherrack or wart block above it.
 * It then runs placeCapBlocks before placeColumns, so vines can hang from wart blocks placed in
 * the same call. placeColumn moves the caller's mutable position as it walks down, so a caller
 * that reuses that position sees it moved.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

/**
 * Places a nether wart block cap and hanging weeping vines, but only where the origin is an air
 * block with netherrack or a nether wart block directly above it.
 */
public class PillarFeature extends Feature<CodecHolder2> {
   /**
    * Cached once, because Direction.values() builds a new array on each call.
    */
   private static final Direction[] DIRECTIONS = Direction.values();

   public PillarFeature(Codec<CodecHolder2> configCodec) {
      super(configCodec);
   }

   @Override
   public boolean place(FeatureContext<CodecHolder2> context) {
      WorldGenLevel world = context.getLevel();
      BlockPos pos = context.getOrigin();
      Random random = context.getRandom();
      if (!world.isEmptyBlock(pos)) {
         return false;
      } else {
         CachedBlockState state = world.getStateAt(pos.above());
         if (!state.isBlock(Blocks.netherrack) && !state.isBlock(Blocks.netherWartBlock)) {
            return false;
         } else {
            this.placeCapBlocks(world, random, pos);
            this.placeColumns(world, random, pos);
            return true;
         }
      }
   }

   private void placeCapBlocks(WorldAccess world, Random random, BlockPos pos) {
      world.setBlock(pos, Blocks.netherWartBlock.defaultBlockState(), 2);
      BlockPos.MutablePos pos2 = new BlockPos.MutablePos();
      BlockPos.MutablePos mutable2 = new BlockPos.MutablePos();

      for(int i = 0; i < 200; ++i) {
         // X and z offsets fall in -5..5 and y in -4..1, so the cap spreads mostly around and
         // below the origin.
         pos2.setWithOffset((BlockPos2)pos, random.nextInt(6) - random.nextInt(6), random.nextInt(2) - random.nextInt(5), random.nextInt(6) - random.nextInt(6));
         if (world.isEmptyBlock(pos2)) {
            int j = 0;

            for(Direction direction : DIRECTIONS) {
               CachedBlockState blockState = world.getStateAt(mutable2.setWithOffset(pos2, direction));
               if (blockState.isBlock(Blocks.netherrack) || blockState.isBlock(Blocks.netherWartBlock)) {
                  ++j;
               }

               // Counting stops at two, because only a count of exactly one matters.
               if (j > 1) {
                  break;
               }
            }

            // A block is added only to air touching exactly one netherrack or wart face, which
            // keeps the cap a thin, attached shape.
            if (j == 1) {
               world.setBlock(pos2, Blocks.netherWartBlock.defaultBlockState(), 2);
            }
         }
      }

   }

   private void placeColumns(WorldAccess world, Random random, BlockPos pos) {
      BlockPos.MutablePos mutable = new BlockPos.MutablePos();

      for(int i = 0; i < 100; ++i) {
         // X and z offsets fall in -7..7 and y in -6..1.
         mutable.setWithOffset((BlockPos2)pos, random.nextInt(8) - random.nextInt(8), random.nextInt(2) - random.nextInt(7), random.nextInt(8) - random.nextInt(8));
         if (world.isEmptyBlock(mutable)) {
            CachedBlockState blockState = world.getStateAt(mutable.above());
            if (blockState.isBlock(Blocks.netherrack) || blockState.isBlock(Blocks.netherWartBlock)) {
               // The length comes from nextInt(1, 8). A 1-in-6 roll doubles it, and a later 1-in-5
               // roll sets it to 1 even after doubling.
               int j = MathHelper.nextInt(random, 1, 8);
               if (random.nextInt(6) == 0) {
                  j *= 2;
               }

               if (random.nextInt(5) == 0) {
                  j = 1;
               }

               int k = 17;
               int l = 25;
               // Tip ages 17 to 25 are passed as literals.
               placeColumn(world, random, mutable, j, 17, 25);
            }
         }
      }

   }

   /**
    * Walks down from pos and moves the caller's mutable position. It visits up to length + 1
    * blocks and skips non-air ones. It ends with a tip of random age in [minAge, maxAge] at the
    * last step or above a non-air block.
    */
   public static void placeColumn(WorldAccess world, Random random, BlockPos.MutablePos pos, int length, int minAge, int maxAge) {
      for(int i = 0; i <= length; ++i) {
         if (world.isEmptyBlock(pos)) {
            // With length 3 and air all the way down, plant blocks go at steps 0 to 2 and the tip
            // at step 3, four blocks in all.
            if (i == length || !world.isEmptyBlock(pos.below())) {
               world.setBlock(pos, Blocks.weepingVines.defaultBlockState().setValue(CropBlock4.AGE, Integer.valueOf(MathHelper.nextInt(random, minAge, maxAge))), 2);
               break;
            }

            world.setBlock(pos, Blocks.weepingVinesPlant.defaultBlockState(), 2);
         }

         pos.moveOne(Direction.DOWN);
      }

   }
}
