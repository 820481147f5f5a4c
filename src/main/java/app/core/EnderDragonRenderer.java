/*
 * Renders a multi-part winged creature for the DragonBoss entity: a body pass, a glowing eyes
 * pass, a fan of light rays while its death time is positive, and a scrolling textured tube to its
 * target when one is set. render sets up the pose and calls DragonModel.animateBase, which stores
 * the entity and partial tick. Only after that does it call DragonModel.render, which poses the
 * parts from the entity's position history. createBodyLayer builds the part tree whose branch
 * names the DragonModel constructor looks up by string. Every tuning number is kept as a long bit
 * pattern and turned into a float or double at the point of use.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

/**
 * The pose stack must be balanced on every path: each pushPose in render and renderCrystalBeams is
 * matched by a popPose before the method returns. Nested pushes confine the ray rotations and the
 * body offsets to their own passes.
 */
public class EnderDragonRenderer extends BlockEntityRenderer<DragonBoss> {
    /**
     * Public, and the only texture besides the others that renderCrystalBeams reaches through
     * BEAM_RENDER_TYPE. Its value must be set in the static block before BEAM_RENDER_TYPE is built
     * from it.
     */
    public static final ResourceLocation BEAM_TEXTURE;
    private static final ResourceLocation EXPLOSION_TEXTURE;
    private static final ResourceLocation DRAGON_TEXTURE;
    private static final ResourceLocation EYES_TEXTURE;
    /**
     * The four render types are built once in the static block from the textures above. The
     * death-time explosion type is instead created on each render call from EXPLOSION_TEXTURE.
     */
    private static final RenderType3 DRAGON_RENDER_TYPE;
    private static final RenderType3 DRAGON_TRANSLUCENT_TYPE;
    private static final RenderType3 EYES_RENDER_TYPE;
    private static final RenderType3 BEAM_RENDER_TYPE;
    /**
     * Half-width factor for the side vertices of each light ray. vertexLeft uses it negated and
     * vertexRight uses it as is, so the left and right tips sit mirrored across the ray's axis.
     */
    private static final float BEAM_HALF_WIDTH;
    /**
     * A single model instance is shared by all dragons this renderer draws. DragonModel keeps the
     * current entity and partial tick in fields, so animateBase and render must run back to back
     * for one entity.
     */
    private final DragonModel model;
    // Encoded numeric constants; each value is decoded with an XOR key where it is used.
    public static volatile long DRAGON_SCALE;
    /**
     * Each working field below is filled in the static block as its *_RAW twin XOR one shared key,
     * and stays 0 until then. A second XOR with a method-specific key happens at each use site.
     * The same field read with another method's key gives a different number.
     */
    public static volatile long PITCH_SCALE;
    public static volatile long BEAM_ALPHA;
    public static volatile long BODY_OFFSET_Y;
    public static volatile long DEATH_TIME_MAX;
    public static volatile long EXPLOSION_START;
    public static volatile long EXPLOSION_DURATION;
    public static volatile long RANDOM_SEED;
    public static volatile long BEAM_OFFSET_Y;
    public static volatile long BEAM_OFFSET_Z;
    public static volatile long BEAM_PARTICLE_RATE;
    public static volatile long SPARK_SCALE;
    public static volatile long SPARK_OFFSET;
    public static volatile long SPARK_JITTER;
    public static volatile long SPARK_BASE;
    public static volatile long BODY_SCALE;
    public static volatile long WING_VERTEX_HEIGHT;
    public static volatile long WING_VERTEX_HEIGHT_ALT;
    public static volatile long BEAM_TOP_Y;
    public static volatile long BEAM_ANGLE_BIAS;
    public static volatile long SEGMENT_SCALE;
    public static volatile long SEGMENT_DIVISOR;
    public static volatile long BEAM_WIDTH;
    public static volatile long BEAM_TWIST_NUM;
    public static volatile long BEAM_TWIST_DEN;
    public static volatile long BEAM_EDGE_WIDTH;
    public static volatile long BEAM_LIGHT_Y;
    public static volatile long HEAD_PIVOT_Z;
    public static volatile long BONE_OFFSET_X;
    public static volatile long BONE_OFFSET_Y;
    public static volatile long BONE_OFFSET_Z;
    public static volatile long BONE_SIZE;
    public static volatile long UPPER_HEAD_OFFSET;
    public static volatile long NOSTRIL_OFFSET_X;
    public static volatile long SCALE_OFFSET_Y;
    public static volatile long LEG_OFFSET_Y;
    public static volatile long NOSTRIL_OFFSET_Y;
    public static volatile long NOSTRIL_OFFSET_Z;
    public static volatile long SCALE_OFFSET_X;
    public static volatile long JAW_OFFSET_Y;
    public static volatile long NECK_OFFSET_Y;
    public static volatile long BODY_SCALE_Z;
    public static volatile long BODY_SCALE_Y;
    public static volatile long BODY_PIVOT_Z;
    public static volatile long WING_PIVOT_X;
    public static volatile long WING_PIVOT_Y;
    public static volatile long WING_TIP_OFFSET;
    public static volatile long WING_TIP_PIVOT_X;
    public static volatile long FRONT_LEG_PIVOT_Y;
    public static volatile long FRONT_FOOT_PIVOT_Y;
    public static volatile long HIND_LEG_PIVOT_X;
    public static volatile long HIND_LEG_PIVOT_Z;
    public static volatile long HIND_TIP_PIVOT_Y;
    public static volatile long HIND_FOOT_OFFSET_Z;
    public static volatile long HIND_FOOT_PIVOT_Y;
    public static volatile long MIRROR_WING_X;
    /**
     * WING_ORIGIN has no RAW twin; it is assigned its combined value directly, and only
     * MIRROR_WING_X is derived from it.
     */
    public static volatile long WING_ORIGIN;
    public static volatile long HIND_FOOT_PIVOT_Y_RAW;
    public static volatile long HIND_FOOT_OFFSET_Z_RAW;
    public static volatile long HIND_TIP_PIVOT_Y_RAW;
    public static volatile long HIND_LEG_PIVOT_Z_RAW;
    public static volatile long HIND_LEG_PIVOT_X_RAW;
    public static volatile long FRONT_FOOT_PIVOT_Y_RAW;
    public static volatile long FRONT_LEG_PIVOT_Y_RAW;
    public static volatile long WING_TIP_PIVOT_X_RAW;
    public static volatile long WING_TIP_OFFSET_RAW;
    public static volatile long WING_PIVOT_Y_RAW;
    public static volatile long WING_PIVOT_X_RAW;
    public static volatile long BODY_PIVOT_Z_RAW;
    public static volatile long BODY_SCALE_Y_RAW;
    public static volatile long BODY_SCALE_Z_RAW;
    public static volatile long NECK_OFFSET_Y_RAW;
    public static volatile long JAW_OFFSET_Y_RAW;
    public static volatile long SCALE_OFFSET_X_RAW;
    public static volatile long NOSTRIL_OFFSET_Z_RAW;
    public static volatile long NOSTRIL_OFFSET_Y_RAW;
    public static volatile long LEG_OFFSET_Y_RAW;
    public static volatile long SCALE_OFFSET_Y_RAW;
    public static volatile long NOSTRIL_OFFSET_X_RAW;
    public static volatile long UPPER_HEAD_OFFSET_RAW;
    public static volatile long BONE_SIZE_RAW;
    public static volatile long BONE_OFFSET_Z_RAW;
    public static volatile long BONE_OFFSET_Y_RAW;
    public static volatile long BONE_OFFSET_X_RAW;
    public static volatile long HEAD_PIVOT_Z_RAW;
    public static volatile long BEAM_LIGHT_Y_RAW;
    public static volatile long BEAM_EDGE_WIDTH_RAW;
    public static volatile long BEAM_TWIST_DEN_RAW;
    public static volatile long BEAM_TWIST_NUM_RAW;
    public static volatile long BEAM_WIDTH_RAW;
    public static volatile long SEGMENT_DIVISOR_RAW;
    public static volatile long SEGMENT_SCALE_RAW;
    public static volatile long BEAM_ANGLE_BIAS_RAW;
    public static volatile long BEAM_TOP_Y_RAW;
    public static volatile long WING_VERTEX_HEIGHT_ALT_RAW;
    public static volatile long WING_VERTEX_HEIGHT_RAW;
    public static volatile long BODY_SCALE_RAW;
    public static volatile long SPARK_BASE_RAW;
    public static volatile long SPARK_JITTER_RAW;
    public static volatile long SPARK_OFFSET_RAW;
    public static volatile long SPARK_SCALE_RAW;
    public static volatile long BEAM_PARTICLE_RATE_RAW;
    public static volatile long BEAM_OFFSET_Z_RAW;
    public static volatile long BEAM_OFFSET_Y_RAW;
    public static volatile long RANDOM_SEED_RAW;
    public static volatile long EXPLOSION_DURATION_RAW;
    public static volatile long EXPLOSION_START_RAW;
    public static volatile long DEATH_TIME_MAX_RAW;
    public static volatile long BODY_OFFSET_Y_RAW;
    public static volatile long BEAM_ALPHA_RAW;
    public static volatile long PITCH_SCALE_RAW;
    public static volatile long DRAGON_SCALE_RAW;
    /**
     * HALF_WIDTH_ROOT_RAW and HALF_WIDTH_DIVISOR_RAW have no working twin. They are read only
     * once, in the static block, to produce BEAM_HALF_WIDTH.
     */
    public static volatile long HALF_WIDTH_ROOT_RAW;
    /**
     * This declaration initializer runs before the static block below because static initializers
     * execute in textual order. BEAM_HALF_WIDTH can read it only because of that order.
     */
    public static volatile long HALF_WIDTH_DIVISOR_RAW = 7024517850231652843L;

    static {
        // Order matters here: every RAW field is set before the lines that XOR it, and the
        // textures are set before the render types that wrap them. Moving an assignment below its
        // first reader would silently feed it 0 or null.
        HALF_WIDTH_ROOT_RAW = 7022266050417967595L;
        DRAGON_SCALE_RAW = -1394979486434651963L;
        PITCH_SCALE_RAW = 7204899406853845835L;
        BEAM_ALPHA_RAW = -7204899406832585909L;
        BODY_OFFSET_Y_RAW = -2592677217212157109L;
        DEATH_TIME_MAX_RAW = 7204899406814524235L;
        EXPLOSION_START_RAW = 7204899405942423430L;
        EXPLOSION_DURATION_RAW = 7204899405925646214L;
        RANDOM_SEED_RAW = 7204899405761229563L;
        BEAM_OFFSET_Y_RAW = -2590429783769599157L;
        BEAM_OFFSET_Z_RAW = -6630158649520934069L;
        BEAM_PARTICLE_RATE_RAW = 7204899406798271307L;
        SPARK_SCALE_RAW = 7204899406811116363L;
        SPARK_OFFSET_RAW = 7204899406794339147L;
        SPARK_JITTER_RAW = 7204899406845457227L;
        SPARK_BASE_RAW = 7204899406828680011L;
        BODY_SCALE_RAW = 7204899406815769419L;
        WING_VERTEX_HEIGHT_RAW = -494804324507483837L;
        WING_VERTEX_HEIGHT_ALT_RAW = 7768974032899741254L;
        BEAM_TOP_Y_RAW = -5485875146354701192L;
        BEAM_ANGLE_BIAS_RAW = -874189128308407389L;
        SEGMENT_SCALE_RAW = -874189128265000078L;
        SEGMENT_DIVISOR_RAW = -874189126887125896L;
        BEAM_WIDTH_RAW = -874189128317383560L;
        BEAM_TWIST_NUM_RAW = -874189126848789597L;
        BEAM_TWIST_DEN_RAW = -874189126870348680L;
        BEAM_EDGE_WIDTH_RAW = -874189128299806539L;
        BEAM_LIGHT_Y_RAW = 874189126858067064L;
        HEAD_PIVOT_Z_RAW = 1527990062086513395L;
        BONE_OFFSET_X_RAW = 1527990062099096307L;
        BONE_OFFSET_Y_RAW = 1527990062925374195L;
        BONE_OFFSET_Z_RAW = 1527990062082319091L;
        BONE_SIZE_RAW = 1527990062078124787L;
        UPPER_HEAD_OFFSET_RAW = 1527990062076027635L;
        NOSTRIL_OFFSET_X_RAW = 1527990062101193459L;
        SCALE_OFFSET_Y_RAW = 1527990062073930483L;
        LEG_OFFSET_Y_RAW = 1527990062103290611L;
        NOSTRIL_OFFSET_Y_RAW = 1527990062090707699L;
        NOSTRIL_OFFSET_Z_RAW = 1527990062083367667L;
        SCALE_OFFSET_X_RAW = -1527990062921391373L;
        JAW_OFFSET_Y_RAW = -1527990062908808461L;
        NECK_OFFSET_Y_RAW = 1527990062077076211L;
        BODY_SCALE_Z_RAW = -1527990062936071437L;
        BODY_SCALE_Y_RAW = -1527990062932925709L;
        BODY_PIVOT_Z_RAW = -1527990062933974285L;
        WING_PIVOT_X_RAW = -1527990062938168589L;
        WING_PIVOT_Y_RAW = -1527990062910905613L;
        WING_TIP_OFFSET_RAW = 1527990062094902003L;
        WING_TIP_PIVOT_X_RAW = -1527990062957042957L;
        FRONT_LEG_PIVOT_Y_RAW = -1527990062927682829L;
        FRONT_FOOT_PIVOT_Y_RAW = -1527990062929255693L;
        HIND_LEG_PIVOT_X_RAW = -1527990062925585677L;
        HIND_LEG_PIVOT_Z_RAW = -1527990062953372941L;
        HIND_TIP_PIVOT_Y_RAW = -1527990062950751501L;
        HIND_FOOT_OFFSET_Z_RAW = 1527990062084416243L;
        HIND_FOOT_PIVOT_Y_RAW = -1527990062933449997L;
        WING_ORIGIN = 1527990062055056115L;
        // MIRROR_WING_X is the only derived field whose source is not a RAW twin. It must follow
        // the WING_ORIGIN assignment above.
        MIRROR_WING_X = WING_ORIGIN ^ 0x217c19c46d72c1ebL;
        // Each line applies the same key, 0x217c19c46d72c1ebL. So a working field's bits are its
        // RAW bits with that key folded in, ready for the second, per-method XOR at the use site.
        HIND_FOOT_PIVOT_Y = HIND_FOOT_PIVOT_Y_RAW ^ 0x217c19c46d72c1ebL;
        HIND_FOOT_OFFSET_Z = HIND_FOOT_OFFSET_Z_RAW ^ 0x217c19c46d72c1ebL;
        HIND_TIP_PIVOT_Y = HIND_TIP_PIVOT_Y_RAW ^ 0x217c19c46d72c1ebL;
        HIND_LEG_PIVOT_Z = HIND_LEG_PIVOT_Z_RAW ^ 0x217c19c46d72c1ebL;
        HIND_LEG_PIVOT_X = HIND_LEG_PIVOT_X_RAW ^ 0x217c19c46d72c1ebL;
        FRONT_FOOT_PIVOT_Y = FRONT_FOOT_PIVOT_Y_RAW ^ 0x217c19c46d72c1ebL;
        FRONT_LEG_PIVOT_Y = FRONT_LEG_PIVOT_Y_RAW ^ 0x217c19c46d72c1ebL;
        WING_TIP_PIVOT_X = WING_TIP_PIVOT_X_RAW ^ 0x217c19c46d72c1ebL;
        WING_TIP_OFFSET = WING_TIP_OFFSET_RAW ^ 0x217c19c46d72c1ebL;
        WING_PIVOT_Y = WING_PIVOT_Y_RAW ^ 0x217c19c46d72c1ebL;
        WING_PIVOT_X = WING_PIVOT_X_RAW ^ 0x217c19c46d72c1ebL;
        BODY_PIVOT_Z = BODY_PIVOT_Z_RAW ^ 0x217c19c46d72c1ebL;
        BODY_SCALE_Y = BODY_SCALE_Y_RAW ^ 0x217c19c46d72c1ebL;
        BODY_SCALE_Z = BODY_SCALE_Z_RAW ^ 0x217c19c46d72c1ebL;
        NECK_OFFSET_Y = NECK_OFFSET_Y_RAW ^ 0x217c19c46d72c1ebL;
        JAW_OFFSET_Y = JAW_OFFSET_Y_RAW ^ 0x217c19c46d72c1ebL;
        SCALE_OFFSET_X = SCALE_OFFSET_X_RAW ^ 0x217c19c46d72c1ebL;
        NOSTRIL_OFFSET_Z = NOSTRIL_OFFSET_Z_RAW ^ 0x217c19c46d72c1ebL;
        NOSTRIL_OFFSET_Y = NOSTRIL_OFFSET_Y_RAW ^ 0x217c19c46d72c1ebL;
        LEG_OFFSET_Y = LEG_OFFSET_Y_RAW ^ 0x217c19c46d72c1ebL;
        SCALE_OFFSET_Y = SCALE_OFFSET_Y_RAW ^ 0x217c19c46d72c1ebL;
        NOSTRIL_OFFSET_X = NOSTRIL_OFFSET_X_RAW ^ 0x217c19c46d72c1ebL;
        UPPER_HEAD_OFFSET = UPPER_HEAD_OFFSET_RAW ^ 0x217c19c46d72c1ebL;
        BONE_SIZE = BONE_SIZE_RAW ^ 0x217c19c46d72c1ebL;
        BONE_OFFSET_Z = BONE_OFFSET_Z_RAW ^ 0x217c19c46d72c1ebL;
        BONE_OFFSET_Y = BONE_OFFSET_Y_RAW ^ 0x217c19c46d72c1ebL;
        BONE_OFFSET_X = BONE_OFFSET_X_RAW ^ 0x217c19c46d72c1ebL;
        HEAD_PIVOT_Z = HEAD_PIVOT_Z_RAW ^ 0x217c19c46d72c1ebL;
        BEAM_LIGHT_Y = BEAM_LIGHT_Y_RAW ^ 0x217c19c46d72c1ebL;
        BEAM_EDGE_WIDTH = BEAM_EDGE_WIDTH_RAW ^ 0x217c19c46d72c1ebL;
        BEAM_TWIST_DEN = BEAM_TWIST_DEN_RAW ^ 0x217c19c46d72c1ebL;
        BEAM_TWIST_NUM = BEAM_TWIST_NUM_RAW ^ 0x217c19c46d72c1ebL;
        BEAM_WIDTH = BEAM_WIDTH_RAW ^ 0x217c19c46d72c1ebL;
        SEGMENT_DIVISOR = SEGMENT_DIVISOR_RAW ^ 0x217c19c46d72c1ebL;
        SEGMENT_SCALE = SEGMENT_SCALE_RAW ^ 0x217c19c46d72c1ebL;
        BEAM_ANGLE_BIAS = BEAM_ANGLE_BIAS_RAW ^ 0x217c19c46d72c1ebL;
        BEAM_TOP_Y = BEAM_TOP_Y_RAW ^ 0x217c19c46d72c1ebL;
        WING_VERTEX_HEIGHT_ALT = WING_VERTEX_HEIGHT_ALT_RAW ^ 0x217c19c46d72c1ebL;
        WING_VERTEX_HEIGHT = WING_VERTEX_HEIGHT_RAW ^ 0x217c19c46d72c1ebL;
        BODY_SCALE = BODY_SCALE_RAW ^ 0x217c19c46d72c1ebL;
        SPARK_BASE = SPARK_BASE_RAW ^ 0x217c19c46d72c1ebL;
        SPARK_JITTER = SPARK_JITTER_RAW ^ 0x217c19c46d72c1ebL;
        SPARK_OFFSET = SPARK_OFFSET_RAW ^ 0x217c19c46d72c1ebL;
        SPARK_SCALE = SPARK_SCALE_RAW ^ 0x217c19c46d72c1ebL;
        BEAM_PARTICLE_RATE = BEAM_PARTICLE_RATE_RAW ^ 0x217c19c46d72c1ebL;
        BEAM_OFFSET_Z = BEAM_OFFSET_Z_RAW ^ 0x217c19c46d72c1ebL;
        BEAM_OFFSET_Y = BEAM_OFFSET_Y_RAW ^ 0x217c19c46d72c1ebL;
        RANDOM_SEED = RANDOM_SEED_RAW ^ 0x217c19c46d72c1ebL;
        EXPLOSION_DURATION = EXPLOSION_DURATION_RAW ^ 0x217c19c46d72c1ebL;
        EXPLOSION_START = EXPLOSION_START_RAW ^ 0x217c19c46d72c1ebL;
        DEATH_TIME_MAX = DEATH_TIME_MAX_RAW ^ 0x217c19c46d72c1ebL;
        BODY_OFFSET_Y = BODY_OFFSET_Y_RAW ^ 0x217c19c46d72c1ebL;
        BEAM_ALPHA = BEAM_ALPHA_RAW ^ 0x217c19c46d72c1ebL;
        PITCH_SCALE = PITCH_SCALE_RAW ^ 0x217c19c46d72c1ebL;
        DRAGON_SCALE = DRAGON_SCALE_RAW ^ 0x217c19c46d72c1ebL;
        // Textures are assigned after all numeric fields but before the render types on the
        // following lines, which take them as arguments.
        BEAM_TEXTURE = new ResourceLocation("textures/entity/end_crystal/end_crystal_beam.png");
        EXPLOSION_TEXTURE = new ResourceLocation("textures/entity/enderdragon/dragon_exploding.png");
        DRAGON_TEXTURE = new ResourceLocation("textures/entity/enderdragon/dragon.png");
        EYES_TEXTURE = new ResourceLocation("textures/entity/enderdragon/dragon_eyes.png");
        // The body uses a cutout type without back-face culling. The decal type over the same
        // texture is used only for the second body pass during the death branch of render.
        DRAGON_RENDER_TYPE = RenderType3.cutoutNoCull(DRAGON_TEXTURE);
        DRAGON_TRANSLUCENT_TYPE = RenderType3.decal(DRAGON_TEXTURE);
        EYES_RENDER_TYPE = RenderType3.eyes(EYES_TEXTURE);
        BEAM_RENDER_TYPE = RenderType3.smoothCutout(BEAM_TEXTURE);
        // Computed once from the square root of one stored double divided by another, then
        // narrowed to float. Since the field is final, the ray vertex helpers cannot change it
        // later.
        BEAM_HALF_WIDTH = (float) (Math.sqrt(Double.longBitsToDouble(HALF_WIDTH_ROOT_RAW ^ 0x217c19c46d72c1ebL))
                / Double.longBitsToDouble(HALF_WIDTH_DIVISOR_RAW ^ 0x217c19c46d72c1ebL));
    }

    /**
     * Builds the model from the part tree that context.resolve returns for the ENDER_DRAGON layer.
     * That tree must contain every branch name the DragonModel constructor asks for.
     */
    public EnderDragonRenderer(ProcessorFactory.ProcessorContext context) {
        super(context);
        // Only the low 32 bits of the XOR result survive the int cast, and Float.intBitsToFloat
        // reads them as the shadow size.
        shadowSize = Float.intBitsToFloat((int) (DRAGON_SCALE ^ 0xcdd810481869d12eL));
        // The DragonModel constructor throws or breaks if the resolved tree lacks any named child.
        // So the layer shape here must match createBodyLayer.
        this.model = new DragonModel(context.resolve(ModelLayers.ENDER_DRAGON));
    }

    /**
     * Draws the body passes under a rotated, scaled pose, then the eye overlay, then death rays
     * under the same pose. After popping that pose, it draws the target beam from the unrotated
     * entity origin and hands off to the superclass.
     */
    @Override
    public void render(DragonBoss dragon, float entityYaw, float partialTicks, PoseStack poseStack, GoalController buffer, int packedLight) {
        // Matched by the popPose after the death rays. Everything between inherits the yaw, pitch,
        // scale and offsets applied next.
        poseStack.pushPose();
        // Yaw is read from history index 7, not the live rotation, so the body's facing trails the
        // newest samples.
        float yaw = (float) dragon.getHistoricalPos(7, partialTicks)[0];
        // Pitch is the difference of component [1] between history indices 5 and 10. For example,
        // values 12 and 4 give 8, which is then multiplied by the decoded PITCH_SCALE factor
        // before rotating about X.
        float pitch = (float) (dragon.getHistoricalPos(5, partialTicks)[1] - dragon.getHistoricalPos(10, partialTicks)[1]);
        poseStack.mulPose(FloatVector3.YP.rotationDegrees(-yaw));
        poseStack.mulPose(FloatVector3.XP.rotationDegrees(pitch * Float.intBitsToFloat((int) (PITCH_SCALE ^ 0x4280e81277a0f2a0L))));
        // The unit shift along Z is applied after both rotations, so it moves along the already
        // turned and tilted forward axis.
        poseStack.translate(0.0, 0.0, 1.0);
        // X and Y share the same decoded scale while Z stays 1.0, so the model is squashed or
        // stretched only across its width and height.
        poseStack.scale(Float.intBitsToFloat((int) (BEAM_ALPHA ^ 0x4280e81277a0f2a0L)),
                Float.intBitsToFloat((int) (BEAM_ALPHA ^ 0x4280e81277a0f2a0L)), 1.0F);
        poseStack.translate(0.0, Double.longBitsToDouble(BODY_OFFSET_Y ^ 0x4280e81277a0f2a0L), 0.0);
        // A positive hurt time switches the overlay for the solid body passes below. The eye pass
        // always uses the plain OVERLAY_VALUE.
        boolean hurt = LivingEntity.getHurtTime(dragon) > 0;
        // Must run before any model.render call, since DragonModel.render dereferences the entity
        // that this call stores.
        model.animateBase(dragon, 0.0F, 0.0F, partialTicks);
        // With death time above zero the body is drawn twice. The explosion texture goes first
        // with alpha equal to deathProgress, then the decal pass draws the normal texture over it.
        if (DragonBoss.getDeathTime(dragon) > 0) {
            // Uses the whole-tick death time without partialTicks. The ray section below adds
            // partialTicks, so the two progress values can differ by up to one tick's share.
            float deathProgress = DragonBoss.getDeathTime(dragon) / Float.intBitsToFloat((int) (DEATH_TIME_MAX ^ 0x4280e81277a0f2a0L));
            VertexConsumer explosionBuffer = buffer.getBuffer(RenderType3.explosionAlpha(EXPLOSION_TEXTURE));
            model.render(poseStack, explosionBuffer, packedLight, DamageOverlay.OVERLAY_VALUE, 1.0F, 1.0F, 1.0F, deathProgress);
            VertexConsumer decalBuffer = buffer.getBuffer(DRAGON_TRANSLUCENT_TYPE);
            model.render(poseStack, decalBuffer, packedLight, DamageOverlay.packOverlay(0.0F, hurt), 1.0F, 1.0F, 1.0F, 1.0F);
        } else {
            VertexConsumer bodyBuffer = buffer.getBuffer(DRAGON_RENDER_TYPE);
            model.render(poseStack, bodyBuffer, packedLight, DamageOverlay.packOverlay(0.0F, hurt), 1.0F, 1.0F, 1.0F, 1.0F);
        }
        // The eye buffer is fetched before the shader-specific state is entered. The matching end
        // call and flag reset follow right after the eye pass.
        VertexConsumer eyesBuffer = buffer.getBuffer(EYES_RENDER_TYPE);
        // The renderOverlayEyes flag is always set and cleared, while the begin and end calls run
        // only when Feature2.isShaders() is true. Both checks are re-evaluated, so they must agree
        // across the eye pass.
        if (Feature2.isShaders()) {
            GameSettings.beginSpiderEyes();
        }
        Feature2.getRenderGlobal().renderOverlayEyes = true;
        model.render(poseStack, eyesBuffer, packedLight, DamageOverlay.OVERLAY_VALUE, 1.0F, 1.0F, 1.0F, 1.0F);
        Feature2.getRenderGlobal().renderOverlayEyes = false;
        if (Feature2.isShaders()) {
            GameSettings.endSpiderEyes();
        }
        if (DragonBoss.getDeathTime(dragon) > 0) {
            // For example, death time 10 with partialTicks 0.5 gives 10.5 divided by the decoded
            // DEATH_TIME_MAX value.
            float progress = (DragonBoss.getDeathTime(dragon) + partialTicks) / Float.intBitsToFloat((int) (DEATH_TIME_MAX ^ 0x4280e81277a0f2a0L));
            // fade stays 0 until progress passes the decoded start threshold. It then grows
            // linearly at 1 / duration per unit of progress and is clamped at 1. If progress sits
            // exactly on the threshold, the ternary picks 0.
            float fade = Math.min(progress > Float.intBitsToFloat((int) (EXPLOSION_START ^ 0x4280e81277a0f2a0L))
                    ? (progress - Float.intBitsToFloat((int) (EXPLOSION_START ^ 0x4280e81277a0f2a0L)))
                    / Float.intBitsToFloat((int) (EXPLOSION_DURATION ^ 0x4280e81277a0f2a0L)) : 0.0F, 1.0F);
            // A fixed seed makes each frame draw the same random sequence. Ray k therefore keeps
            // its direction, length and width from frame to frame, and only the ray count and fade
            // change.
            Random random = new Random(RANDOM_SEED ^ 0x4280e81277a0f2a0L);
            VertexConsumer lightningBuffer = buffer.getBuffer(RenderType3.lightning());
            // Confines the accumulated ray rotations to this block so they do not leak into the
            // target beam below.
            poseStack.pushPose();
            poseStack.translate(0.0, Double.longBitsToDouble(BEAM_OFFSET_Y ^ 0x4280e81277a0f2a0L),
                    Double.longBitsToDouble(BEAM_OFFSET_Z ^ 0x4280e81277a0f2a0L));
            // The bound is (progress + progress²) / 2 times the decoded rate, compared against an
            // int counter. At progress 0.5 the factor is (0.5 + 0.25) / 2 = 0.375, and a
            // non-integer bound is effectively rounded up. As progress rises, rays are only added
            // at the end; earlier rays keep their random draws.
            for (int ray = 0; ray < (progress + progress * progress) / 2.0F * Float.intBitsToFloat((int) (BEAM_PARTICLE_RATE ^ 0x4280e81277a0f2a0L)); ray++) {
                // The rotations are not pushed and popped per ray, so each ray's orientation
                // builds on all previous ones. Each ray consumes exactly eight nextFloat calls:
                // six here, one for length and one for width. Changing that count reshuffles every
                // later ray.
                poseStack.mulPose(FloatVector3.XP.rotationDegrees(random.nextFloat() * Float.intBitsToFloat((int) (SPARK_SCALE ^ 0x4280e81277a0f2a0L))));
                poseStack.mulPose(FloatVector3.YP.rotationDegrees(random.nextFloat() * Float.intBitsToFloat((int) (SPARK_SCALE ^ 0x4280e81277a0f2a0L))));
                poseStack.mulPose(FloatVector3.ZP.rotationDegrees(random.nextFloat() * Float.intBitsToFloat((int) (SPARK_SCALE ^ 0x4280e81277a0f2a0L))));
                poseStack.mulPose(FloatVector3.XP.rotationDegrees(random.nextFloat() * Float.intBitsToFloat((int) (SPARK_SCALE ^ 0x4280e81277a0f2a0L))));
                poseStack.mulPose(FloatVector3.YP.rotationDegrees(random.nextFloat() * Float.intBitsToFloat((int) (SPARK_SCALE ^ 0x4280e81277a0f2a0L))));
                // The last rotation also adds a term proportional to progress, so the whole fan
                // keeps turning as the death time advances, even with fixed random draws.
                poseStack.mulPose(FloatVector3.ZP.rotationDegrees(random.nextFloat() * Float.intBitsToFloat((int) (SPARK_SCALE ^ 0x4280e81277a0f2a0L))
                        + progress * Float.intBitsToFloat((int) (SPARK_OFFSET ^ 0x4280e81277a0f2a0L))));
                // Length is a random jitter plus a base, plus fade times the decoded PITCH_SCALE
                // value read with this method's key. Rays therefore lengthen as fade approaches 1.
                float rayLength = random.nextFloat() * Float.intBitsToFloat((int) (SPARK_JITTER ^ 0x4280e81277a0f2a0L))
                        + Float.intBitsToFloat((int) (SPARK_BASE ^ 0x4280e81277a0f2a0L))
                        + fade * Float.intBitsToFloat((int) (PITCH_SCALE ^ 0x4280e81277a0f2a0L));
                // At fade 0 the width lies in [1, 3). At fade 1 it lies in [3, 5).
                float rayWidth = random.nextFloat() * 2.0F + 1.0F + fade * 2.0F;
                Matrix4f matrix = poseStack.last().getPose();
                // The alpha drops to 0 as fade reaches 1. The outer vertices always have alpha 0,
                // so each ray fades from its center outward.
                int alpha = (int) (Float.intBitsToFloat((int) (BODY_SCALE ^ 0x4280e81277a0f2a0L)) * (1.0F - fade));
                // Nine vertices form three triangles around the shared center vertex:
                // center-left-right, center-right-front and center-front-left. Together they make
                // a three-sided spike along the ray's local Y axis.
                vertexCenter(lightningBuffer, matrix, alpha);
                vertexLeft(lightningBuffer, matrix, rayLength, rayWidth);
                vertexRight(lightningBuffer, matrix, rayLength, rayWidth);
                vertexCenter(lightningBuffer, matrix, alpha);
                vertexRight(lightningBuffer, matrix, rayLength, rayWidth);
                vertexFront(lightningBuffer, matrix, rayLength, rayWidth);
                vertexCenter(lightningBuffer, matrix, alpha);
                vertexFront(lightningBuffer, matrix, rayLength, rayWidth);
                vertexLeft(lightningBuffer, matrix, rayLength, rayWidth);
            }
            // Drops all ray rotations and the ray origin offset in one step, because they were
            // never popped individually.
            poseStack.popPose();
        }
        // Closes the pose opened at the top. The beam below therefore starts from the entity's
        // unrotated render origin.
        poseStack.popPose();
        if (dragon.target != null) {
            poseStack.pushPose();
            // Each axis is the target's position minus the dragon's position interpolated between
            // its previous and current tick. The beam end thus moves smoothly between ticks.
            float beamX = (float) (dragon.target.getX() - MathHelper.lerp(partialTicks, Entity2.getXo(dragon), dragon.getX()));
            float beamY = (float) (dragon.target.getY() - MathHelper.lerp(partialTicks, Entity2.getYo(dragon), dragon.getY()));
            float beamZ = (float) (dragon.target.getZ() - MathHelper.lerp(partialTicks, Entity2.getZo(dragon), dragon.getZ()));
            // The crystal's own vertical offset for this frame is added to dy, so the beam meets
            // the crystal wherever it currently floats.
            renderCrystalBeams(beamX, beamY + EndCrystalRenderer.getY(dragon.target, partialTicks), beamZ, partialTicks, Entity2.getTickCount(dragon), poseStack, buffer, packedLight);
            poseStack.popPose();
        }
        // Called last, after every pushPose here has been popped, so the superclass sees the pose
        // stack as it was passed in.
        super.render(dragon, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * Ray core vertex at the local origin, white, with the caller's fading alpha.
     */
    private static void vertexCenter(VertexConsumer buffer, Matrix4f matrix, int alpha) {
        buffer.vertex(matrix, 0.0F, 0.0F, 0.0F).color(255, 255, 255, alpha).endVertex();
    }

    /**
     * Left tip: x is the negative half-width times width, y is the ray length, and z is a decoded
     * factor times width. All three tips use the same color with zero alpha.
     */
    private static void vertexLeft(VertexConsumer buffer, Matrix4f matrix, float length, float width) {
        buffer.vertex(matrix, -BEAM_HALF_WIDTH * width, length, Float.intBitsToFloat((int) (WING_VERTEX_HEIGHT ^ 0x27a1fc2d761540a8L)) * width).color(255, 0, 255, 0).endVertex();
    }

    /**
     * Mirror of vertexLeft in x. Its z factor uses its own field and key, so the right tip need
     * not share the left tip's depth.
     */
    private static void vertexRight(VertexConsumer buffer, Matrix4f matrix, float length, float width) {
        buffer.vertex(matrix, BEAM_HALF_WIDTH * width, length, Float.intBitsToFloat((int) (WING_VERTEX_HEIGHT_ALT ^ 0xb55316834e4bd7adL)) * width).color(255, 0, 255, 0).endVertex();
    }

    /**
     * Front tip: on the ray's center plane in x, pushed out in z by the full width.
     */
    private static void vertexFront(VertexConsumer buffer, Matrix4f matrix, float length, float width) {
        buffer.vertex(matrix, 0.0F, length, 1.0F * width).color(255, 0, 255, 0).endVertex();
    }

    /**
     * Draws an eight-sided tube from a raised point above the current origin to the offset (dx,
     * dy, dz), with texture V scrolling over time. It is public and static, so any caller can use
     * it with its own pose stack and buffer source.
     */
    public static void renderCrystalBeams(float dx, float dy, float dz, float partialTicks, int tickCount, PoseStack poseStack, GoalController buffer, int packedLight) {
        // For dx = 3, dy = 0, dz = 4: horizontal is 5 and length is 5. The tube is built along
        // local Z from 0 to length, so these two values fully set its span.
        float horizontal = MathHelper.sqrt(dx * dx + dz * dz);
        float length = MathHelper.sqrt(dx * dx + dy * dy + dz * dz);
        poseStack.pushPose();
        // Raises the near end before rotating, so the tube pivots about that raised point rather
        // than the origin.
        poseStack.translate(0.0, Double.longBitsToDouble(BEAM_TOP_Y ^ 0xd2a2585ac6108d93L), 0.0);
        // The yaw comes from atan2(dz, dx) and the tilt from atan2(horizontal, dy), each minus the
        // same decoded bias. Together they turn local +Z toward the target. Both rotate in
        // radians, unlike the degree-based rotations in render.
        poseStack.mulPose(FloatVector3.YP.rotation((float) -Math.atan2(dz, dx) - Float.intBitsToFloat((int) (BEAM_ANGLE_BIAS ^ 0xd2a2585ac6108d93L))));
        poseStack.mulPose(FloatVector3.XP.rotation((float) -Math.atan2(horizontal, dy) - Float.intBitsToFloat((int) (BEAM_ANGLE_BIAS ^ 0xd2a2585ac6108d93L))));
        VertexConsumer beamBuffer = buffer.getBuffer(BEAM_RENDER_TYPE);
        // Both V ends subtract the same time term, (tickCount + partialTicks) times the decoded
        // scale, so the texture slides along the tube without stretching. vEnd adds length /
        // divisor, so the texture repeats once per divisor units of length.
        float vStart = 0.0F - (tickCount + partialTicks) * Float.intBitsToFloat((int) (SEGMENT_SCALE ^ 0xd2a2585ac6108d93L));
        float vEnd = MathHelper.sqrt(dx * dx + dy * dy + dz * dz) / Float.intBitsToFloat((int) (SEGMENT_DIVISOR ^ 0xd2a2585ac6108d93L))
                - (tickCount + partialTicks) * Float.intBitsToFloat((int) (SEGMENT_SCALE ^ 0xd2a2585ac6108d93L));
        int segments = 8;
        float prevX = 0.0F;
        // The starting edge matches what the loop formula gives for segment 0: sin 0 = 0 for x,
        // cos 0 times the width for y, and u = 0. So the first quad joins correctly.
        float prevY = Float.intBitsToFloat((int) (BEAM_WIDTH ^ 0xd2a2585ac6108d93L));
        float prevU = 0.0F;
        // The matrix and normal are taken once, after the rotations, and reused for every vertex
        // of the tube.
        PoseStack.PoseEntry pose = poseStack.last();
        Matrix4f matrix = pose.getPose();
        Matrix3f normal = pose.getNormal();
        // Each pass emits one quad between the previous edge point and the new one. Near vertices
        // sit at z = 0 scaled by the edge width and colored black; far vertices sit at z = length
        // in full width and colored white.
        for (int segment = 1; segment <= 8; segment++) {
            // The angle for segment s is s times NUM / DEN, and x and y are its sine and cosine
            // times the decoded width.
            float x = MathHelper.sin(segment * Float.intBitsToFloat((int) (BEAM_TWIST_NUM ^ 0xd2a2585ac6108d93L))
                    / Float.intBitsToFloat((int) (BEAM_TWIST_DEN ^ 0xd2a2585ac6108d93L)))
                    * Float.intBitsToFloat((int) (BEAM_WIDTH ^ 0xd2a2585ac6108d93L));
            float y = MathHelper.cos(segment * Float.intBitsToFloat((int) (BEAM_TWIST_NUM ^ 0xd2a2585ac6108d93L))
                    / Float.intBitsToFloat((int) (BEAM_TWIST_DEN ^ 0xd2a2585ac6108d93L)))
                    * Float.intBitsToFloat((int) (BEAM_WIDTH ^ 0xd2a2585ac6108d93L));
            // U advances by 1 / DEN per segment, so texture U tracks the same step as the angle.
            float u = segment / Float.intBitsToFloat((int) (BEAM_TWIST_DEN ^ 0xd2a2585ac6108d93L));
            // Vertex order is near-previous, far-previous, far-current, near-current. Swapping any
            // pair would fold the quad.
            beamBuffer.vertex(matrix, prevX * Float.intBitsToFloat((int) (BEAM_EDGE_WIDTH ^ 0xd2a2585ac6108d93L)),
                    prevY * Float.intBitsToFloat((int) (BEAM_EDGE_WIDTH ^ 0xd2a2585ac6108d93L)), 0.0F).color(0, 0, 0, 255)
                    .uv(prevU, vStart).overlayFromInt(DamageOverlay.OVERLAY_VALUE).lightFromInt(packedLight).normal(normal, 0.0F, Float.intBitsToFloat((int) (BEAM_LIGHT_Y ^ 0xd2a2585ac6108d93L)), 0.0F)
                    .endVertex();
            beamBuffer.vertex(matrix, prevX, prevY, length).color(255, 255, 255, 255).uv(prevU, vEnd).overlayFromInt(DamageOverlay.OVERLAY_VALUE).lightFromInt(packedLight)
                    .normal(normal, 0.0F, Float.intBitsToFloat((int) (BEAM_LIGHT_Y ^ 0xd2a2585ac6108d93L)), 0.0F).endVertex();
            beamBuffer.vertex(matrix, x, y, length).color(255, 255, 255, 255).uv(u, vEnd).overlayFromInt(DamageOverlay.OVERLAY_VALUE).lightFromInt(packedLight)
                    .normal(normal, 0.0F, Float.intBitsToFloat((int) (BEAM_LIGHT_Y ^ 0xd2a2585ac6108d93L)), 0.0F).endVertex();
            beamBuffer.vertex(matrix, x * Float.intBitsToFloat((int) (BEAM_EDGE_WIDTH ^ 0xd2a2585ac6108d93L)),
                    y * Float.intBitsToFloat((int) (BEAM_EDGE_WIDTH ^ 0xd2a2585ac6108d93L)), 0.0F).color(0, 0, 0, 255).uv(u, vStart)
                    .overlayFromInt(DamageOverlay.OVERLAY_VALUE).lightFromInt(packedLight).normal(normal, 0.0F, Float.intBitsToFloat((int) (BEAM_LIGHT_Y ^ 0xd2a2585ac6108d93L)), 0.0F).endVertex();
            // Carrying the current edge forward makes neighboring quads share an edge with no
            // gaps.
            prevX = x;
            prevY = y;
            prevU = u;
        }
        poseStack.popPose();
    }

    /**
     * Returns the normal body texture for every entity and state, including the death state.
     */
    @Override
    public ResourceLocation getTextureLocation(DragonBoss dragon) {
        return DRAGON_TEXTURE;
    }

    /**
     * Builds the part tree with named branches. Each chained addBranch nests the new part under
     * the one before it, matching the getChild chain in DragonModel's constructor. Renaming or
     * un-nesting a branch breaks that lookup. All box offsets and rotations come from the stored
     * fields, decoded with this method's key.
     */
    public static FeatureAtPos createBodyLayer() {
        ContainerHolder mesh = new ContainerHolder();
        TreeNode root = mesh.getRoot();
        Float.intBitsToFloat((int) (HEAD_PIVOT_Z ^ 0xcbb764e60a0ca318L));
        // The head holds six named boxes, two of them repeated with the mirrored offset. The jaw
        // is chained onto the head with its own rotation, so it moves with the head.
        root.addBranch("head",
                CuboidBuilder.create()
                .addBox("upperlip", Float.intBitsToFloat((int) (BONE_OFFSET_X ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (BONE_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (BONE_OFFSET_Z ^ 0xcbb764e60a0ca318L)), 12, 5, 16, 176, 44)
                .addBox("upperhead", Float.intBitsToFloat((int) (BONE_SIZE ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (BONE_SIZE ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (UPPER_HEAD_OFFSET ^ 0xcbb764e60a0ca318L)), 16, 16, 16, 112, 30).mirror()
                .addBox("scale", Float.intBitsToFloat((int) (NOSTRIL_OFFSET_X ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (SCALE_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (LEG_OFFSET_Y ^ 0xcbb764e60a0ca318L)), 2, 4, 6, 0, 0)
                .addBox("nostril", Float.intBitsToFloat((int) (NOSTRIL_OFFSET_X ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (NOSTRIL_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (NOSTRIL_OFFSET_Z ^ 0xcbb764e60a0ca318L)), 2, 2, 4, 112, 0).mirror()
                .addBox("scale", Float.intBitsToFloat((int) (SCALE_OFFSET_X ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (SCALE_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (LEG_OFFSET_Y ^ 0xcbb764e60a0ca318L)), 2, 4, 6, 0, 0)
                .addBox("nostril", Float.intBitsToFloat((int) (SCALE_OFFSET_X ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (NOSTRIL_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (NOSTRIL_OFFSET_Z ^ 0xcbb764e60a0ca318L)), 2, 2, 4, 112, 0), FloatBounds.ZERO)
                .addBranch("jaw",
                CuboidBuilder.create()
                .addBox("jaw", Float.intBitsToFloat((int) (BONE_OFFSET_X ^ 0xcbb764e60a0ca318L)), 0.0F,
                Float.intBitsToFloat((int) (HEAD_PIVOT_Z ^ 0xcbb764e60a0ca318L)), 12, 4, 16, 176, 65),
                FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (JAW_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (BONE_SIZE ^ 0xcbb764e60a0ca318L))));
        // A single neck part with a default pose. DragonModel re-poses and draws this one part
        // several times to form both neck and tail.
        root.addBranch("neck",
                CuboidBuilder.create()
                .addBox("box", Float.intBitsToFloat((int) (NOSTRIL_OFFSET_X ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (NOSTRIL_OFFSET_X ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (NOSTRIL_OFFSET_X ^ 0xcbb764e60a0ca318L)), 10, 10, 10, 192, 104)
                .addBox("scale", Float.intBitsToFloat((int) (BONE_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (NECK_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (NOSTRIL_OFFSET_Y ^ 0xcbb764e60a0ca318L)), 2, 4, 6, 48, 0), FloatBounds.ZERO);
        // The body is one large box plus three small boxes placed at different decoded Z offsets
        // along its length.
        root.addBranch("body",
                CuboidBuilder.create()
                .addBox("body", Float.intBitsToFloat((int) (SCALE_OFFSET_Y ^ 0xcbb764e60a0ca318L)), 0.0F,
                Float.intBitsToFloat((int) (HEAD_PIVOT_Z ^ 0xcbb764e60a0ca318L)), 24, 24, 64, 0, 0)
                .addBox("scale", Float.intBitsToFloat((int) (BONE_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (BONE_OFFSET_X ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (UPPER_HEAD_OFFSET ^ 0xcbb764e60a0ca318L)), 2, 6, 12, 220, 53)
                .addBox("scale", Float.intBitsToFloat((int) (BONE_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (BONE_OFFSET_X ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (BODY_SCALE_Z ^ 0xcbb764e60a0ca318L)), 2, 6, 12, 220, 53)
                .addBox("scale", Float.intBitsToFloat((int) (BONE_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (BONE_OFFSET_X ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (BODY_SCALE_Y ^ 0xcbb764e60a0ca318L)), 2, 6, 12, 220, 53),
                FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (JAW_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (BODY_PIVOT_Z ^ 0xcbb764e60a0ca318L))));
        // The wing is built with mirror() and its tip is chained under it. DragonModel later
        // copies and negates this wing's rotations for the right side.
        root.addBranch("left_wing",
                CuboidBuilder.create().mirror()
                .addBox("bone", 0.0F, Float.intBitsToFloat((int) (LEG_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (LEG_OFFSET_Y ^ 0xcbb764e60a0ca318L)), 56, 8, 8, 112, 88)
                .addBox("skin", 0.0F, 0.0F, 2.0F, 56, 0, 56, -56, 88),
                FloatBounds.rotation(Float.intBitsToFloat((int) (WING_PIVOT_X ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (WING_PIVOT_Y ^ 0xcbb764e60a0ca318L)), 2.0F))
                .addBranch("left_wing_tip",
                CuboidBuilder.create().mirror()
                .addBox("bone", 0.0F, Float.intBitsToFloat((int) (WING_TIP_OFFSET ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (WING_TIP_OFFSET ^ 0xcbb764e60a0ca318L)), 56, 4, 4, 112, 136)
                .addBox("skin", 0.0F, 0.0F, 2.0F, 56, 0, 56, -56, 144),
                FloatBounds.rotation(Float.intBitsToFloat((int) (WING_TIP_PIVOT_X ^ 0xcbb764e60a0ca318L)), 0.0F, 0.0F));
        // Three levels nest here: leg, leg tip, then foot. renderSide only renders the top leg,
        // but sets rotations on all three.
        root.addBranch("left_front_leg",
                CuboidBuilder.create()
                .addBox("main", Float.intBitsToFloat((int) (LEG_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (LEG_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (LEG_OFFSET_Y ^ 0xcbb764e60a0ca318L)), 8, 24, 8, 112, 104),
                FloatBounds.rotation(Float.intBitsToFloat((int) (WING_PIVOT_X ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (FRONT_LEG_PIVOT_Y ^ 0xcbb764e60a0ca318L)), 2.0F))
                .addBranch("left_front_leg_tip",
                CuboidBuilder.create()
                .addBox("main", Float.intBitsToFloat((int) (NOSTRIL_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (BONE_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (NOSTRIL_OFFSET_Y ^ 0xcbb764e60a0ca318L)), 6, 24, 6, 226, 138),
                FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (FRONT_LEG_PIVOT_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (BONE_OFFSET_Y ^ 0xcbb764e60a0ca318L))))
                .addBranch("left_front_foot",
                CuboidBuilder.create()
                .addBox("main", Float.intBitsToFloat((int) (LEG_OFFSET_Y ^ 0xcbb764e60a0ca318L)), 0.0F,
                Float.intBitsToFloat((int) (SCALE_OFFSET_Y ^ 0xcbb764e60a0ca318L)), 8, 4, 16, 144, 104),
                FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (FRONT_FOOT_PIVOT_Y ^ 0xcbb764e60a0ca318L)), 0.0F));
        // The hind leg follows the same three-level nesting as the front leg, with larger boxes.
        root.addBranch("left_hind_leg",
                CuboidBuilder.create()
                .addBox("main", Float.intBitsToFloat((int) (BONE_SIZE ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (LEG_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (BONE_SIZE ^ 0xcbb764e60a0ca318L)), 16, 32, 16, 0, 0),
                FloatBounds.rotation(Float.intBitsToFloat((int) (HIND_LEG_PIVOT_X ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (HIND_LEG_PIVOT_X ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (HIND_LEG_PIVOT_Z ^ 0xcbb764e60a0ca318L))))
                .addBranch("left_hind_leg_tip",
                CuboidBuilder.create()
                .addBox("main", Float.intBitsToFloat((int) (BONE_OFFSET_X ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (WING_TIP_OFFSET ^ 0xcbb764e60a0ca318L)), 0.0F, 12, 32, 12, 196, 0),
                FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (HIND_TIP_PIVOT_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (LEG_OFFSET_Y ^ 0xcbb764e60a0ca318L))))
                .addBranch("left_hind_foot",
                CuboidBuilder.create()
                .addBox("main", Float.intBitsToFloat((int) (NECK_OFFSET_Y ^ 0xcbb764e60a0ca318L)), 0.0F,
                Float.intBitsToFloat((int) (HIND_FOOT_OFFSET_Z ^ 0xcbb764e60a0ca318L)), 18, 6, 24, 112, 0),
                FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (HIND_FOOT_PIVOT_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (JAW_OFFSET_Y ^ 0xcbb764e60a0ca318L))));
        // The right wing uses MIRROR_WING_X for its x offsets and its tip rotation, instead of the
        // zeros and mirror() used on the left.
        root.addBranch("right_wing",
                CuboidBuilder.create()
                .addBox("bone", Float.intBitsToFloat((int) (MIRROR_WING_X ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (LEG_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (LEG_OFFSET_Y ^ 0xcbb764e60a0ca318L)), 56, 8, 8, 112, 88)
                .addBox("skin", Float.intBitsToFloat((int) (MIRROR_WING_X ^ 0xcbb764e60a0ca318L)), 0.0F, 2.0F, 56, 0, 56, -56, 88),
                FloatBounds.rotation(Float.intBitsToFloat((int) (SCALE_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (WING_PIVOT_Y ^ 0xcbb764e60a0ca318L)), 2.0F))
                .addBranch("right_wing_tip",
                CuboidBuilder.create()
                .addBox("bone", Float.intBitsToFloat((int) (MIRROR_WING_X ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (WING_TIP_OFFSET ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (WING_TIP_OFFSET ^ 0xcbb764e60a0ca318L)), 56, 4, 4, 112, 136)
                .addBox("skin", Float.intBitsToFloat((int) (MIRROR_WING_X ^ 0xcbb764e60a0ca318L)), 0.0F, 2.0F, 56, 0, 56, -56, 144),
                FloatBounds.rotation(Float.intBitsToFloat((int) (MIRROR_WING_X ^ 0xcbb764e60a0ca318L)), 0.0F, 0.0F));
        // Same boxes as the left front chain; only the root rotation's X comes from a different
        // field.
        root.addBranch("right_front_leg",
                CuboidBuilder.create()
                .addBox("main", Float.intBitsToFloat((int) (LEG_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (LEG_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (LEG_OFFSET_Y ^ 0xcbb764e60a0ca318L)), 8, 24, 8, 112, 104),
                FloatBounds.rotation(Float.intBitsToFloat((int) (SCALE_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (FRONT_LEG_PIVOT_Y ^ 0xcbb764e60a0ca318L)), 2.0F))
                .addBranch("right_front_leg_tip",
                CuboidBuilder.create()
                .addBox("main", Float.intBitsToFloat((int) (NOSTRIL_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (BONE_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (NOSTRIL_OFFSET_Y ^ 0xcbb764e60a0ca318L)), 6, 24, 6, 226, 138),
                FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (FRONT_LEG_PIVOT_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (BONE_OFFSET_Y ^ 0xcbb764e60a0ca318L))))
                .addBranch("right_front_foot",
                CuboidBuilder.create()
                .addBox("main", Float.intBitsToFloat((int) (LEG_OFFSET_Y ^ 0xcbb764e60a0ca318L)), 0.0F,
                Float.intBitsToFloat((int) (SCALE_OFFSET_Y ^ 0xcbb764e60a0ca318L)), 8, 4, 16, 144, 104),
                FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (FRONT_FOOT_PIVOT_Y ^ 0xcbb764e60a0ca318L)), 0.0F));
        // Same boxes as the left hind chain; only the root rotation's X is taken from
        // HEAD_PIVOT_Z.
        root.addBranch("right_hind_leg",
                CuboidBuilder.create()
                .addBox("main", Float.intBitsToFloat((int) (BONE_SIZE ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (LEG_OFFSET_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (BONE_SIZE ^ 0xcbb764e60a0ca318L)), 16, 32, 16, 0, 0),
                FloatBounds.rotation(Float.intBitsToFloat((int) (HEAD_PIVOT_Z ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (HIND_LEG_PIVOT_X ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (HIND_LEG_PIVOT_Z ^ 0xcbb764e60a0ca318L))))
                .addBranch("right_hind_leg_tip",
                CuboidBuilder.create()
                .addBox("main", Float.intBitsToFloat((int) (BONE_OFFSET_X ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (WING_TIP_OFFSET ^ 0xcbb764e60a0ca318L)), 0.0F, 12, 32, 12, 196, 0),
                FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (HIND_TIP_PIVOT_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (LEG_OFFSET_Y ^ 0xcbb764e60a0ca318L))))
                .addBranch("right_hind_foot",
                CuboidBuilder.create()
                .addBox("main", Float.intBitsToFloat((int) (NECK_OFFSET_Y ^ 0xcbb764e60a0ca318L)), 0.0F,
                Float.intBitsToFloat((int) (HIND_FOOT_OFFSET_Z ^ 0xcbb764e60a0ca318L)), 18, 6, 24, 112, 0),
                FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (HIND_FOOT_PIVOT_Y ^ 0xcbb764e60a0ca318L)),
                Float.intBitsToFloat((int) (JAW_OFFSET_Y ^ 0xcbb764e60a0ca318L))));
        // The sheet size passed here must match the texture coordinates used in the boxes above.
        return FeatureAtPos.of(mesh, 256, 256);
    }

    /**
     * Holds the posed parts, plus the entity and partial tick stored by animateBase. It does all
     * posing inside render, reading the entity's history to bend neck, body, wings, legs and tail.
     */
    public static class DragonModel extends ModelAnimator<DragonBoss> {
        private final ModelPart head;
        private final ModelPart neck;
        private final ModelPart jaw;
        private final ModelPart body;
        private final ModelPart leftWing;
        private final ModelPart leftWingTip;
        private final ModelPart leftFrontLeg;
        private final ModelPart leftFrontLegTip;
        private final ModelPart leftFrontFoot;
        private final ModelPart leftHindLeg;
        private final ModelPart leftHindLegTip;
        private final ModelPart leftHindFoot;
        private final ModelPart rightWing;
        private final ModelPart rightWingTip;
        private final ModelPart rightFrontLeg;
        private final ModelPart rightFrontLegTip;
        private final ModelPart rightFrontFoot;
        private final ModelPart rightHindLeg;
        private final ModelPart rightHindLegTip;
        private final ModelPart rightHindFoot;
        /**
         * Null until animateBase runs. render dereferences it without a check, so animateBase must
         * come first.
         */
        @Nullable
        private DragonBoss entity;
        /**
         * Stored by animateBase and used for every getHistoricalPos call in render.
         */
        private float partialTicks;
        // Encoded numeric constants; each value is decoded with an XOR key where it is used.
        public static volatile long FLAP_ANGLE_SCALE;
        public static volatile long FLAP_AMPLITUDE;
        public static volatile long BODY_BOB_SCALE;
        public static volatile long BODY_OFFSET_Z;
        public static volatile long NECK_START_Y;
        public static volatile long NECK_START_Z;
        public static volatile long DEG_TO_RAD;
        public static volatile long SEGMENT_PHASE;
        public static volatile long NECK_WAVE_SCALE;
        public static volatile long ROTATION_SCALE;
        public static volatile long PITCH_OFFSET_SCALE;
        public static volatile long SEGMENT_LENGTH;
        public static volatile long BODY_TRANSLATE_Y;
        public static volatile long WING_PITCH_BASE;
        public static volatile long WING_YAW;
        public static volatile long WING_ROLL_OFFSET;
        public static volatile long WING_ROLL_SCALE;
        public static volatile long WING_TIP_ROLL_OFFSET;
        public static volatile long WING_TIP_ROLL_SCALE;
        public static volatile long TAIL_START_Y;
        public static volatile long TAIL_START_Z;
        public static volatile long TAIL_WAVE_SCALE;
        public static volatile long TAIL_YAW_OFFSET;
        public static volatile long LEG_BOB_SCALE;
        public static volatile long HIND_LEG_TIP_PITCH;
        public static volatile long FOOT_PITCH;
        public static volatile long FRONT_LEG_PITCH;
        /**
         * Assigned at its declaration, while the rest of this group is assigned in the static
         * block below. Each value is read only with the key of the method that uses it: render
         * uses 0x704c0d05c1972747L, and renderSide uses 0x0cf88c7e4754b70eL.
         */
        public static volatile long FRONT_LEG_TIP_PITCH = -934651395601811698L;

        static {
            // Values here are stored in their combined form directly, with no RAW twin and no
            // static-block XOR.
            FRONT_LEG_PITCH = 934651397502325096L;
            FOOT_PITCH = 934651397487769358L;
            HIND_LEG_TIP_PITCH = 934651397491963662L;
            LEG_BOB_SCALE = 934651397529959363L;
            TAIL_YAW_OFFSET = 8091856947795666759L;
            TAIL_WAVE_SCALE = 5757171098036152135L;
            TAIL_START_Z = 8091856947816900423L;
            TAIL_START_Y = 8091856947763423047L;
            WING_TIP_ROLL_SCALE = 8091856949879449415L;
            WING_TIP_ROLL_OFFSET = 5740977943364446023L;
            WING_ROLL_SCALE = 8091856949879761802L;
            WING_ROLL_OFFSET = 5731970744109705031L;
            WING_YAW = -8091856947766679737L;
            WING_PITCH_BASE = 8091856949892032327L;
            BODY_TRANSLATE_Y = -3477890493862959289L;
            SEGMENT_LENGTH = 3488052229772355399L;
            PITCH_OFFSET_SCALE = 8091856947771811655L;
            ROTATION_SCALE = 8091856949850266994L;
            NECK_WAVE_SCALE = 8091856949891481309L;
            SEGMENT_PHASE = 8091856949889548577L;
            DEG_TO_RAD = 8091856949871060807L;
            NECK_START_Z = -8091856949884803257L;
            NECK_START_Y = 8091856947755034439L;
            BODY_OFFSET_Z = -5745452906244004025L;
            BODY_BOB_SCALE = 8091856949846207370L;
            FLAP_AMPLITUDE = 8091856949896539018L;
            FLAP_ANGLE_SCALE = 8091856947774367900L;
        }

        /**
         * Each name must exist at the given depth of the resolved tree. For example,
         * left_front_foot is looked up under left_front_leg_tip, not under the root.
         */
        public DragonModel(ModelPart root) {
            head = root.getChild("head");
            jaw = head.getChild("jaw");
            neck = root.getChild("neck");
            body = root.getChild("body");
            leftWing = root.getChild("left_wing");
            leftWingTip = leftWing.getChild("left_wing_tip");
            leftFrontLeg = root.getChild("left_front_leg");
            leftFrontLegTip = leftFrontLeg.getChild("left_front_leg_tip");
            leftFrontFoot = leftFrontLegTip.getChild("left_front_foot");
            leftHindLeg = root.getChild("left_hind_leg");
            leftHindLegTip = leftHindLeg.getChild("left_hind_leg_tip");
            leftHindFoot = leftHindLegTip.getChild("left_hind_foot");
            rightWing = root.getChild("right_wing");
            rightWingTip = rightWing.getChild("right_wing_tip");
            rightFrontLeg = root.getChild("right_front_leg");
            rightFrontLegTip = rightFrontLeg.getChild("right_front_leg_tip");
            rightFrontFoot = rightFrontLegTip.getChild("right_front_foot");
            rightHindLeg = root.getChild("right_hind_leg");
            rightHindLegTip = rightHindLeg.getChild("right_hind_leg_tip");
            rightHindFoot = rightHindLegTip.getChild("right_hind_foot");
        }

        /**
         * Only records the entity and partial tick. All animation happens later, in render.
         */
        @Override
        public void animateBase(DragonBoss entity, float limbSwing, float limbSwingAmount, float partialTicks) {
            this.entity = entity;
            this.partialTicks = partialTicks;
        }

        /**
         * Empty, so nothing is posed here; render derives every rotation itself.
         */
        @Override
        public void animate(DragonBoss entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}

        /**
         * Draws the neck as five re-posed copies of one part, then the head at the chain's end.
         * Under a nested pose it draws the body, wings and legs, and after popping that pose it
         * draws the tail as twelve more copies. Part rotations set here persist on the shared
         * parts until the next call.
         */
        @Override
        public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
            poseStack.pushPose();
            // Interpolates between two values read from the entity. This single value drives jaw,
            // bob, neck wave, wings and tail.
            float flapTime = MathHelper.lerp(partialTicks, DragonBoss.getLastYRot(entity), DragonBoss.getTurnSpeed(entity));
            // The sine plus one stays in [0, 2], so the jaw rotation ranges from 0 to twice the
            // decoded amplitude.
            this.jaw.zRot = (float) (Math.sin(flapTime * Float.intBitsToFloat((int) (FLAP_ANGLE_SCALE ^ 0x704c0d05c1972747L))) + 1.0)
                    * Float.intBitsToFloat((int) (FLAP_AMPLITUDE ^ 0x704c0d05c1972747L));
            // The sine plus one keeps bob in [0, 2], and the phase is shifted by 1 relative to the
            // jaw.
            float bob = (float) (Math.sin(flapTime * Float.intBitsToFloat((int) (FLAP_ANGLE_SCALE ^ 0x704c0d05c1972747L)) - 1.0F) + 1.0);
            // bodyBob is (bob² + 2·bob) times the scale. bob = 0 gives 0, bob = 1 gives 3 × scale,
            // and bob = 2 gives 8 × scale, so it is never negative for a positive scale.
            float bodyBob = (bob * bob + bob * 2.0F) * Float.intBitsToFloat((int) (BODY_BOB_SCALE ^ 0x704c0d05c1972747L));
            // The whole model rises with bodyBob minus a fixed 2 and then tilts by twice bodyBob
            // in degrees. Every later part inherits this.
            poseStack.translate(0.0, bodyBob - 2.0F, Double.longBitsToDouble(BODY_OFFSET_Z ^ 0x704c0d05c1972747L));
            poseStack.mulPose(FloatVector3.XP.rotationDegrees(bodyBob * 2.0F));
            // The neck chain starts at decoded Y and Z offsets with x at 0, and each segment
            // advances this running point.
            float neckX = 0.0F;
            float neckY = Float.intBitsToFloat((int) (NECK_START_Y ^ 0x704c0d05c1972747L));
            float neckZ = Float.intBitsToFloat((int) (NECK_START_Z ^ 0x704c0d05c1972747L));
            Float.intBitsToFloat((int) (DEG_TO_RAD ^ 0x704c0d05c1972747L));
            // History index 6 is the reference sample that the neck and head angles are measured
            // against.
            double[] startPos = entity.getHistoricalPos(6, partialTicks);
            // yawDelta is the wrapped difference of component [0] between history 5 and 10. For
            // 100 and 80 it is 20.
            float yawDelta = (float) MathHelper.wrapDegrees(entity.getHistoricalPos(5, partialTicks)[0] - entity.getHistoricalPos(10, partialTicks)[0]);
            // With those numbers, headYaw is 100 + 20 / 2 = 110, passed through wrapDegrees.
            float headYaw = (float) MathHelper.wrapDegrees(entity.getHistoricalPos(5, partialTicks)[0] + yawDelta / 2.0F);
            float flapAngle = flapTime * Float.intBitsToFloat((int) (FLAP_ANGLE_SCALE ^ 0x704c0d05c1972747L));
            // Segment s reads history index 5 − s, so segments 0 to 4 read indices 5, 4, 3, 2 and
            // 1. The segment nearest the head follows the newest sample.
            for (int segment = 0; segment < 5; segment++) {
                double[] segmentPos = entity.getHistoricalPos(5 - segment, partialTicks);
                // Each segment's wave is offset in phase by the segment index, so a ripple travels
                // along the neck.
                float wave = (float) Math.cos(segment * Float.intBitsToFloat((int) (SEGMENT_PHASE ^ 0x704c0d05c1972747L)) + flapAngle)
                        * Float.intBitsToFloat((int) (NECK_WAVE_SCALE ^ 0x704c0d05c1972747L));
                // xRot follows the yaw difference from the reference sample, and yRot follows the
                // yaw difference from headYaw, negated. zRot adds the wave to getTurnAmount's
                // result scaled by three factors.
                neck.xRot = (float) MathHelper.wrapDegrees(segmentPos[0] - startPos[0]) * Float.intBitsToFloat((int) (ROTATION_SCALE ^ 0x704c0d05c1972747L))
                        * Float.intBitsToFloat((int) (DEG_TO_RAD ^ 0x704c0d05c1972747L));
                neck.zRot = wave + entity.getTurnAmount(segment, startPos, segmentPos) * Float.intBitsToFloat((int) (ROTATION_SCALE ^ 0x704c0d05c1972747L))
                        * Float.intBitsToFloat((int) (DEG_TO_RAD ^ 0x704c0d05c1972747L))
                        * Float.intBitsToFloat((int) (PITCH_OFFSET_SCALE ^ 0x704c0d05c1972747L));
                neck.yRot = -(float) MathHelper.wrapDegrees(segmentPos[0] - headYaw) * Float.intBitsToFloat((int) (ROTATION_SCALE ^ 0x704c0d05c1972747L))
                        * Float.intBitsToFloat((int) (DEG_TO_RAD ^ 0x704c0d05c1972747L));
                // The segment is placed at the running point before the point is advanced, so each
                // segment starts where the previous one ended.
                neck.posY = neckY;
                neck.posZ = neckZ;
                neck.posX = neckX;
                // The point moves one segment length along the direction set by xRot and zRot.
                // With both at 0, y and x stay put and z drops by exactly one segment length.
                neckY = (float) (neckY
                        + Math.sin(neck.zRot) * Double.longBitsToDouble(SEGMENT_LENGTH ^ 0x704c0d05c1972747L));
                neckZ = (float) (neckZ
                        - Math.cos(neck.xRot) * Math.cos(neck.zRot) * Double.longBitsToDouble(SEGMENT_LENGTH ^ 0x704c0d05c1972747L));
                neckX = (float) (neckX - Math.sin(neck.xRot) * Math.cos(neck.zRot) * Double.longBitsToDouble(SEGMENT_LENGTH ^ 0x704c0d05c1972747L));
                // Rendered inside the loop, because the next iteration overwrites this part's
                // pose.
                neck.render(poseStack, buffer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, alpha);
            }
            // The head sits at the point left after the fifth neck segment, so the head follows
            // the neck's bends.
            head.posY = neckY;
            head.posZ = neckZ;
            head.posX = neckX;
            // History index 0 drives the head, one step newer than the last neck segment's index
            // 1.
            double[] headPos = entity.getHistoricalPos(0, partialTicks);
            head.xRot = (float) MathHelper.wrapDegrees(headPos[0] - startPos[0]) * Float.intBitsToFloat((int) (ROTATION_SCALE ^ 0x704c0d05c1972747L));
            head.zRot = MathHelper.wrapDegrees(entity.getTurnAmount(6, startPos, headPos)) * Float.intBitsToFloat((int) (ROTATION_SCALE ^ 0x704c0d05c1972747L))
                    * Float.intBitsToFloat((int) (DEG_TO_RAD ^ 0x704c0d05c1972747L))
                    * Float.intBitsToFloat((int) (PITCH_OFFSET_SCALE ^ 0x704c0d05c1972747L));
            head.yRot = -(float) MathHelper.wrapDegrees(headPos[0] - headYaw) * Float.intBitsToFloat((int) (ROTATION_SCALE ^ 0x704c0d05c1972747L));
            // The jaw is a child of the head, so its rotation set earlier is applied here.
            head.render(poseStack, buffer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, alpha);
            // The nested pose keeps the body's raise and Z-roll for body, wings and legs only. It
            // is popped before the tail.
            poseStack.pushPose();
            poseStack.translate(0.0, 1.0, 0.0);
            // The roll comes from the negated yawDelta times the decoded factor, so the body leans
            // in proportion to how fast the yaw has been changing.
            poseStack.mulPose(FloatVector3.ZP.rotationDegrees(-yawDelta * Float.intBitsToFloat((int) (DEG_TO_RAD ^ 0x704c0d05c1972747L))));
            poseStack.translate(0.0, Double.longBitsToDouble(BODY_TRANSLATE_Y ^ 0x704c0d05c1972747L), 0.0);
            // Reset on every call, since nothing else in this method sets the body's yaw.
            body.yRot = 0.0F;
            body.render(poseStack, buffer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, alpha);
            float wingFlap = flapTime * Float.intBitsToFloat((int) (FLAP_ANGLE_SCALE ^ 0x704c0d05c1972747L));
            // The left wing's zRot swings with the cosine of the flap and its yRot with the sine,
            // so the two axes are a quarter cycle apart. xRot is a fixed decoded value.
            leftWing.zRot = Float.intBitsToFloat((int) (WING_PITCH_BASE ^ 0x704c0d05c1972747L))
                    - (float) Math.cos(wingFlap) * Float.intBitsToFloat((int) (FLAP_AMPLITUDE ^ 0x704c0d05c1972747L));
            leftWing.xRot = Float.intBitsToFloat((int) (WING_YAW ^ 0x704c0d05c1972747L));
            leftWing.yRot = -(float) (Math.sin(wingFlap) + Double.longBitsToDouble(WING_ROLL_OFFSET ^ 0x704c0d05c1972747L))
                    * Float.intBitsToFloat((int) (WING_ROLL_SCALE ^ 0x704c0d05c1972747L));
            // The tip's phase leads the wing by 2 radians, so the tip lags and whips rather than
            // moving rigidly.
            leftWingTip.yRot = (float) (Math.sin(wingFlap + 2.0F) + Double.longBitsToDouble(WING_TIP_ROLL_OFFSET ^ 0x704c0d05c1972747L))
                    * Float.intBitsToFloat((int) (WING_TIP_ROLL_SCALE ^ 0x704c0d05c1972747L));
            // The right side copies zRot and negates xRot and yRot (and the tip's yRot). This
            // mirrors the left side, so both stay in sync from one set of formulas.
            rightWing.zRot = leftWing.zRot;
            rightWing.xRot = -leftWing.xRot;
            rightWing.yRot = -leftWing.yRot;
            rightWingTip.yRot = -leftWingTip.yRot;
            // Called once per side with the same bodyBob, so both sides' legs bob together.
            renderSide(poseStack, buffer, packedLight, packedOverlay, bodyBob, leftWing, leftFrontLeg, leftFrontLegTip, leftFrontFoot, leftHindLeg, leftHindLegTip, leftHindFoot, alpha);
            renderSide(poseStack, buffer, packedLight, packedOverlay, bodyBob, rightWing, rightFrontLeg, rightFrontLegTip, rightFrontFoot, rightHindLeg, this.rightHindLegTip, rightHindFoot, alpha);
            poseStack.popPose();
            float tailWave = -(float) Math.sin(flapTime * Float.intBitsToFloat((int) (FLAP_ANGLE_SCALE ^ 0x704c0d05c1972747L))) * 0.0F;
            // The tail flap uses the same angle as the neck and wings, so all of them share one
            // phase.
            float tailFlap = flapTime * Float.intBitsToFloat((int) (FLAP_ANGLE_SCALE ^ 0x704c0d05c1972747L));
            float tailY = Float.intBitsToFloat((int) (TAIL_START_Y ^ 0x704c0d05c1972747L));
            float tailZ = Float.intBitsToFloat((int) (TAIL_START_Z ^ 0x704c0d05c1972747L));
            float tailX = 0.0F;
            // History index 11 is the tail's reference. Tail segment s then reads index 12 + s, so
            // the last segment reads 23.
            double[] tailStart = entity.getHistoricalPos(11, partialTicks);
            // The tail reuses the neck part twelve times. Its rotations and position after this
            // loop are whatever the last tail segment set.
            for (int segment = 0; segment < 12; segment++) {
                double[] tailPos = entity.getHistoricalPos(12 + segment, partialTicks);
                // tailWave is a running sum over segments, each adding a phase-shifted sine times
                // the decoded scale. Later segments therefore swing farther than earlier ones.
                tailWave = (float) (tailWave + Math.sin(segment * Float.intBitsToFloat((int) (SEGMENT_PHASE ^ 0x704c0d05c1972747L)) + tailFlap)
                        * Double.longBitsToDouble(TAIL_WAVE_SCALE ^ 0x704c0d05c1972747L));
                // xRot adds a decoded offset to the scaled yaw difference before the final scale.
                // zRot uses the difference in component [1] rather than getTurnAmount.
                neck.xRot = ((float) MathHelper.wrapDegrees(tailPos[0] - tailStart[0]) * Float.intBitsToFloat((int) (DEG_TO_RAD ^ 0x704c0d05c1972747L))
                        + Float.intBitsToFloat((int) (TAIL_YAW_OFFSET ^ 0x704c0d05c1972747L)))
                        * Float.intBitsToFloat((int) (ROTATION_SCALE ^ 0x704c0d05c1972747L));
                neck.zRot = tailWave + (float) (tailPos[1] - tailStart[1]) * Float.intBitsToFloat((int) (ROTATION_SCALE ^ 0x704c0d05c1972747L))
                        * Float.intBitsToFloat((int) (DEG_TO_RAD ^ 0x704c0d05c1972747L))
                        * Float.intBitsToFloat((int) (PITCH_OFFSET_SCALE ^ 0x704c0d05c1972747L));
                // Unlike the neck, this yRot is not negated, so tail segments turn the opposite
                // way relative to headYaw.
                neck.yRot = (float) MathHelper.wrapDegrees(tailPos[0] - headYaw) * Float.intBitsToFloat((int) (ROTATION_SCALE ^ 0x704c0d05c1972747L))
                        * Float.intBitsToFloat((int) (DEG_TO_RAD ^ 0x704c0d05c1972747L));
                // The tail uses the same chaining as the neck: place first, then advance one
                // segment length along the current direction.
                neck.posY = tailY;
                neck.posZ = tailZ;
                neck.posX = tailX;
                tailY = (float) (tailY
                        + Math.sin(neck.zRot) * Double.longBitsToDouble(SEGMENT_LENGTH ^ 0x704c0d05c1972747L));
                tailZ = (float) (tailZ
                        - Math.cos(neck.xRot) * Math.cos(neck.zRot) * Double.longBitsToDouble(SEGMENT_LENGTH ^ 0x704c0d05c1972747L));
                tailX = (float) (tailX - Math.sin(neck.xRot) * Math.cos(neck.zRot) * Double.longBitsToDouble(SEGMENT_LENGTH ^ 0x704c0d05c1972747L));
                neck.render(poseStack, buffer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, alpha);
            }
            // Closes the pose opened at the start of this method, undoing the bob offset and tilt.
            poseStack.popPose();
        }

        /**
         * Sets the zRot of all six leg parts from the bob value. It then renders only the wing and
         * the two top leg parts; the tips and feet hang beneath these as wired in the constructor
         * and are drawn through them.
         */
        private void renderSide(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float bob, ModelPart wing, ModelPart frontLeg, ModelPart frontLegTip, ModelPart frontFoot, ModelPart hindLeg,
                ModelPart hindLegTip, ModelPart hindFoot, float alpha) {
            // The hind leg's base rotation is a plain 1.0 plus the bob term. The other five parts
            // take their base from decoded fields.
            hindLeg.zRot = 1.0F + bob * Float.intBitsToFloat((int) (LEG_BOB_SCALE ^ 0xcf88c7e4754b70eL));
            hindLegTip.zRot = Float.intBitsToFloat((int) (HIND_LEG_TIP_PITCH ^ 0xcf88c7e4754b70eL))
                    + bob * Float.intBitsToFloat((int) (LEG_BOB_SCALE ^ 0xcf88c7e4754b70eL));
            hindFoot.zRot = Float.intBitsToFloat((int) (FOOT_PITCH ^ 0xcf88c7e4754b70eL))
                    + bob * Float.intBitsToFloat((int) (LEG_BOB_SCALE ^ 0xcf88c7e4754b70eL));
            frontLeg.zRot = Float.intBitsToFloat((int) (FRONT_LEG_PITCH ^ 0xcf88c7e4754b70eL))
                    + bob * Float.intBitsToFloat((int) (LEG_BOB_SCALE ^ 0xcf88c7e4754b70eL));
            // Only the front leg tip subtracts the bob term, so it bends against the rest of the
            // leg as the body bobs.
            frontLegTip.zRot = Float.intBitsToFloat((int) (FRONT_LEG_TIP_PITCH ^ 0xcf88c7e4754b70eL))
                    - bob * Float.intBitsToFloat((int) (LEG_BOB_SCALE ^ 0xcf88c7e4754b70eL));
            frontFoot.zRot = Float.intBitsToFloat((int) (FOOT_PITCH ^ 0xcf88c7e4754b70eL))
                    + bob * Float.intBitsToFloat((int) (LEG_BOB_SCALE ^ 0xcf88c7e4754b70eL));
            // Wing, front leg and hind leg are drawn under the body's pose, so they follow the
            // body's raise and roll.
            wing.render(poseStack, buffer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, alpha);
            frontLeg.render(poseStack, buffer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, alpha);
            hindLeg.render(poseStack, buffer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, alpha);
        }
    }
}
