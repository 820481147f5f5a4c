/*
 * A short-lived particle that redraws an entity sliding from its own position toward another
 * entity, following the target as it moves. tick counts age2 up and kills the particle at MAX_AGE.
 * render turns age plus partialTick into a squared progress fraction and interpolates the target's
 * position for the frame. It then draws the entity through the dispatcher at the blended point,
 * relative to the camera, swapping GameSettings camera state around the draw when
 * Feature2.isFabulous() holds.
 */
package app.core;

public class FollowingEffect extends Particle {

	private static final int MAX_AGE = 3;

	// Float/double constants are kept XOR-masked and decoded where they are used.
	public static volatile long durationScale = 1019023459730129292L, heightOffset = 3586075248409248140L;

	private final Entity2 previousTarget;
	private final Entity2 entity;
	private final RenderBuffers bufferSource;
	private final EntityRenderDispatcher renderer;
	private int age2 = 0;

	public FollowingEffect(EntityRenderDispatcher renderer, RenderBuffers bufferSource, Level world, Entity2 entity,
			Entity2 previousTarget) {
		// The starting motion is taken from the entity's current delta movement.
		this(renderer, bufferSource, world, entity, previousTarget, entity.getDeltaMovement());
	}

	private FollowingEffect(EntityRenderDispatcher renderer, RenderBuffers bufferSource, Level world, Entity2 entity,
			Entity2 previousTarget, Vec32 deltaMovement) {
		super(world, entity.getX(), entity.getY(), entity.getZ(), deltaMovement.x, deltaMovement.y, deltaMovement.z);
		this.bufferSource = bufferSource;
		// Item entities are replaced by the result of their copy(); all others are kept as given.
		this.entity = unwrapEntity(entity);
		this.previousTarget = previousTarget;
		this.renderer = renderer;
	}

	private Entity2 unwrapEntity(Entity2 entity) {
		if (!(entity instanceof ItemEntity))
			return entity;
		ItemEntity itemEntity = (ItemEntity) entity;
		return itemEntity.copy();
	}

	@Override
	public RenderType getRenderType() {
		return RenderType.CUSTOM;
	}

	@Override
	public void render(VertexConsumer buffer, Camera camera, float partialTick) {
		NodeState savedRenderState = null;
		if (Feature2.isFabulous()) {
			savedRenderState = GameSettings.savedRenderState;
			GameSettings.setCameraEntity(entity);
		}
		float f = (age2 + partialTick) / Float.intBitsToFloat((int) (durationScale ^ 0xe244c704741018cL));
		// Squaring makes the motion start slowly and then speed up, so halfway in time covers a
		// quarter of the distance.
		float eased = f * f;
		double targetX = MathHelper.lerp(partialTick, Entity2.getXOld(previousTarget), previousTarget.getX());
		double targetY = MathHelper.lerp(partialTick, Entity2.getYOld(previousTarget), previousTarget.getY())
				+ Double.longBitsToDouble(heightOffset ^ 0xe244c704741018cL);
		double targetZ = MathHelper.lerp(partialTick, Entity2.getZOld(previousTarget), previousTarget.getZ());
		double x = MathHelper.lerp(eased, entity.getX(), targetX);
		double y = MathHelper.lerp(eased, entity.getY(), targetY);
		double z = MathHelper.lerp(eased, entity.getZ(), targetZ);
		GoalController.ActiveGoalController source = this.bufferSource.getBufferSource();
		Vec32 cameraPos = camera.getPosition();
		renderer.render(entity, x - cameraPos.getX(), y - cameraPos.getY(), z - cameraPos.getZ(), entity.getId(),
				partialTick, new PoseStack(), source, renderer.getPackedLight(entity, partialTick));
		source.stopAll();
		if (Feature2.isFabulous()) {
			// The saved state exists only when the same check passed at the start, so this restore
			// pairs with that save.
			GameSettings.setRenderedEntity((Entity2) null);
			GameSettings.restoreRenderState(savedRenderState);
		}
	}

	@Override
	public void tick() {
		age2++;
		// The particle is killed when age2 reaches exactly MAX_AGE, so it lives for three ticks.
		if (age2 == MAX_AGE) {
			kill();
		}

	}

}
