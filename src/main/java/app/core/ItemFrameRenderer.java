package app.core;

/**
 * Draws an item frame or glow item frame, then the held item or map turned by the frame's
 * rotation. All pose changes sit between the push at the start of render and the pop at its end.
 */
public class ItemFrameRenderer<T extends ItemFrame> extends BlockEntityRenderer<T> {

    private static final Position FRAME_MODEL = new Position("item_frame", "map=false");

    private static final Position FRAME_MAP_MODEL = new Position("item_frame", "map=true");

    private static final Position GLOW_FRAME_MODEL = new Position("glow_item_frame", "map=false");

    private static final Position GLOW_FRAME_MAP_MODEL = new Position("glow_item_frame", "map=true");

    public static final int MIN_GLOW_LIGHT = 5;
    public static final int MAX_GLOW_LIGHT = 30;
    /**
     * Captured once at construction and used for the block renderer, camera entity and map
     * renderer.
     */
    private final Minecraft dispatcher = Minecraft.getInstance();
    private final ItemRenderer itemRenderer;

    /**
     * One cached squared distance shared by every instance. updateRenderDistance writes it and
     * isTooFar reads it, so setting changes only take effect after updateRenderDistance runs.
     */
    private static double renderDistanceSq;
    // Encoded constants, decoded with an XOR where they are used.
    public static volatile long DIRECTION_SCALE;
    public static volatile long ROTATION_BASE;
    public static volatile long MAP_SCALE;
    public static volatile long MAP_Z_OFFSET;
    public static volatile long FRAME_Z_OFFSET;
    public static volatile long ROTATION_UNIT;
    public static volatile long ROTATION_DIVISOR;
    public static volatile long ITEM_SCALE;
    public static volatile long MAP_XY_OFFSET;
    public static volatile long MAP_DATA_Z;
    public static volatile long GLOW_LIGHT;
    public static volatile long FRAME_LIGHT;
    public static volatile long FRAME_OFFSET;
    public static volatile long OFFSET_SCALE;
    public static volatile long OFFSET_Y;
    public static volatile long SNEAK_RANGE;
    public static volatile long STANDARD_RANGE;
    public static volatile long BASE_SCALE;
    public static volatile long RANGE_SCALE;
    public static volatile long MIN_RANGE;
    public static volatile long MIN_RANGE_SEED;
    public static volatile long RANGE_SCALE_SEED;
    public static volatile long BASE_SCALE_SEED;
    public static volatile long STANDARD_RANGE_SEED;
    public static volatile long SNEAK_RANGE_SEED;
    public static volatile long OFFSET_Y_SEED;
    public static volatile long OFFSET_SCALE_SEED;
    public static volatile long FRAME_OFFSET_SEED;
    public static volatile long FRAME_LIGHT_SEED;
    public static volatile long GLOW_LIGHT_SEED;
    public static volatile long MAP_DATA_Z_SEED;
    public static volatile long MAP_XY_OFFSET_SEED;
    public static volatile long ITEM_SCALE_SEED;
    public static volatile long ROTATION_DIVISOR_SEED;
    public static volatile long ROTATION_UNIT_SEED;
    public static volatile long FRAME_Z_OFFSET_SEED;
    public static volatile long MAP_Z_OFFSET_SEED;
    public static volatile long MAP_SCALE_SEED;
    public static volatile long ROTATION_BASE_SEED;
    public static volatile long DIRECTION_SCALE_SEED;
    public static volatile long RENDER_DISTANCE_SEED = -3753642562270607175L;
    static {
        DIRECTION_SCALE_SEED = 664925612033805422L;
        ROTATION_BASE_SEED = 3955368090805570670L;
        MAP_SCALE_SEED = -8573646073563345810L;
        MAP_Z_OFFSET_SEED = 649725963291429998L;
        FRAME_Z_OFFSET_SEED = 664362662080384110L;
        ROTATION_UNIT_SEED = 3955368090813959278L;
        ROTATION_DIVISOR_SEED = 3955368090838338670L;
        ITEM_SCALE_SEED = 3955368088908958830L;
        MAP_XY_OFFSET_SEED = -669828727528125330L;
        MAP_DATA_Z_SEED = -8569142473935975314L;
        GLOW_LIGHT_SEED = 3955368089786617020L;
        FRAME_LIGHT_SEED = 3955368089786616990L;
        FRAME_OFFSET_SEED = 3955368088858627182L;
        OFFSET_SCALE_SEED = -1100073708156208371L;
        OFFSET_Y_SEED = 5722879726528471703L;
        SNEAK_RANGE_SEED = 3511030095955980328L;
        STANDARD_RANGE_SEED = 3511030095964368936L;
        BASE_SCALE_SEED = 3515005440605802205L;
        RANGE_SCALE_SEED = 3495302192236056285L;
        MIN_RANGE_SEED = 3506561191304482525L;
        MIN_RANGE = MIN_RANGE_SEED ^ 0x8b5861fa2e12c8b9L;
        RANGE_SCALE = RANGE_SCALE_SEED ^ 0x8b5861fa2e12c8b9L;
        BASE_SCALE = BASE_SCALE_SEED ^ 0x8b5861fa2e12c8b9L;
        STANDARD_RANGE = STANDARD_RANGE_SEED ^ 0x8b5861fa2e12c8b9L;
        SNEAK_RANGE = SNEAK_RANGE_SEED ^ 0x8b5861fa2e12c8b9L;
        OFFSET_Y = OFFSET_Y_SEED ^ 0x8b5861fa2e12c8b9L;
        OFFSET_SCALE = OFFSET_SCALE_SEED ^ 0x8b5861fa2e12c8b9L;
        FRAME_OFFSET = FRAME_OFFSET_SEED ^ 0x8b5861fa2e12c8b9L;
        FRAME_LIGHT = FRAME_LIGHT_SEED ^ 0x8b5861fa2e12c8b9L;
        GLOW_LIGHT = GLOW_LIGHT_SEED ^ 0x8b5861fa2e12c8b9L;
        MAP_DATA_Z = MAP_DATA_Z_SEED ^ 0x8b5861fa2e12c8b9L;
        MAP_XY_OFFSET = MAP_XY_OFFSET_SEED ^ 0x8b5861fa2e12c8b9L;
        ITEM_SCALE = ITEM_SCALE_SEED ^ 0x8b5861fa2e12c8b9L;
        ROTATION_DIVISOR = ROTATION_DIVISOR_SEED ^ 0x8b5861fa2e12c8b9L;
        ROTATION_UNIT = ROTATION_UNIT_SEED ^ 0x8b5861fa2e12c8b9L;
        FRAME_Z_OFFSET = FRAME_Z_OFFSET_SEED ^ 0x8b5861fa2e12c8b9L;
        MAP_Z_OFFSET = MAP_Z_OFFSET_SEED ^ 0x8b5861fa2e12c8b9L;
        MAP_SCALE = MAP_SCALE_SEED ^ 0x8b5861fa2e12c8b9L;
        ROTATION_BASE = ROTATION_BASE_SEED ^ 0x8b5861fa2e12c8b9L;
        DIRECTION_SCALE = DIRECTION_SCALE_SEED ^ 0x8b5861fa2e12c8b9L;
    }

    public ItemFrameRenderer(ProcessorFactory.ProcessorContext var1) {
        super(var1);
        this.itemRenderer = var1.getRegistry();
    }

    @Override
    protected int getBlockLight(T var1, BlockPos var2) {
        // Glow frames never get less than MIN_GLOW_LIGHT block light, so they stay lit in the
        // dark. Other frames keep the inherited light.
        return var1.getType() == EntityType.GLOW_ITEM_FRAME ? Math.max(MIN_GLOW_LIGHT, super.getBlockLight(var1, var2)) : super.getBlockLight(var1, var2);
    }

    @Override
    public void render(T var1, float var2, float var3, PoseStack var4, GoalController var5, int var6) {
        super.render(var1, var2, var3, var4, var5, var6);
        var4.pushPose();
        Direction var7 = var1.getDirection();
        Vec32 var8 = this.getRenderOffset(var1, var3);
        // Applies the negated getRenderType vector, so the offset added there is taken back here.
        var4.scaleDouble(-var8.getX(), -var8.getY(), -var8.getZ());
        double var9 = Double.longBitsToDouble(DIRECTION_SCALE ^ 0xbdbc2ba8154744d7L);
        // Direction steps are -1, 0 or 1, so only the facing axis gets a non-zero component.
        var4.scaleDouble((double)var7.getStepX() * var9, (double)var7.getStepY() * var9, (double)var7.getStepZ() * var9);
        var4.mulPose(FloatVector3.EAST.rotationDegrees(var1.getXRot()));
        // The yaw used is the decoded base angle minus the frame's Y rotation.
        var4.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int)(ROTATION_BASE ^ 0xbdbc2ba8154744d7L)) - var1.getYRot()));
        boolean var11 = var1.isInvisible();
        ItemStack var12 = var1.getItem();
        // An invisible frame skips its own model but still shows its item.
        if (!var11) {
            BlockRenderDispatcher var13 = this.dispatcher.getBlockRenderer();
            RenderDataCache var14 = var13.getBlockModels().getProvider();
            Position var15 = this.getModel(var1, var12);
            // The inner push and pop keep the model scaling from reaching the item drawn
            // afterwards.
            var4.pushPose();
            var4.scaleDouble(Double.longBitsToDouble(MAP_SCALE ^ 0xbdbc2ba8154744d7L), Double.longBitsToDouble(MAP_SCALE ^ 0xbdbc2ba8154744d7L), Double.longBitsToDouble(MAP_SCALE ^ 0xbdbc2ba8154744d7L));
            var13.getModelRenderer().renderModel(var4.peek(), var5.getBuffer(ArmorModels.blockSheet()), null, var14.getSection(var15), 1.0F, 1.0F, 1.0F, var6, DamageOverlay.OVERLAY_VALUE);
            var4.popPose();
        }

        if (!var12.isEmpty()) {
            boolean var19 = var12.getItem() instanceof MapItem;
            // Invisible and visible frames place the item at different decoded z values.
            if (var11) {
                var4.scaleDouble(0, 0, Double.longBitsToDouble(MAP_Z_OFFSET ^ 0xbdbc2ba8154744d7L));
            } else {
                var4.scaleDouble(0, 0, Double.longBitsToDouble(FRAME_Z_OFFSET ^ 0xbdbc2ba8154744d7L));
            }

            // A map uses rotation % 4 * 2, so rotation 5 gives 2 and rotation 3 gives 6. Other
            // items use the raw rotation.
            int var20 = var19 ? var1.getRotation() % 4 * 2 : var1.getRotation();
            var4.mulPose(FloatVector3.SOUTH.rotationDegrees((float)var20 * Float.intBitsToFloat((int)(ROTATION_UNIT ^ 0xbdbc2ba8154744d7L)) / Float.intBitsToFloat((int)(ROTATION_DIVISOR ^ 0xbdbc2ba8154744d7L))));
            // If this call returns true, the built-in map and item drawing is skipped. The
            // rotation above has already been applied by then.
            if (!ReflectionInvoker.callBoolean(ReflectionInvoker.ITEM_FRAME_RENDER, var1, this, var4, var5, var6)) {
                int var18;
                if (var19) {
                    var4.mulPose(FloatVector3.SOUTH.rotationDegrees(Float.intBitsToFloat((int)(ROTATION_BASE ^ 0xbdbc2ba8154744d7L))));
                    float var14 = Float.intBitsToFloat((int)(ITEM_SCALE ^ 0xbdbc2ba8154744d7L));
                    var4.scale(var14, var14, var14);
                    var4.scaleDouble(Double.longBitsToDouble(MAP_XY_OFFSET ^ 0xbdbc2ba8154744d7L), Double.longBitsToDouble(MAP_XY_OFFSET ^ 0xbdbc2ba8154744d7L), 0.0);
                    Integer var21 = MapItem.getMapId(var12);
                    // Saved data can be null. The map is then not drawn, but the transforms still
                    // apply inside the pushed pose.
                    MapSavedData var15 = MapItem.getSavedData(var21, var1.level);
                    var4.scaleDouble(0, 0, Double.longBitsToDouble(MAP_DATA_Z ^ 0xbdbc2ba8154744d7L));
                    if (var15 != null) {
                        var18 = this.chooseLight(var1, (int)(GLOW_LIGHT ^ 0xbdbc2ba8154744d7L), var6);
                        this.dispatcher.gameRenderer.getMapRenderer().render(var4, var5, var21.intValue(), var15, true, var18);
                    }
                } else {
                    var18 = this.chooseLight(var1, (int)(FRAME_LIGHT ^ 0xbdbc2ba8154744d7L), var6);
                    float var22 = Float.intBitsToFloat((int)(FRAME_OFFSET ^ 0xbdbc2ba8154744d7L));
                    var4.scale(var22, var22, var22);
                    // The item is drawn only when isTooFar returns true.
                    if (this.isTooFar(var1)) {
                        this.itemRenderer.renderStatic(var12, ItemTransforms.HandPose.FIXED, var18, DamageOverlay.OVERLAY_VALUE, var4, var5, var1.getId());
                    }
                }
            }
        }

        var4.popPose();
    }

    /**
     * Returns var2 for glow item frames and var3 for all others.
     */
    private int chooseLight(T var1, int var2, int var3) {
        return var1.getType() == EntityType.GLOW_ITEM_FRAME ? var2 : var3;
    }

    private Position getModel(T var1, ItemStack var2) {
        boolean var3 = var1.getType() == EntityType.GLOW_ITEM_FRAME;
        return var2.getItem() instanceof MapItem ? (var3 ? GLOW_FRAME_MAP_MODEL : FRAME_MAP_MODEL) : (var3 ? GLOW_FRAME_MODEL : FRAME_MODEL);
    }

    @Override
    public Vec32 getRenderOffset(T var1, float var2) {
        // X and Z follow the facing direction times one decoded factor. Y is a constant, whatever
        // the direction.
        return new Vec32(var1.getDirection().getStepX() * Float.intBitsToFloat((int)(OFFSET_SCALE ^ 0x7be3a13066116a2eL)), Double.longBitsToDouble(OFFSET_Y ^ 0x7be3a13066116a2eL), var1.getDirection().getStepZ() * Float.intBitsToFloat((int)(OFFSET_SCALE ^ 0x7be3a13066116a2eL)));
    }

    @Override
    public ResourceLocation getTextureLocation(T var1) {
        return MapColor.LOCATION_BLOCKS;
    }

    @Override
    protected boolean shouldShowName(T var1) {
        // A name is shown only if the GUI is on and the frame holds a custom-named item. The frame
        // must also be RecipeList.targetEntity and within range. Sneaking selects the other range.
        // Both sides are compared squared, so no square root is needed.
        if (Minecraft.isGuiEnabled() && !var1.getItem().isEmpty() && var1.getItem().hasCustomHoverName() && this.model.crosshairPickEntity == var1) {
            double var2 = this.model.getDistanceToCamera(var1);
            float var4 = var1.isDiscrete() ? Float.intBitsToFloat((int)(SNEAK_RANGE ^ 0xbbe1cebf4d3bb891L)) : Float.intBitsToFloat((int)(STANDARD_RANGE ^ 0xbbe1cebf4d3bb891L));
            return var2 < (double)(var4 * var4);
        } else {
            return false;
        }
    }

    @Override
    protected void renderName(T var1, Component var2, PoseStack var3, GoalController var4, int var5) {
        // Passes the held item's display name in place of var2.
        super.renderName(var1, var1.getItem().getHoverName(), var3, var4, var5);
    }

    // True while the framed item is close enough to the camera to be drawn.
    private boolean isTooFar(ItemFrame var1) {
        // skipFrameItems overrides everything, and framed items are then never drawn.
        // renderAllFrames draws them at any distance. Otherwise the squared distance to the camera
        // entity decides, and a distance exactly equal to the limit still counts as near.
        if (GameSettings.skipFrameItems) {
            return false;
        } else if (!Feature2.renderAllFrames) {
            Entity2 var2 = this.dispatcher.getCameraEntity();
            double var3 = var1.distanceToSqr(var2.getX(), var2.getY(), var2.getZ());
            return !(var3 > renderDistanceSq);
        } else {
            return true;
        }
    }

    /**
     * Stores r * r, where r is the decoded range factor times view distance divided by the entity
     * distance scaling. The result is floored at the decoded minimum. The scaling is clamped to at
     * least 1.0, so it never divides by zero or enlarges r.
     */
    public static void updateRenderDistance() {
        Minecraft var0 = Minecraft.getInstance();
        double var1 = Feature2.clamp(var0.options.entityDistanceScaling, 1.0, Double.longBitsToDouble(BASE_SCALE ^ 0xfbc1af2900cd0664L));
        double var3 = Math.max(Double.longBitsToDouble(RANGE_SCALE ^ 0xfbc1af2900cd0664L) * var0.options.renderDistance / var1, Double.longBitsToDouble(MIN_RANGE ^ 0xfbc1af2900cd0664L));
        renderDistanceSq = var3 * var3;
    }

    static {
        // The starting value used until updateRenderDistance first runs.
        renderDistanceSq = Double.longBitsToDouble(RENDER_DISTANCE_SEED ^ 0x8b5861fa2e12c8b9L);
    }
}
