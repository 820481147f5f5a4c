package app.core;

/**
 * Registers the zombie horse type with a factor of 0.75 and builds its undead horse renderer on
 * demand.
 */
public class ZombieHorseType extends HorseTypeBase {
    public ZombieHorseType() {
        super(EntityType.ZOMBIE_HORSE, "zombie_horse", 0.75F);
    }

    @Override
    public Holder2 createRenderer(Entity3 rendererBase, float shadowSize) {
        EntityRenderDispatcher clientlevel = Minecraft.getInstance().getEntityRenderDispatcher();
        UndeadHorseRenderer undeadhorserenderer = new UndeadHorseRenderer(clientlevel.getContext(), ModelLayers.ZOMBIE_HORSE);
        // rendererBase must be a HorseModel; any other type throws ClassCastException here.
        undeadhorserenderer.model2 = (HorseModel)rendererBase;
        undeadhorserenderer.shadowSize = shadowSize;
        return undeadhorserenderer;
    }
}
