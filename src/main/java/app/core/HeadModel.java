/*
 * Builds and animates a head model with an optional overlay layer. createHeadMesh adds one head
 * box. createHatMesh adds a hat box as a child of head and pairs the mesh with a 64x64 texture,
 * while createHatTexture pairs the bare head mesh with 64x32. At runtime the constructor picks the
 * head child from the baked root, applyOffset sets its yaw and pitch, and render draws the whole
 * tree.
 */
package app.core;

public class HeadModel extends AbstractVectorAction {

    private final ModelPart root;
    protected final ModelPart head;

    public HeadModel(ModelPart root) {
        this.root = root;
        // The root passed in must contain a child named head, as the meshes below produce.
        this.head = root.getChild("head");
    }

    public static ContainerHolder createHeadMesh() {
        var meshdefinition = new ContainerHolder();
        var root = meshdefinition.getRoot();
        // All six box numbers are decoded from hatScaleA to hatScaleC on every call, so a change
        // to those public fields alters meshes built afterwards. The first and third arguments
        // share one value, and the last three share another. The texture offset is 0,0.
        root.addBranch("head", CuboidBuilder.create().setTexOffset(0, 0)
                .addBox(
                        Float.intBitsToFloat((int) (hatScaleA ^ 0x6AA1B82C14088D2CL)),
                        Float.intBitsToFloat((int) (hatScaleB ^ 0x6AA1B82C14088D2CL)),
                        Float.intBitsToFloat((int) (hatScaleA ^ 0x6AA1B82C14088D2CL)),
                        Float.intBitsToFloat((int) (hatScaleC ^ 0x6AA1B82C14088D2CL)),
                        Float.intBitsToFloat((int) (hatScaleC ^ 0x6AA1B82C14088D2CL)),
                        Float.intBitsToFloat((int) (hatScaleC ^ 0x6AA1B82C14088D2CL))),
                FloatBounds.ZERO);
        return meshdefinition;
    }

    public static FeatureAtPos createHatMesh() {
        var meshdefinition = createHeadMesh();
        var root = meshdefinition.getRoot();
        var part = root.getBranch("head");
        // Added under head rather than root, so the hat follows the head's rotation. It uses
        // texture offset 32,0, its box numbers come from hatScaleD to hatScaleF, and the extra
        // Vector3f comes from hatScaleG.
        part.addBranch("hat", CuboidBuilder.create().setTexOffset(32, 0)
                .addBox(
                        Float.intBitsToFloat((int) (hatScaleD ^ 0xBE34A4BE16B1410DL)),
                        Float.intBitsToFloat((int) (hatScaleE ^ 0xBE34A4BE16B1410DL)),
                        Float.intBitsToFloat((int) (hatScaleD ^ 0xBE34A4BE16B1410DL)),
                        Float.intBitsToFloat((int) (hatScaleF ^ 0xBE34A4BE16B1410DL)),
                        Float.intBitsToFloat((int) (hatScaleF ^ 0xBE34A4BE16B1410DL)),
                        Float.intBitsToFloat((int) (hatScaleF ^ 0xBE34A4BE16B1410DL)),
                        new Vector3f(Float.intBitsToFloat((int) (hatScaleG ^ 0xBE34A4BE16B1410DL)))),
                FloatBounds.ZERO);
        return FeatureAtPos.of(meshdefinition, 64, 64);
    }

    public static FeatureAtPos createHatTexture() {
        // Same head-only mesh as the base, paired with a 64x32 texture instead of 64x64.
        return FeatureAtPos.of(createHeadMesh(), 64, 32);
    }

    // Float values are kept as XOR-masked bit patterns and decoded on use.
    public static volatile long hatScaleA = -7683624939118097108L;

    public static volatile long hatScaleB = -7683624939109708500L;

    public static volatile long hatScaleC = 7683624939815472428L;

    public static volatile long hatScaleD = 4740983371062133005L;

    public static volatile long hatScaleE = 4740983371087298829L;

    public static volatile long hatScaleF = -4740983370292313843L;

    public static volatile long hatScaleG = -4740983371089231603L;

    @Override
    public void applyOffset(float lcx, float lcy, float rcy) {
        // One factor, decoded from headScale, scales both angles: the second argument drives yaw
        // and the third drives pitch.
        this.head.yRot = lcy * Float.intBitsToFloat((int) (headScale ^ 0x73B747E6903B2324L));
        this.head.xRot = rcy * Float.intBitsToFloat((int) (headScale ^ 0x73B747E6903B2324L));
    }

    /**
     * Decoded on each applyOffset call, so a new value takes effect on the next call.
     */
    public static volatile long headScale = 8338212291165411601L;

    @Override
    public void render(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Renders from root, so every part in the tree, including a hat nested under head, is
        // drawn with the given light, overlay and colour.
        root.render(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
