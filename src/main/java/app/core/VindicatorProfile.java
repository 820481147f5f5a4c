package app.core;

public class VindicatorProfile extends MobProfile {

    public VindicatorProfile() {
        // The extra name in the array is passed alongside "vindicator".
        super(EntityType.VINDICATOR, "vindicator", 0.5f, new String[]{"vindication_illager"});
    }

    @Override
    public Entity3 createModel() {
        return new HumanoidModel3<>(bakeLayer(Blocks.VINDICATOR));
    }

    @Override
    public Renderer createRenderer(Entity3 model, float shadowRadius) {
        ClientLevel level = Minecraft.getInstance().getClientLevel();
        VindicatorRenderer vindicatorRenderer = new VindicatorRenderer((level.getRenderContext()));
        vindicatorRenderer.model = (HumanoidModel3) model;
        vindicatorRenderer.shadowSize = shadowRadius;
        return vindicatorRenderer;
    }
}
