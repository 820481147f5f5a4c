/*
 * Builds and animates a three-part model of lid, base and head for a Shulker-type entity. Every
 * size, pivot and animation factor is kept in a public static volatile long, and each read XORs it
 * with a fixed mask and turns the low 32 bits into a float with Float.intBitsToFloat.
 * createBodyModel uses one mask and animate uses another, so each field works with only one of the
 * two methods. Because the fields are public and not final, changing one alters what the next
 * createBodyModel or animate call produces.
 */
package app.core;

import com.google.common.collect.ImmutableList;

public class LidBaseModel<T extends Shulker> extends RenderableGroup2<T>
{
    private static final String LID_KEY = "lid";
    private static final String BASE_KEY = "base";
    /**
     * The three parts are fetched once in the constructor; getChildren returns only base and lid,
     * and the head is reached through getHead.
     */
    private final ModelPart base;
    private final ModelPart lid;
    private final ModelPart head;
    
    /**
     * Each of these is read only through its XOR mask, never as a plain number; the static block
     * at the end sets them all when the class initialises.
     */
    public static volatile long bodyHalfWidth;
    public static volatile long lidHeight;
    public static volatile long halfDepth;
    public static volatile long lidPivotY;
    public static volatile long basePivotY;
    public static volatile long baseHeight;
    public static volatile long headWidth;
    public static volatile long headDepth;
    public static volatile long lidRotationMax;
    public static volatile long rotationScale;
    public static volatile long jawOffset;
    public static volatile long tailLimit;
    public static volatile long flapAmplitude;
    public static volatile long baseLiftY;
    public static volatile long liftScale;
    public static volatile long threshold;
    public static volatile long swingScale;
    public static volatile long headScale;
    public static volatile long timeOffset;
    
    /**
     * The root must hold children named "lid", "base" and "head"; the super call receives
     * RenderType3::forTexture as a method reference.
     */
    public LidBaseModel(final ModelPart root) {
        super(RenderType3::forTexture);
        this.lid = root.getChild("lid");
        this.base = root.getChild("base");
        this.head = root.getChild("head");
    }
    
    /**
     * Adds three boxes to one root on a 64x64 texture, at texture offsets (0,0), (0,28) and
     * (0,52). Each box gets six field-derived floats and a FloatBounds.rotation whose first and
     * last arguments are zero.
     */
    public static FeatureAtPos createBodyModel() {
        final ContainerHolder mesh = new ContainerHolder();
        final TreeNode partDefinition = mesh.getRoot();
        // The first and third arguments both come from bodyHalfWidth, and the fourth and sixth
        // both come from halfDepth, so each of those pairs is always equal.
        partDefinition.addBranch("lid", CuboidBuilder.create().setTexOffset(0, 0).addBox(Float.intBitsToFloat((int)(LidBaseModel.bodyHalfWidth ^ 0xC98A8BDFF0380056L)), Float.intBitsToFloat((int)(LidBaseModel.lidHeight ^ 0xC98A8BDFF0380056L)), Float.intBitsToFloat((int)(LidBaseModel.bodyHalfWidth ^ 0xC98A8BDFF0380056L)), Float.intBitsToFloat((int)(LidBaseModel.halfDepth ^ 0xC98A8BDFF0380056L)), Float.intBitsToFloat((int)(LidBaseModel.lidPivotY ^ 0xC98A8BDFF0380056L)), Float.intBitsToFloat((int)(LidBaseModel.halfDepth ^ 0xC98A8BDFF0380056L))), FloatBounds.rotation(0.0f, Float.intBitsToFloat((int)(LidBaseModel.basePivotY ^ 0xC98A8BDFF0380056L)), 0.0f));
        // This matches the lid box except for the second and fifth arguments (bodyHalfWidth and
        // baseHeight) and texture row 28; it uses the same basePivotY rotation value as the lid.
        partDefinition.addBranch("base", CuboidBuilder.create().setTexOffset(0, 28).addBox(Float.intBitsToFloat((int)(LidBaseModel.bodyHalfWidth ^ 0xC98A8BDFF0380056L)), Float.intBitsToFloat((int)(LidBaseModel.bodyHalfWidth ^ 0xC98A8BDFF0380056L)), Float.intBitsToFloat((int)(LidBaseModel.bodyHalfWidth ^ 0xC98A8BDFF0380056L)), Float.intBitsToFloat((int)(LidBaseModel.halfDepth ^ 0xC98A8BDFF0380056L)), Float.intBitsToFloat((int)(LidBaseModel.baseHeight ^ 0xC98A8BDFF0380056L)), Float.intBitsToFloat((int)(LidBaseModel.halfDepth ^ 0xC98A8BDFF0380056L))), FloatBounds.rotation(0.0f, Float.intBitsToFloat((int)(LidBaseModel.basePivotY ^ 0xC98A8BDFF0380056L)), 0.0f));
        // The second argument is the literal 0 and the last three are all headDepth; the rotation
        // value is taken from lidPivotY.
        partDefinition.addBranch("head", CuboidBuilder.create().setTexOffset(0, 52).addBox(Float.intBitsToFloat((int)(LidBaseModel.headWidth ^ 0xC98A8BDFF0380056L)), 0.0f, Float.intBitsToFloat((int)(LidBaseModel.headWidth ^ 0xC98A8BDFF0380056L)), Float.intBitsToFloat((int)(LidBaseModel.headDepth ^ 0xC98A8BDFF0380056L)), Float.intBitsToFloat((int)(LidBaseModel.headDepth ^ 0xC98A8BDFF0380056L)), Float.intBitsToFloat((int)(LidBaseModel.headDepth ^ 0xC98A8BDFF0380056L))), FloatBounds.rotation(0.0f, Float.intBitsToFloat((int)(LidBaseModel.lidPivotY ^ 0xC98A8BDFF0380056L)), 0.0f));
        return FeatureAtPos.of(mesh, 64, 64);
    }
    
    /**
     * Sets lid position and yaw and head pitch and yaw from the peek amount, ageInTicks, headPitch
     * and the entity's stored yaw and pitch. It writes all four values on every call, so no result
     * from an earlier frame survives.
     */
    @Override
    public void animate(final T entity, final float limbSwing, final float limbSwingAmount, final float ageInTicks, final float netHeadYaw, final float headPitch) {
        // Both getRenderPeek calls get this same partialTick, so the lid lift and the rotation test agree
        // within a frame.
        final float partialTick = ageInTicks - Entity2.getAnimationTick(entity);
        // peekAngle is used as a sine argument and is also compared against rotationScale further down.
        final float peekAngle = (Float.intBitsToFloat((int)(LidBaseModel.lidRotationMax ^ 0x730080A926A3A6FCL)) + entity.getClientPeekAmount(partialTick)) * Float.intBitsToFloat((int)(LidBaseModel.rotationScale ^ 0x730080A926A3A6FCL));
        // f3 feeds only the lid yaw, where it is raised to the fourth power. Its sign therefore
        // never matters: f3 = -0.5 and f3 = 0.5 both give 0.0625.
        final float f3 = Float.intBitsToFloat((int)(LidBaseModel.jawOffset ^ 0x730080A926A3A6FCL)) + MathHelper.sin(peekAngle);
        float flap = 0.0f;
        // Below this limit the flap term stays zero, so the lid height follows only sin(peekAngle).
        if (peekAngle > Float.intBitsToFloat((int)(LidBaseModel.rotationScale ^ 0x730080A926A3A6FCL))) {
            flap = MathHelper.sin(ageInTicks * Float.intBitsToFloat((int)(LidBaseModel.tailLimit ^ 0x730080A926A3A6FCL))) * Float.intBitsToFloat((int)(LidBaseModel.flapAmplitude ^ 0x730080A926A3A6FCL));
        }
        // x and z stay 0. y is baseLiftY + sin(peekAngle) * liftScale + flap, so with
        // sin(peekAngle) = 0 and flap = 0 the lid sits at exactly baseLiftY.
        this.lid.setPosition(0.0f, Float.intBitsToFloat((int)(LidBaseModel.baseLiftY ^ 0x730080A926A3A6FCL)) + MathHelper.sin(peekAngle) * Float.intBitsToFloat((int)(LidBaseModel.liftScale ^ 0x730080A926A3A6FCL)) + flap, 0.0f);
        // This tests the raw peek amount against threshold, not peekAngle, so the yaw switch and
        // the flap switch can change state at different moments.
        if (entity.getClientPeekAmount(partialTick) > Float.intBitsToFloat((int)(LidBaseModel.threshold ^ 0x730080A926A3A6FCL))) {
            this.lid.yRot = f3 * f3 * f3 * f3 * Float.intBitsToFloat((int)(LidBaseModel.rotationScale ^ 0x730080A926A3A6FCL)) * Float.intBitsToFloat((int)(LidBaseModel.swingScale ^ 0x730080A926A3A6FCL));
        }
        else {
            // The reset is needed because yRot stays on the part; without it the last yaw set
            // above the threshold would persist.
            this.lid.yRot = 0.0f;
        }
        // headScale scales both head rotations, so head pitch and head yaw stay in the same
        // proportion.
        this.head.xRot = headPitch * Float.intBitsToFloat((int)(LidBaseModel.headScale ^ 0x730080A926A3A6FCL));
        // Head roll follows the body yaw minus timeOffset minus the pitch, scaled by the same
        // headScale as the head's xRot.
        this.head.yRot = (LivingEntity.getPrevBodyYaw(entity) - Float.intBitsToFloat((int)(LidBaseModel.timeOffset ^ 0x730080A926A3A6FCL)) - LivingEntity.getRotationPitch(entity)) * Float.intBitsToFloat((int)(LidBaseModel.headScale ^ 0x730080A926A3A6FCL));
    }
    
    @Override
    public Iterable<ModelPart> getChildren() {
        // A new immutable list is built on each call, with base first and lid second.
        return ImmutableList.of(this.base, this.lid);
    }
    
    public ModelPart getLid() {
        return this.lid;
    }
    
    public ModelPart getHead() {
        return this.head;
    }
    
    static {
        // These run once at class initialisation, before any static or instance use of the class,
        // so createBodyModel and animate never read unset fields.
        LidBaseModel.timeOffset = 8286764779403978492L;
        LidBaseModel.headScale = 8286764778138721481L;
        LidBaseModel.swingScale = 8286764778112919292L;
        LidBaseModel.threshold = 8286764778106011494L;
        LidBaseModel.liftScale = 8286764779438319356L;
        LidBaseModel.baseLiftY = 8286764779429930748L;
        LidBaseModel.flapAmplitude = 8286764778128446927L;
        LidBaseModel.tailLimit = 8286764778159827505L;
        LidBaseModel.jawOffset = -8286764779425257732L;
        LidBaseModel.rotationScale = 8286764779426195751L;
        LidBaseModel.lidRotationMax = 8286764778129696508L;
        LidBaseModel.headDepth = -3924170332436955050L;
        LidBaseModel.headWidth = 3924170331924201558L;
        LidBaseModel.baseHeight = -3924170332432760746L;
        LidBaseModel.basePivotY = -3924170332420177834L;
        LidBaseModel.lidPivotY = -3924170332428566442L;
        LidBaseModel.halfDepth = -3924170332424372138L;
        LidBaseModel.lidHeight = 3924170331945173078L;
        LidBaseModel.bodyHalfWidth = 3924170331936784470L;
    }
}
