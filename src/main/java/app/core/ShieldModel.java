/*
 * Model made of two parts, "plate" and "handle". createLayer registers them under those names with
 * a 64×64 texture size. The constructor looks them up by the same names, so the strings in both
 * places must match. Each box dimension comes from a static long field: the field is XOR'd with a
 * shared mask, cut to an int and read as float bits. Changing a field therefore changes the
 * geometry. render draws the root, which includes both children.
 */
package app.core;

public class ShieldModel extends Entity3 {
    private static final String PLATE_NAME = "plate";
    private static final String HANDLE_NAME = "handle";
    private static final int PLATE_OFFSET = 10;
    private static final int HANDLE_OFFSET = 20;
    /**
     * Kept so render can draw the whole tree in one call.
     */
    private final ModelPart root;
    private final ModelPart plate;
    private final ModelPart handle;
    // Masked float bits of the box dimensions used in createLayer.
    public static volatile long plateU = 3935829362428153456L;
    public static volatile long plateV = 3935829362458562160L;
    public static volatile long plateW = 3935829362440736368L;
    public static volatile long plateH = -3935829362266010000L;
    public static volatile long plateD = -3935829362269155728L;
    public static volatile long handleU = 3935829362281352816L;
    public static volatile long handleV = 3935829362436542064L;
    public static volatile long handleD = -3935829362291175824L;

    public ShieldModel(ModelPart root) {
        super(RenderType3::create);
        this.root = root;
        // These names must match the addBranch calls in createLayer.
        this.plate = root.getChild("plate");
        this.handle = root.getChild("handle");
    }

    public static FeatureAtPos createLayer() {
        ContainerHolder holder = new ContainerHolder();
        TreeNode partDefinition = holder.getRoot();
        // Plate texture starts at (0,0); its first five box values come from the plate fields and
        // its sixth is 1.0F, with a zero pose.
        partDefinition.addBranch("plate", CuboidBuilder.create().setTexOffset(0, 0).addBox((Float.intBitsToFloat((int) (plateU ^ 0xc961200c04d50e70L))), (Float.intBitsToFloat((int) (plateV ^ 0xc961200c04d50e70L))), (Float.intBitsToFloat((int) (plateW ^ 0xc961200c04d50e70L))), (Float.intBitsToFloat((int) (plateH ^ 0xc961200c04d50e70L))), (Float.intBitsToFloat((int) (plateD ^ 0xc961200c04d50e70L))), 1.0F), FloatBounds.ZERO);
        // Handle texture starts at (26,0). handleU supplies both the first and third values,
        // handleD supplies both the fifth and sixth, and the fourth is 2.0F.
        partDefinition.addBranch("handle", CuboidBuilder.create().setTexOffset(26, 0).addBox((Float.intBitsToFloat((int) (handleU ^ 0xc961200c04d50e70L))), (Float.intBitsToFloat((int) (handleV ^ 0xc961200c04d50e70L))), (Float.intBitsToFloat((int) (handleU ^ 0xc961200c04d50e70L))), 2.0F, (Float.intBitsToFloat((int) (handleD ^ 0xc961200c04d50e70L))), (Float.intBitsToFloat((int) (handleD ^ 0xc961200c04d50e70L)))), FloatBounds.ZERO);
        return FeatureAtPos.of(holder, 64, 64);
    }

    public ModelPart getPlate() {
        return this.plate;
    }

    public ModelPart getHandle() {
        return this.handle;
    }

    @Override
    public void render(PoseStack poseStack, VertexConsumer vertexConsumer, int i, int j, float f, float g, float h, float k) {
        // Rendering the root also renders both child parts with the same arguments.
        this.root.render(poseStack, vertexConsumer, i, j, f, g, h, k);
    }
}
