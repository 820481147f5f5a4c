/*
 * Draws the entity a spawner will produce, turning inside the block, by stacking transforms on the
 * pose stack and handing the entity to the entity render dispatcher.
 */
package app.core;

public class MarkerRenderer3 implements RenderableEntity<MobSpawnerEntity> {
    public MarkerRenderer3(ContextFactory.RenderContext ctx) {
    }

    @Override
    public void render(MobSpawnerEntity spawner, float partialTick, PoseStack ms, GoalController vertexConsumers, int lightLevel, int overlay) {
        ms.pushPose();
        // Moves the origin from the block corner to its horizontal center; the matching popPose
        // restores the stack for the caller.
        ms.translate(MarkerRenderer3.offset, 0.0D, MarkerRenderer3.offset);

        SpawnerLogic logic = spawner.getSpawnerLogic();
        Entity2 entity = logic.getEntityFor(spawner.getSpawnData());
        if (entity != null) {
            float entityScale = MarkerRenderer3.scale;
            float maxSize = Math.max(entity.getBbWidth(), entity.getBbHeight());
            if (maxSize > 1.0D) {
                // Large mobs are shrunk to fit: a largest dimension of 2.0 gives 0.53125 / 2 =
                // 0.265625, while mobs no bigger than 1 keep the base scale.
                entityScale /= maxSize;
            }

            ms.translate(0.0D, MarkerRenderer3.lift, 0.0D);
            // The spawner rotation is interpolated with partialTick between its old and current
            // values and then multiplied by angle, so the turning stays smooth between ticks.
            ms.mulPose(FloatVector3.UP.rotationDegrees((float) MathHelper.lerp(partialTick, logic.getOldRot(), logic.getRot()) * MarkerRenderer3.angle));
            ms.translate(0.0D, MarkerRenderer3.drop, 0.0D);
            ms.mulPose(FloatVector3.EAST.rotationDegrees(MarkerRenderer3.spin));
            ms.scale(entityScale, entityScale, entityScale);
            Minecraft.getInstance().getEntityRenderDispatcher().render(entity, 0.0D, 0.0D, 0.0D, 0.0F, partialTick, ms, vertexConsumers, lightLevel);
        }

        ms.popPose();
    }

    // Transforms applied to the entity drawn inside the spawner.
    public static volatile double offset = 0.5D;
    public static volatile float scale = 0.53125F;
    public static volatile double lift = 0.4F;
    public static volatile float angle = 10.0F;
    public static volatile double drop = -0.2F;
    public static volatile float spin = -30.0F;
}
