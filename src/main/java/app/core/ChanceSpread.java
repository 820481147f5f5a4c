/*
 * Places cocoa pods around a set of positions. On one random roll against probability, each
 * position whose Y is at most 2 above the first position's Y gets an independent masked-chance
 * roll per horizontal side, and a pod with random age 0–2 is placed in each air block found.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Random;
import java.util.function.BiConsumer;

public class ChanceSpread extends MobSpawnRule {
   /**
    * The codec accepts only probabilities from 0 to 1.
    */
   public static final Codec<ChanceSpread> CODEC = Codec.floatRange(0.0F, 1.0F).fieldOf("probability").xmap(ChanceSpread::new, (chance) -> {
      return chance.probability;
   }).codec();
   private final float probability;
   // Per-side chance, kept as masked float bits.
   public static volatile long sideChanceBits;
   public static volatile long sideChanceSeed = 735758731716702204L;

   static {
      sideChanceBits = sideChanceSeed ^ 0xb3fa258751a9b748L;
   }

   public ChanceSpread(float probability) {
      this.probability = probability;
   }

   @Override
   protected PieceType<?> getPlacementType() {
      return PieceType.COCOA;
   }

   @Override
   public void addSpawns(GenContext2 query, BiConsumer<BlockPos, CachedBlockState> consumer, Random random, List<BlockPos> list, List<BlockPos> blockPosList) {
      // Runs when nextFloat is below probability, so 0 never places and 1 always passes.
      if (!(random.nextFloat() >= this.probability)) {
         // The first position sets the base height, so list must not be empty. With base 64 the
         // filter keeps Y 66 and below.
         int i = list.get(0).getY();
         list.stream().filter((pos) -> {
            return pos.getY() - i <= 2;
         }).forEach((pos) -> {
            for(Direction direction : Direction.DirectionPlane.HORIZONTAL) {
               if (random.nextFloat() <= Float.intBitsToFloat((int) (sideChanceBits ^ 0xb9cfd52c7b7418b4L))) {
                  Direction opposite = direction.getOpposite();
                  // The pod goes one block opposite to direction and faces direction itself,
                  // back toward the log.
                  BlockPos blockpos = pos.offset(opposite.getStepX(), 0, opposite.getStepZ());
                  if (Feature.isAir(query, blockpos)) {
                     // nextInt(3) yields ages 0, 1 or 2.
                     consumer.accept(blockpos, Blocks.cocoa.defaultBlockState().setValue(CocoaBlock.AGE, random.nextInt(3)).setValue(CocoaBlock.FACING, direction));
                  }
               }
            }

         });
      }
   }
}
