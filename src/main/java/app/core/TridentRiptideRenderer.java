/*
 * Draws the riptide spin effect around a living entity while it is spin attacking: three copies of
 * one box part, textured with TEXTURE, each rotated, scaled and raised by its own index.
 * createLayerDefinition builds the box mesh from decoded float values, and the constructor fetches
 * the baked box part that render uses.
 */
package app.core;

public class TridentRiptideRenderer<T extends LivingEntity> extends EntityRendererBase<T, PlayerModel2<T>> {
	public static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/trident_riptide.png");
	public static final String BOX_PART_NAME = "box";
	private final ModelPart model;

	// Encoded float values, decoded at use by XOR with a fixed key.
	public static volatile long encodedD;
	public static volatile long encodedH;
	public static volatile long encodedF;
	public static volatile long encodedN;
	public static volatile long encodedJ;
	public static volatile long encodedA2;
	public static volatile long encodedE;
	public static volatile long encodedB;
	public static volatile long encodedM;
	public static volatile long encodedI;
	public static volatile long encodedG;
	public static volatile long encodedL;
	public static volatile long encodedK2;
	public static volatile long encodedC2 = 3535253544210761995L;

	static {
		encodedK2 = 3535253544202373387L;
		encodedL = -3535253544835774197L;
		encodedG = -3535253544810608373L;
		encodedI = 5403209251377427892L;
		encodedM = -5403209251009562247L;
		encodedB = 5403209251372739630L;
		// Each derived field reads a source assigned above it; moving a line ahead of its source
		// would make it read the default 0 instead.
		encodedE = encodedB ^ 0x94236a5181520c8L;
		encodedA2 = encodedM ^ 0x94236a5181520c8L;
		encodedJ = encodedI ^ 0x94236a5181520c8L;
		encodedN = encodedG ^ 0x94236a5181520c8L;
		encodedF = encodedL ^ 0x94236a5181520c8L;
		encodedH = encodedK2 ^ 0x94236a5181520c8L;
		encodedD = encodedC2 ^ 0x94236a5181520c8L;
	}

	public TridentRiptideRenderer(EntityTrackingSource<T, PlayerModel2<T>> parent, LayerModelHolder models) {
		super(parent);
		// The child name must match the branch name used in createLayerDefinition.
		this.model = models.getModel(ModelLayers.RIPTIDE).getChild("box");
	}

	public static FeatureAtPos createLayerDefinition() {
		ContainerHolder mesh = new ContainerHolder();
		// Each value is XORed, cut to its low 32 bits and read as float bits. The first and third
		// arguments share encodedD, and the fourth and sixth share encodedF.
		mesh.getRoot().addBranch("box", CuboidBuilder.create().setTexOffset(0, 0).addBox(Float.intBitsToFloat((int)(encodedD ^ 0xc7b27704f48aa9c3L)), Float.intBitsToFloat((int)(encodedH ^ 0xc7b27704f48aa9c3L)), Float.intBitsToFloat((int)(encodedD ^ 0xc7b27704f48aa9c3L)), Float.intBitsToFloat((int)(encodedF ^ 0xc7b27704f48aa9c3L)), Float.intBitsToFloat((int)(encodedN ^ 0xc7b27704f48aa9c3L)), Float.intBitsToFloat((int)(encodedF ^ 0xc7b27704f48aa9c3L))), FloatBounds.ZERO);
		return FeatureAtPos.of(mesh, 64, 64);
	}

	@Override
	public void render(PoseStack poseStack, GoalController buffers, int light, T entity, float swing, float swingAmount, float partialTicks, float age, float yaw, float pitch) {
		if (entity.isSpinAttacking()) {
			VertexConsumer consumer = buffers.getBuffer(RenderType3.forTexture(TEXTURE));

			for(int index = 0; index < 3; ++index) {
				// Push and pop keep one copy's rotation, scale and lift from carrying into the
				// next copy or back to the caller.
				poseStack.pushPose();
				// Spin speed grows with index: -45, -50 and -55 degrees per unit of age for copies
				// 0, 1 and 2.
				poseStack.mulPose(FloatVector3.UP.rotationDegrees(age * (float)(-(45 + index * 5))));
				float scale = Float.intBitsToFloat((int)(encodedJ ^ 0x43be388aec21957cL)) * (float)index;
				poseStack.scale(scale, scale, scale);
				// The lift is a decoded base plus a decoded step times index, so each copy is
				// offset from the previous one by the same step.
				poseStack.translate(0.0F, Float.intBitsToFloat((int)(encodedA2 ^ 0x43be388aec21957cL)) + Float.intBitsToFloat((int)(encodedE ^ 0x43be388aec21957cL)) * (float)index, 0.0F);
				this.model.render(poseStack, consumer, light, DamageOverlay.OVERLAY_VALUE);
				poseStack.popPose();
			}

		}
	}
}
