/*
 * Configuration value holding a list of target/state pairs, a size and a discard chance, with a
 * Codec to read and write it. The codec limits size to 0..64 and the chance to 0.0..1.0, but the
 * Java constructors do not check these ranges. The shorter constructors wrap a single pair in an
 * immutable list and use a chance of 0.0 when none is given.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

public class ExposureDiscardConfig implements EntryProvider {
   /**
    * The names targets, size and discard_chance_on_air_exposure are the serialized keys. The group
    * order must match the three-argument constructor's parameter order, because apply passes the
    * values to that constructor in this order.
    */
   public static final Codec<ExposureDiscardConfig> CODEC = RecordCodecBuilder.create(
      instance -> instance.group(
               Codec.list(ExposureDiscardConfig.TargetBlockState.CODEC).fieldOf("targets").forGetter(config -> config.targets),
               Codec.intRange(0, 64).fieldOf("size").forGetter(config -> config.size),
               Codec.floatRange(0.0F, 1.0F).fieldOf("discard_chance_on_air_exposure").forGetter(config -> config.discardChanceOnAirExposure)
            )
            .apply(instance, ExposureDiscardConfig::new)
   );
   public final List<ExposureDiscardConfig.TargetBlockState> targets;
   public final int size;
   public final float discardChanceOnAirExposure;

   public ExposureDiscardConfig(List<ExposureDiscardConfig.TargetBlockState> targets, int size, float discardChanceOnAirExposure) {
      this.size = size;
      this.targets = targets;
      this.discardChanceOnAirExposure = discardChanceOnAirExposure;
   }

   public ExposureDiscardConfig(List<ExposureDiscardConfig.TargetBlockState> targets, int size) {
      this(targets, size, 0.0F);
   }

   public ExposureDiscardConfig(BlockPredicate target, CachedBlockState state, int size, float discardChanceOnAirExposure) {
      this(ImmutableList.of(new ExposureDiscardConfig.TargetBlockState(target, state)), size, discardChanceOnAirExposure);
   }

   public ExposureDiscardConfig(BlockPredicate target, CachedBlockState state, int size) {
      this(ImmutableList.of(new ExposureDiscardConfig.TargetBlockState(target, state)), size, 0.0F);
   }

   public static ExposureDiscardConfig.TargetBlockState targetState(BlockPredicate target, CachedBlockState state) {
      return new ExposureDiscardConfig.TargetBlockState(target, state);
   }

   /**
    * Pairs a block predicate with a block state; its own codec stores them under the keys target
    * and state.
    */
   public static class TargetBlockState {
      public static final Codec<ExposureDiscardConfig.TargetBlockState> CODEC = RecordCodecBuilder.create(
         instance -> instance.group(
                  BlockPredicate.CODEC.fieldOf("target").forGetter(targetState -> targetState.target),
                  CachedBlockState.CODEC.fieldOf("state").forGetter(targetState -> targetState.state)
               )
               .apply(instance, ExposureDiscardConfig.TargetBlockState::new)
      );
      public final BlockPredicate target;
      public final CachedBlockState state;

      public TargetBlockState(BlockPredicate target, CachedBlockState state) {
         this.target = target;
         this.state = state;
      }
   }
}
