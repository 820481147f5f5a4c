/*
 * Draws a dropped item entity as one to five copies of its model, with more for larger stacks,
 * bobbing and spinning, then hands off to the base renderer. A Random reseeded from the item id
 * and damage produces the per-copy jitter, so each item keeps the same layout from frame to frame.
 * Flat models are shifted as a group and stacked along z, while models reporting isFixed are
 * scattered on all three axes. Several numbers come from XORing the static long fields with
 * constants and reading the bits as floats.
 */
package app.core;

import java.util.Random;

public class ShadowRenderer extends BlockEntityRenderer<ItemEntity> {
	private static final float LAYER_OFFSET = 0.15f;
	private static final int HIGH_COUNT_LIMIT = 48;
	private static final int MID_COUNT_LIMIT = 32;
	private static final int LOW_COUNT_LIMIT = 16;
	private static final int MIN_COUNT = 1;
	private static final float ZERO_STEP = 0.0f;
	private static final float ZERO_JITTER = 0.0f;
	private static final float LAYER_STEP = 0.09375f;
	private final ItemRenderer shadowContext;
	private final Random random;
	public static volatile long shadowSizeKey;
	public static volatile long shadowOpacityKey;
	public static volatile long yOffsetKey;
	public static volatile long bobSpeedKey;
	public static volatile long amplitudeKey;
	public static volatile long offsetXKey;
	public static volatile long stepKey;
	public static volatile long offsetZKey;
	public static volatile long jitterKey;
	public static volatile long layerStepKey;

	public ShadowRenderer(final ProcessorFactory.ProcessorContext ctx) {
      super(ctx);
      this.random = new Random();
      this.shadowContext = ctx.getRegistry();
      // shadowSize and shadowOpacity are inherited fields, set here from masked keys.
      this.shadowSize = Float.intBitsToFloat((int)(ShadowRenderer.shadowSizeKey ^ 0x77422781b474eaffL));
      this.shadowOpacity = Float.intBitsToFloat((int)(ShadowRenderer.shadowOpacityKey ^ 0x77422781b474eaffL));
   }
	
	// Larger stacks are drawn as more stacked copies
	private int layerCount(final ItemStack stack) {
		// Counts above 48, 32, 16 and 1 give 5, 4, 3 and 2 layers. For example, 20 items give 3
		// layers, and a count of 1 or less gives 1.
		int layerCount = MIN_COUNT;
		if (stack.getCount() > HIGH_COUNT_LIMIT) {
		    layerCount = 5;
		} else if (stack.getCount() > MID_COUNT_LIMIT) {
		    layerCount = 4;
		} else if (stack.getCount() > LOW_COUNT_LIMIT) {
		    layerCount = 3;
		} else if (stack.getCount() > MIN_COUNT) {
		    layerCount = 2;
		}
		return layerCount;
	}
	
	@Override
	public void render(final ItemEntity entity, final float yaw, final float tickDelta, final PoseStack matrices, final GoalController vertexConsumers, final int light) {
      matrices.pushPose();
      final ItemStack stack = entity.getItem();
      // Empty stacks use a fixed seed of 187; otherwise the seed is id plus damage, so items of
      // the same kind and damage share a layout.
      final int seed = stack.isEmpty() ? 187 : (Item.getId(stack.getItem()) + stack.getDamageValue());
      this.random.setSeed(seed);
      final BlockDropSource model = this.shadowContext.getModel(stack, entity.level, null, entity.getId());
      final boolean has3D = model.isFixed();
      final int layerCount = this.layerCount(stack);
      final float f = Float.intBitsToFloat((int)(ShadowRenderer.yOffsetKey ^ 0xd2a6d0d7e4377d6bL));
      // The bob is sin((age + tickDelta) / speed + the entity's bob offset) times an amplitude,
      // plus that same amplitude, which keeps it at or above zero when the amplitude is positive.
      final float g = MathHelper.sin((entity.getAge() + tickDelta) / Float.intBitsToFloat((int)(ShadowRenderer.bobSpeedKey ^ 0xd2a6d0d7e4377d6bL)) + ItemEntity.getBobOffset(entity)) * Float.intBitsToFloat((int)(ShadowRenderer.amplitudeKey ^ 0xd2a6d0d7e4377d6bL)) + Float.intBitsToFloat((int)(ShadowRenderer.amplitudeKey ^ 0xd2a6d0d7e4377d6bL));
      float h;
      // When hasShadow returns false, the bob is replaced by zero.
      if (this.hasShadow()) {
         h = g;
      }
      else {
         h = ShadowRenderer.ZERO_STEP;
      }
      final float i = model.getTransforms().getTransform(ItemTransforms.HandPose.GROUND).scale.getY();
      // The lift adds the bob to a base offset scaled by the Y scale of the ground transform.
      matrices.translate(ShadowRenderer.ZERO_STEP, h + f * i, ShadowRenderer.ZERO_STEP);
      final float j = entity.getSpin(tickDelta);
      matrices.mulPose(FloatVector3.UP.rotation(j));
      final float l = model.getTransforms().ground.scale.getX();
      final float m = model.getTransforms().ground.scale.getY();
      final float n = model.getTransforms().ground.scale.getZ();
      if (!has3D) {
         // Flat models are shifted by (layerCount - 1) times the step, scaled per axis by the
         // ground transform, so the stack of copies is offset as a group; a single layer gets no
         // shift.
         matrices.translate(Float.intBitsToFloat((int)(ShadowRenderer.offsetXKey ^ 0xd2a6d0d7e4377d6bL)) * (layerCount - 1) * Float.intBitsToFloat((int)(ShadowRenderer.stepKey ^ 0xd2a6d0d7e4377d6bL)) * l, Float.intBitsToFloat((int)(ShadowRenderer.offsetXKey ^ 0xd2a6d0d7e4377d6bL)) * (layerCount - 1) * Float.intBitsToFloat((int)(ShadowRenderer.stepKey ^ 0xd2a6d0d7e4377d6bL)) * m, Float.intBitsToFloat((int)(ShadowRenderer.offsetZKey ^ 0xd2a6d0d7e4377d6bL)) * (layerCount - 1) * Float.intBitsToFloat((int)(ShadowRenderer.stepKey ^ 0xd2a6d0d7e4377d6bL)) * n);
      }
      for (int o = 0; o < layerCount; ++o) {
         // Each copy is drawn inside its own push and pop, so its jitter does not carry over to
         // the next copy; the first copy is never jittered.
         matrices.pushPose();
         if (o > 0) {
            if (has3D) {
               // Each offset is uniform in [-1, 1) times the jitter value. The random draws happen
               // before the shouldOffsetLayers check, so the same number of values is consumed
               // either way.
               float p = (this.random.nextFloat() * 2.0f - 1.0f) * Float.intBitsToFloat((int)(ShadowRenderer.jitterKey ^ 0xd2a6d0d7e4377d6bL));
               float q = (this.random.nextFloat() * 2.0f - 1.0f) * Float.intBitsToFloat((int)(ShadowRenderer.jitterKey ^ 0xd2a6d0d7e4377d6bL));
               float r = (this.random.nextFloat() * 2.0f - 1.0f) * Float.intBitsToFloat((int)(ShadowRenderer.jitterKey ^ 0xd2a6d0d7e4377d6bL));
               if (!this.shouldOffsetLayers()) {
                  p = ShadowRenderer.ZERO_JITTER;
                  q = ShadowRenderer.ZERO_JITTER;
                  r = ShadowRenderer.ZERO_JITTER;
               }
               matrices.translate((double)p, (double)q, (double)r);
            }
            else {
               // Flat models jitter only in x and y, scaled down further by the step value.
               float p = (this.random.nextFloat() * 2.0f - 1.0f) * Float.intBitsToFloat((int)(ShadowRenderer.jitterKey ^ 0xd2a6d0d7e4377d6bL)) * Float.intBitsToFloat((int)(ShadowRenderer.stepKey ^ 0xd2a6d0d7e4377d6bL));
               float q = (this.random.nextFloat() * 2.0f - 1.0f) * Float.intBitsToFloat((int)(ShadowRenderer.jitterKey ^ 0xd2a6d0d7e4377d6bL)) * Float.intBitsToFloat((int)(ShadowRenderer.stepKey ^ 0xd2a6d0d7e4377d6bL));
               if (!this.shouldOffsetLayers()) {
                  p = ShadowRenderer.ZERO_JITTER;
                  q = ShadowRenderer.ZERO_JITTER;
               }
               matrices.translate(p, q, 0.0);
            }
         }
         this.shadowContext.render(stack, ItemTransforms.HandPose.GROUND, false, matrices, vertexConsumers, light, DamageOverlay.OVERLAY_VALUE, model);
         matrices.popPose();
         if (!has3D) {
            // This translation sits outside the push and pop, so it accumulates: only z moves, by
            // the layer step times the z scale, stacking flat copies one behind another.
            matrices.translate((double)(ShadowRenderer.ZERO_STEP * l), (double)(ShadowRenderer.ZERO_STEP * m), (double)(Float.intBitsToFloat((int)(ShadowRenderer.layerStepKey ^ 0xd2a6d0d7e4377d6bL)) * n));
         }
      }
      matrices.popPose();
      // Base rendering runs after the item pose is popped, in the caller's frame.
      super.render(entity, yaw, tickDelta, matrices, vertexConsumers, light);
   }
	
	@Override
    public ResourceLocation getTextureLocation(final ItemEntity entity) {
		return MapColor.LOCATION_BLOCKS;
    }
	
	public boolean shouldOffsetLayers() {
		return true;
	}

    public boolean hasShadow() {
		return true;
	}

    static {
        ShadowRenderer.shadowSizeKey = 8593474476303020901L;
        ShadowRenderer.shadowOpacityKey = 8593474476316093183L;
        ShadowRenderer.yOffsetKey = -3267694854104711829L;
        ShadowRenderer.bobSpeedKey = -3267694855004390037L;
        ShadowRenderer.amplitudeKey = -3267694854117019226L;
        ShadowRenderer.offsetXKey = 3267694855160561003L;
        ShadowRenderer.stepKey = -3267694854096323221L;
        ShadowRenderer.offsetZKey = 3267694854988594539L;
        ShadowRenderer.jitterKey = -3267694854113663759L;
        ShadowRenderer.layerStepKey = -3267694854117294741L;
    }
}
