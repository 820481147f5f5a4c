/*
 * Moves an origin by random offsets and yields exactly one position; x and z share one spread
 * provider, while y has its own.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;
import java.util.stream.Stream;

public class RandomOffsetPlacement extends SpawnRule2 {

   /**
    * Both spreads are limited to the range -16 to 16 when decoded.
    */
   public static final Codec<RandomOffsetPlacement> CODEC17 = RecordCodecBuilder.create((instance) -> instance.group(IntProvider2.createRange(-16, 16).fieldOf("xz_spread").forGetter((placement) -> placement.xzSpread), IntProvider2.createRange(-16, 16).fieldOf("y_spread").forGetter((placement) -> placement.ySpread)).apply(instance, RandomOffsetPlacement::new));
   private final IntProvider2 xzSpread;
   private final IntProvider2 ySpread;

   public static RandomOffsetPlacement of(IntProvider2 xzSpread, IntProvider2 ySpread) {
      return new RandomOffsetPlacement(xzSpread, ySpread);
   }

   public static RandomOffsetPlacement ofY(IntProvider2 ySpread) {
      // A constant 0 on the fixed axis keeps that axis at the origin's value.
      return new RandomOffsetPlacement(ConstantInt2.of(0), ySpread);
   }

   public static RandomOffsetPlacement ofXz(IntProvider2 xzSpread) {
      return new RandomOffsetPlacement(xzSpread, ConstantInt2.of(0));
   }

   private RandomOffsetPlacement(IntProvider2 xzSpread, IntProvider2 ySpread) {
      this.xzSpread = xzSpread;
      this.ySpread = ySpread;
   }

   @Override
   public Stream<BlockPos> spawn(Provider context, Random random, BlockPos origin) {
      // x and z are sampled separately, so they can differ, and the order x, y, z fixes how the
      // random stream is consumed. For example, origin (10, 64, 10) with samples 3, -2, 5 gives
      // (13, 62, 15).
      int x = origin.getX() + this.xzSpread.sample(random);
      int y = origin.getY() + this.ySpread.sample(random);
      int z = origin.getZ() + this.xzSpread.sample(random);
      return Stream.of(new BlockPos(x, y, z));
   }

   @Override
   public FilterType<?> getType() {
      return FilterType.RANDOM_OFFSET;
   }

}
