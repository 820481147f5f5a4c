/*
 * Draws a single bell-shaped model part for a FangSpell entity and swings it about the x or z axis
 * once the spell is triggered. createBodyLayer builds the mesh, a body box with a child base box,
 * on a 32 by 32 texture. The constructor then looks up the baked bell_body child from the
 * context's BELL layer. Each render call sets the part's angles from the entity's warmup ticks
 * plus the partial value, then draws it through the shared material. Box sizes, pivots and swing
 * constants are read from static long fields, which the static initializer fills before any
 * instance exists.
 */
package app.core;

public class BellRenderer implements RenderableEntity<FangSpell> {

    /**
     * Material on the blocks atlas for the bell body texture; it is assigned only in the static
     * initializer.
     */
    public static final Material modelLayer;
    private static final String bodyPartName = "bell_body";
    /**
     * Baked body part whose xRot and zRot are overwritten on every render call, so no rotation
     * carries over from one entity to the next.
     */
    private final ModelPart body;

    public BellRenderer(ContextFactory.RenderContext root) {
        // The child name matches the branch added in createBodyLayer.
        this.body = root.resolve(ModelLayers.BELL).getChild("bell_body");
    }

    public static FeatureAtPos createBodyLayer() {
        ContainerHolder meshDefinition = new ContainerHolder();
        TreeNode partDefinition = meshDefinition.getRoot();

        // The chained call adds bell_base under the node returned for bell_body, so the base sits
        // in the body's subtree and moves with it.
        partDefinition.addBranch("bell_body", CuboidBuilder.create().setTexOffset(0, 0).addBox(Float.intBitsToFloat((int) (encodedG ^ 0x90413356d27326f7L)), Float.intBitsToFloat((int) (encodedC ^ 0x90413356d27326f7L)), Float.intBitsToFloat((int) (encodedG ^ 0x90413356d27326f7L)), Float.intBitsToFloat((int) (encodedI ^ 0x90413356d27326f7L)), Float.intBitsToFloat((int) (encodedR ^ 0x90413356d27326f7L)), Float.intBitsToFloat((int) (encodedI ^ 0x90413356d27326f7L))), FloatBounds.rotation(Float.intBitsToFloat((int) (encodedJ ^ 0x90413356d27326f7L)), Float.intBitsToFloat((int) (encodedA ^ 0x90413356d27326f7L)), Float.intBitsToFloat((int) (encodedJ ^ 0x90413356d27326f7L))))
                .addBranch("bell_base", CuboidBuilder.create().setTexOffset(0, 13).addBox(Float.intBitsToFloat((int) (encodedO ^ 0x90413356d27326f7L)), Float.intBitsToFloat((int) (encodedO ^ 0x90413356d27326f7L)), Float.intBitsToFloat((int) (encodedO ^ 0x90413356d27326f7L)), Float.intBitsToFloat((int) (encodedJ ^ 0x90413356d27326f7L)), 2.0F, Float.intBitsToFloat((int) (encodedJ ^ 0x90413356d27326f7L))), FloatBounds.rotation(Float.intBitsToFloat((int) (encodedX ^ 0x90413356d27326f7L)), Float.intBitsToFloat((int) (encodedQ ^ 0x90413356d27326f7L)), Float.intBitsToFloat((int) (encodedX ^ 0x90413356d27326f7L))));
        // The 32 by 32 texture size has to cover the texture offsets (0, 0) and (0, 13) used
        // above.
        return FeatureAtPos.of(meshDefinition, 32, 32);
    }

    @Override
    public void render(FangSpell entity, float rotationDegrees, PoseStack matrixStack, GoalController bufferSource, int packedLight, int packedOverlay) {
        // The fractional rotationDegrees value is added to the whole warmup tick count, which
        // gives a time that changes smoothly between ticks.
        float time = FangSpell.getWarmupTicks(entity) + rotationDegrees;
        // Both angles start at zero, so a bell that is not triggered, or whose state is not one of
        // the four horizontal directions, hangs straight.
        float zRot = 0.0F;
        float xRot = 0.0F;

        if (FangSpell.isTriggered(entity)) {
            // A sine of time is divided by a term that changes linearly with time, so the swing
            // oscillates while its size changes over time.
            float swing = MathHelper.sin(time / Float.intBitsToFloat((int) (encodedE ^ 0xb39d230f58fb0286L))) / (Float.intBitsToFloat((int) (encodedB ^ 0xb39d230f58fb0286L)) + time / Float.intBitsToFloat((int) (encodedT ^ 0xb39d230f58fb0286L)));

            // The direction picks the axis and the sign: north and south tilt about x in opposite
            // directions, and east and west tilt about z in opposite directions.
            if (entity.spellState == Direction.NORTH) {
                xRot = -swing;
            } else if (entity.spellState == Direction.SOUTH) {
                xRot = swing;
            } else if (entity.spellState == Direction.EAST) {
                zRot = -swing;
            } else if (entity.spellState == Direction.WEST) {
                zRot = swing;
            }
        }

        // Both angles are assigned before body.render below, which draws with whatever rotation
        // the part holds at that moment.
        this.body.xRot = xRot;
        this.body.zRot = zRot;
        VertexConsumer vertexconsumer = BellRenderer.modelLayer.getVertexConsumer(bufferSource, RenderType3::forMaterial);

        this.body.render(matrixStack, vertexconsumer, packedLight, packedOverlay);
    }

    public static volatile long encodedG;
    public static volatile long encodedC;
    public static volatile long encodedI;
    public static volatile long encodedR;
    public static volatile long encodedJ;
    public static volatile long encodedA;
    public static volatile long encodedO;
    public static volatile long encodedX;
    public static volatile long encodedQ;
    public static volatile long encodedE;
    public static volatile long encodedB;
    public static volatile long encodedT;
    public static volatile long encodedV;
    public static volatile long encodedP;
    public static volatile long encodedL;
    public static volatile long encodedH;
    public static volatile long encodedD;
    public static volatile long encodedM;
    public static volatile long encodedN;
    public static volatile long encodedK;
    public static volatile long encodedF;
    public static volatile long encodedS;
    public static volatile long encodedU;
    /**
     * encodedW is the only field with an initializer; the static block sets encodedG from it.
     */
    public static volatile long encodedW = 590798966543420967L;

    // model dimensions are stored xor-encoded in the fields above
    static {
        encodedU = 590798966551809575L;
        encodedS = -590798967391056345L;
        encodedF = -590798967393153497L;
        encodedK = -590798967386862041L;
        encodedN = -590798967382667737L;
        encodedM = -590798967395250649L;
        encodedD = 590798966556003879L;
        encodedH = 590798966560198183L;
        encodedL = -3165714833568160371L;
        encodedP = -3165714833581200810L;
        encodedV = -3165714833568617898L;
        // Each derived field is the xor of a field assigned just above with one shared constant,
        // so these lines must come after the direct assignments they read.
        encodedT = encodedV ^ 0x678c3c2eb44e28d0L;
        encodedB = encodedP ^ 0x678c3c2eb44e28d0L;
        encodedE = encodedL ^ 0x678c3c2eb44e28d0L;
        encodedQ = encodedH ^ 0x678c3c2eb44e28d0L;
        encodedX = encodedD ^ 0x678c3c2eb44e28d0L;
        encodedO = encodedM ^ 0x678c3c2eb44e28d0L;
        encodedA = encodedN ^ 0x678c3c2eb44e28d0L;
        encodedJ = encodedK ^ 0x678c3c2eb44e28d0L;
        encodedR = encodedF ^ 0x678c3c2eb44e28d0L;
        encodedI = encodedS ^ 0x678c3c2eb44e28d0L;
        encodedC = encodedU ^ 0x678c3c2eb44e28d0L;
        encodedG = encodedW ^ 0x678c3c2eb44e28d0L;
        // This assignment runs during class initialization, so the material exists before any
        // render call reads it.
        modelLayer = new Material(MapColor.LOCATION_BLOCKS, new ResourceLocation("entity/bell/bell_body"));
    }
}
