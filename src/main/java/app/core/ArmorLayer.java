/*
 * Builds and draws a two-part block model. The static factories describe the part trees and
 * texture size, the constructor fetches the two baked parts, and render picks which to draw. With
 * a level, render merges light across the connected block pair and draws only the part matching
 * the block state's PART value, turned by its FACING. Without a level it draws both parts facing
 * SOUTH, the second one shifted by an extra offset. All sizes, offsets and angles come from static
 * keys set in the class initializer, which class loading runs before any factory or renderPart
 * call.
 */
package app.core;

import it.unimi.dsi.fastutil.ints.Int2IntFunction;

/**
 * Implements RenderableEntity for ArmorRenderState; render is the only entry point and hands each
 * draw to renderPart.
 */
public class ArmorLayer
implements RenderableEntity<ArmorRenderState> {
    /**
     * Drawn when the block state's PART is HEAD, and drawn first in the path with no level.
     */
    private final ModelPart headModelPart;
    /**
     * Drawn for any other PART value, and drawn second, with the extra offset, when there is no
     * level.
     */
    private final ModelPart bodyModelPart;
    /**
     * Each key is XORed with a fixed mask where it is used. For floats only the low 32 bits of the
     * result are kept and read as float bits; for doubles all 64 bits are read. The keys are
     * public and volatile, so a later write changes the next model built or pose drawn.
     */
    public static volatile long xorKeyL;
    public static volatile long xorKeyC;
    public static volatile long xorKeyK;
    public static volatile long xorKeyR;
    public static volatile long xorKeyB;
    public static volatile long xorKeyD;
    public static volatile long xorKeyN;
    public static volatile long xorKeyE;
    public static volatile long xorKeyP;
    public static volatile long xorKeyQ;
    public static volatile long xorKeyJ;
    public static volatile long xorKeyA;
    public static volatile long offsetKeyM;
    public static volatile long offsetKeyO;
    public static volatile long scaleKeyG;
    public static volatile long scaleKeyF;
    public static volatile long scaleKeyI;
    public static volatile long scaleKeyH;

    /**
     * Resolves both parts once; the context must already hold the two layers.
     */
    public ArmorLayer(ContextFactory.RenderContext renderContext) {
        this.headModelPart = renderContext.resolve(ModelLayers.BED_HEAD);
        this.bodyModelPart = renderContext.resolve(ModelLayers.BED_FOOT);
    }

    /**
     * Three branches share the root, and every decoded size and pivot uses one mask. Texture
     * offsets set each box's UV origin inside the 64 by 64 texture.
     */
    public static FeatureAtPos createOuterArmorLayer() {
        ContainerHolder meshDefinition = new ContainerHolder();
        TreeNode partDefinition = meshDefinition.getRoot();
        // The first two sizes decode the same key, so width and height are always equal.
        partDefinition.addBranch("main", CuboidBuilder.create().setTexOffset(0, 0).addBox(0.0f, 0.0f, 0.0f, Float.intBitsToFloat((int)(xorKeyL ^ 0xDB8AC77828835869L)), Float.intBitsToFloat((int)(xorKeyL ^ 0xDB8AC77828835869L)), Float.intBitsToFloat((int)(xorKeyC ^ 0xDB8AC77828835869L))), FloatBounds.ZERO);
        partDefinition.addBranch("left_leg", CuboidBuilder.create().setTexOffset(50, 6).addBox(0.0f, Float.intBitsToFloat((int)(xorKeyC ^ 0xDB8AC77828835869L)), 0.0f, Float.intBitsToFloat((int)(xorKeyK ^ 0xDB8AC77828835869L)), Float.intBitsToFloat((int)(xorKeyK ^ 0xDB8AC77828835869L)), Float.intBitsToFloat((int)(xorKeyK ^ 0xDB8AC77828835869L))), FloatBounds.translation(Float.intBitsToFloat((int)(xorKeyR ^ 0xDB8AC77828835869L)), 0.0f, Float.intBitsToFloat((int)(xorKeyR ^ 0xDB8AC77828835869L))));
        // Shaped like left_leg, but with its own texture row, x origin and pivot z.
        partDefinition.addBranch("right_leg", CuboidBuilder.create().setTexOffset(50, 18).addBox(Float.intBitsToFloat((int)(xorKeyB ^ 0xDB8AC77828835869L)), Float.intBitsToFloat((int)(xorKeyC ^ 0xDB8AC77828835869L)), 0.0f, Float.intBitsToFloat((int)(xorKeyK ^ 0xDB8AC77828835869L)), Float.intBitsToFloat((int)(xorKeyK ^ 0xDB8AC77828835869L)), Float.intBitsToFloat((int)(xorKeyK ^ 0xDB8AC77828835869L))), FloatBounds.translation(Float.intBitsToFloat((int)(xorKeyR ^ 0xDB8AC77828835869L)), 0.0f, Float.intBitsToFloat((int)(xorKeyD ^ 0xDB8AC77828835869L))));
        return FeatureAtPos.of(meshDefinition, 64, 64);
    }

    /**
     * Same layout as the outer factory, but with a different mask, its own keys and texture rows
     * starting at 22, 0 and 12.
     */
    public static FeatureAtPos createInnerArmorLayer() {
        ContainerHolder meshDefinition = new ContainerHolder();
        TreeNode partDefinition = meshDefinition.getRoot();
        partDefinition.addBranch("main", CuboidBuilder.create().setTexOffset(0, 22).addBox(0.0f, 0.0f, 0.0f, Float.intBitsToFloat((int)(xorKeyN ^ 0x47FE29C3FA7D9540L)), Float.intBitsToFloat((int)(xorKeyN ^ 0x47FE29C3FA7D9540L)), Float.intBitsToFloat((int)(xorKeyE ^ 0x47FE29C3FA7D9540L))), FloatBounds.ZERO);
        partDefinition.addBranch("left_leg", CuboidBuilder.create().setTexOffset(50, 0).addBox(0.0f, Float.intBitsToFloat((int)(xorKeyE ^ 0x47FE29C3FA7D9540L)), Float.intBitsToFloat((int)(xorKeyP ^ 0x47FE29C3FA7D9540L)), Float.intBitsToFloat((int)(xorKeyQ ^ 0x47FE29C3FA7D9540L)), Float.intBitsToFloat((int)(xorKeyQ ^ 0x47FE29C3FA7D9540L)), Float.intBitsToFloat((int)(xorKeyQ ^ 0x47FE29C3FA7D9540L))), FloatBounds.translation(Float.intBitsToFloat((int)(xorKeyJ ^ 0x47FE29C3FA7D9540L)), 0.0f, 0.0f));
        partDefinition.addBranch("right_leg", CuboidBuilder.create().setTexOffset(50, 12).addBox(Float.intBitsToFloat((int)(xorKeyP ^ 0x47FE29C3FA7D9540L)), Float.intBitsToFloat((int)(xorKeyE ^ 0x47FE29C3FA7D9540L)), Float.intBitsToFloat((int)(xorKeyP ^ 0x47FE29C3FA7D9540L)), Float.intBitsToFloat((int)(xorKeyQ ^ 0x47FE29C3FA7D9540L)), Float.intBitsToFloat((int)(xorKeyQ ^ 0x47FE29C3FA7D9540L)), Float.intBitsToFloat((int)(xorKeyQ ^ 0x47FE29C3FA7D9540L))), FloatBounds.translation(Float.intBitsToFloat((int)(xorKeyJ ^ 0x47FE29C3FA7D9540L)), 0.0f, Float.intBitsToFloat((int)(xorKeyA ^ 0x47FE29C3FA7D9540L))));
        return FeatureAtPos.of(meshDefinition, 64, 64);
    }

    @Override
    public void render(ArmorRenderState armorStandRenderState, float f, PoseStack poseStack, GoalController multiBufferSource, int i, int j) {
        // The color id indexes MATERIALS, so an id past the array's end throws.
        Material material = ArmorModels.MATERIALS[armorStandRenderState.getColor().getId()];
        Level level = armorStandRenderState.getLevel();
        if (level != null) {
            CachedBlockState blockState = armorStandRenderState.getBlockState();
            // Builds a function that merges this block's light with that of its connected
            // neighbour, which is found through the block type and connected direction. The lambda
            // answers false for every position.
            Int2IntFunction intUnaryOperator = (Int2IntFunction)Lights.combine(BlockEntityType.BED, BedBlock2::getBlockType, BedBlock2::getConnectedDirection, ChestBlock.FACING, blockState, level, armorStandRenderState.getBlockPos(), (levelx, blockPos) -> false).apply(new LightMergeFunctions<>());
            // The merged light replaces the incoming value for this single draw.
            int newPackedLightCoords = intUnaryOperator.get(i);
            this.renderPart(poseStack, multiBufferSource, blockState.getValue(BedBlock2.PART) == BedPart.HEAD ? this.headModelPart : this.bodyModelPart, blockState.getValue(BedBlock2.FACING), material, newPackedLightCoords, j, false);
        } else {
            // With no level, both parts use the unmodified light.
            this.renderPart(poseStack, multiBufferSource, this.headModelPart, Direction.SOUTH, material, i, j, false);
            this.renderPart(poseStack, multiBufferSource, this.bodyModelPart, Direction.SOUTH, material, i, j, true);
        }
    }

    /**
     * bl turns on the extra z offset used for the second part; direction's Y rotation is added to
     * the decoded base angle.
     */
    private void renderPart(PoseStack poseStack, GoalController multiBufferSource, ModelPart modelPart, Direction direction, Material model, int i, int j, boolean bl) {
        // Push and pop bracket every transform, so the caller's pose is restored between
        // consecutive parts.
        poseStack.pushPose();
        poseStack.translate(0.0, Double.longBitsToDouble(offsetKeyM ^ 0x5ECCE449ACB6FC20L), bl ? Double.longBitsToDouble(offsetKeyO ^ 0x5ECCE449ACB6FC20L) : 0.0);
        // Order matters: translate, rotate about east, shift, rotate about south by the direction,
        // shift back. Swapping any of these steps moves the pivot.
        poseStack.mulPose(FloatVector3.EAST.rotationDegrees(Float.intBitsToFloat((int)(scaleKeyG ^ 0x5ECCE449ACB6FC20L))));
        poseStack.translate(Double.longBitsToDouble(scaleKeyF ^ 0x5ECCE449ACB6FC20L), Double.longBitsToDouble(scaleKeyF ^ 0x5ECCE449ACB6FC20L), Double.longBitsToDouble(scaleKeyF ^ 0x5ECCE449ACB6FC20L));
        poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(Float.intBitsToFloat((int)(scaleKeyI ^ 0x5ECCE449ACB6FC20L)) + direction.toYRot()));
        poseStack.translate(Double.longBitsToDouble(scaleKeyH ^ 0x5ECCE449ACB6FC20L), Double.longBitsToDouble(scaleKeyH ^ 0x5ECCE449ACB6FC20L), Double.longBitsToDouble(scaleKeyH ^ 0x5ECCE449ACB6FC20L));
        // The vertex consumer is taken from the material's texture through
        // RenderType3::forTexture.
        modelPart.render(poseStack, model.getVertexConsumer(multiBufferSource, RenderType3::forTexture), i, j);
        poseStack.popPose();
    }

    static {
        // Runs before any static method or constructor, so the geometry stays fixed from load
        // unless a key is reassigned later.
        ArmorLayer.scaleKeyH = -2221149511119078368L;
        ArmorLayer.scaleKeyI = 6831085741016284192L;
        ArmorLayer.scaleKeyF = 7002222525735697440L;
        ArmorLayer.scaleKeyG = 6831085740991118368L;
        ArmorLayer.offsetKeyO = -2216645911491707872L;
        ArmorLayer.offsetKeyM = 7002785475689118752L;
        ArmorLayer.xorKeyA = 5187629741408738980L;
        ArmorLayer.xorKeyJ = 5187629741589699227L;
        ArmorLayer.xorKeyQ = 5187629741397349696L;
        ArmorLayer.xorKeyP = -5187629741561244352L;
        ArmorLayer.xorKeyE = 5187629741405738304L;
        ArmorLayer.xorKeyN = 5187629741426709824L;
        ArmorLayer.xorKeyD = -2627068112649168974L;
        ArmorLayer.xorKeyB = 2627068114021603433L;
        ArmorLayer.xorKeyR = -2627068114016512078L;
        ArmorLayer.xorKeyK = -2627068112649627543L;
        ArmorLayer.xorKeyC = -2627068112658016151L;
        ArmorLayer.xorKeyL = -2627068112645433239L;
    }
}
