/*
 * A three-part model whose base and two jaw parts are found by name in the root that
 * createBodyLayer builds. animate drives the jaw rotations and the shared vertical position from
 * its first float argument, and getDelegate gives the whole root to the renderer.
 */
package app.core;

public class JawedEntityModel<T extends Entity2> extends DelegatingRenderer<T> {
    /**
     * These names must match the branch names used in createBodyLayer, because the constructor
     * looks the parts up by them.
     */
    private static final String BASE_PART = "base";
    private static final String UPPER_JAW_PART = "upper_jaw";
    private static final String LOWER_JAW_PART = "lower_jaw";
    private final ModelPart root;
    private final ModelPart basePart;
    private final ModelPart upperJaw;
    private final ModelPart lowerJaw;

    public JawedEntityModel(ModelPart root) {
        this.root = root;
        this.basePart = root.getChild(BASE_PART);
        this.upperJaw = root.getChild(UPPER_JAW_PART);
        this.lowerJaw = root.getChild(LOWER_JAW_PART);
    }


    /**
     * The base uses texture offset 0,0, while both jaws reuse one cuboid builder at offset 40,0,
     * so they share the same box. The upper jaw is placed with a rotation and the lower jaw with
     * FloatBounds.of. The texture sheet is 64 by 32.
     */
    public static FeatureAtPos createBodyLayer() {
        ContainerHolder modelData = new ContainerHolder();
        TreeNode modelPartData = modelData.getRoot();
        modelPartData.addBranch("base", CuboidBuilder.create().setTexOffset(0, 0).addBox(0.0F, 0.0F, 0.0F, Float.intBitsToFloat((int) (8095859659055569619L ^ 0x705a4577184c1ad3L)), Float.intBitsToFloat((int) (8095859659049278163L ^ 0x705a4577184c1ad3L)), Float.intBitsToFloat((int) (8095859659055569619L ^ 0x705a4577184c1ad3L))), FloatBounds.rotation(Float.intBitsToFloat((int) (-8095859658210927917L ^ 0x705a4577184c1ad3L)), Float.intBitsToFloat((int) (8095859659057666771L ^ 0x705a4577184c1ad3L)), Float.intBitsToFloat((int) (-8095859658210927917L ^ 0x705a4577184c1ad3L))));
        CuboidBuilder cuboidDeformation = CuboidBuilder.create().setTexOffset(40, 0).addBox(0.0F, 0.0F, 0.0F, Float.intBitsToFloat((int) (8095859659045083859L ^ 0x705a4577184c1ad3L)), Float.intBitsToFloat((int) (8095859659051375315L ^ 0x705a4577184c1ad3L)), Float.intBitsToFloat((int) (8095859659053472467L ^ 0x705a4577184c1ad3L)));
        modelPartData.addBranch("upper_jaw", cuboidDeformation, FloatBounds.rotation(Float.intBitsToFloat((int) (8095859658218805971L ^ 0x705a4577184c1ad3L)), Float.intBitsToFloat((int) (8095859659057666771L ^ 0x705a4577184c1ad3L)), Float.intBitsToFloat((int) (-8095859658213025069L ^ 0x705a4577184c1ad3L))));
        modelPartData.addBranch("lower_jaw", cuboidDeformation, FloatBounds.of(Float.intBitsToFloat((int) (-8095859659039302957L ^ 0x705a4577184c1ad3L)), Float.intBitsToFloat((int) (8095859659057666771L ^ 0x705a4577184c1ad3L)), Float.intBitsToFloat((int) (8095859659045083859L ^ 0x705a4577184c1ad3L)), 0.0F, Float.intBitsToFloat((int) (8095859659032040712L ^ 0x705a4577184c1ad3L)), 0.0F));
        return FeatureAtPos.of(modelData, 64, 32);
    }

    /**
     * Sets this entity's model rotation angles
     */
    @Override
    public void animate(T entity, float f, float g, float h, float i, float j) {
        // f is doubled, capped at 1, then turned into 1 minus its cube. Example: f 0.25 gives 0.5
        // and then 0.875, and any f of 0.5 or more gives 0. The value is not capped below zero.
        float k = f * 2.0F;
        if (k > 1.0F) {
            k = 1.0F;
        }

        k = 1.0F - k * k * k;
        // The two jaws get the same base angle, shifted by equal and opposite amounts scaled by k,
        // so at k = 0 both rotations are equal.
        this.upperJaw.zRot = Float.intBitsToFloat((int) (7251045185696526199L ^ 0x64a0e32dfff660acL)) - k * Float.intBitsToFloat((int) (7251045185722078111L ^ 0x64a0e32dfff660acL)) * Float.intBitsToFloat((int) (7251045185696526199L ^ 0x64a0e32dfff660acL));
        this.lowerJaw.zRot = Float.intBitsToFloat((int) (7251045185696526199L ^ 0x64a0e32dfff660acL)) + k * Float.intBitsToFloat((int) (7251045185722078111L ^ 0x64a0e32dfff660acL)) * Float.intBitsToFloat((int) (7251045185696526199L ^ 0x64a0e32dfff660acL));
        // Reuses the h parameter for a vertical offset built from f and a sine of scaled f.
        h = (f + MathHelper.sin(f * Float.intBitsToFloat((int) (7251045185698311265L ^ 0x64a0e32dfff660acL)))) * Float.intBitsToFloat((int) (7251045185716484406L ^ 0x64a0e32dfff660acL)) * Float.intBitsToFloat((int) (7251045185679155372L ^ 0x64a0e32dfff660acL));
        this.upperJaw.posY = Float.intBitsToFloat((int) (7251045185670766764L ^ 0x64a0e32dfff660acL)) - h;
        // All three parts copy the upper jaw's y so they move up and down together.
        this.lowerJaw.posY = this.upperJaw.posY;
        this.basePart.posY = this.upperJaw.posY;
    }

    @Override
    public ModelPart getDelegate() {
        return this.root;
    }
}
