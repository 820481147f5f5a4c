/*
 * Reads the three model parts of a stock EndCrystalRenderer by reflection and can copy them into
 * another EndCrystalRenderer. The constructor builds a temporary renderer from the game's render
 * context and reads the parts at indices 0 to 2. bindParts writes those same parts back by index,
 * and this class's own render draws nothing.
 */
package app.core;

public class EnderCrystalRenderer extends Entity3 {

    public ModelPart glass;
    public ModelPart core;
    public ModelPart beam;

    public EnderCrystalRenderer() {
        super(RenderType3::forModel);

        EndCrystalRenderer crystal = new EndCrystalRenderer(Minecraft.getInstance().getEntityRenderDispatcher().getContext());

        this.glass = (ModelPart) ReflectionInvoker.enderCrystalModelParts.getValue(crystal, 0);
        this.core = (ModelPart) ReflectionInvoker.enderCrystalModelParts.getValue(crystal, 1);
        this.beam = (ModelPart) ReflectionInvoker.enderCrystalModelParts.getValue(crystal, 2);
    }

    public EndCrystalRenderer bindParts(EndCrystalRenderer originalRenderer) {
        // When the reflective field is missing, a warning is logged and null is returned instead
        // of the renderer, so callers must handle null.
        if (!ReflectionInvoker.enderCrystalModelParts.exists()) {
            Feature2.warn("Field not found: RenderEnderCrystal.modelEnderCrystal");

            return null;
        }

        // The indices match those read in the constructor: 0 is glass, 1 is core and 2 is beam.
        ReflectionInvoker.enderCrystalModelParts.set(originalRenderer, 0, this.glass);
        ReflectionInvoker.enderCrystalModelParts.set(originalRenderer, 1, this.core);
        ReflectionInvoker.enderCrystalModelParts.set(originalRenderer, 2, this.beam);

        return originalRenderer;
    }

    @Override
    public void render(PoseStack matrixStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {}

}
