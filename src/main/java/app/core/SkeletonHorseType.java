/*
 * Horse type for the skeleton horse, passing 0.75F to its base; createRenderer builds an
 * UndeadHorseRenderer on the skeleton-horse model layer and applies the given shadow size.
 */
package app.core;

public class SkeletonHorseType extends HorseTypeBase
{
    public SkeletonHorseType() {
        super(EntityType.SKELETON_HORSE, "skeleton_horse", 0.75F);
    }

    @Override
    public Holder2 createRenderer(Entity3 entity, float shadowsize) {
        EntityRenderDispatcher clientlevel = Minecraft.getInstance().getEntityRenderDispatcher();
        UndeadHorseRenderer r =
            new UndeadHorseRenderer(clientlevel.getContext(), ModelLayers.SKELETON_HORSE);
        r.model2 = (HorseModel)entity;
        r.shadowSize = shadowsize;
        return r;
    }
}
