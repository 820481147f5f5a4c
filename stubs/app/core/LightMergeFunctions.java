// Stand-in for the base game's brightness combiner of double blocks (host class, not rebuilt): a double chest or bed is lit by the brighter of its two halves; a single block keeps its own light.
package app.core;

import it.unimi.dsi.fastutil.ints.Int2IntFunction;

public class LightMergeFunctions<S extends BlockEntityBase> implements Lights.Combiner<S, Int2IntFunction> {
   @Override
   public Int2IntFunction combine(S first, S second) {
      return light -> {
         int a = Quantizer.getLightColor(first.getLevel(), first.getBlockPos());
         int b = Quantizer.getLightColor(second.getLevel(), second.getBlockPos());
         int block = Math.max(LightUtil.blockOf(a), LightUtil.blockOf(b));
         int sky = Math.max(LightUtil.skyOf(a), LightUtil.skyOf(b));
         return LightUtil.pack(block, sky);
      };
   }

   @Override
   public Int2IntFunction single(S value) {
      return light -> light;
   }

   @Override
   public Int2IntFunction none() {
      return light -> light;
   }
}
