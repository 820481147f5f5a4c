/*
 * Draws one projectile model per count from countFor, the entity's arrow count, with the base
 * spawner supplying a direction and position for each. Each call builds a throwaway
 * PotionCloudEntity2 at the entity's position, turns it to face the given direction, and renders
 * it through the dispatcher taken from the context.
 */
package app.core;

public class HeadAccessoryLayer<T extends LivingEntity, M extends PlayerModel2<T>> extends BurstParticleSpawner<T, M> {
  private final EntityRenderDispatcher bodyModel;
  public static volatile long rotationKey = -5360332905460723363L;

  public HeadAccessoryLayer(ProcessorFactory.ProcessorContext context, LivingEntityRenderer<T, M> renderer) {
    super(renderer);
    this.bodyModel = context.getLevel();
  }

  @Override
  protected int countFor(T entity) {
    return entity.getArrowCount();
  }

  @Override
  protected void spawnParticle(PoseStack poseStack, GoalController buffers, int light, Entity2 entity, float dirX, float dirY, float dirZ, float partialTick) {
    // Length of the direction in the horizontal plane, used as the adjacent side for the pitch
    // angle; for direction (0, 0, 1) it is 1, giving yaw atan2(0, 1) = 0 and pitch atan2(0, 1) =
    // 0.
    float horizontal = MathHelper.sqrt(dirX * dirX + dirZ * dirZ);
    PotionCloudEntity2 projectile = new PotionCloudEntity2(entity.level, entity.getX(), entity.getY(), entity.getZ());
    projectile.setYRot((float)(Math.atan2(dirX, dirZ) * Double.longBitsToDouble(rotationKey ^ 0xF5D0E0436C2D115DL)));
    projectile.setPitch((float)(Math.atan2(dirY, horizontal) * Double.longBitsToDouble(rotationKey ^ 0xF5D0E0436C2D115DL)));
    // The rotations just set are written a second time through Entity2's static setters.
    Entity2.setYaw(projectile, projectile.getYRot());
    Entity2.setPitch(projectile, projectile.getXRot());
    this.bodyModel.render(projectile, 0.0, 0.0, 0.0, 0.0F, partialTick, poseStack, buffers, light);
  }
}
