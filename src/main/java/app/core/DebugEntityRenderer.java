/*
 * Renders an entity only when Feature2 is active, the entity is visible and it is a
 * Deadmau5Entity, handing it to PlayerModelCache with the held layer's container as the model.
 */
package app.core;

public class DebugEntityRenderer extends EntityRendererBase
{
    private HumanoidHeldItemLayer context = null;

    public DebugEntityRenderer(HumanoidHeldItemLayer context)
    {
        super(context);
        this.context = context;
    }

    @Override
    public void render(PoseStack matrix, GoalController renderer, int packedLight, Entity2 entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale)
    {
        // Limb, head and scale arguments are ignored; the overlay is always
        // DamageOverlay.OVERLAY_VALUE.
        this.renderDebugEntity(entity, matrix, renderer, packedLight, DamageOverlay.OVERLAY_VALUE);
    }

    protected void renderDebugEntity(Entity2 entity, PoseStack matrix, GoalController renderer, int packedLight, int overlay)
    {
        if (Feature2.isActive() && !entity.isInvisible())
        {
            if (entity instanceof Deadmau5Entity)
            {
                // The container must be a HumanoidArmedModel or this cast throws
                // ClassCastException.
                PlayerModelCache.renderPlayerModel((HumanoidArmedModel)this.context.getContainer(), (Deadmau5Entity)entity, matrix, renderer, packedLight, overlay);
                return;
            }
        }
    }
}
