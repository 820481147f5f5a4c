/*
 * Renders chest block entities from three model layers: a single chest and the two halves of a
 * double chest. The constructor resolves each layer from the render context and caches its bottom,
 * lid and lock children, and the static create methods build the meshes behind those layers. Each
 * render call finds the block state, facing and chest kind, positions the pose stack, turns lid
 * progress into an eased opening value, merges light through the block's combiner and draws one
 * set of three parts. Besides the cached parts, the only per-instance state is the seasonal flag
 * set at construction.
 */
package app.core;

import it.unimi.dsi.fastutil.floats.Float2FloatFunction;
import it.unimi.dsi.fastutil.ints.Int2IntFunction;

import java.util.Calendar;

public class ChestRenderer<T extends BlockEntityBase & FloatTransform> implements RenderableEntity<T> {
   
    /**
     * Stays false unless the constructor finds the date window, and it is never rechecked, so it
     * is fixed for the life of this renderer.
     */
    private boolean isChristmasSeason;
    private static final String PART_BOTTOM = "bottom";
    private static final String PART_LID = "lid";
    private static final String PART_LOCK = "lock";
    private final ModelPart lidModel;
    private final ModelPart bottomModel;
    private final ModelPart lockModel;
    private final ModelPart lidModelRight;
    private final ModelPart bottomModelRight;
    private final ModelPart lockModelRight;
    private final ModelPart lidModelLeft;
    private final ModelPart bottomModelLeft;
    private final ModelPart lockModelLeft;

    public ChestRenderer(final ContextFactory.RenderContext renderContext) {
      
        final Calendar calendar = Calendar.getInstance();
        // Fields 2 and 5 are Calendar.MONTH, which counts from zero, and DAY_OF_MONTH. On 25
        // December the month is 11, so 11 + 1 == 12, and day 25 lies in 24..26, which sets the
        // flag; 27 December does not.
        if (calendar.get(2) + 1 == 12 && calendar.get(5) >= 24 && calendar.get(5) <= 26) {
            this.isChristmasSeason = true;
        }
        // Each layer must contain children with all three PART_ names. These ModelPart objects are
        // kept and later mutated by renderParts, so every chest this renderer draws shares them.
        final ModelPart itemModelPart = renderContext.resolve(ModelLayers.SINGLE_CHEST);
        this.bottomModel = itemModelPart.getChild(PART_BOTTOM);
        this.lidModel = itemModelPart.getChild(PART_LID);
        this.lockModel = itemModelPart.getChild(PART_LOCK);
        final ModelPart textSpacingPart = renderContext.resolve(ModelLayers.DOUBLE_CHEST_RIGHT);
        this.bottomModelRight = textSpacingPart.getChild(PART_BOTTOM);
        this.lidModelRight = textSpacingPart.getChild(PART_LID);
        this.lockModelRight = textSpacingPart.getChild(PART_LOCK);
        final ModelPart itemRotationPart = renderContext.resolve(ModelLayers.DOUBLE_CHEST_LEFT);
        this.bottomModelLeft = itemRotationPart.getChild(PART_BOTTOM);
        this.lidModelLeft = itemRotationPart.getChild(PART_LID);
        this.lockModelLeft = itemRotationPart.getChild(PART_LOCK);
    }

    /**
     * Box sizes, the lock position and the pivots are computed at call time from the key fields
     * with this method's mask, so changing a key changes the mesh. The bottom uses texture offset
     * (0, 19) and the lid and lock use (0, 0), on a 64 by 64 texture.
     */
    public static FeatureAtPos createSingleChestModel() {
        final ContainerHolder meshDefinition = new ContainerHolder();
        final TreeNode node = meshDefinition.getRoot();
        node.addBranch(PART_BOTTOM, CuboidBuilder.create().setTexOffset(0, 19).addBox(1.0f, 0.0f, 1.0f, Float.intBitsToFloat((int) (keyP ^ 0x3B234847BD9511ADL)), Float.intBitsToFloat((int) (keyL ^ 0x3B234847BD9511ADL)), Float.intBitsToFloat((int) (keyP ^ 0x3B234847BD9511ADL))), FloatBounds.ZERO);
        node.addBranch(PART_LID, CuboidBuilder.create().setTexOffset(0, 0).addBox(1.0f, 0.0f, 0.0f, Float.intBitsToFloat((int) (keyP ^ 0x3B234847BD9511ADL)), Float.intBitsToFloat((int) (keyG ^ 0x3B234847BD9511ADL)), Float.intBitsToFloat((int) (keyP ^ 0x3B234847BD9511ADL))), FloatBounds.rotation(0.0f, Float.intBitsToFloat((int) (keyK ^ 0x3B234847BD9511ADL)), 1.0f));
        node.addBranch(PART_LOCK, CuboidBuilder.create().setTexOffset(0, 0).addBox(Float.intBitsToFloat((int) (keyQ ^ 0x3B234847BD9511ADL)), Float.intBitsToFloat((int) (keyR ^ 0x3B234847BD9511ADL)), Float.intBitsToFloat((int) (keyT ^ 0x3B234847BD9511ADL)), 2.0f, Float.intBitsToFloat((int) (keyC ^ 0x3B234847BD9511ADL)), 1.0f), FloatBounds.rotation(0.0f, Float.intBitsToFloat((int) (keyJ ^ 0x3B234847BD9511ADL)), 0.0f));
        return FeatureAtPos.of(meshDefinition, 64, 64);
    }

    /**
     * Same structure as the single chest, with its own mask and keys. Its bottom and lid boxes
     * start at x = 1, as in the single chest.
     */
    public static FeatureAtPos createDoubleChestLeftModel() {
        ContainerHolder meshDefinition = new ContainerHolder();
        final TreeNode node = meshDefinition.getRoot();
        node.addBranch(PART_BOTTOM,CuboidBuilder.create().setTexOffset(0, 19).addBox(1.0f, 0.0f, 1.0f, Float.intBitsToFloat((int) (keyE ^ 0xC8B2E731A1AFACD6L)), Float.intBitsToFloat((int) (keyN ^ 0xC8B2E731A1AFACD6L)), Float.intBitsToFloat((int) (keyBB ^ 0xC8B2E731A1AFACD6L))), FloatBounds.ZERO);
        node.addBranch(PART_LID, CuboidBuilder.create().setTexOffset(0, 0).addBox(1.0f, 0.0f, 0.0f, Float.intBitsToFloat((int) (keyE ^ 0xC8B2E731A1AFACD6L)), Float.intBitsToFloat((int) (keyS ^ 0xC8B2E731A1AFACD6L)), Float.intBitsToFloat((int) (keyBB ^ 0xC8B2E731A1AFACD6L))), FloatBounds.rotation(0.0f, Float.intBitsToFloat((int) (keyM ^ 0xC8B2E731A1AFACD6L)), 1.0f));
        node.addBranch(PART_LOCK, CuboidBuilder.create().setTexOffset(0, 0).addBox(Float.intBitsToFloat((int) (keyE ^ 0xC8B2E731A1AFACD6L)), Float.intBitsToFloat((int) (keyD ^ 0xC8B2E731A1AFACD6L)), Float.intBitsToFloat((int) (keyE ^ 0xC8B2E731A1AFACD6L)), 1.0f, Float.intBitsToFloat((int) (keyI ^ 0xC8B2E731A1AFACD6L)), 1.0f), FloatBounds.rotation(0.0f, Float.intBitsToFloat((int) (keyZ ^ 0xC8B2E731A1AFACD6L)), 0.0f));
        return FeatureAtPos.of(meshDefinition, 64, 64);
    }
    
    /**
     * In this mesh the bottom, lid and lock boxes all start at x = 0, unlike the other two meshes,
     * and its constants use a third mask.
     */
    public static FeatureAtPos createDoubleChestRightModel() {
        final ContainerHolder meshDefinition = new ContainerHolder();
        final TreeNode node = meshDefinition.getRoot();
        node.addBranch(PART_BOTTOM, CuboidBuilder.create().setTexOffset(0, 19).addBox(0.0f, 0.0f, 1.0f, Float.intBitsToFloat((int) (keyA ^ 0xDB831F0CED85326EL)), Float.intBitsToFloat((int) (keyX ^ 0xDB831F0CED85326EL)), Float.intBitsToFloat((int) (keyF ^ 0xDB831F0CED85326EL))), FloatBounds.ZERO);
        node.addBranch(PART_LID, CuboidBuilder.create().setTexOffset(0, 0).addBox(0.0f, 0.0f, 0.0f, Float.intBitsToFloat((int) (keyA ^ 0xDB831F0CED85326EL)), Float.intBitsToFloat((int) (keyH ^ 0xDB831F0CED85326EL)), Float.intBitsToFloat((int) (keyF ^ 0xDB831F0CED85326EL))), FloatBounds.rotation(0.0f, Float.intBitsToFloat((int) (keyB ^ 0xDB831F0CED85326EL)), 1.0f));
        node.addBranch(PART_LOCK, CuboidBuilder.create().setTexOffset(0, 0).addBox(0.0f, Float.intBitsToFloat((int) (keyW ^ 0xDB831F0CED85326EL)), Float.intBitsToFloat((int) (keyA ^ 0xDB831F0CED85326EL)), 1.0f, Float.intBitsToFloat((int) (keyV ^ 0xDB831F0CED85326EL)), 1.0f), FloatBounds.rotation(0.0f, Float.intBitsToFloat((int) (keyO ^ 0xDB831F0CED85326EL)), 0.0f));
        return FeatureAtPos.of(meshDefinition, 64, 64);
    }

    @Override
    public void render(final T blockEntity, final float partialTick, final PoseStack poseStack, final GoalController renderContext, final int packedLight, final int packedOverlay) {
        final Level level = blockEntity.getLevel();
        // With no level, the state falls back to a south-facing default chest and the provider
        // falls back to Lights.Combiner::none, so createContainerProvider is never called.
        final boolean levelExists = level != null;
        final CachedBlockState state = levelExists ? blockEntity.getBlockState() : Blocks.chest.defaultBlockState().setValue(ChestBlock.FACING, Direction.SOUTH);
        // States without the TYPE property are treated as single chests.
        final ChestKind chestType = state.hasProperty(ChestBlock.TYPE) ? state.getValue(ChestBlock.TYPE) : ChestKind.SINGLE;
        final Block2 block = state.getBlock();
        // Returns before pushPose, so an unsupported block leaves the pose stack untouched; every
        // later path reaches the matching popPose.
        if (!(block instanceof SupplierEntry)) {
            return;
        }
        final SupplierEntry abstractChestBlock = (SupplierEntry) block;
        final boolean stateExists = chestType != ChestKind.SINGLE;
        poseStack.pushPose();
        final float yaw = state.getValue(ChestBlock.FACING).toYRot();
        // Translates by one key value on all three axes, rotates about the up axis by the negated
        // facing yaw, then translates by a second key value. The rotation therefore pivots around
        // the point reached by the first translation.
        poseStack.translate(Double.longBitsToDouble(keyU ^ 0x2A91919675A1FDB2L),
            Double.longBitsToDouble(keyU ^ 0x2A91919675A1FDB2L),
            Double.longBitsToDouble(keyU ^ 0x2A91919675A1FDB2L));
        poseStack.mulPose(FloatVector3.UP.rotationDegrees(-yaw));
        poseStack.translate(Double.longBitsToDouble(keyAA ^ 0x2A91919675A1FDB2L),
            Double.longBitsToDouble(keyAA ^ 0x2A91919675A1FDB2L),
            Double.longBitsToDouble(keyAA ^ 0x2A91919675A1FDB2L));
        final Lights.CombineResult containerProvider;
        if (levelExists) {
            containerProvider = abstractChestBlock.createContainerProvider(state, level, blockEntity.getPos(), true);
        } else {
            containerProvider = Lights.Combiner::none;
        }
        // The provider's result for the brightness combiner is cast to a float function and
        // sampled at partialTick, which gives the lid's interpolated progress p.
        final float lerpProgress = ((Float2FloatFunction) containerProvider
                .apply(ChestBlock.getBrightnessCombiner(blockEntity)))
                .get(partialTick);
        // Cubic ease-out, open = 1 - (1 - p)^3. For example p = 0.5 gives 1 - 0.125 = 0.875, while
        // p = 0 stays 0 and p = 1 stays 1.
        float openProgress = 1.0F - lerpProgress;
        openProgress = 1.0f - openProgress * openProgress * openProgress;
        // Light passes through the same provider with LightMergeFunctions. The result, cast to an
        // int function, maps the incoming packed light to the value used for every part.
        final int finalPackedLight = ((Int2IntFunction) containerProvider.apply(new LightMergeFunctions<>())).applyAsInt(packedLight);
        // The material depends on the block entity, the chest kind and the seasonal flag.
        final VertexConsumer vertexConsumer2 = ArmorModels
                .chestMaterial(blockEntity, chestType, this.isChristmasSeason)
                .getVertexConsumer(renderContext, RenderType3::entitySolid);
        if (stateExists) {
            // A LEFT chest draws the parts from the DOUBLE_CHEST_RIGHT layer, and any other
            // non-single kind draws the DOUBLE_CHEST_LEFT parts. Swapping these branches swaps
            // which half mesh each block shows.
            if (chestType == ChestKind.LEFT) {
                renderParts(poseStack, vertexConsumer2, this.lidModelRight, this.lockModelRight, this.bottomModelRight, openProgress, finalPackedLight, packedOverlay);
            } else {
                renderParts(poseStack, vertexConsumer2, this.lidModelLeft, this.lockModelLeft, this.bottomModelLeft, openProgress, finalPackedLight, packedOverlay);
            }
        } else {
            renderParts(poseStack, vertexConsumer2, this.lidModel, this.lockModel, this.bottomModel, openProgress, finalPackedLight, packedOverlay);
        }
        poseStack.popPose();
    }

    /**
     * Sets the lid's x rotation from openness and copies it to the lock so both swing together,
     * then draws lid, lock and bottom with the same pose, consumer, light and overlay. xRot is
     * written before each draw, so one chest's lid angle never carries over to the next chest.
     */
    private void renderParts(final PoseStack poseStack, final VertexConsumer vertexConsumer, final ModelPart lidPart, final ModelPart lockPart, final ModelPart bottomPart, final float openness, final int packedLight, final int packedOverlay) {
        // Openness 0 gives a rotation of zero and openness 1 gives the full negated key-derived
        // angle, scaling linearly in between.
        lidPart.xRot = -(openness * Float.intBitsToFloat((int) (ChestRenderer.keyY ^ 0x56970464AE96D312L)));
        lockPart.xRot = lidPart.xRot;
        lidPart.render(poseStack, vertexConsumer, packedLight, packedOverlay);
        lockPart.render(poseStack, vertexConsumer, packedLight, packedOverlay);
        bottomPart.render(poseStack, vertexConsumer, packedLight, packedOverlay);
    }
    
    /**
     * Bit patterns for geometry and transforms. Each use XORs a key with a fixed mask and keeps
     * either the low 32 bits as a float or all 64 bits as a double. The fields are public, mutable
     * and volatile, and are read again on every model build or render.
     */
    public static volatile long keyP;
    public static volatile long keyL;
    public static volatile long keyG;
    public static volatile long keyK;
    public static volatile long keyQ;
    public static volatile long keyR;
    public static volatile long keyT;
    public static volatile long keyC;
    public static volatile long keyJ;
    public static volatile long keyE;
    public static volatile long keyN;
    public static volatile long keyBB;
    public static volatile long keyS;
    public static volatile long keyM;
    public static volatile long keyD;
    public static volatile long keyI;
    public static volatile long keyZ;
    public static volatile long keyA;
    public static volatile long keyX;
    public static volatile long keyF;
    public static volatile long keyH;
    public static volatile long keyB;
    public static volatile long keyW;
    public static volatile long keyV;
    public static volatile long keyO;
    public static volatile long keyU;
    public static volatile long keyAA;
    public static volatile long keyY;
   
    static {
        ChestRenderer.keyP = 4261329146446418349L;
        ChestRenderer.keyL = 4261329146442224045L;
        ChestRenderer.keyG = 4261329146450612653L;
        ChestRenderer.keyK = 4261329146439078317L;
        ChestRenderer.keyQ = 4261329146454806957L;
        ChestRenderer.keyR = -4261329146462531155L;
        ChestRenderer.keyT = 4261329146445369773L;
        ChestRenderer.keyC = 4261329146448515501L;
        ChestRenderer.keyJ = 4261329146440126893L;
        ChestRenderer.keyE = -3984868518857298730L;
        ChestRenderer.keyN = -3984868518862541610L;
        ChestRenderer.keyBB = -3984868518858347306L;
        ChestRenderer.keyS = -3984868518854153002L;
        ChestRenderer.keyM = -3984868518859395882L;
        ChestRenderer.keyD = 3984868518841527510L;
        ChestRenderer.keyI = -3984868518852055850L;
        ChestRenderer.keyZ = -3984868518860444458L;
        ChestRenderer.keyA = -2629223618152418706L;
        ChestRenderer.keyX = -2629223618157661586L;
        ChestRenderer.keyF = -2629223618153467282L;
        ChestRenderer.keyH = -2629223618149272978L;
        ChestRenderer.keyB = -2629223618158710162L;
        ChestRenderer.keyW = 2629223618135274094L;
        ChestRenderer.keyV = -2629223618151370130L;
        ChestRenderer.keyO = -2629223618159758738L;
        ChestRenderer.keyU = 1545176222569463218L;
        ChestRenderer.keyAA = -7678195814285312590L;
        ChestRenderer.keyY = 6239460638727331017L;
    }
}
