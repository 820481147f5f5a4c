/*
 * An animated model base that draws two groups of parts supplied by subclasses. While playing,
 * each group is drawn inside its own push/pop pair with its own scale and translation, so neither
 * group's transform reaches the other or later drawing. When not playing, both groups are drawn
 * with the caller's pose unchanged. The constructors chain down to one that takes a render-type
 * factory, filling in defaults at each step.
 */
package app.core;

import java.util.function.Function;

public abstract class RenderableGroup<E extends Entity2> extends ModelAnimator<E> {
   private final boolean flipped;
   private final float scaleX;
   private final float scaleY;
   private final float pivotX;
   private final float pivotScale;
   private final float offsetY;
   public static volatile long defaultOffsetYKey;
   public static volatile long defaultScaleXKey;
   public static volatile long flippedScaleKey;
   public static volatile long divisorKey = 2115193554441922455L;

   static {
      flippedScaleKey = 2115193554613888919L;
      defaultScaleXKey = 7212204639915334330L;
      defaultOffsetYKey = -2461799700679453043L;
   }

   protected RenderableGroup(boolean flipped, float scaleX, float scaleY) {
      // Uses 2.0 for pivotX and pivotScale, and a keyed constant for offsetY.
      this(flipped, scaleX, scaleY, 2.0F, 2.0F, Float.intBitsToFloat((int)(defaultOffsetYKey ^ 0xddd5ee376516968dL)));
   }

   protected RenderableGroup(boolean flipped, float scaleX, float scaleY, float pivotX, float pivotScale, float offsetY) {
      // Supplies RenderType3::forTexture as the render-type factory.
      this(RenderType3::forTexture, flipped, scaleX, scaleY, pivotX, pivotScale, offsetY);
   }

   protected RenderableGroup(Function<ResourceLocation, RenderType3> renderType, boolean flipped, float scaleX, float scaleY, float pivotX, float pivotScale, float offsetY) {
      super(renderType);
      this.flipped = flipped;
      this.scaleX = scaleX;
      this.scaleY = scaleY;
      this.pivotX = pivotX;
      this.pivotScale = pivotScale;
      this.offsetY = offsetY;
   }

   protected RenderableGroup() {
      // Not flipped, with a keyed constant for scaleX and 2.0 for scaleY.
      this(false, Float.intBitsToFloat((int)(defaultScaleXKey ^ 0x6416e5e83933dabaL)), 2.0F);
   }

   @Override
   public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
      if (this.playing) {
         poseStack.pushPose();
         if (this.flipped) {
            // pivotX is a divisor here, as pivotScale is below; under float division a zero gives
            // an infinite scale.
            float scale = Float.intBitsToFloat((int)(flippedScaleKey ^ 0x1d5aad54fa34e797L)) / this.pivotX;
            poseStack.scale(scale, scale, scale);
         }

         // scaleX and scaleY are each divided by the same keyed divisor and used as the Y and Z
         // translation of the first group.
         poseStack.translate(0.0, this.scaleX / Float.intBitsToFloat((int)(divisorKey ^ 0x1d5aad54fa34e797L)), this.scaleY / Float.intBitsToFloat((int)(divisorKey ^ 0x1d5aad54fa34e797L)));
         this.getPredicates().forEach((part) -> {
            part.render(poseStack, consumer, light, overlay, red, green, blue, alpha);
         });
         poseStack.popPose();
         poseStack.pushPose();
         // The second group gets its own uniform scale of one over pivotScale, for example 0.5
         // with the default of 2.0.
         float scale = 1.0F / this.pivotScale;
         poseStack.scale(scale, scale, scale);
         poseStack.translate(0.0, this.offsetY / Float.intBitsToFloat((int)(divisorKey ^ 0x1d5aad54fa34e797L)), 0.0);
         this.getSecondChildren().forEach((part) -> {
            part.render(poseStack, consumer, light, overlay, red, green, blue, alpha);
         });
         poseStack.popPose();
      } else {
         // Without playing, no scale or translation is applied to either group.
         this.getPredicates().forEach((part) -> {
            part.render(poseStack, consumer, light, overlay, red, green, blue, alpha);
         });
         this.getSecondChildren().forEach((part) -> {
            part.render(poseStack, consumer, light, overlay, red, green, blue, alpha);
         });
      }

   }

   protected abstract Iterable<ModelPart> getPredicates();

   protected abstract Iterable<ModelPart> getSecondChildren();
}
