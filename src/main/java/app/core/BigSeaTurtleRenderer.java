/*
 * Renders the big sea turtle model with one fixed texture. The shadow size is reset from seed3 on
 * every render and scaled by a seed4-derived factor when the turtle's isUsingItemFreely check
 * holds.
 */
package app.core;

public class BigSeaTurtleRenderer extends AbstractLeashRenderer<Turtle, TurtleModel<Turtle>> {
    private static final ResourceLocation TEXTURE;
    public static volatile long seed3;
    public static volatile long seed4;
    public static volatile long seed1;
    public static volatile long seed2;

    public BigSeaTurtleRenderer(ProcessorFactory.ProcessorContext context) {
        super(context, new TurtleModel<>(context.resolve(ModelLayers.BIG_SEA_TURTLE)), Float.intBitsToFloat((int) (seed3 ^ 0xd9b9142f385a847eL)));
    }

    @Override
    public void render(Turtle turtle, float yaw, float partialTicks, PoseStack poseStack, GoalController buffers, int packedLight) {
        // The reset on each call keeps the scaling below from compounding across frames.
        this.shadowSize = Float.intBitsToFloat((int) (seed3 ^ 0xd9b9142f385a847eL));
        if (turtle.isUsingItemFreely()) {
            // Scales the base shadowSize for a baby turtle on this render.
            this.shadowSize *= Float.intBitsToFloat((int) (seed4 ^ 0x9753b7db58f009abL));
        }

        super.render(turtle, yaw, partialTicks, poseStack, buffers, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(Turtle turtle) {
        return TEXTURE;
    }

    static {
        seed1 = 854974028184907354L;
        seed2 = 4987694450105700540L;

        TEXTURE = new ResourceLocation("textures/entity/turtle/big_sea_turtle.png");
        // seed1 and seed2 must already be assigned here, because seed3 and seed4 are derived from
        // them by XOR with the same mask.
        seed4 = seed1 ^ 0x9c8ecd822dd567f1L;
        seed3 = seed2 ^ 0x9c8ecd822dd567f1L;
    }
}
