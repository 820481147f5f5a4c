/*
 * Holds one model part together with an index. render looks up the part at that index in the given
 * model and applies its transform when found, then always renders the held part.
 */
package app.core;

public class ModelPartHolder {
    private int index = 0;
    private ModelPart part = null;

    public ModelPartHolder(int index, ModelPart part) {
        this.index = index;
        this.part = part;
    }

    public ModelPart getModelPart() {
        return this.part;
    }

    public void render(HumanoidArmedModel model, PoseStack matrices, VertexConsumer vertices, int light, int overlay) {
        ModelPart mp = ModelPartFinder.find(model, this.index);
        if (mp != null) {
            mp.applyTransform(matrices);
        }
        this.part.render(matrices, vertices, light, overlay);
    }
}
