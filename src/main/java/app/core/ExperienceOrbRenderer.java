/*
 * Draws an experience orb as one camera-facing quad cut from a sprite sheet four cells wide, with
 * a tint that pulses over the orb's tick count. Every numeric tuning value lives in a static long
 * field filled by the static block, which XORs a seed with one shared mask. The constructor and
 * render read these values back by a second XOR and by taking the bits as a float or double.
 * Colourblind mode reshapes the timer and can replace the tint with a fixed colour. The orb's
 * transforms are pushed and popped around the quad, so the base renderer that runs afterwards sees
 * the original pose.
 */
package app.core;

public class ExperienceOrbRenderer extends BlockEntityRenderer<ExperienceOrb> {
	private static final ResourceLocation TEXTURE_LOCATION = new ResourceLocation(
			"textures/entity/experience_orb.png");
	private static final RenderType3 TEXTURE = RenderType3.forTexture(TEXTURE_LOCATION);
	/**
	 * Encoded values: each field holds a seed XORed with a mask and has meaning only after the
	 * matching decode in this class.
	 */
	public static volatile long SHADOW_SIZE;
	public static volatile long SHADOW_OPACITY;
	public static volatile long TEXTURE_SIZE;
	public static volatile long SCALE_X;
	public static volatile long GREEN_SCALE;
	public static volatile long BRIGHTNESS;
	public static volatile long PHASE;
	public static volatile long BLUE_SCALE;
	public static volatile long Y_OFFSET;
	public static volatile long ROTATION;
	public static volatile long SCALE;
	public static volatile long LEFT_X;
	public static volatile long TOP_Y;
	public static volatile long BOTTOM_Y;
	public static volatile long SEED_U;
	public static volatile long SEED_B;
	public static volatile long SEED_Z;
	public static volatile long SEED_X;
	public static volatile long SEED_C;
	public static volatile long SEED_E;
	public static volatile long SEED_BB;
	public static volatile long SEED_I;
	public static volatile long SEED_H;
	public static volatile long SEED_A;
	public static volatile long SEED_G;
	public static volatile long SEED_D;
	public static volatile long SEED_F;
	public static volatile long SEED_J = 9143689509886207270L;

	static {
		SEED_F = 9143689509871959228L;
		SEED_D = 3043086486383636806L;
		SEED_G = 3043086485754491206L;
		SEED_A = 3043086485779657030L;
		SEED_H = 3043086486360502598L;
		SEED_I = 3043086486417587156L;
		SEED_BB = 3043086485801467275L;
		SEED_E = 1549993158273675590L;
		SEED_C = 3043086486355587398L;
		SEED_X = 3043086485779228892L;
		SEED_Z = -3043086486419263162L;
		SEED_B = -3043086486394097338L;
		SEED_U = 3043086485758685510L;
		// Each value is its seed XOR the same mask. Decoding applies a different mask and keeps
		// the low 32 bits as float bits, except Y_OFFSET, which is read as a full double.
		BOTTOM_Y = SEED_U ^ 0x8065b6410e7e531L;
		TOP_Y = SEED_B ^ 0x8065b6410e7e531L;
		LEFT_X = SEED_Z ^ 0x8065b6410e7e531L;
		SCALE = SEED_X ^ 0x8065b6410e7e531L;
		ROTATION = SEED_C ^ 0x8065b6410e7e531L;
		Y_OFFSET = SEED_E ^ 0x8065b6410e7e531L;
		BLUE_SCALE = SEED_BB ^ 0x8065b6410e7e531L;
		PHASE = SEED_I ^ 0x8065b6410e7e531L;
		BRIGHTNESS = SEED_H ^ 0x8065b6410e7e531L;
		GREEN_SCALE = SEED_A ^ 0x8065b6410e7e531L;
		SCALE_X = SEED_G ^ 0x8065b6410e7e531L;
		TEXTURE_SIZE = SEED_D ^ 0x8065b6410e7e531L;
		SHADOW_OPACITY = SEED_F ^ 0x8065b6410e7e531L;
		SHADOW_SIZE = SEED_J ^ 0x8065b6410e7e531L;
	}

	public ExperienceOrbRenderer(ProcessorFactory.ProcessorContext renderContext) {
		super(renderContext);
		// Shadow values are decoded with their own mask, which differs from the one used in
		// render.
		this.shadowSize = Float.intBitsToFloat((int) (SHADOW_SIZE ^ 0x76e2b24ddbc5d98dL));
		this.shadowOpacity = Float.intBitsToFloat((int) (SHADOW_OPACITY ^ 0x76e2b24ddbc5d98dL));
	}

	@Override
	protected int getBlockLight(ExperienceOrb entity, BlockPos blockPos) {
		// Raises block light by 7 and keeps it within 0..15, so 3 becomes 10 and 10 becomes 15.
		return MathHelper.clamp(super.getBlockLight(entity, blockPos) + 7, 0, 15);
	}

	@Override
	public void render(ExperienceOrb experienceOrb, float yaw, float partialTick, PoseStack poseStack,
			GoalController multiBufferSource, int packedLight) {
		poseStack.pushPose();
		int iconIndex = experienceOrb.getIconIndex();
		// The icon index picks a 16-pixel cell in a grid four cells wide. Index 6 gives column 2
		// and row 1, so U spans pixels 32..48 and V spans 16..32, each divided by the decoded
		// texture size.
		float minU = (float) (iconIndex % 4 * 16 + 0)
				/ Float.intBitsToFloat((int) (TEXTURE_SIZE ^ 0x223d6c6d03d7d477L));
		float maxU = (float) (iconIndex % 4 * 16 + 16)
				/ Float.intBitsToFloat((int) (TEXTURE_SIZE ^ 0x223d6c6d03d7d477L));
		float minV = (float) (iconIndex / 4 * 16 + 0)
				/ Float.intBitsToFloat((int) (TEXTURE_SIZE ^ 0x223d6c6d03d7d477L));
		float maxV = (float) (iconIndex / 4 * 16 + 16)
				/ Float.intBitsToFloat((int) (TEXTURE_SIZE ^ 0x223d6c6d03d7d477L));
		float baseScale = 1.0F;
		float redScale = Float.intBitsToFloat((int) (SCALE_X ^ 0x223d6c6d03d7d477L));
		float greenScale = Float.intBitsToFloat((int) (GREEN_SCALE ^ 0x223d6c6d03d7d477L));
		float brightness = Float.intBitsToFloat((int) (BRIGHTNESS ^ 0x223d6c6d03d7d477L));
		// Animation time advances half a unit per tick, and partialTick smooths it between ticks.
		float time = ((float) Entity2.getTickCount(experienceOrb) + partialTick) / 2.0F;
		if (Feature2.isColorblindMode()) {
			time = ColorUtils.getOrbTimer(time);
		}
		// sin + 1 ranges over 0..2, so red swings between 0 and 2 * redScale * brightness. Blue
		// does the same with a phase offset, and green stays at 255.
		int red = (int) ((MathHelper.sin(time + 0.0F) + 1.0F) * redScale * brightness);
		int green = 255;
		int blue = (int) ((MathHelper.sin(time + Float.intBitsToFloat((int) (PHASE ^ 0x223d6c6d03d7d477L))) + 1.0F)
				* Float.intBitsToFloat((int) (BLUE_SCALE ^ 0x223d6c6d03d7d477L)) * brightness);
		// Lifts the orb, turns it to face the camera, then applies a fixed extra rotation about
		// the up axis and a uniform scale.
		poseStack.translate(0.0, Double.longBitsToDouble(Y_OFFSET ^ 0x223d6c6d03d7d477L), 0.0);
		poseStack.mulPose(this.model.getCameraOrientation());
		poseStack.mulPose(
				FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int) (ROTATION ^ 0x223d6c6d03d7d477L))));
		float scale = Float.intBitsToFloat((int) (SCALE ^ 0x223d6c6d03d7d477L));
		poseStack.scale(Float.intBitsToFloat((int) (SCALE ^ 0x223d6c6d03d7d477L)),
				Float.intBitsToFloat((int) (SCALE ^ 0x223d6c6d03d7d477L)),
				Float.intBitsToFloat((int) (SCALE ^ 0x223d6c6d03d7d477L)));
		VertexConsumer vertexConsumer = multiBufferSource.getBuffer(ExperienceOrbRenderer.TEXTURE);
		PoseStack.PoseEntry pose = poseStack.peek();
		Matrix4f matrix4f = pose.getPose();
		Matrix3f matrix3f = pose.getNormal();

		int orbR = red;
		int orbG = 255;
		int orbB = blue;
		// A non-negative custom colour replaces the animated tint
		if (Feature2.isColorblindMode()) {
			int color = ColorUtils.colorOf(time);
			if (color >= 0) {
				// Unpacks 0xRRGGBB; for example 0x00FF80 gives R 0, G 255 and B 128.
				orbR = color >> 16 & 255;
				orbG = color >> 8 & 255;
				orbB = color >> 0 & 255;
			}
		}
		// Four corners wound in order: left-top, right-top, right-bottom, left-bottom. SCALE_X
		// also gives the right-edge x. The TOP_Y corners take maxV and the BOTTOM_Y corners take
		// minV.
		addVertex(vertexConsumer, matrix4f, matrix3f,
				Float.intBitsToFloat((int) (LEFT_X ^ 0x223d6c6d03d7d477L)),
				Float.intBitsToFloat((int) (TOP_Y ^ 0x223d6c6d03d7d477L)), orbR, orbG, orbB, minU, maxV, packedLight);
		addVertex(vertexConsumer, matrix4f, matrix3f,
				Float.intBitsToFloat((int) (SCALE_X ^ 0x223d6c6d03d7d477L)),
				Float.intBitsToFloat((int) (TOP_Y ^ 0x223d6c6d03d7d477L)), orbR, orbG, orbB, maxU, maxV, packedLight);
		addVertex(vertexConsumer, matrix4f, matrix3f,
				Float.intBitsToFloat((int) (SCALE_X ^ 0x223d6c6d03d7d477L)),
				Float.intBitsToFloat((int) (BOTTOM_Y ^ 0x223d6c6d03d7d477L)), orbR, orbG, orbB, maxU, minV,
				packedLight);
		addVertex(vertexConsumer, matrix4f, matrix3f,
				Float.intBitsToFloat((int) (LEFT_X ^ 0x223d6c6d03d7d477L)),
				Float.intBitsToFloat((int) (BOTTOM_Y ^ 0x223d6c6d03d7d477L)), orbR, orbG, orbB, minU, minV,
				packedLight);
		// The pose is restored before the base renderer runs, so the orb's transforms don't affect
		// its drawing.
		poseStack.popPose();
		super.render(experienceOrb, yaw, partialTick, poseStack, multiBufferSource, packedLight);
	}

	private static void addVertex(VertexConsumer vertexConsumer, Matrix4f matrix4f, Matrix3f matrix3f, float x,
			float y, int red, int green, int blue, float u, float v, int packedLight) {
		// Every vertex gets alpha 128, z 0 in the quad's local space, and an up-pointing normal
		// passed through the normal matrix.
		vertexConsumer.vertex(matrix4f, x, y, 0.0F).color(red, green, blue, 128).uv(u, v)
				.overlayFromInt(DamageOverlay.OVERLAY_VALUE).lightFromInt(packedLight)
				.normal(matrix3f, 0.0F, 1.0F, 0.0F).endVertex();
	}

	@Override
	public ResourceLocation getTextureLocation(ExperienceOrb experienceOrb) {
		return TEXTURE_LOCATION;
	}
}
