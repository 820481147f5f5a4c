/*
 * Defines a four-legged model with a horned head. The constructor hands the model part and fixed
 * sizing values to QuadrupedModel3, and createBodyLayer builds a part tree of a head with two
 * horns, a body and four legs. Every non-literal dimension, offset and pose value is read from one
 * of the public static fields and turned into a float at the moment it is used, so reassigning a
 * field changes every model or layer built after that point. The constructor reads only
 * encodedHead and encodedBody, and createBodyLayer never touches those two.
 */
package app.core;

public class GoatModel<T extends Entity2> extends QuadrupedModel3<T> {
    // Dimensions are stored XOR-encoded and decoded with a fixed key at each use.
    public static volatile long encodedHead = 6917849381927073282L;
    /**
     * Like encodedHead above, each field is public, static and volatile, so a write from any
     * thread is visible to the next read. Each decode XORs the field with a key, keeps the low 32
     * bits through the int cast, and reinterprets them as float bits with Float.intBitsToFloat.
     */
    public static volatile long encodedBody = 6917849381916587522L;
    public static volatile long encodedBodyRotX = -298873240281621303L;
    public static volatile long encodedBodyRotY = -298873238953536750L;
    public static volatile long encodedLegOriginX = 298873240282845970L;
    public static volatile long encodedBodySizeX = -298873238964022510L;
    public static volatile long encodedBodySizeY = -298873238967168238L;
    public static volatile long encodedBodySizeZ = -298873238961925358L;
    public static volatile long encodedOriginZ = 298873240268165906L;
    public static volatile long encodedOriginY = 298873240263971602L;
    public static volatile long encodedHeadOriginY = 298873240266068754L;
    public static volatile long encodedMirrorX = -298873238951439598L;
    public static volatile long encodedLegRotZ = -298873238957731054L;
    public static volatile long encodedHeadSizeX = -298873238959828206L;
    public static volatile long encodedHeadOriginX = 298873240274457362L;
    public static volatile long encodedOriginX = 298873240270263058L;
    public static volatile long encodedHornSize = -298873238947245294L;
    public static volatile long encodedHeadSizeZ = -298873238955633902L;
    public static volatile long encodedHornOriginX = 298873240272360210L;


    public GoatModel(ModelPart root) {
        // The body and head values here use a different key from the one createBodyLayer uses, so
        // re-encoding either field must use this key. The false flag, the two 2.0F values and 24
        // pass through to QuadrupedModel3 unchanged.
        super(root, false, Float.intBitsToFloat((int) (encodedBody ^ 0x6001235c0beb3602L)), Float.intBitsToFloat((int) (encodedHead ^ 0x6001235c0beb3602L)), 2.0F, 2.0F, 24);
    }

    /**
     * Builds a fresh part tree on each call with nothing cached, so each caller gets a tree that
     * reflects the field values at that moment.
     */
    public static FeatureAtPos createBodyLayer() {
        ContainerHolder meshdefinition = new ContainerHolder();
        TreeNode partdefinition = meshdefinition.getRoot();
        int i = 12;
        // The head holds three boxes. The main block sits at texture offset 0,0, and its x and y
        // origins share one decoded value. The two horns both use texture offset 22,0 and
        // identical y, z and size values, and differ only in x: encodedHornOriginX for the right
        // horn and encodedMirrorX for the left. The head's pose uses 0 for its first value and
        // decoded values for the other two.
        partdefinition.addBranch("head", CuboidBuilder.create()
                .setTexOffset(0, 0)
                .addBox(
                        Float.intBitsToFloat((int) (encodedHeadOriginX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedHeadOriginX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedOriginX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedHeadSizeX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedHeadSizeX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedHeadSizeZ ^ 0xfbda305f27edd312L))
                )
                .setTexOffset(22, 0)
                .addBox(
                        "right_horn",
                        Float.intBitsToFloat((int) (encodedHornOriginX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedHornOriginX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedHeadOriginX ^ 0xfbda305f27edd312L)),
                        1.0F,
                        Float.intBitsToFloat((int) (encodedHornSize ^ 0xfbda305f27edd312L)),
                        1.0F
                )
                .setTexOffset(22, 0)
                .addBox(
                        "left_horn",
                        Float.intBitsToFloat((int) (encodedMirrorX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedHornOriginX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedHeadOriginX ^ 0xfbda305f27edd312L)),
                        1.0F,
                        Float.intBitsToFloat((int) (encodedHornSize ^ 0xfbda305f27edd312L)),
                        1.0F
                ),
                FloatBounds.rotation(
                        0.0F,
                        Float.intBitsToFloat((int) (encodedMirrorX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedHeadOriginY ^ 0xfbda305f27edd312L))
                ));
        // The body holds the main block at texture offset 18,4 and a second box at 52,0 that is
        // one unit deep and whose y origin is the literal 2.0F. Its pose fixes the first, third,
        // fifth and sixth values at 0, 2, 0 and 0.
        partdefinition.addBranch("body", CuboidBuilder.create()
                .setTexOffset(18, 4)
                .addBox(
                        Float.intBitsToFloat((int) (encodedOriginX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedOriginY ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedOriginZ ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedBodySizeX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedBodySizeY ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedBodySizeZ ^ 0xfbda305f27edd312L))
                )
                .setTexOffset(52, 0)
                .addBox(
                        Float.intBitsToFloat((int) (encodedLegOriginX ^ 0xfbda305f27edd312L)),
                        2.0F,
                        Float.intBitsToFloat((int) (encodedHeadOriginY ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedMirrorX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedHeadSizeZ ^ 0xfbda305f27edd312L)),
                        1.0F
                ),
                FloatBounds.of(
                        0.0F,
                        Float.intBitsToFloat((int) (encodedBodyRotY ^ 0xfbda305f27edd312L)),
                        2.0F,
                        Float.intBitsToFloat((int) (encodedBodyRotX ^ 0xfbda305f27edd312L)),
                        0.0F,
                        0.0F
                ));
        // This leg shape at texture offset 0,16 is built once and handed to all four legs below,
        // so editing it changes every leg. Its x and z origins share one value and its width and
        // depth share another, which gives a square cross-section. The height comes from
        // encodedBodySizeX.
        CuboidBuilder meshdefinition1 = CuboidBuilder.create()
                .setTexOffset(0, 16)
                .addBox(
                        Float.intBitsToFloat((int) (encodedLegOriginX ^ 0xfbda305f27edd312L)),
                        0.0F,
                        Float.intBitsToFloat((int) (encodedLegOriginX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedMirrorX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedBodySizeX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedMirrorX ^ 0xfbda305f27edd312L))
                );
        // The legs differ only in pose. Right legs take encodedHeadOriginX as the first value and
        // left legs take encodedMirrorX. All four share encodedBodySizeX as the second value. The
        // hind pair use encodedLegRotZ as the third value, where the front pair use
        // encodedOriginX.
        partdefinition.addBranch(
                "right_hind_leg",
                meshdefinition1,
                FloatBounds.rotation(
                        Float.intBitsToFloat((int) (encodedHeadOriginX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedBodySizeX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedLegRotZ ^ 0xfbda305f27edd312L))
                )
        );
        partdefinition.addBranch(
                "left_hind_leg",
                meshdefinition1,
                FloatBounds.rotation(
                        Float.intBitsToFloat((int) (encodedMirrorX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedBodySizeX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedLegRotZ ^ 0xfbda305f27edd312L))
                )
        );
        partdefinition.addBranch(
                "right_front_leg",
                meshdefinition1,
                FloatBounds.rotation(
                        Float.intBitsToFloat((int) (encodedHeadOriginX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedBodySizeX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedOriginX ^ 0xfbda305f27edd312L))
                )
        );
        partdefinition.addBranch(
                "left_front_leg",
                meshdefinition1,
                FloatBounds.rotation(
                        Float.intBitsToFloat((int) (encodedMirrorX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedBodySizeX ^ 0xfbda305f27edd312L)),
                        Float.intBitsToFloat((int) (encodedOriginX ^ 0xfbda305f27edd312L))
                )
        );
        // The finished tree is wrapped together with the fixed values 64 and 32.
        return FeatureAtPos.of(meshdefinition, 64, 32);
    }

    /**
     * Returns the head part, a field inherited from QuadrupedModel3.
     */
    public ModelPart getRoot() {
        return this.head;
    }
}
