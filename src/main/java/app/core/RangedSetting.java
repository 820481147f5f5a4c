/*
 * A numeric option bounded by minValue and maxValue that converts between its real value and a 0
 * to 1 slider position. Values can snap to a fixed increment (scale) and to the nearest entry in a
 * sorted array of steps, and the result is always clamped into range. Reading, writing and naming
 * the value go through functions supplied by the caller that take the options screen. createButton
 * builds a SyncedSlot widget with the lines that sourceFunction returns.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public class RangedSetting extends AbstractWidget {
   protected final float scale;
   protected final double minValue;
   /**
    * Not final: setMaxValue can change the upper bound after construction, which shifts every
    * later normalize and denormalize result.
    */
   protected double maxValue;
   private final Function<Minecraft, List<Text>> sourceFunction;
   protected Function<Screen2, Double> getter;
   protected BiConsumer<Screen2, Double> setter;
   protected BiFunction<Screen2, RangedSetting, Component> namer;
   /**
    * Stays null unless the steps constructor is used, and then step snapping is skipped.
    */
   protected double[] steps;

   public RangedSetting(String pName, double pMinValue, double pMaxValue, float pScale, Function<Screen2, Double> pGetter, BiConsumer<Screen2, Double> pSetter, BiFunction<Screen2, RangedSetting, Component> pNamer, Function<Minecraft, List<Text>> pSourceFunction) {
      super(pName);
      this.minValue = pMinValue;
      this.maxValue = pMaxValue;
      this.scale = pScale;
      this.getter = pGetter;
      this.setter = pSetter;
      this.namer = pNamer;
      this.sourceFunction = pSourceFunction;
   }

   public RangedSetting(String pName, double pMinValue, double pMaxValue, float pScale, Function<Screen2, Double> pGetter, BiConsumer<Screen2, Double> pSetter, BiFunction<Screen2, RangedSetting, Component> pNamer) {
      // Supplies an empty immutable list of lines when none is given.
      this(pName, pMinValue, pMaxValue, pScale, pGetter, pSetter, pNamer, (minecraft) -> ImmutableList.of());
   }

   public RangedSetting(String pName, double pMinValue, double pMaxValue, double[] pSteps, Function<Screen2, Double> pGetter, BiConsumer<Screen2, Double> pSetter, BiFunction<Screen2, RangedSetting, Component> pNamer) {
      super(pName);
      this.minValue = pMinValue;
      this.maxValue = pMaxValue;
      // A scale of 0 turns increment snapping off, so only the steps apply.
      this.scale = 0;
      this.getter = pGetter;
      this.setter = pSetter;
      this.namer = pNamer;
      this.sourceFunction = (minecraft) -> new ArrayList<>();
      this.steps = pSteps;
      // Copies before sorting so the caller's array is not reordered and later changes to it do
      // not reach this setting.
      if (steps != null) {
         this.steps = steps.clone();
         Arrays.sort(this.steps);
      }
   }

   @Override
   public Button2 createButton(Screen2 pOptions, int pX, int pY, int pWidth) {
      List list = this.sourceFunction.apply(Minecraft.getInstance());
      return new SyncedSlot(pOptions, pX, pY, pWidth, 20, this, list);
   }

   public double normalize(double pValue) {
      // Example: range 0 to 10 with scale 0.5 turns 3.3 into 3.5 and then into 0.35.
      return MathHelper.clamp((this.snapToSteps(pValue) - this.minValue) / (this.maxValue - this.minValue), 0.0D, 1.0D);
   }

   public double denormalize(double pValue) {
      // Example: range 0 to 10 with scale 1 maps 0.42 to 4.2, which snaps to 4; inputs outside 0
      // to 1 are clamped first.
      return this.snapToSteps(MathHelper.lerp(MathHelper.clamp(pValue, 0.0D, 1.0D), this.minValue, this.maxValue));
   }

   private double snapToSteps(double pValue) {
      if (this.scale > 0.0F) {
         // Rounds to the nearest multiple of scale, e.g. 0.7 with scale 0.25 becomes 0.75.
         pValue = (double)(this.scale * Math.round(pValue / this.scale));
      }
      if (steps != null) {
         // Each step owns an interval bounded by its neighbours' sums divided by a stored
         // constant; the first step's lower bound and the last step's upper bound are stored
         // constants, and the first interval that contains the value wins.
         for (int i = 0 ; i < steps.length ; i ++) {
            if (RangeUtil.isBetween(pValue,
                  i <= 0 ? Double.longBitsToDouble(encodedLowStart ^ 0xfdb6440e665fc447L)
                  : (steps[i - 1] + steps[i]) / Double.longBitsToDouble(encodedStepDivisor ^ 0xfdb6440e665fc447L),
                  i >= steps.length - 1 ? Double.longBitsToDouble(encodedHighEnd ^ 0xfdb6440e665fc447L)
                  : (steps[i] + steps[i + 1]) / Double.longBitsToDouble(encodedStepDivisor ^ 0xfdb6440e665fc447L))) {
               pValue = steps[i];
               break;
            }
         }
      }
      // The final clamp keeps the result in range even when a step or the rounded value lies
      // outside it.
      return MathHelper.clamp(pValue, this.minValue, this.maxValue);
   }

   public double getMinValue() {
      return this.minValue;
   }

   public double getMaxValue() {
      return this.maxValue;
   }

   public void setMaxValue(float pValue) {
      this.maxValue = pValue;
   }

   public void setValue(Screen2 pScreen, double pValue) {
      // Passes the value through unchanged; no snapping or clamping happens here.
      this.setter.accept(pScreen, pValue);
   }

   public double getValue(Screen2 pScreen) {
      return this.getter.apply(pScreen);
   }

   public Component getName(Screen2 pScreen) {
      return this.namer.apply(pScreen, this);
   }

   public static volatile long encodedLowStart;
   public static volatile long encodedStepDivisor;
   public static volatile long encodedHighEnd = -9053998929512744008L;
   static {
      encodedStepDivisor = -4776555526142049209L;
      encodedLowStart = 169373107342031800L;
   }
}
