/*
 * A Feature whose place method reports success for every context, without reading it or placing
 * anything.
 */
package app.core;

import com.mojang.serialization.Codec;

public class UnconditionalFeature extends Feature<CodecHolder2> {
   public UnconditionalFeature(Codec<CodecHolder2> codec) {
      super(codec);
   }

   @Override
   public boolean place(FeatureContext<CodecHolder2> context) {
      return true;
   }
}
