package app.core;

/**
 * Base renderer for entities, with light lookup, view culling and name tag rendering.
 *
 * @param <T> the type of the {@link Entity2}
 */
public abstract class BlockEntityRenderer<T extends Entity2> implements Holder2 {
    /**
     * Masked values: each KEY_ field is XORed with a fixed long at its point of use and
     * reinterpreted as a double, float or int, so a key and its XOR partner must always change
     * together.
     */
    protected static final float OFFSET = 0.025f;
    protected final EntityRenderDispatcher model;
    private final BidiFontRenderer renderer;
    public float shadowSize;
    protected float shadowOpacity = 1f;

    // Masked constants, decoded with a XOR key where they are used
    public static volatile long KEY_CULL_INFLATE;
    public static volatile long KEY_SHADOW_RANGE;
    public static volatile long KEY_SHADOW_LIMIT;
    public static volatile long KEY_NAME_OFFSET;
    public static volatile long KEY_SCALE;
    public static volatile long KEY_SCALE_Z;
    public static volatile long KEY_ALPHA;
    public static volatile long KEY_ALPHA_SCALE;
    public static volatile long KEY_SHADOW_COLOR = -4965387641437723895L;
    private EntityType shadowState = null;
    private ResourceLocation texture = null;

    static {
        KEY_ALPHA_SCALE = -4965387643107042058L;
        KEY_ALPHA = -4965387641546433290L;
        KEY_SCALE_Z = -4965387641507917765L;
        KEY_SCALE = 4965387643112017979L;
        KEY_NAME_OFFSET = -4965387641571599114L;
        KEY_SHADOW_LIMIT = -313169226917307146L;
        KEY_SHADOW_RANGE = 7591958227566388098L;
        KEY_CULL_INFLATE = 1638199520182592386L;
    }

    /**
     * Sets up the renderer from its context.
     *
     * @param cj the context that holds the fields required by the renderer
     */
    protected BlockEntityRenderer(ProcessorFactory.ProcessorContext cj) {
        this.model = cj.getLevel();
        this.renderer = cj.getTags();
    }

    /**
     * Gets the packed light level of the entity.
     *
     * @param entity      the entity that can hold a position
     * @param partialTick the partial tick for the position
     * @return the packed brightness based on the sky and block light information
     */
    public final int getLightLevel(T entity, float partialTick) {
        // The position is interpolated by partialTick, so the light sample follows the rendered
        // position between ticks.
        BlockPos blockpos = new BlockPos(entity.getPosition(partialTick));
        // Block light goes in as the first argument and sky light as the second; swapping them
        // would mix up the two light channels.
        return LightUtil.pack(this.getBlockLight(entity, blockpos), this.getSkyLight(entity, blockpos));
    }

    /**
     * {@return the sky light for a given position}
     *
     * @param entity the entity that can hold a position
     * @param pos    the position of the entity
     */
    protected int getSkyLight(T entity, BlockPos pos) {
        return entity.level.getLightFor(LightType.SKY, pos);
    }

    /**
     * {@return the block light for a given position, full brightness while the entity is on fire}
     *
     * @param entity the entity that can hold a position
     * @param pos    the position of the entity
     */
    protected int getBlockLight(T entity, BlockPos pos) {
        // A burning entity always gets 15, full block light, whatever the surrounding block light
        // is.
        return entity.isOnFire() ? 15 : entity.level.getLightFor(LightType.BLOCK, pos);
    }

    /**
     * A check whether the entity is in the renderer view and thus should be rendered.
     *
     * @param entity  the entity that is in question
     * @param culler  the frustum to test against
     * @param clientX the camera x
     * @param clientY the camera y
     * @param clientZ the camera z
     * @return true if the entity is visible
     */
    public boolean isInView(T entity, BoatSeatBase culler, double clientX, double clientY, double clientZ) {
        // Range check
        if (!entity.isWithinRenderDistance(clientX, clientY, clientZ)) {
            // The distance check runs first, so entities beyond render distance never reach the
            // frustum test.
            return false;
        } else if (Entity2.isSpectatorHidden(entity)) {
            // A spectator-hidden entity skips the frustum test and is reported as visible.
            return true;
        } else {
            // The look-origin box is widened by a masked margin before the test.
            AxisAlignedBox aabb = entity.getLookOrigin().inflate(Double.longBitsToDouble(BlockEntityRenderer.KEY_CULL_INFLATE ^ 0x295c0dc8b7b2e382L));
            // A box with NaN or a zero average side cannot be tested usefully. It is replaced by a
            // cube centred on the entity, with a masked half-width on every axis.
            if (aabb.hasNaN() || aabb.getSize() == 0.0D) {
                aabb = new AxisAlignedBox(
                        entity.getX() - Double.longBitsToDouble(BlockEntityRenderer.KEY_SHADOW_RANGE ^ 0x295c0dc8b7b2e382L),
                        entity.getY() - Double.longBitsToDouble(BlockEntityRenderer.KEY_SHADOW_RANGE ^ 0x295c0dc8b7b2e382L),
                        entity.getZ() - Double.longBitsToDouble(BlockEntityRenderer.KEY_SHADOW_RANGE ^ 0x295c0dc8b7b2e382L),
                        entity.getX() + Double.longBitsToDouble(BlockEntityRenderer.KEY_SHADOW_RANGE ^ 0x295c0dc8b7b2e382L),
                        entity.getY() + Double.longBitsToDouble(BlockEntityRenderer.KEY_SHADOW_RANGE ^ 0x295c0dc8b7b2e382L),
                        entity.getZ() + Double.longBitsToDouble(BlockEntityRenderer.KEY_SHADOW_RANGE ^ 0x295c0dc8b7b2e382L));
            }
            return culler.isValidTarget(aabb);
        }
    }

    /**
     * @param entity      the entity that we do the render at
     * @param partialTick the partial tick
     * @return {@link Vec32#ZERO} by default
     */
    public Vec32 getRenderOffset(T entity, float partialTick) {
        return Vec32.ZERO;
    }

    /**
     * Renders the entity
     *
     * @param entity   the entity that is rendered
     * @param yaw      the yaw of the entity
     * @param pt       the partial tick of the transformations
     * @param stack    the stack anchor
     * @param output   the output for insertion
     * @param light    the light color information
     */
    public void render(T entity, float yaw, float pt, PoseStack stack, GoalController output, int light) {
        // Without the reflection invoker, the name is drawn only when shouldShowName passes.
        if (!ReflectionInvoker.INSTANCE.isAvailable()) {
            if (this.shouldShowName(entity)) {
                this.renderName(entity, entity.getDisplayName(), stack, output, light);
            }
        } else {
            // The render event is started and then ended before its fields are read. Its mode and
            // name are taken from the event object.
            Object obj = ReflectionInvoker.startRender(ReflectionInvoker.INSTANCE, entity, entity.getDisplayName(), this, stack, output, light, pt);
            ReflectionInvoker.endRender(obj);
            Object rm = ReflectionInvoker.getField(obj, ReflectionInvoker.RENDER_MODE);
            // NONE suppresses the name entirely. ALWAYS draws it even when shouldShowName is
            // false, and any other mode falls back to shouldShowName.
            if (rm != QuadDebugger.NONE) {
                if (rm == QuadDebugger.ALWAYS || this.shouldShowName(entity)) {
                    // This is the name stored on the event, which can differ from
                    // entity.getDisplayName().
                    this.renderName(entity, (Component) ReflectionInvoker.getField(obj, ReflectionInvoker.NAME_KEY), stack, output, light);
                }
            }
        }
    }

    /**
     * Checks if the name should be shown for a base entity
     *
     * @param entity the entity that is rendered
     * @return true if: entity should show the name and it has a name at all
     */
    protected boolean shouldShowName(T entity) {
        return entity.isCustomNameVisible() && entity.hasCustomName();
    }

    /**
     * Gets the location of the texture that the renderer uses
     *
     * @param entity the entity that is rendered
     * @return the location of the texture
     */
    public abstract ResourceLocation getTextureLocation(T entity);

    /**
     * {@return the font renderer used for the name tags}
     */
    public BidiFontRenderer getRenderer() {
        return this.renderer;
    }

    /**
     * Renders the given name above the entity
     *
     * @param entity the entity that is rendered
     * @param name   the name / tag that is rendered in the display
     * @param stack  the pose stack
     * @param buffer the buffer source
     * @param light  the light information of the name
     */
    protected void renderName(T entity, Component name, PoseStack stack, GoalController buffer, int light) {
        double distance = this.model.getDistanceToCamera(entity);
        // Visible when the distance is at or below the masked limit. A NaN distance also counts as
        // visible, because NaN > x is false.
        boolean visible = !(distance > Double.longBitsToDouble(BlockEntityRenderer.KEY_SHADOW_LIMIT ^ 0xBB17663F53029CF6L));
        if (ReflectionInvoker.shadowOverride.isEnabled()) {
            // When the override is enabled, its answer fully replaces the distance check, both
            // ways.
            visible = ReflectionInvoker.shadowOverride.shouldRender(entity, distance);
        }
        if (visible) {
            // A crouching entity gets only the first pass. Otherwise a second pass follows with
            // colour -1 and no background.
            boolean notCrouching = !entity.isCrouching();
            float h = entity.getBbHeight() + Float.intBitsToFloat((int) (BlockEntityRenderer.KEY_NAME_OFFSET ^ 0xBB17663F53029CF6L));
            // This exact name is drawn 10 units higher, at y = -10.
            int j = "deadmau5".equals(name.getString()) ? -10 : 0;
            stack.pushPose();
            stack.translate(0.0d, h, 0.0D);
            // The pose is turned to the camera orientation so the tag faces the viewer.
            stack.mulPose(this.model.getCameraOrientation());
            stack.scale(Float.intBitsToFloat((int) (BlockEntityRenderer.KEY_SCALE ^ 0xBB17663F53029CF6L)), Float.intBitsToFloat((int) (BlockEntityRenderer.KEY_SCALE ^ 0xBB17663F53029CF6L)), Float.intBitsToFloat((int) (BlockEntityRenderer.KEY_SCALE_Z ^ 0xBB17663F53029CF6L)));
            Matrix4f matrix4f = stack.peek().getPose();
            // The background opacity times a masked scale is truncated to an int and shifted into
            // the top alpha byte. For example, 63 becomes 0x3F000000.
            int k = (int) (Minecraft.getInstance().options.getBackgroundOpacity(Float.intBitsToFloat((int) (BlockEntityRenderer.KEY_ALPHA ^ 0xBB17663F53029CF6L))) * Float.intBitsToFloat((int) (BlockEntityRenderer.KEY_ALPHA_SCALE ^ 0xBB17663F53029CF6L))) << 24;
            BidiFontRenderer fontrenderer = this.getRenderer();
            // Half the width, negated, centres the text; a width of 40 starts it at x = -20.
            float textX = -fontrenderer.getWidth(name) / 2;
            fontrenderer.renderComponent(name, textX, j, (int) (BlockEntityRenderer.KEY_SHADOW_COLOR ^ 0xBB17663F53029CF6L), false, matrix4f, buffer, notCrouching, k, light);
            if (notCrouching) {
                fontrenderer.renderComponent(name, textX, j, -1, false, matrix4f, buffer, false, 0, light);
            }
            // This pops the pose pushed at line 193. The two must stay paired or later renders
            // inherit the transform.
            stack.popPose();
        }
    }

    @Override
    public TypePair<EntityType, BlockEntityType> getPredicates() {
        // Returns null until setPredicates has been called.
        return this.shadowState == null ? null : TypePair.of(this.shadowState);
    }

    @Override
    public void setPredicates(TypePair<EntityType, BlockEntityType> shadowDetails) {
        // Only the value from the first element of the pair is kept; the second element is not
        // stored.
        this.shadowState = shadowDetails.getFirst().get();
    }

    @Override
    public ResourceLocation getState() {
        return this.texture;
    }

    @Override
    public void setTexture(ResourceLocation missingTexture) {
        // The value stored here is what getState returns.
        this.texture = missingTexture;
    }
}
