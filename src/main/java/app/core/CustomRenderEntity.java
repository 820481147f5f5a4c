/*
 * A client particle that draws an elder-guardian-layer model with a fixed texture for 30 ticks,
 * with no gravity. On each frame, render turns age into a progress fraction and derives a
 * sine-based alpha from it. It then builds a fresh pose stack from the camera rotation, a
 * progress-driven rotation, a scale and an offset, draws the model into the shared buffer source
 * and ends that source. Every tuning number is kept as a masked static field and unmasked with one
 * XOR key each time it is used. Factory creates one particle per spawn call and ignores the
 * particle type and the speeds.
 */
package app.core;

public class CustomRenderEntity extends Particle {
   private final Entity3 renderer;
   private final RenderType3 model = RenderType3.forTexture(ElderGuardianRenderer2.TEXTURE);

   public CustomRenderEntity(Level world, double x, double y, double z) {
      super(world, x, y, z);
      this.renderer = new SerpentModel(Minecraft.getInstance().getEntityModelSet().getModel(ModelLayers.ELDER_GUARDIAN));
      this.gravity = 0.0F;
      // render divides by this lifetime, so progress climbs from 0 toward 1 across the 30 ticks.
      this.maxAge = 30;
   }

   @Override
   public RenderType getRenderType() {
      return RenderType.CUSTOM;
   }

   @Override
   public void render(VertexConsumer consumer, Camera camera, float partialTick) {
      // partialTick smooths motion between ticks; for example, age 15 with partialTick 0.5 gives
      // 15.5 / 30 ≈ 0.517.
      float progress = ((float)this.age + partialTick) / (float)this.maxAge;
      // Each float constant is stored as its bit pattern XORed with the key, and the int cast
      // keeps the low 32 bits that Float.intBitsToFloat reads back. Alpha is base plus range times
      // the sine of progress times the phase factor.
      float alpha = Float.intBitsToFloat((int)(ENCODED_ALPHA_BASE ^ 0x68e50552a3c09668L))
            + Float.intBitsToFloat((int)(ENCODED_ALPHA_RANGE ^ 0x68e50552a3c09668L))
            * MathHelper.sin(progress * Float.intBitsToFloat((int)(ENCODED_PHASE ^ 0x68e50552a3c09668L)));
      // A new stack on every frame keeps transforms from piling up across frames, and starting
      // from the camera rotation makes the model face the view.
      PoseStack posestack = new PoseStack();
      posestack.mulPose(camera.getRotation());
      // The angle grows linearly with progress, minus a fixed offset.
      posestack.mulPose(FloatVector3.EAST.rotationDegrees(Float.intBitsToFloat((int)(ENCODED_ROTATE_SCALE ^ 0x68e50552a3c09668L)) * progress
            - Float.intBitsToFloat((int)(ENCODED_ROTATE_OFFSET ^ 0x68e50552a3c09668L))));
      // Scales x and y by the same factor and leaves z at 1.
      posestack.scale(Float.intBitsToFloat((int)(ENCODED_SCALE ^ 0x68e50552a3c09668L)),
            Float.intBitsToFloat((int)(ENCODED_SCALE ^ 0x68e50552a3c09668L)), 1.0F);
      // The double offsets use the full 64-bit pattern through Double.longBitsToDouble, with no
      // int cast.
      posestack.translate(0.0D, Double.longBitsToDouble(ENCODED_Y ^ 0x68e50552a3c09668L), Double.longBitsToDouble(ENCODED_Z ^ 0x68e50552a3c09668L));
      GoalController.ActiveGoalController buffers = Minecraft.getInstance().getRenderBuffers().getBufferSource();
      VertexConsumer buffer = buffers.getBuffer(this.model);
      // The packed light value is masked in the same way. The colour multipliers stay at 1, so
      // only alpha varies over the lifetime.
      this.renderer.render(posestack, buffer, (int)(ENCODED_LIGHT ^ 0x68e50552a3c09668L), DamageOverlay.OVERLAY_VALUE, 1.0F, 1.0F, 1.0F, alpha);
      buffers.stopAll();
   }

   public static class Factory implements BlockPlacer<ParticleType> {
      @Override
      public Particle createParticle(ParticleType type, Level world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
         // The position is the only input used; the type and all three speeds are dropped.
         return new CustomRenderEntity(world, x, y, z);
      }
   }

    // masked render constants, decoded with the key in render()
    public static volatile long ENCODED_ALPHA_BASE;
    public static volatile long ENCODED_ALPHA_RANGE;
    public static volatile long ENCODED_PHASE;
    public static volatile long ENCODED_ROTATE_SCALE;
    public static volatile long ENCODED_ROTATE_OFFSET;
    public static volatile long ENCODED_SCALE;
    public static volatile long ENCODED_Y;
    public static volatile long ENCODED_Z;
    public static volatile long ENCODED_LIGHT = 7558453402094573208L;

    static {
        // These are assigned when the class initializes, before any particle can render, and
        // volatile makes each read in render fetch the current value.
        ENCODED_Z = 6277179308117104232L;
        ENCODED_Y = -2948563765970299288L;
        ENCODED_SCALE = -7558453403177675160L;
        ENCODED_ROTATE_OFFSET = 7558453403143149160L;
        ENCODED_ROTATE_SCALE = 7558453403128862312L;
        ENCODED_PHASE = 7558453403174148531L;
        ENCODED_ALPHA_RANGE = 7558453401986569832L;
        ENCODED_ALPHA_BASE = 7558453402016701093L;
    }

}
