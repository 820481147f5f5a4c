/*
 * Renders a pufferfish with one of three models picked by its puff state. The shadow grows with
 * that state, and the body bobs up and down with the entity's age. Its float constants are derived
 * at run time from the static seed fields.
 */
package app.core;

public class PufferfishRenderer extends AbstractLeashRenderer<Pufferfish, ModelAnimator<Pufferfish>> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/fish/pufferfish.png");
	/**
	 * Starts at 3, so a first render in state 0, 1 or 2 always assigns a model.
	 */
	private int lastVariant = 3;
	private final ModelAnimator<Pufferfish> modelSize0;
	private final ModelAnimator<Pufferfish> modelSize1;
	private final ModelAnimator<Pufferfish> modelSize2 = this.getContainer();
	public PufferfishRenderer(ProcessorFactory.ProcessorContext context) {
		super(context, new PufferfishBigModel<>(context.resolve(ModelLayers.PUFFERFISH_BIG)), Float.intBitsToFloat((int) (scaleSeed ^ 0xf2aa2fe9ad82828bL)));
		this.modelSize1 = new PufferfishMediumModel<>(context.resolve(ModelLayers.PUFFERFISH_MEDIUM));
		this.modelSize0 = new PufferfishSmallModel<>(context.resolve(ModelLayers.PUFFERFISH_SMALL));
	}

	@Override
	public ResourceLocation getTextureLocation(Pufferfish entity) {
		return TEXTURE;
	}

	public static volatile long scaleSeed;
	public static volatile long bobSeed;
	public static volatile long glowSeed;
	public static volatile long decaySeed;
	public static volatile long chargeSeed;
	public static volatile long ageSeed;
	public static volatile long hashSeed;

	public static volatile long seed;

	// Keys from which the float constants are decoded
	static {
		// Each derived seed copies a base seed and then XORs the shared mask, so the base seeds
		// must be set first. Static setup finishes before the constructor's super call reads
		// scaleSeed.
		seed = 1940461562615000486L;

		ageSeed = -7620155650818280098L;
		chargeSeed = -7620155650829095271L;
		hashSeed = 4848927493767264180L;

		bobSeed = hashSeed;
		bobSeed ^= 0xe847c86b083923e0L;

		glowSeed = chargeSeed;
		glowSeed ^= 0xe847c86b083923e0L;

		decaySeed = ageSeed;
		decaySeed ^= 0xe847c86b083923e0L;
		scaleSeed = seed;

		scaleSeed ^= 0xe847c86b083923e0L;
	}


	@Override
	public void render(Pufferfish entity, float yaw, float tickDelta, PoseStack matrix, GoalController deltaTracker, int partialTick) {
		int light = entity.getPuffState();
		// The model changes only when the state differs from the last render. Any state other than
		// 0 or 1 uses modelSize2.
		if (light != lastVariant)
			if (light == 0)
				model2 = modelSize0;
			else if (light == 1)
				model2 = modelSize1;
			else
				model2 = modelSize2;
		lastVariant = light;
		this.shadowSize = Float.intBitsToFloat((int) (bobSeed ^ 0xab0d11b6526a9899L));
		// The first assignment is overwritten here, so the shadow is the base value times one plus
		// the state; for example, state 2 gives three times the base.
		this.shadowSize = Float.intBitsToFloat((int) (bobSeed ^ 0xab0d11b6526a9899L)) + this.shadowSize * (float) light;
		super.render(entity, yaw, tickDelta, matrix, deltaTracker, partialTick);
	}

	@Override
	protected void setupRotations(Pufferfish entity, PoseStack matrix, float age, float rotation, float delta) {
		// The vertical offset is the cosine of the age times one derived float, scaled by another.
		matrix.translate(0.0, MathHelper.cos(age * Float.intBitsToFloat((int) (glowSeed ^ 0x7e780ca4265081b4L))) * Float.intBitsToFloat((int) (decaySeed ^ 0x7e780ca4265081b4L)), 0.0);
		super.setupRotations(entity, matrix, age, rotation, delta);
	}
}
