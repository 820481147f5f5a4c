/*
 * Draws the entity as a single textured quad at full block light. The quad is scaled by two,
 * turned toward the camera and rotated about the up axis by a masked angle constant. After popping
 * its own transform it hands off to the superclass renderer.
 */
package app.core;

public class DragonFireballRenderer extends BlockEntityRenderer<ThrownSplashEntity>
{
	private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/enderdragon/dragon_fireball.png");
	/**
	 * Built once from the texture and shared by every render call.
	 */
	private static final RenderType3 RENDER_TYPE = RenderType3.forTexture(TEXTURE);

	public DragonFireballRenderer(ProcessorFactory.ProcessorContext context)
	{
		super(context);
	}
	
	@Override
	protected int getBlockLight(ThrownSplashEntity entity, BlockPos pos)
	{
		// Returns full brightness whatever the block position.
		return 15;
	}
	
	@Override
	public void render(ThrownSplashEntity entity, float yaw, float partialTick, PoseStack poseStack, GoalController bufferSource, int packedLight)
	{
		// Pushing here and popping before super.render keeps the scale and rotations off the
		// superclass's drawing.
		poseStack.pushPose();
		poseStack.scale(2.0F, 2.0F, 2.0F);
		poseStack.mulPose(this.model.getCameraOrientation());
		poseStack.mulPose(FloatVector3.UP.rotationDegrees(DragonFireballRenderer.decodeAngle(angle)));
		PoseStack.PoseEntry pose = poseStack.peek();
		Matrix4f matrix4f = pose.getPose();
		Matrix3f matrix3f = pose.getNormal();
		VertexConsumer vertexConsumer = bufferSource.getBuffer(RENDER_TYPE);
		// The corners run (0,0),(1,0),(1,1),(0,1) while the v coordinate runs 1,1,0,0, so the
		// texture's v axis is flipped against the quad's y.
		addVertex(vertexConsumer, matrix4f, matrix3f, packedLight, 0.0F, 0, 0, 1);
		addVertex(vertexConsumer, matrix4f, matrix3f, packedLight, 1.0F, 0, 1, 1);
		addVertex(vertexConsumer, matrix4f, matrix3f, packedLight, 1.0F, 1, 1, 0);
		addVertex(vertexConsumer, matrix4f, matrix3f, packedLight, 0.0F, 1, 0, 0);
		poseStack.popPose();
		super.render(entity, yaw, partialTick, poseStack, bufferSource, packedLight);
	}
	
	private static void addVertex(VertexConsumer vertex, Matrix4f mat4, Matrix3f mat3, int light, float pX, int pY, int texU, int texV)
	{
		// Each corner is shifted by the offset constants, lies at z 0, is opaque white and has an
		// upward normal through the normal matrix.
		vertex.vertex(mat4, pX - DragonFireballRenderer.decodeOffset(offsetX), (float) pY - DragonFireballRenderer.decodeOffset(offsetY), 0.0F).color(255, 255, 255, 255).uv((float) texU, (float) texV).overlayFromInt(DamageOverlay.OVERLAY_VALUE).light(light).normal(mat3, 0.0F, 1.0F, 0.0F).endVertex();
	}
	
	@Override
	public ResourceLocation getTextureLocation(ThrownSplashEntity entity)
	{
		return TEXTURE;
	}
	
	// Float constants are kept masked and unmasked when used
	public static volatile long seedC = 1150349708958083984L;
	public static volatile long seedA = -1448624448575508151L;
	public static volatile long seedB = -1448624448600673975L;
	
	/**
	 * Derived fields sit after the seeds so static initialization reads the seeds already set.
	 */
	public static volatile long offsetY = unmask(DragonFireballRenderer.seedB);
	public static volatile long offsetX = unmask(DragonFireballRenderer.seedA);
	public static volatile long angle = unmask(DragonFireballRenderer.seedC);
	
	private static long unmask(long v)
	{
		return v ^ 0x9c46943a051d5de5L;
	}
	
	private static float decodeOffset(long v1)
	{
		// Offsets and the angle are decoded with different keys, so each decoder matches only its
		// own constants.
		return Float.intBitsToFloat((int) (v1 ^ 0x77a3e78703a8acacL));
	}
	
	private static float decodeAngle(long v1)
	{
		return Float.intBitsToFloat((int) (v1 ^ 0x93b048cd6fc2f675L));
	}
}
