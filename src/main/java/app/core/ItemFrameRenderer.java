/*
 * Draws item frames and glow item frames: the frame model unless the frame is invisible, then its
 * held item. A map is drawn through the map renderer and any other item through the item renderer,
 * both turned by the frame's rotation. The pose is shifted back by getRenderOffset and nudged
 * along the facing direction before drawing. Glow frames get a block-light floor and a fixed light
 * value for their contents. The static renderDistanceSq, shared by all instances, limits non-map
 * item drawing; it holds its seeded start value until updateRenderDistance recomputes it from the
 * options.
 */
package app.core;

public class ItemFrameRenderer<T extends ItemFrame> extends BlockEntityRenderer<T> {

    /**
     * One of four frame block models, chosen by getModel from the frame type and whether the item
     * is a map.
     */
    private static final Position FRAME_MODEL = new Position("item_frame", "map=false");

    private static final Position FRAME_MAP_MODEL = new Position("item_frame", "map=true");

    private static final Position GLOW_FRAME_MODEL = new Position("glow_item_frame", "map=false");

    private static final Position GLOW_FRAME_MAP_MODEL = new Position("glow_item_frame", "map=true");

    /**
     * Floor applied to a glow frame's block light in getBlockLight.
     */
    public static final int MIN_GLOW_LIGHT = 5;
    public static final int MAX_GLOW_LIGHT = 30;
    /**
     * The game singleton, used for the block renderer, the map renderer and the camera entity.
     */
    private final Minecraft dispatcher = Minecraft.getInstance();
    private final ItemRenderer itemRenderer;

    /**
     * Kept squared so isTooFar can compare it directly with distanceToSqr, with no square root.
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

    public ItemFrameRenderer(ProcessorFactory.ProcessorContext context) {
        super(context);
        this.itemRenderer = context.getRegistry();
    }

    @Override
    protected int getBlockLight(T entity, BlockPos pos) {
        // Glow frames take the larger of 5 and the normal light, so a level of 2 becomes 5 while 9
        // stays 9; other frames keep the normal value.
        return entity.getType() == EntityType.GLOW_ITEM_FRAME ? Math.max(MIN_GLOW_LIGHT, super.getBlockLight(entity, pos)) : super.getBlockLight(entity, pos);
    }

    @Override
    public void render(T entity, float entityYaw, float partialTicks, PoseStack poseStack, GoalController buffer, int packedLight) {
        // The parent draws first, before this method pushes its own pose, so it works on the
        // untransformed stack.
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        // Popped at the end of render; every branch below must leave its inner pushes balanced so
        // that this pop restores the caller's stack.
        poseStack.pushPose();
        Direction direction = entity.getDirection();
        Vec32 offset = this.getRenderOffset(entity, partialTicks);
        // Undoes the offset from getRenderOffset, then moves along the facing direction's unit
        // steps by the decoded scale.
        poseStack.translate(-offset.getX(), -offset.getY(), -offset.getZ());
        double directionScale = Double.longBitsToDouble(DIRECTION_SCALE ^ 0xbdbc2ba8154744d7L);
        poseStack.translate((double)direction.getStepX() * directionScale, (double)direction.getStepY() * directionScale, (double)direction.getStepZ() * directionScale);
        // Pitch is applied before yaw, and yaw is measured from the decoded base angle minus the
        // entity's Y rotation.
        poseStack.mulPose(FloatVector3.EAST.rotationDegrees(entity.getXRot()));
        poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int)(ROTATION_BASE ^ 0xbdbc2ba8154744d7L)) - entity.getYRot()));
        boolean invisible = entity.isInvisible();
        ItemStack itemStack = entity.getItem();
        // Invisible frames skip the frame model but still draw their item below.
        if (!invisible) {
            BlockRenderDispatcher blockRenderer = this.dispatcher.getBlockRenderer();
            RenderDataCache modelManager = blockRenderer.getBlockModels().getProvider();
            Position modelLocation = this.getModel(entity, itemStack);
            poseStack.pushPose();
            // This inner push/pop keeps the model's translation from reaching the item drawing
            // that follows.
            poseStack.translate(Double.longBitsToDouble(MAP_SCALE ^ 0xbdbc2ba8154744d7L), Double.longBitsToDouble(MAP_SCALE ^ 0xbdbc2ba8154744d7L), Double.longBitsToDouble(MAP_SCALE ^ 0xbdbc2ba8154744d7L));
            blockRenderer.getModelRenderer().renderModel(poseStack.peek(), buffer.getBuffer(ArmorModels.blockSheet()), null, modelManager.getSection(modelLocation), 1.0F, 1.0F, 1.0F, packedLight, DamageOverlay.OVERLAY_VALUE);
            poseStack.popPose();
        }

        if (!itemStack.isEmpty()) {
            boolean isMap = itemStack.getItem() instanceof MapItem;
            // The item sits at a different depth depending on whether the frame model was drawn.
            if (invisible) {
                poseStack.translate(0, 0, Double.longBitsToDouble(MAP_Z_OFFSET ^ 0xbdbc2ba8154744d7L));
            } else {
                poseStack.translate(0, 0, Double.longBitsToDouble(FRAME_Z_OFFSET ^ 0xbdbc2ba8154744d7L));
            }

            // Maps have fewer orientations, so their rotation is reduced mod 4 and doubled:
            // rotation 5 gives 2 and 3 gives 6; other items use the raw value, and the result is
            // scaled by unit / divisor into degrees.
            int rotation = isMap ? entity.getRotation() % 4 * 2 : entity.getRotation();
            poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees((float)rotation * Float.intBitsToFloat((int)(ROTATION_UNIT ^ 0xbdbc2ba8154744d7L)) / Float.intBitsToFloat((int)(ROTATION_DIVISOR ^ 0xbdbc2ba8154744d7L))));
            // When the reflective hook returns true, the built-in drawing below is skipped, but
            // the outer pop still runs.
            if (!ReflectionInvoker.callBoolean(ReflectionInvoker.ITEM_FRAME_RENDER, entity, this, poseStack, buffer, packedLight)) {
                int light;
                if (isMap) {
                    poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(Float.intBitsToFloat((int)(ROTATION_BASE ^ 0xbdbc2ba8154744d7L))));
                    float scale = Float.intBitsToFloat((int)(ITEM_SCALE ^ 0xbdbc2ba8154744d7L));
                    poseStack.scale(scale, scale, scale);
                    poseStack.translate(Double.longBitsToDouble(MAP_XY_OFFSET ^ 0xbdbc2ba8154744d7L), Double.longBitsToDouble(MAP_XY_OFFSET ^ 0xbdbc2ba8154744d7L), 0.0);
                    // If no saved data is found for the map id, nothing is drawn, and the scale
                    // and translations are discarded by the outer pop.
                    Integer mapId = MapItem.getMapId(itemStack);
                    MapSavedData mapData = MapItem.getSavedData(mapId, entity.level);
                    poseStack.translate(0, 0, Double.longBitsToDouble(MAP_DATA_Z ^ 0xbdbc2ba8154744d7L));
                    if (mapData != null) {
                        // Glow frames draw the map with the decoded fixed light, and other frames
                        // use packedLight.
                        light = this.chooseLight(entity, (int)(GLOW_LIGHT ^ 0xbdbc2ba8154744d7L), packedLight);
                        this.dispatcher.gameRenderer.getMapRenderer().render(poseStack, buffer, mapId.intValue(), mapData, true, light);
                    }
                } else {
                    light = this.chooseLight(entity, (int)(FRAME_LIGHT ^ 0xbdbc2ba8154744d7L), packedLight);
                    float scale = Float.intBitsToFloat((int)(FRAME_OFFSET ^ 0xbdbc2ba8154744d7L));
                    poseStack.scale(scale, scale, scale);
                    // Non-map items are drawn only when isTooFar returns true; the entity id is
                    // passed as the render seed.
                    if (this.isTooFar(entity)) {
                        this.itemRenderer.renderStatic(itemStack, ItemTransforms.HandPose.FIXED, light, DamageOverlay.OVERLAY_VALUE, poseStack, buffer, entity.getId());
                    }
                }
            }
        }

        poseStack.popPose();
    }

    /**
     * Returns glowLight for glow item frames and otherLight for all others.
     */
    private int chooseLight(T entity, int glowLight, int otherLight) {
        return entity.getType() == EntityType.GLOW_ITEM_FRAME ? glowLight : otherLight;
    }

    private Position getModel(T entity, ItemStack itemStack) {
        boolean glowFrame = entity.getType() == EntityType.GLOW_ITEM_FRAME;
        // Picks the map or plain variant by item type, then the glow or normal frame by entity
        // type.
        return itemStack.getItem() instanceof MapItem ? (glowFrame ? GLOW_FRAME_MAP_MODEL : FRAME_MAP_MODEL) : (glowFrame ? GLOW_FRAME_MODEL : FRAME_MODEL);
    }

    @Override
    public Vec32 getRenderOffset(T entity, float partialTick) {
        // Only X and Z follow the facing direction, scaled by the decoded factor, while Y is a
        // constant: a direction with step X 1 and Z 0 gives (scale, y, 0).
        return new Vec32(entity.getDirection().getStepX() * Float.intBitsToFloat((int)(OFFSET_SCALE ^ 0x7be3a13066116a2eL)), Double.longBitsToDouble(OFFSET_Y ^ 0x7be3a13066116a2eL), entity.getDirection().getStepZ() * Float.intBitsToFloat((int)(OFFSET_SCALE ^ 0x7be3a13066116a2eL)));
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        // The same block atlas is returned for every frame.
        return MapColor.LOCATION_BLOCKS;
    }

    @Override
    protected boolean shouldShowName(T entity) {
        // A name is considered only when the GUI is on, the frame holds a named item and it is the
        // crosshair target; the range depends on isDiscrete and is squared to match the squared
        // camera distance.
        if (Minecraft.isGuiEnabled() && !entity.getItem().isEmpty() && entity.getItem().hasCustomHoverName() && this.model.crosshairPickEntity == entity) {
            double distanceSq = this.model.getDistanceToCamera(entity);
            float range = entity.isDiscrete() ? Float.intBitsToFloat((int)(SNEAK_RANGE ^ 0xbbe1cebf4d3bb891L)) : Float.intBitsToFloat((int)(STANDARD_RANGE ^ 0xbbe1cebf4d3bb891L));
            return distanceSq < (double)(range * range);
        } else {
            return false;
        }
    }

    @Override
    protected void renderName(T entity, Component name, PoseStack poseStack, GoalController buffer, int packedLight) {
        // Passes the held item's display name in place of the given name.
        super.renderName(entity, entity.getItem().getHoverName(), poseStack, buffer, packedLight);
    }

    // True while the framed item is close enough to the camera to be drawn.
    private boolean isTooFar(ItemFrame itemFrame) {
        // skipFrameItems forces false and renderAllFrames forces true; otherwise a distance
        // exactly equal to the limit still counts as within range.
        if (GameSettings.skipFrameItems) {
            return false;
        } else if (!Feature2.renderAllFrames) {
            Entity2 camera = this.dispatcher.getCameraEntity();
            double distanceSq = itemFrame.distanceToSqr(camera.getX(), camera.getY(), camera.getZ());
            return !(distanceSq > renderDistanceSq);
        } else {
            return true;
        }
    }

    public static void updateRenderDistance() {
        Minecraft minecraft = Minecraft.getInstance();
        // The scaling is clamped to at least 1 and at most the decoded bound. The range is the
        // decoded scale times renderDistance divided by the scaling, with the decoded minimum as a
        // floor. Doubling the scaling therefore halves the range unless the floor applies.
        double distanceScaling = Feature2.clamp(minecraft.options.entityDistanceScaling, 1.0, Double.longBitsToDouble(BASE_SCALE ^ 0xfbc1af2900cd0664L));
        double range = Math.max(Double.longBitsToDouble(RANGE_SCALE ^ 0xfbc1af2900cd0664L) * minecraft.options.renderDistance / distanceScaling, Double.longBitsToDouble(MIN_RANGE ^ 0xfbc1af2900cd0664L));
        renderDistanceSq = range * range;
    }

    static {
        // Start value used by isTooFar until updateRenderDistance first runs; it is decoded with
        // the same key as the other seeds.
        renderDistanceSq = Double.longBitsToDouble(RENDER_DISTANCE_SEED ^ 0x8b5861fa2e12c8b9L);
    }
}
