package app.core;

/**
 * Base for layers with three placement checks that default to true and two abstract render hooks,
 * one taking a screen argument and one taking a GuiComponent.
 */
public abstract class RenderLayer
{

    /**
     * Subclasses override only the checks they want to restrict, and every check left unoverridden
     * allows rendering.
     */
    public boolean canRenderAbove(MobEffectInstance level)
    {
        return true;
    }

    public boolean canRenderBelow(MobEffectInstance level)
    {
        return true;
    }

    public boolean canRenderBehind(MobEffectInstance level)
    {
        return true;
    }

    public abstract void renderEntity(MobEffectInstance level, AbstractEnchantmentScreen<?> entity, PoseStack stack, int alpha, int tintIndex, float red);

    public abstract void renderItem(MobEffectInstance level, GuiComponent payload, PoseStack viewport, int buffer, int vertexConsumers, float i, float ticks);
}
