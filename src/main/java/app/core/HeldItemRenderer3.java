/*
 * Draws the local player's first-person hands and held items, and keeps the per-hand equip state
 * that animates them. tick() saves the current equip heights as the previous ones, adopts new
 * stacks and moves each height toward a target, swapping in a hand's real stack once its height
 * falls below a threshold. renderHands() blends those heights with partialTicks and asks
 * getRenderMode which hands to draw. Each hand then goes to an optional reflective hook or to
 * renderHandSide, which picks the arm, map or item path and builds the pose from the helper
 * transforms. Every pose number is read from the static packed fields that the static initializer
 * fills.
 */
package app.core;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.MoreObjects;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Objects;

/**
 * Instance state has no locking: tick() writes the stacks and heights that renderHands() reads.
 * renderMapPlayer reads mainHandItem directly instead of a stack passed to it.
 */
public class HeldItemRenderer3 {
   /**
    * renderMapQuad chooses this when MapItem.getSavedData returns null for the stack's map id, and
    * draws no map contents on top of it.
    */
   private static final RenderType3 mapBackgroundTexture;
   /**
    * renderMapQuad chooses this when saved map data exists; the map renderer then draws the map
    * contents over this background.
    */
   private static final RenderType3 mapBackgroundCheckerboardTexture;
   private static final float ITEM_OFFSET_A = -0.4F;
   private static final float ITEM_OFFSET_B = 0.2F;
   private static final float ITEM_OFFSET_C = -0.2F;
   private static final float ITEM_OFFSET_D = -0.6F;
   private static final float ITEM_OFFSET_E = 0.56F;
   private static final float ITEM_OFFSET_F = -0.52F;
   private static final float ITEM_OFFSET_G = -0.72F;
   private static final float ARM_ANGLE_A = 45.0F;
   private static final float ARM_ANGLE_B = -80.0F;
   private static final float ARM_ANGLE_C = -20.0F;
   private static final float ARM_ANGLE_D = -20.0F;
   private static final float ARM_ANGLE_E = 10.0F;
   private static final float ARM_ANGLE_F = 90.0F;
   private static final float ARM_ANGLE_G = 30.0F;
   private static final float SWING_SCALE_A = 0.6F;
   private static final float SWING_SCALE_B = -0.5F;
   private static final float SWING_ZERO_A = 0.0F;
   private static final double SWING_DISTANCE = 27.0;
   private static final float SWING_SCALE_C = 0.8F;
   private static final float SWING_SCALE_D = 0.1F;
   private static final float SWING_SCALE_E = -0.3F;
   private static final float SWING_SCALE_F = 0.4F;
   private static final float SWING_SCALE_G = -0.4F;
   private static final float ARM_ANGLE_H = 70.0F;
   private static final float ARM_ANGLE_I = -20.0F;
   private static final float ARM_OFFSET_A = -0.6F;
   private static final float ARM_OFFSET_B = 0.8F;
   private static final float ARM_OFFSET_C = 0.8F;
   private static final float ARM_OFFSET_D = -0.75F;
   private static final float ARM_OFFSET_E = -0.9F;
   private static final float ARM_ANGLE_J = 45.0F;
   private static final float NEGATIVE_ONE = -1.0F;
   private static final float BOW_SCALE = 3.6F;
   private static final float SCALE_MAIN = 3.5F;
   private static final float SCALE_ALT = 5.6F;
   private static final int USE_TICKS_A = 200;
   private static final int ARM_ANGLE_K = -135;
   private static final int USE_TICKS_B = 120;
   private static final float ARM_OFFSET_F = -0.4F;
   private static final float ARM_OFFSET_G = -0.2F;
   private static final float ZERO_A = 0.0F;
   private static final float ARM_OFFSET_H = 0.04F;
   private static final float ARM_OFFSET_I = -0.72F;
   private static final float ARM_OFFSET_J = -1.2F;
   private static final float ARM_OFFSET_K = -0.5F;
   private static final float ARM_ANGLE_L = 45.0F;
   private static final float ARM_ANGLE_M = -85.0F;
   private static final float ARM_ANGLE_N = 45.0F;
   private static final float ARM_ANGLE_O = 92.0F;
   private static final float ARM_ANGLE_P = -41.0F;
   private static final float ARM_OFFSET_L = 0.3F;
   private static final float ARM_OFFSET_M = -1.1F;
   private static final float ARM_OFFSET_N = 0.45F;
   private static final float ARM_ANGLE_Q = 20.0F;
   private static final float ARM_OFFSET_O = 0.38F;
   private static final float ARM_OFFSET_P = -0.5F;
   private static final float ARM_OFFSET_Q = -0.5F;
   private static final float ZERO_B = 0.0F;
   private static final float TINY_STEP = 0.0078125F;
   private static final int LIGHT_SHIFT = 7;
   private static final int TEXTURE_SIZE = 128;
   private static final int MAP_TEXTURE_SIZE = 128;
   private static final float ZERO_C = 0.0F;
   private static final float ZERO_D = 0.0F;
   private static final float ARM_OFFSET_R = 0.04F;
   private static final float ZERO_E = 0.0F;
   private static final float TINY_OFFSET = 0.004F;
   private static final float ZERO_F = 0.0F;
   private static final float ARM_OFFSET_S = 0.2F;
   private static final float ARM_OFFSET_T = 0.1F;
   /**
    * Supplies the player, level and game renderer read during tick and rendering. It is set once
    * in the constructor and never reassigned.
    */
   private final Minecraft renderContext;
   /**
    * Stack currently drawn in the main hand, which can lag behind the player's real main-hand
    * stack. tick only replaces it when shouldUpdate accepts the change, when the reequip hook
    * allows it, or once mainHandHeight has dropped below the swap threshold.
    */
   private ItemStack mainHandItem;
   /**
    * Off-hand counterpart of mainHandItem. renderHandSide also checks whether it is empty to
    * choose the two-handed map layout for the main hand.
    */
   private ItemStack offHandItem;
   /**
    * Main-hand equip height as of the latest tick. renderHands turns it into equip progress as 1
    * minus the value blended from prevMainHandHeight, so height 1 gives progress 0 and height 0
    * gives progress 1.
    */
   private float mainHandHeight;
   /**
    * Height at the start of the latest tick. tick copies mainHandHeight here before changing it,
    * so rendering can blend between the two values within a tick.
    */
   private float prevMainHandHeight;
   /**
    * Off-hand counterparts of the two main-hand heights above; they are updated in the same tick
    * and turned into offEquip the same way.
    */
   private float offHandHeight;
   private float prevOffHandHeight;
   /**
    * renderPlayerArm and renderArmSwing use this to fetch the player's renderer and cast it to
    * HumanoidHeldItemLayer; a renderer of any other type raises ClassCastException there.
    */
   private final EntityRenderDispatcher handRendererDispatch;
   private final ItemRenderer itemRenderer;
   /**
    * Static, so every instance shares it. It is true only between the two assignments in
    * renderItem and is exposed through isRenderingHand.
    */
   private static boolean renderingHand;
   // Packed constants; each method XORs them with its own mask and reads the bits as float or double.
   public static volatile long encodedValue1;
   public static volatile long encodedValue2;
   public static volatile long encodedValue3;
   public static volatile long encodedValue4;
   public static volatile long encodedValue5;
   public static volatile long encodedValue6;
   public static volatile long encodedValue7;
   public static volatile long encodedValue8;
   public static volatile long encodedValue9;
   public static volatile long encodedValue10;
   public static volatile long encodedValue11;
   public static volatile long encodedValue12;
   public static volatile long encodedValue13;
   public static volatile long encodedValue14;
   public static volatile long encodedValue15;
   public static volatile long encodedValue16;
   public static volatile long encodedValue17;
   public static volatile long encodedValue18;
   public static volatile long encodedValue19;
   public static volatile long encodedValue20;
   public static volatile long encodedValue21;
   public static volatile long encodedValue22;
   public static volatile long encodedValue23;
   public static volatile long encodedValue24;
   public static volatile long encodedValue25;
   public static volatile long encodedValue26;
   public static volatile long encodedValue27;
   public static volatile long encodedValue28;
   public static volatile long encodedValue29;
   public static volatile long encodedValue30;
   public static volatile long encodedValue31;
   public static volatile long encodedValue32;
   public static volatile long encodedValue33;
   public static volatile long encodedValue34;
   public static volatile long encodedValue35;
   public static volatile long encodedValue36;
   public static volatile long encodedValue37;
   public static volatile long encodedValue38;
   public static volatile long encodedValue39;
   public static volatile long encodedValue40;
   public static volatile long encodedValue41;
   public static volatile long encodedValue42;
   public static volatile long encodedValue43;
   public static volatile long encodedValue44;
   public static volatile long encodedValue45;
   public static volatile long encodedValue46;
   public static volatile long encodedValue47;
   public static volatile long encodedValue48;
   public static volatile long encodedValue49;
   public static volatile long encodedValue50;
   public static volatile long encodedValue51;
   public static volatile long encodedValue52;
   public static volatile long encodedValue53;
   public static volatile long encodedValue54;
   public static volatile long encodedValue55;
   public static volatile long encodedValue56;
   public static volatile long encodedValue57;
   public static volatile long encodedValue58;
   public static volatile long encodedValue59;
   public static volatile long encodedValue60;
   public static volatile long encodedValue61;
   public static volatile long encodedValue62;
   public static volatile long encodedValue63;
   public static volatile long encodedValue64;
   public static volatile long encodedValue65;
   public static volatile long encodedValue66;
   public static volatile long encodedValue67;
   public static volatile long encodedValue68;
   public static volatile long encodedValue69;
   public static volatile long encodedValue70;
   public static volatile long encodedValue71;
   public static volatile long encodedValue72;
   public static volatile long encodedValue73;
   public static volatile long encodedValue74;
   public static volatile long encodedValue75;
   public static volatile long encodedValue76;
   public static volatile long encodedValue77;
   public static volatile long encodedValue78;
   public static volatile long encodedValue79;
   public static volatile long encodedValue80;
   public static volatile long encodedValue81;
   public static volatile long encodedValue82;
   public static volatile long encodedValue83;
   public static volatile long encodedValue84;
   public static volatile long encodedValue85;
   public static volatile long encodedValue86;
   public static volatile long encodedValue87;
   public static volatile long encodedValue88;
   public static volatile long encodedValue89;
   public static volatile long encodedValue90;
   public static volatile long encodedValue91;
   public static volatile long encodedValue92;
   public static volatile long encodedValue93;
   public static volatile long encodedValue94;
   public static volatile long encodedValue95;
   public static volatile long encodedValue96;
   public static volatile long encodedValue97;
   public static volatile long encodedValue98;
   public static volatile long encodedValue99;
   public static volatile long encodedValue100;
   public static volatile long encodedValue101;
   public static volatile long encodedValue102;
   public static volatile long encodedValue103;
   public static volatile long encodedValue104;
   public static volatile long encodedValue105;
   public static volatile long encodedValue106;
   public static volatile long encodedValue107;
   public static volatile long encodedValue108;
   public static volatile long encodedValue109;
   public static volatile long encodedValue110;
   public static volatile long encodedValue111;
   public static volatile long encodedValue112;
   public static volatile long encodedValue113;
   public static volatile long encodedValue114;
   public static volatile long encodedValue115;
   public static volatile long encodedValue116;
   public static volatile long encodedValue117;
   public static volatile long encodedValue118;
   public static volatile long encodedValue119;
   public static volatile long encodedValue120;
   public static volatile long encodedValue121;
   public static volatile long encodedValue122;
   public static volatile long encodedValue123;
   public static volatile long encodedValue124;
   public static volatile long encodedValue125;
   public static volatile long encodedValue126;
   public static volatile long encodedValue127;
   public static volatile long encodedValue128;
   public static volatile long encodedValue129;
   public static volatile long encodedValue130;
   public static volatile long encodedValue131;
   public static volatile long encodedValue132;
   public static volatile long encodedValue133;
   public static volatile long encodedValue134;
   public static volatile long encodedValue135;
   public static volatile long encodedValue136;
   public static volatile long encodedValue137;
   public static volatile long encodedValue138;
   public static volatile long encodedValue139;
   public static volatile long encodedValue140;
   public static volatile long encodedValue141;
   public static volatile long encodedValue142;
   public static volatile long encodedValue143;
   public static volatile long encodedValue144;
   public static volatile long encodedValue145;
   public static volatile long encodedValue146;
   public static volatile long encodedValue147;
   public static volatile long encodedValue148;
   public static volatile long encodedValue149;
   public static volatile long encodedValue150;
   public static volatile long encodedValue151;
   public static volatile long encodedValue152;
   public static volatile long encodedValue153;
   public static volatile long encodedValue154;
   public static volatile long encodedValue155;
   public static volatile long encodedValue156;
   public static volatile long encodedValue157;
   public static volatile long encodedValue158;
   public static volatile long encodedValue159;
   public static volatile long encodedValue160;
   public static volatile long encodedValue161;
   public static volatile long encodedValue162;
   public static volatile long encodedValue163;
   public static volatile long encodedValue164;
   public static volatile long encodedValue165;
   public static volatile long encodedValue166;
   public static volatile long encodedValue167;
   public static volatile long encodedValue168;
   public static volatile long encodedValue169;
   public static volatile long encodedValue170;
   public static volatile long encodedValue171;
   public static volatile long encodedValue172;
   public static volatile long encodedValue173;
   public static volatile long encodedValue174;
   public static volatile long encodedValue175;
   public static volatile long encodedValue176;
   public static volatile long encodedValue177;
   public static volatile long encodedValue178;
   public static volatile long encodedValue179;
   public static volatile long encodedValue180;
   public static volatile long encodedValue181;
   public static volatile long encodedValue182;
   public static volatile long encodedValue183;
   public static volatile long encodedValue184;
   public static volatile long encodedValue185;
   public static volatile long encodedValue186;
   public static volatile long encodedValue187;
   public static volatile long encodedValue188;
   public static volatile long encodedValue189;
   public static volatile long encodedValue190;
   public static volatile long encodedValue191;
   public static volatile long encodedValue192;
   public static volatile long encodedValue193;
   public static volatile long encodedValue194;
   public static volatile long encodedValue195;
   public static volatile long encodedValue196;
   public static volatile long encodedValue197;
   public static volatile long encodedValue198;
   public static volatile long encodedValue199;
   public static volatile long encodedValue200;
   public static volatile long encodedValue201;
   public static volatile long encodedValue202;
   public static volatile long encodedValue203;
   public static volatile long encodedValue204;
   public static volatile long encodedValue205;
   public static volatile long encodedValue206;
   public static volatile long encodedValue207;
   public static volatile long encodedValue208;
   public static volatile long encodedValue209;
   public static volatile long encodedValue210;
   public static volatile long encodedValue211;
   public static volatile long encodedValue212;
   public static volatile long encodedValue213;
   public static volatile long encodedValue214;
   public static volatile long encodedValue215;
   public static volatile long encodedValue216;
   public static volatile long encodedValue217;
   public static volatile long encodedValue218;
   public static volatile long encodedValue219;
   public static volatile long encodedValue220;
   public static volatile long encodedValue221;
   public static volatile long encodedValue222;
   public static volatile long encodedValue223;
   public static volatile long encodedValue224;
   public static volatile long encodedValue225;
   public static volatile long encodedValue226;
   public static volatile long encodedValue227;
   public static volatile long encodedValue228;
   public static volatile long encodedValue229;
   public static volatile long encodedValue230;
   public static volatile long encodedValue231;
   public static volatile long encodedValue232;
   public static volatile long encodedValue233;
   public static volatile long encodedValue234;
   public static volatile long encodedValue235;
   public static volatile long encodedValue236;

   /**
    * Both hands start with empty stacks and heights of 0, so the first frames draw with equip
    * progress 1 until tick raises the heights. The entity render dispatcher and item renderer are
    * fetched once here and kept for the life of the instance.
    */
   public HeldItemRenderer3(Minecraft renderContext) {
      this.mainHandItem = ItemStack.EMPTY;
      this.offHandItem = ItemStack.EMPTY;
      this.renderContext = renderContext;
      this.handRendererDispatch = renderContext.getEntityRenderDispatcher();
      this.itemRenderer = renderContext.getItemRenderer();
   }

   /**
    * Sets the global left-handed flag and the renderingHand marker around a single item draw and
    * clears both afterwards, so code reached from renderStatic can read them. An empty stack skips
    * the draw but still sets and clears both flags.
    */
   public void renderItem(LivingEntity entity, ItemStack stack, ItemTransforms.HandPose handPose, boolean leftHanded, PoseStack poseStack, GoalController bufferSource, int light) {
      HandSideState.setLeftHanded(leftHanded);
      renderingHand = true;
      if (!stack.isEmpty()) {
         // The overlay is the fixed DamageOverlay.OVERLAY_VALUE. The seed adds the hand pose's
         // ordinal to the entity id, so one entity drawn in two different hand poses gets two
         // different seeds.
         this.itemRenderer.renderStatic(entity, stack, handPose, leftHanded, poseStack, bufferSource, entity.level, light, DamageOverlay.OVERLAY_VALUE, entity.getId() + handPose.ordinal());
      }

      // Resets to false rather than to any earlier value, so a nested call would also clear the
      // marker for its caller.
      renderingHand = false;
      HandSideState.setLeftHanded(false);
   }

   /**
    * Maps a progress value to an eased offset; kN below means the constant read from
    * encodedValueN. The term 1 − progress/k1 + k2 is clamped to [0, 1], scaled by k3 and passed to
    * cos, and the negated cosine is multiplied by k4 with k4 added again, which equals k4·(1 − cos
    * θ). A clamped term of 0 therefore gives exactly 0, and the result never has the opposite sign
    * from k4. The only caller, renderMapPlayer, passes the interpolated X rotation as progress.
    */
   private float easeSwing(float progress) {
      // Each float constant is read by casting the XOR result to int, which keeps only its low 32
      // bits before Float.intBitsToFloat. Double constants elsewhere use all 64 bits through
      // Double.longBitsToDouble.
      return -MathHelper.cos(MathHelper.clamp(1.0F - progress / Float.intBitsToFloat((int)(encodedValue1 ^ 0x32482bfe5fe0ff4L)) + Float.intBitsToFloat((int)(encodedValue2 ^ 0x32482bfe5fe0ff4L)), 0.0F, 1.0F) * Float.intBitsToFloat((int)(encodedValue3 ^ 0x32482bfe5fe0ff4L))) * Float.intBitsToFloat((int)(encodedValue4 ^ 0x32482bfe5fe0ff4L)) + Float.intBitsToFloat((int)(encodedValue4 ^ 0x32482bfe5fe0ff4L));
   }

   /**
    * Draws one bare arm for the two-handed map view. The pose is pushed and popped, so
    * renderMapPlayer can call this twice in a row with both arms starting from the same transform.
    * The skin texture is bound to shader slot 0 before the layer draws.
    */
   private void renderPlayerArm(PoseStack poseStack, GoalController bufferSource, int light, MainHand hand) {
      RenderSystem.setShaderTexture(0, this.renderContext.player.getSkinTexture());
      HumanoidHeldItemLayer layer = (HumanoidHeldItemLayer)this.handRendererDispatch.getRenderer(this.renderContext.player);
      poseStack.pushPose();
      // side is +1 for the right arm and the encodedValue5 constant for the left. It multiplies
      // the roll angle and the X translation, so the left arm mirrors the right.
      float side = hand == MainHand.RIGHT ? 1.0F : Float.intBitsToFloat((int)(encodedValue5 ^ 0x6ebdce6740d7b39L));
      // Yaw, pitch and roll are applied in this order. The stack multiplies them in sequence, so
      // swapping any two changes the final orientation.
      poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int)(encodedValue6 ^ 0x6ebdce6740d7b39L))));
      poseStack.mulPose(FloatVector3.EAST.rotationDegrees(Float.intBitsToFloat((int)(encodedValue7 ^ 0x6ebdce6740d7b39L))));
      poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(side * Float.intBitsToFloat((int)(encodedValue8 ^ 0x6ebdce6740d7b39L))));
      poseStack.translate(side * Float.intBitsToFloat((int)(encodedValue9 ^ 0x6ebdce6740d7b39L)), Double.longBitsToDouble(encodedValue10 ^ 0x6ebdce6740d7b39L), Double.longBitsToDouble(encodedValue11 ^ 0x6ebdce6740d7b39L));
      // Uses the same hand-to-layer mapping as renderArmSwing: RIGHT calls renderLeftHand and any
      // other value calls renderRightHand. A change to one method needs the same change in the
      // other.
      if (hand == MainHand.RIGHT) {
         layer.renderLeftHand(poseStack, bufferSource, light, renderContext.player);
      } else {
         layer.renderRightHand(poseStack, bufferSource, light, renderContext.player);
      }

      poseStack.popPose();
   }

   /**
    * Draws a map held in one hand beside the arm holding it; callers pass equip progress as
    * equipProgress and swing progress as pitch. The first translation stays on the caller's stack
    * and applies to both the arm and the map. Each of those two parts is pushed and popped
    * separately.
    */
   private void renderMapHand(PoseStack poseStack, GoalController bufferSource, int light, float equipProgress, MainHand hand, float pitch, ItemStack stack) {
      float side = hand == MainHand.RIGHT ? 1.0F : Float.intBitsToFloat((int)(encodedValue12 ^ 0x20682ee9a7b10bf0L));
      poseStack.translate(side * Float.intBitsToFloat((int)(encodedValue13 ^ 0x20682ee9a7b10bf0L)), Double.longBitsToDouble(encodedValue14 ^ 0x20682ee9a7b10bf0L), 0.0);
      // An invisible player gets no arm, but the map is still drawn.
      if (!this.renderContext.player.isInvisible()) {
         poseStack.pushPose();
         poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(side * Float.intBitsToFloat((int)(encodedValue15 ^ 0x20682ee9a7b10bf0L))));
         // renderArmSwing takes equip progress first and swing progress second, the same argument
         // order renderHandSide uses.
         this.renderArmSwing(poseStack, bufferSource, light, equipProgress, pitch, hand);
         poseStack.popPose();
      }

      poseStack.pushPose();
      // Moves the map toward its held spot. At equipProgress 0 only the encodedValue17 constant
      // sets Y; at 1 the whole encodedValue18 constant is added to it.
      poseStack.translate(side * Float.intBitsToFloat((int)(encodedValue16 ^ 0x20682ee9a7b10bf0L)), Float.intBitsToFloat((int)(encodedValue17 ^ 0x20682ee9a7b10bf0L)) + equipProgress * Float.intBitsToFloat((int)(encodedValue18 ^ 0x20682ee9a7b10bf0L)), Double.longBitsToDouble(encodedValue19 ^ 0x20682ee9a7b10bf0L));
      // The X and Y swing offsets use sqrt(pitch), while Z uses the raw pitch with the same
      // frequency as X. At pitch 0 every sine is 0 and the map sits at rest. At pitch 0.25 the
      // square-root terms see 0.5 while Z sees 0.25, so X and Y lead Z early in the swing.
      float sqrtValue = MathHelper.sqrt(pitch);
      float sinValue = MathHelper.sin(sqrtValue * Float.intBitsToFloat((int)(encodedValue20 ^ 0x20682ee9a7b10bf0L)));
      float offX = Float.intBitsToFloat((int)(encodedValue21 ^ 0x20682ee9a7b10bf0L)) * sinValue;
      float offY = Float.intBitsToFloat((int)(encodedValue22 ^ 0x20682ee9a7b10bf0L)) * MathHelper.sin(sqrtValue * Float.intBitsToFloat((int)(encodedValue23 ^ 0x20682ee9a7b10bf0L)));
      float offZ = Float.intBitsToFloat((int)(encodedValue24 ^ 0x20682ee9a7b10bf0L)) * MathHelper.sin(pitch * Float.intBitsToFloat((int)(encodedValue20 ^ 0x20682ee9a7b10bf0L)));
      // sinValue drives the X offset and also an extra amount subtracted from Y, so the map's dip
      // and slide follow the same swing phase.
      poseStack.translate((double)(side * offX), (double)(offY - Float.intBitsToFloat((int)(encodedValue25 ^ 0x20682ee9a7b10bf0L)) * sinValue), (double)offZ);
      // The tilt and turn also scale with sinValue, so both return to zero when the swing ends.
      poseStack.mulPose(FloatVector3.EAST.rotationDegrees(sinValue * Float.intBitsToFloat((int)(encodedValue26 ^ 0x20682ee9a7b10bf0L))));
      poseStack.mulPose(FloatVector3.UP.rotationDegrees(side * sinValue * Float.intBitsToFloat((int)(encodedValue27 ^ 0x20682ee9a7b10bf0L))));
      this.renderMapQuad(poseStack, bufferSource, light, stack);
      poseStack.popPose();
   }

   /**
    * Draws a map held with both hands. From renderHandSide, swing receives the interpolated X
    * rotation, equip receives the equip progress and angle receives the swing progress. The arms
    * and the map share every transform applied before the push. The map then gets an extra tilt
    * and a doubling scale after the arms are popped.
    */
   private void renderMapPlayer(PoseStack poseStack, GoalController bufferSource, int light, float swing, float equip, float angle) {
      float sqrtValue = MathHelper.sqrt(angle);
      // The Y and Z offsets follow the swing: Y uses sin of the raw angle, negated and halved, and
      // Z uses sin of its square root. Both are 0 when angle is 0.
      poseStack.translate(0.0, -(Float.intBitsToFloat((int)(encodedValue28 ^ 0x8b178011e764a43L)) * MathHelper.sin(angle * Float.intBitsToFloat((int)(encodedValue29 ^ 0x8b178011e764a43L)))) / 2.0F, Float.intBitsToFloat((int)(encodedValue30 ^ 0x8b178011e764a43L)) * MathHelper.sin(sqrtValue * Float.intBitsToFloat((int)(encodedValue29 ^ 0x8b178011e764a43L))));
      // eased depends only on the interpolated X rotation, so looking up or down moves and tilts
      // the map through the next two transforms.
      float eased = this.easeSwing(swing);
      poseStack.translate(0.0, Float.intBitsToFloat((int)(encodedValue31 ^ 0x8b178011e764a43L)) + equip * Float.intBitsToFloat((int)(encodedValue32 ^ 0x8b178011e764a43L)) + eased * Float.intBitsToFloat((int)(encodedValue33 ^ 0x8b178011e764a43L)), Double.longBitsToDouble(encodedValue34 ^ 0x8b178011e764a43L));
      poseStack.mulPose(FloatVector3.EAST.rotationDegrees(eased * Float.intBitsToFloat((int)(encodedValue35 ^ 0x8b178011e764a43L))));
      if (!this.renderContext.player.isInvisible()) {
         poseStack.pushPose();
         poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int)(encodedValue36 ^ 0x8b178011e764a43L))));
         // Right arm first, then left. Each call restores the pose it received, so this order does
         // not change where either arm is placed.
         this.renderPlayerArm(poseStack, bufferSource, light, MainHand.RIGHT);
         this.renderPlayerArm(poseStack, bufferSource, light, MainHand.LEFT);
         poseStack.popPose();
      }

      // Recomputes the same sin(sqrt(angle)·k) term used for Z above, this time to tilt the map
      // during a swing.
      float sinValue = MathHelper.sin(sqrtValue * Float.intBitsToFloat((int)(encodedValue29 ^ 0x8b178011e764a43L)));
      poseStack.mulPose(FloatVector3.EAST.rotationDegrees(sinValue * Float.intBitsToFloat((int)(encodedValue37 ^ 0x8b178011e764a43L))));
      // The scale affects only the map quad and its contents, because the arms were drawn before
      // it.
      poseStack.scale(2.0F, 2.0F, 2.0F);
      // Draws this.mainHandItem, the stack the renderer is currently showing.
      this.renderMapQuad(poseStack, bufferSource, light, this.mainHandItem);
   }

   /**
    * Emits a textured background quad for a map stack and then its contents when the map's saved
    * data is found in the current level. The rotations, scales and translation place and size the
    * quad in the current pose. The two scale calls compound, so the final size is the product of
    * both constants.
    */
   private void renderMapQuad(PoseStack poseStack, GoalController bufferSource, int light, ItemStack stack) {
      poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int)(encodedValue38 ^ 0x90456303be875f51L))));
      poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(Float.intBitsToFloat((int)(encodedValue38 ^ 0x90456303be875f51L))));
      poseStack.scale(Float.intBitsToFloat((int)(encodedValue39 ^ 0x90456303be875f51L)), Float.intBitsToFloat((int)(encodedValue39 ^ 0x90456303be875f51L)), Float.intBitsToFloat((int)(encodedValue39 ^ 0x90456303be875f51L)));
      poseStack.translate(Double.longBitsToDouble(encodedValue40 ^ 0x90456303be875f51L), Double.longBitsToDouble(encodedValue40 ^ 0x90456303be875f51L), 0.0);
      poseStack.scale(Float.intBitsToFloat((int)(encodedValue41 ^ 0x90456303be875f51L)), Float.intBitsToFloat((int)(encodedValue41 ^ 0x90456303be875f51L)), Float.intBitsToFloat((int)(encodedValue41 ^ 0x90456303be875f51L)));
      // The map id is looked up even if it turns out null; it is only unboxed with intValue inside
      // the data != null branch below.
      Integer mapId = MapItem.getMapId(stack);
      MapSavedData data = MapItem.getSavedData(mapId, this.renderContext.level);
      VertexConsumer consumer = bufferSource.getBuffer(data == null ? mapBackgroundTexture : mapBackgroundCheckerboardTexture);
      Matrix4f matrix = poseStack.last().getPose();
      // The corners use two constants, low L from encodedValue42 and high H from encodedValue43.
      // They sit at (L,H), (H,H), (H,L), (L,L) with UVs (0,1), (1,1), (1,0), (0,0), so the whole
      // texture spans the square at z = 0, in white, with the passed light.
      consumer.vertex(matrix, Float.intBitsToFloat((int)(encodedValue42 ^ 0x90456303be875f51L)), Float.intBitsToFloat((int)(encodedValue43 ^ 0x90456303be875f51L)), 0.0F).color(255, 255, 255, 255).uv(0.0F, 1.0F).light(light).endVertex();
      consumer.vertex(matrix, Float.intBitsToFloat((int)(encodedValue43 ^ 0x90456303be875f51L)), Float.intBitsToFloat((int)(encodedValue43 ^ 0x90456303be875f51L)), 0.0F).color(255, 255, 255, 255).uv(1.0F, 1.0F).light(light).endVertex();
      consumer.vertex(matrix, Float.intBitsToFloat((int)(encodedValue43 ^ 0x90456303be875f51L)), Float.intBitsToFloat((int)(encodedValue42 ^ 0x90456303be875f51L)), 0.0F).color(255, 255, 255, 255).uv(1.0F, 0.0F).light(light).endVertex();
      consumer.vertex(matrix, Float.intBitsToFloat((int)(encodedValue42 ^ 0x90456303be875f51L)), Float.intBitsToFloat((int)(encodedValue42 ^ 0x90456303be875f51L)), 0.0F).color(255, 255, 255, 255).uv(0.0F, 0.0F).light(light).endVertex();
      // The contents are drawn after the background vertices were emitted, using the same pose and
      // buffer source.
      if (data != null) {
         this.renderContext.gameRenderer.getMapRenderer().render(poseStack, bufferSource, mapId.intValue(), data, false, light);
      }

   }

   /**
    * Draws the player's bare arm for an empty main hand and beside a one-handed map. Both callers
    * pass equip progress as swing and swing progress as equip, so here equip drives the sine
    * offsets and swing drives the lowering. Fixed offsets and turns then place the arm before the
    * humanoid layer draws it. Nothing is pushed here, so the transforms remain until the caller
    * pops.
    */
   private void renderArmSwing(PoseStack poseStack, GoalController bufferSource, int light, float swing, float equip, MainHand hand) {
      // Any hand other than LEFT counts as right: side is +1 for it and the encodedValue44
      // constant otherwise.
      int sideBit = hand != MainHand.LEFT ? 1 : 0;
      float side = sideBit != 0 ? 1.0F : Float.intBitsToFloat((int)(encodedValue44 ^ 0x1c881280b231057dL));
      float sqrtValue = MathHelper.sqrt(equip);
      // X and Y use sin(sqrt(equip)·k), each with its own frequency, and Z uses sin(equip·k46). At
      // equip 0 all three offsets are 0.
      float offX = Float.intBitsToFloat((int)(encodedValue45 ^ 0x1c881280b231057dL)) * MathHelper.sin(sqrtValue * Float.intBitsToFloat((int)(encodedValue46 ^ 0x1c881280b231057dL)));
      float offY = Float.intBitsToFloat((int)(encodedValue47 ^ 0x1c881280b231057dL)) * MathHelper.sin(sqrtValue * Float.intBitsToFloat((int)(encodedValue48 ^ 0x1c881280b231057dL)));
      float offZ = Float.intBitsToFloat((int)(encodedValue49 ^ 0x1c881280b231057dL)) * MathHelper.sin(equip * Float.intBitsToFloat((int)(encodedValue46 ^ 0x1c881280b231057dL)));
      // The Y term reads the same constant c twice, giving c·(1 + swing): c at swing 0 and 2c at
      // swing 1. Equip progress therefore shifts the arm by up to one extra c.
      poseStack.translate((double)(side * (offX + Float.intBitsToFloat((int)(encodedValue50 ^ 0x1c881280b231057dL)))), (double)(offY + Float.intBitsToFloat((int)(encodedValue51 ^ 0x1c881280b231057dL)) + swing * Float.intBitsToFloat((int)(encodedValue51 ^ 0x1c881280b231057dL))), (double)(offZ + Float.intBitsToFloat((int)(encodedValue52 ^ 0x1c881280b231057dL))));
      poseStack.mulPose(FloatVector3.UP.rotationDegrees(side * Float.intBitsToFloat((int)(encodedValue53 ^ 0x1c881280b231057dL))));
      // squareValue uses equip squared and sinValue uses its square root. At equip 0.25 their
      // inputs are 0.0625·k and 0.5·k, so the yaw from sinValue reacts early in the swing and the
      // roll from squareValue reacts late.
      float squareValue = MathHelper.sin(equip * equip * Float.intBitsToFloat((int)(encodedValue46 ^ 0x1c881280b231057dL)));
      float sinValue = MathHelper.sin(sqrtValue * Float.intBitsToFloat((int)(encodedValue46 ^ 0x1c881280b231057dL)));
      poseStack.mulPose(FloatVector3.UP.rotationDegrees(side * sinValue * Float.intBitsToFloat((int)(encodedValue54 ^ 0x1c881280b231057dL))));
      poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(side * squareValue * Float.intBitsToFloat((int)(encodedValue55 ^ 0x1c881280b231057dL))));
      Deadmau5Entity player = this.renderContext.player;
      // As in renderPlayerArm, the skin is bound to shader slot 0 just before the layer draws.
      RenderSystem.setShaderTexture(0, player.getSkinTexture());
      // Fixed placement of the arm relative to the swing frame. The X offsets are mirrored by
      // side, while Y and Z are the same for both arms.
      poseStack.translate(side * Float.intBitsToFloat((int)(encodedValue44 ^ 0x1c881280b231057dL)), Double.longBitsToDouble(encodedValue56 ^ 0x1c881280b231057dL), Double.longBitsToDouble(encodedValue57 ^ 0x1c881280b231057dL));
      poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(side * Float.intBitsToFloat((int)(encodedValue58 ^ 0x1c881280b231057dL))));
      poseStack.mulPose(FloatVector3.EAST.rotationDegrees(Float.intBitsToFloat((int)(encodedValue59 ^ 0x1c881280b231057dL))));
      poseStack.mulPose(FloatVector3.UP.rotationDegrees(side * Float.intBitsToFloat((int)(encodedValue60 ^ 0x1c881280b231057dL))));
      poseStack.translate(side * Float.intBitsToFloat((int)(encodedValue61 ^ 0x1c881280b231057dL)), 0.0, 0.0);
      HumanoidHeldItemLayer layer = (HumanoidHeldItemLayer)this.handRendererDispatch.getRenderer(player);
      if (sideBit != 0) {
         layer.renderLeftHand(poseStack, bufferSource, light, player);
      } else {
         layer.renderRightHand(poseStack, bufferSource, light, player);
      }

   }

   /**
    * Bobs and turns a food or drink item while it is in use. remainingTicks is the use counter
    * minus partialTicks plus 1, and useRatio divides it by the stack's use duration. For counter
    * 16, partialTicks 0.5 and duration 32, that gives 16.5 and 0.515625.
    */
   private void applyEatTransform(PoseStack poseStack, float partialTicks, MainHand hand, ItemStack stack) {
      float remainingTicks = this.renderContext.player.getUseTicks() - partialTicks + 1.0F;
      // This is float division, so a use duration of 0 gives an infinite or NaN ratio rather than
      // an exception. A NaN ratio fails the comparison below and skips the bob.
      float useRatio = remainingTicks / stack.getUseDuration();
      // The item bobs only below this ratio. The Y offset is |cos(remainingTicks/k63·k64)|·k65, so
      // it stays on one side of the rest height.
      if (useRatio < Float.intBitsToFloat((int)(encodedValue62 ^ 0xb01f3cc08998fa2bL))) {
         poseStack.translate(0.0, MathHelper.abs(MathHelper.cos(remainingTicks / Float.intBitsToFloat((int)(encodedValue63 ^ 0xb01f3cc08998fa2bL)) * Float.intBitsToFloat((int)(encodedValue64 ^ 0xb01f3cc08998fa2bL))) * Float.intBitsToFloat((int)(encodedValue65 ^ 0xb01f3cc08998fa2bL))), 0.0);
      }

      // Math.pow of 1 is 1 for any exponent, so at ratio 1 decay is 0 and the offset and the three
      // turns below vanish. Smaller ratios let them grow.
      float decay = 1.0F - (float)Math.pow(useRatio, Double.longBitsToDouble(encodedValue66 ^ 0xb01f3cc08998fa2bL));
      // sign mirrors the X offset, the yaw and the roll for the left arm; the pitch is not
      // mirrored.
      int sign = hand == MainHand.RIGHT ? 1 : -1;
      poseStack.translate((double)(decay * Float.intBitsToFloat((int)(encodedValue67 ^ 0xb01f3cc08998fa2bL)) * sign), (double)(decay * Float.intBitsToFloat((int)(encodedValue68 ^ 0xb01f3cc08998fa2bL))), (double)(decay * 0.0F));
      poseStack.mulPose(FloatVector3.UP.rotationDegrees(sign * decay * Float.intBitsToFloat((int)(encodedValue69 ^ 0xb01f3cc08998fa2bL))));
      poseStack.mulPose(FloatVector3.EAST.rotationDegrees(decay * Float.intBitsToFloat((int)(encodedValue70 ^ 0xb01f3cc08998fa2bL))));
      poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(sign * decay * Float.intBitsToFloat((int)(encodedValue71 ^ 0xb01f3cc08998fa2bL))));
   }

   /**
    * Turns the held item through a swing. squareValue uses progress squared and sinValue its
    * square root, with one shared frequency, so the squareValue yaw builds late while the sinValue
    * roll and pitch build early. At progress 0 both sines are 0, leaving only the fixed yaws from
    * encodedValue73 and encodedValue76, mirrored by sign.
    */
   private void applyBobTransform(PoseStack poseStack, MainHand hand, float progress) {
      int sign = hand == MainHand.RIGHT ? 1 : -1;
      float squareValue = MathHelper.sin(progress * progress * Float.intBitsToFloat((int)(encodedValue72 ^ 0xeb0fe7e83a252ab1L)));
      // The rotations run yaw, roll, pitch, yaw; reordering them changes the final orientation.
      poseStack.mulPose(FloatVector3.UP.rotationDegrees(sign * (Float.intBitsToFloat((int)(encodedValue73 ^ 0xeb0fe7e83a252ab1L)) + squareValue * Float.intBitsToFloat((int)(encodedValue74 ^ 0xeb0fe7e83a252ab1L)))));
      float sinValue = MathHelper.sin(MathHelper.sqrt(progress) * Float.intBitsToFloat((int)(encodedValue72 ^ 0xeb0fe7e83a252ab1L)));
      poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(sign * sinValue * Float.intBitsToFloat((int)(encodedValue74 ^ 0xeb0fe7e83a252ab1L))));
      poseStack.mulPose(FloatVector3.EAST.rotationDegrees(sinValue * Float.intBitsToFloat((int)(encodedValue75 ^ 0xeb0fe7e83a252ab1L))));
      poseStack.mulPose(FloatVector3.UP.rotationDegrees(sign * Float.intBitsToFloat((int)(encodedValue76 ^ 0xeb0fe7e83a252ab1L))));
   }

   /**
    * Places the hand at its base position and lowers it by the given progress: X is ±k77 by side,
    * Y is k78 + progress·k79 and Z is fixed. Every call in renderHandSide passes equip progress,
    * so a fully equipped hand (progress 0) sits at Y = k78 and a stowed one (progress 1) at Y =
    * k78 + k79.
    */
   private void applySwingTransform(PoseStack poseStack, MainHand hand, float swingProgress) {
      poseStack.translate((hand == MainHand.RIGHT ? 1 : -1) * Float.intBitsToFloat((int)(encodedValue77 ^ 0x2cd2e8d757b81d66L)), Float.intBitsToFloat((int)(encodedValue78 ^ 0x2cd2e8d757b81d66L)) + swingProgress * Float.intBitsToFloat((int)(encodedValue79 ^ 0x2cd2e8d757b81d66L)), Double.longBitsToDouble(encodedValue80 ^ 0x2cd2e8d757b81d66L));
   }

   /**
    * Draws both first-person hands for one frame. Swing progress comes from
    * getInterpolatedRotation and goes only to the active hand; the other hand gets 0. The two sway
    * rotations are applied without a push or pop, so they stay on the caller's pose stack after
    * return.
    */
   public void renderHands(float partialTicks, PoseStack poseStack, GoalController.ActiveGoalController activeBuffers, ClientPlayer player, int light) {
      float interpolatedRotation = player.getInterpolatedRotation(partialTicks);
      // firstNonNull returns activeHand when it is set and MAIN_HAND otherwise, so a player with
      // no active hand swings the main hand.
      Hand activeHand = MoreObjects.firstNonNull(player.activeHand, Hand.MAIN_HAND);
      // The interpolated X rotation is passed to the hook and to renderHandSide, where only the
      // two-handed map path reads it.
      float lerpedValue = MathHelper.lerp(partialTicks, Entity2.getXRotO(player), player.getXRot());
      HandRenderMode renderMode = getRenderMode(player);
      float pitchLerp = MathHelper.lerp(partialTicks, player.prevSmoothPitch, player.smoothPitch);
      float yawLerp = MathHelper.lerp(partialTicks, player.prevSmoothYaw, player.smoothYaw);
      // Sway is the gap between the render pitch or yaw and its smoothed value, scaled by the
      // shared encodedValue81 constant. Once the smoothed values catch up, both gaps and both
      // rotations are 0.
      poseStack.mulPose(FloatVector3.EAST.rotationDegrees((player.getRenderPitch(partialTicks) - pitchLerp) * Float.intBitsToFloat((int)(encodedValue81 ^ 0xafcebdd8b677dff5L))));
      poseStack.mulPose(FloatVector3.UP.rotationDegrees((player.getInterpolatedSwing(partialTicks) - yawLerp) * Float.intBitsToFloat((int)(encodedValue81 ^ 0xafcebdd8b677dff5L))));
      if (renderMode.renderMainHand) {
         float mainSwing = activeHand == Hand.MAIN_HAND ? interpolatedRotation : 0.0F;
         // Equip progress is 1 minus the blended height: a height of 0.8 last tick and 1.0 now, at
         // partialTicks 0.5, gives 1 − 0.9 = 0.1.
         float mainEquip = 1.0F - MathHelper.lerp(partialTicks, this.prevMainHandHeight, this.mainHandHeight);
         // If the reflective hook exists and returns true, the hand counts as drawn by it and
         // renderHandSide is skipped. A missing hook or a false result falls back to the built-in
         // drawing.
         if (!ReflectionInvoker.renderHandHook.exists() || !ReflectionInvoker.callBoolean(ReflectionInvoker.renderHandHook, Hand.MAIN_HAND, poseStack, activeBuffers, light, partialTicks, lerpedValue, mainSwing, mainEquip, this.mainHandItem)) {
            this.renderHandSide(player, partialTicks, lerpedValue, Hand.MAIN_HAND, mainSwing, this.mainHandItem, mainEquip, poseStack, activeBuffers, light);
         }
      }

      if (renderMode.renderOffHand) {
         // The off hand follows the same swing, equip and hook steps as the main hand, using its
         // own stack and heights.
         float offSwing = activeHand == Hand.OFF_HAND ? interpolatedRotation : 0.0F;
         float offEquip = 1.0F - MathHelper.lerp(partialTicks, this.prevOffHandHeight, this.offHandHeight);
         if (!ReflectionInvoker.renderHandHook.exists() || !ReflectionInvoker.callBoolean(ReflectionInvoker.renderHandHook, Hand.OFF_HAND, poseStack, activeBuffers, light, partialTicks, lerpedValue, offSwing, offEquip, this.offHandItem)) {
            this.renderHandSide(player, partialTicks, lerpedValue, Hand.OFF_HAND, offSwing, this.offHandItem, offEquip, poseStack, activeBuffers, light);
         }
      }

      // Called once after both hands, so every buffer opened while drawing either hand is finished
      // together.
      activeBuffers.stopAll();
   }

   /**
    * Decides which hands to draw when a bow or crossbow is involved. With neither weapon in either
    * hand, both hands draw. While an item is in use, the choice goes to resolveRenderMode.
    * Otherwise only a charged crossbow in the main hand hides the off hand; an idle charged
    * crossbow in the off hand still gives RENDER_BOTH_HANDS.
    */
   @VisibleForTesting
   public static HandRenderMode getRenderMode(ClientPlayer player) {
      ItemStack mainStack = player.getMainHandItem();
      ItemStack offStack = player.getOffHandItem();
      // Each flag is 1 when either hand holds that weapon. An uncharged main-hand crossbow with
      // the player idle reaches the last branch and draws both hands.
      int bowFlag = !mainStack.is(Items.bow) && !offStack.is(Items.bow) ? 0 : 1;
      int crossbowFlag = !mainStack.is(Items.crossbow) && !offStack.is(Items.crossbow) ? 0 : 1;
      if (bowFlag == 0 && crossbowFlag == 0) {
         return HandRenderMode.RENDER_BOTH_HANDS;
      } else if (player.isUsingItem()) {
         return resolveRenderMode(player);
      } else {
         return isChargedCrossbow(mainStack) ? HandRenderMode.RENDER_MAIN_HAND_ONLY : HandRenderMode.RENDER_BOTH_HANDS;
      }
   }

   /**
    * Called only while the player is using an item. If that item is a bow or crossbow, only the
    * hand holding it draws. Otherwise a main-hand use with a charged crossbow in the off hand
    * draws the main hand only; eating with the main hand while the off hand holds a loaded
    * crossbow hides the crossbow.
    */
   private static HandRenderMode resolveRenderMode(ClientPlayer player) {
      ItemStack activeItem = player.getActiveItem();
      Hand activeHand = player.getActiveHand();
      if (!activeItem.is(Items.bow) && !activeItem.is(Items.crossbow)) {
         return activeHand == Hand.MAIN_HAND && isChargedCrossbow(player.getOffHandItem()) ? HandRenderMode.RENDER_MAIN_HAND_ONLY : HandRenderMode.RENDER_BOTH_HANDS;
      } else {
         return HandRenderMode.fromHand(activeHand);
      }
   }

   /**
    * The item check runs first, so a non-crossbow stack returns false without calling
    * CrossbowItem.isCharged.
    */
   private static boolean isChargedCrossbow(ItemStack stack) {
      return stack.is(Items.crossbow) && CrossbowItem.isCharged(stack);
   }

   /**
    * Draws one hand inside its own pushed pose, popped at the end so nothing leaks to the other
    * hand. The hand is skipped when Feature2 is on and GameSettings hides it, or while the player
    * is scoping. Otherwise an empty stack, a map, a crossbow or any other item each takes its own
    * branch; the last is posed by use animation, spin attack or idle swing before renderItem draws
    * it. Every constant here shares one XOR mask, so an expression moved to another method must
    * use that method's mask.
    */
   private void renderHandSide(Deadmau5Entity player, float partialTicks, float lerpedValue, Hand hand, float swingValue, ItemStack stack, float equipValue, PoseStack poseStack, GoalController bufferSource, int light) {
      if (!Feature2.isEnabled() || !GameSettings.isHandHidden(hand)) {
         if (!player.isScoping()) {
            int isMainHandInt = hand == Hand.MAIN_HAND ? 1 : 0;
            // The main hand uses the player's main arm and the off hand the opposite arm, so a
            // left-handed player gets MainHand.LEFT for the main hand and the mirrored poses that
            // follow.
            MainHand arm = isMainHandInt != 0 ? player.getMainArm() : player.getMainArm().getOpposite();
            poseStack.pushPose();
            if (stack.isEmpty()) {
               // An empty off hand draws nothing, and an invisible player shows no empty main arm.
               if (isMainHandInt != 0 && !player.isInvisible()) {
                  this.renderArmSwing(poseStack, bufferSource, light, equipValue, swingValue, arm);
               }
            } else if (stack.getItem() instanceof MapItem) {
               // The two-handed layout is used only for the main hand while the renderer's stored
               // off-hand stack is empty. Because it reads this.offHandItem, a just-emptied off
               // hand changes the layout only after tick adopts the change.
               if (isMainHandInt != 0 && this.offHandItem.isEmpty()) {
                  this.renderMapPlayer(poseStack, bufferSource, light, lerpedValue, equipValue, swingValue);
               } else {
                  this.renderMapHand(poseStack, bufferSource, light, equipValue, arm, swingValue, stack);
               }
            } else if (stack.is(Items.crossbow)) {
               boolean isCharged = CrossbowItem.isCharged(stack);
               int isRightInt = arm == MainHand.RIGHT ? 1 : 0;
               int sideSign = isRightInt != 0 ? 1 : -1;
               // The loading pose applies only while this exact hand is the active one and the use
               // counter is above 0. Otherwise the crossbow falls to the idle branch.
               if (player.isUsingItem() && player.getUseTicks() > 0 && player.getActiveHand() == hand) {
                  this.applySwingTransform(poseStack, arm, equipValue);
                  poseStack.translate(sideSign * Float.intBitsToFloat((int)(encodedValue82 ^ 0x8e5006dc7ca7254L)), Double.longBitsToDouble(encodedValue83 ^ 0x8e5006dc7ca7254L), Double.longBitsToDouble(encodedValue84 ^ 0x8e5006dc7ca7254L));
                  poseStack.mulPose(FloatVector3.EAST.rotationDegrees(Float.intBitsToFloat((int)(encodedValue85 ^ 0x8e5006dc7ca7254L))));
                  poseStack.mulPose(FloatVector3.UP.rotationDegrees(sideSign * Float.intBitsToFloat((int)(encodedValue86 ^ 0x8e5006dc7ca7254L))));
                  poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(sideSign * Float.intBitsToFloat((int)(encodedValue87 ^ 0x8e5006dc7ca7254L))));
                  // remainingTicks is the use duration minus (counter − partialTicks + 1), and
                  // pullRatio divides it by the crossbow's charge duration, capped at 1 but not
                  // floored. For duration 100, counter 90, partialTicks 0.25 and charge duration
                  // 25, that gives 100 − 90.75 = 9.25 and pullRatio 0.37.
                  float remainingTicks = stack.getUseDuration() - (this.renderContext.player.getUseTicks() - partialTicks + 1.0F);
                  float pullRatio = remainingTicks / CrossbowItem.getChargeDuration(stack);
                  if (pullRatio > 1.0F) {
                     pullRatio = 1.0F;
                  }

                  // Past the encodedValue88 threshold the crossbow shakes. The sine runs on
                  // remainingTicks, so it oscillates over time, and its amplitude is how far
                  // pullRatio exceeds the threshold. The bow and spear branches reuse the same
                  // threshold, frequency and Y-amplitude constants.
                  if (pullRatio > Float.intBitsToFloat((int)(encodedValue88 ^ 0x8e5006dc7ca7254L))) {
                     float pullBlend = MathHelper.sin((remainingTicks - Float.intBitsToFloat((int)(encodedValue88 ^ 0x8e5006dc7ca7254L))) * Float.intBitsToFloat((int)(encodedValue89 ^ 0x8e5006dc7ca7254L))) * (pullRatio - Float.intBitsToFloat((int)(encodedValue88 ^ 0x8e5006dc7ca7254L)));
                     poseStack.translate((double)(pullBlend * 0.0F), (double)(pullBlend * Float.intBitsToFloat((int)(encodedValue90 ^ 0x8e5006dc7ca7254L))), (double)(pullBlend * 0.0F));
                  }

                  // Only Z moves with pullRatio. The Z scale 1 + pullRatio·k92 stretches the model
                  // along Z as it is drawn back.
                  poseStack.translate((double)(pullRatio * 0.0F), (double)(pullRatio * 0.0F), (double)(pullRatio * Float.intBitsToFloat((int)(encodedValue91 ^ 0x8e5006dc7ca7254L))));
                  poseStack.scale(1.0F, 1.0F, 1.0F + pullRatio * Float.intBitsToFloat((int)(encodedValue92 ^ 0x8e5006dc7ca7254L)));
                  poseStack.mulPose(FloatVector3.DOWN.rotationDegrees(sideSign * Float.intBitsToFloat((int)(encodedValue93 ^ 0x8e5006dc7ca7254L))));
               } else {
                  // These idle swing offsets use the same formula as the plain idle branch below.
                  // At swingValue 0 every sine is 0, so only applySwingTransform and the fixed
                  // yaws in applyBobTransform place the crossbow.
                  poseStack.translate((double)(sideSign * (Float.intBitsToFloat((int)(encodedValue94 ^ 0x8e5006dc7ca7254L)) * MathHelper.sin(MathHelper.sqrt(swingValue) * Float.intBitsToFloat((int)(encodedValue95 ^ 0x8e5006dc7ca7254L))))), (double)(Float.intBitsToFloat((int)(encodedValue92 ^ 0x8e5006dc7ca7254L)) * MathHelper.sin(MathHelper.sqrt(swingValue) * Float.intBitsToFloat((int)(encodedValue96 ^ 0x8e5006dc7ca7254L)))), (double)(Float.intBitsToFloat((int)(encodedValue97 ^ 0x8e5006dc7ca7254L)) * MathHelper.sin(swingValue * Float.intBitsToFloat((int)(encodedValue95 ^ 0x8e5006dc7ca7254L)))));
                  this.applySwingTransform(poseStack, arm, equipValue);
                  this.applyBobTransform(poseStack, arm, swingValue);
                  // A charged crossbow in the main hand gets an extra sideways shift and yaw only
                  // while swingValue is below the encodedValue98 constant. A swing past that point
                  // drops back to the plain idle pose.
                  if (isCharged && swingValue < Float.intBitsToFloat((int)(encodedValue98 ^ 0x8e5006dc7ca7254L)) && isMainHandInt != 0) {
                     poseStack.translate(sideSign * Float.intBitsToFloat((int)(encodedValue99 ^ 0x8e5006dc7ca7254L)), 0.0, 0.0);
                     poseStack.mulPose(FloatVector3.UP.rotationDegrees(sideSign * Float.intBitsToFloat((int)(encodedValue100 ^ 0x8e5006dc7ca7254L))));
                  }
               }

               // The hand pose follows the arm rather than the hand slot, and leftHanded is true
               // for the left arm. For a left-handed player the main hand therefore draws with
               // FIRST_PERSON_LEFT_HAND.
               this.renderItem(player, stack, isRightInt != 0 ? ItemTransforms.HandPose.FIRST_PERSON_RIGHT_HAND : ItemTransforms.HandPose.FIRST_PERSON_LEFT_HAND, isRightInt == 0, poseStack, bufferSource, light);
            } else {
               int isRightInt = arm == MainHand.RIGHT ? 1 : 0;
               // Use poses apply only while this hand is the active one and the use counter is
               // positive.
               if (player.isUsingItem() && player.getUseTicks() > 0 && player.getActiveHand() == hand) {
                  int sideSign = isRightInt != 0 ? 1 : -1;
                  // NONE and BLOCK only position the hand. EAT and DRINK apply the eat transform
                  // before positioning, so its offsets act in the frame outside the hand's
                  // placement. An animation not listed applies nothing here, not even the base
                  // placement.
                  switch(stack.getUseAnimation()) {
                  case NONE:
                     this.applySwingTransform(poseStack, arm, equipValue);
                     break;
                  case EAT:
                  case DRINK:
                     this.applyEatTransform(poseStack, partialTicks, arm, stack);
                     this.applySwingTransform(poseStack, arm, equipValue);
                     break;
                  case BLOCK:
                     this.applySwingTransform(poseStack, arm, equipValue);
                     break;
                  case BOW: {
                     this.applySwingTransform(poseStack, arm, equipValue);
                     poseStack.translate(sideSign * Float.intBitsToFloat((int)(encodedValue101 ^ 0x8e5006dc7ca7254L)), Double.longBitsToDouble(encodedValue102 ^ 0x8e5006dc7ca7254L), Double.longBitsToDouble(encodedValue103 ^ 0x8e5006dc7ca7254L));
                     poseStack.mulPose(FloatVector3.EAST.rotationDegrees(Float.intBitsToFloat((int)(encodedValue104 ^ 0x8e5006dc7ca7254L))));
                     poseStack.mulPose(FloatVector3.UP.rotationDegrees(sideSign * Float.intBitsToFloat((int)(encodedValue105 ^ 0x8e5006dc7ca7254L))));
                     poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(sideSign * Float.intBitsToFloat((int)(encodedValue87 ^ 0x8e5006dc7ca7254L))));
                     // Same remainingTicks as the crossbow, but divided by a fixed constant and
                     // shaped as (r² + 2r)/k107. Before the division, r = 0.5 gives 1.25 and r = 1
                     // gives 3, so the draw rises faster than linearly up to the cap at 1.
                     float remainingTicks = stack.getUseDuration() - (this.renderContext.player.getUseTicks() - partialTicks + 1.0F);
                     float pullRatio = remainingTicks / Float.intBitsToFloat((int)(encodedValue106 ^ 0x8e5006dc7ca7254L));
                     float pullBlend = (pullRatio * pullRatio + pullRatio * 2.0F) / Float.intBitsToFloat((int)(encodedValue107 ^ 0x8e5006dc7ca7254L));
                     if (pullBlend > 1.0F) {
                        pullBlend = 1.0F;
                     }

                     if (pullBlend > Float.intBitsToFloat((int)(encodedValue88 ^ 0x8e5006dc7ca7254L))) {
                        float lift = MathHelper.sin((remainingTicks - Float.intBitsToFloat((int)(encodedValue88 ^ 0x8e5006dc7ca7254L))) * Float.intBitsToFloat((int)(encodedValue89 ^ 0x8e5006dc7ca7254L))) * (pullBlend - Float.intBitsToFloat((int)(encodedValue88 ^ 0x8e5006dc7ca7254L)));
                        poseStack.translate((double)(lift * 0.0F), (double)(lift * Float.intBitsToFloat((int)(encodedValue90 ^ 0x8e5006dc7ca7254L))), (double)(lift * 0.0F));
                     }

                     // The Z offset uses the encodedValue91 constant and the stretch uses
                     // encodedValue92, the same pair as the loading crossbow.
                     poseStack.translate((double)(pullBlend * 0.0F), (double)(pullBlend * 0.0F), (double)(pullBlend * Float.intBitsToFloat((int)(encodedValue91 ^ 0x8e5006dc7ca7254L))));
                     poseStack.scale(1.0F, 1.0F, 1.0F + pullBlend * Float.intBitsToFloat((int)(encodedValue92 ^ 0x8e5006dc7ca7254L)));
                     poseStack.mulPose(FloatVector3.DOWN.rotationDegrees(sideSign * Float.intBitsToFloat((int)(encodedValue93 ^ 0x8e5006dc7ca7254L))));
                     break;
                  }
                  case SPEAR: {
                     this.applySwingTransform(poseStack, arm, equipValue);
                     poseStack.translate(sideSign * Float.intBitsToFloat((int)(encodedValue108 ^ 0x8e5006dc7ca7254L)), Double.longBitsToDouble(encodedValue109 ^ 0x8e5006dc7ca7254L), Double.longBitsToDouble(encodedValue110 ^ 0x8e5006dc7ca7254L));
                     poseStack.mulPose(FloatVector3.EAST.rotationDegrees(Float.intBitsToFloat((int)(encodedValue111 ^ 0x8e5006dc7ca7254L))));
                     poseStack.mulPose(FloatVector3.UP.rotationDegrees(sideSign * Float.intBitsToFloat((int)(encodedValue105 ^ 0x8e5006dc7ca7254L))));
                     poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(sideSign * Float.intBitsToFloat((int)(encodedValue87 ^ 0x8e5006dc7ca7254L))));
                     // The spear divides by the encodedValue100 constant, which the
                     // charged-crossbow yaw above also reads, and caps the ratio at 1.
                     float remainingTicks = stack.getUseDuration() - (this.renderContext.player.getUseTicks() - partialTicks + 1.0F);
                     float pullRatio = remainingTicks / Float.intBitsToFloat((int)(encodedValue100 ^ 0x8e5006dc7ca7254L));
                     if (pullRatio > 1.0F) {
                        pullRatio = 1.0F;
                     }

                     if (pullRatio > Float.intBitsToFloat((int)(encodedValue88 ^ 0x8e5006dc7ca7254L))) {
                        float lift = MathHelper.sin((remainingTicks - Float.intBitsToFloat((int)(encodedValue88 ^ 0x8e5006dc7ca7254L))) * Float.intBitsToFloat((int)(encodedValue89 ^ 0x8e5006dc7ca7254L))) * (pullRatio - Float.intBitsToFloat((int)(encodedValue88 ^ 0x8e5006dc7ca7254L)));
                        poseStack.translate((double)(lift * 0.0F), (double)(lift * Float.intBitsToFloat((int)(encodedValue90 ^ 0x8e5006dc7ca7254L))), (double)(lift * 0.0F));
                     }

                     // Unlike the bow, both the Z offset and the Z stretch read the encodedValue92
                     // constant.
                     poseStack.translate(0.0, 0.0, pullRatio * Float.intBitsToFloat((int)(encodedValue92 ^ 0x8e5006dc7ca7254L)));
                     poseStack.scale(1.0F, 1.0F, 1.0F + pullRatio * Float.intBitsToFloat((int)(encodedValue92 ^ 0x8e5006dc7ca7254L)));
                     poseStack.mulPose(FloatVector3.DOWN.rotationDegrees(sideSign * Float.intBitsToFloat((int)(encodedValue93 ^ 0x8e5006dc7ca7254L))));
                     break;
                  }
                  default:
                     break;
                  }
               } else if (player.isAutoSpinAttack()) {
                  this.applySwingTransform(poseStack, arm, equipValue);
                  int sideSign = isRightInt != 0 ? 1 : -1;
                  poseStack.translate(sideSign * Float.intBitsToFloat((int)(encodedValue94 ^ 0x8e5006dc7ca7254L)), Double.longBitsToDouble(encodedValue112 ^ 0x8e5006dc7ca7254L), Double.longBitsToDouble(encodedValue113 ^ 0x8e5006dc7ca7254L));
                  poseStack.mulPose(FloatVector3.UP.rotationDegrees(sideSign * Float.intBitsToFloat((int)(encodedValue114 ^ 0x8e5006dc7ca7254L))));
                  poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(sideSign * Float.intBitsToFloat((int)(encodedValue115 ^ 0x8e5006dc7ca7254L))));
               } else {
                  // Plain idle order: swing offsets, then base placement with equip lowering, then
                  // the bob rotations.
                  int sideSign = isRightInt != 0 ? 1 : -1;
                  poseStack.translate((double)(sideSign * (Float.intBitsToFloat((int)(encodedValue94 ^ 0x8e5006dc7ca7254L)) * MathHelper.sin(MathHelper.sqrt(swingValue) * Float.intBitsToFloat((int)(encodedValue95 ^ 0x8e5006dc7ca7254L))))), (double)(Float.intBitsToFloat((int)(encodedValue92 ^ 0x8e5006dc7ca7254L)) * MathHelper.sin(MathHelper.sqrt(swingValue) * Float.intBitsToFloat((int)(encodedValue96 ^ 0x8e5006dc7ca7254L)))), (double)(Float.intBitsToFloat((int)(encodedValue97 ^ 0x8e5006dc7ca7254L)) * MathHelper.sin(swingValue * Float.intBitsToFloat((int)(encodedValue95 ^ 0x8e5006dc7ca7254L)))));
                  this.applySwingTransform(poseStack, arm, equipValue);
                  this.applyBobTransform(poseStack, arm, swingValue);
               }

               // Uses the same arm-based hand pose and left-handed rule as the crossbow draw
               // above.
               this.renderItem(player, stack, isRightInt != 0 ? ItemTransforms.HandPose.FIRST_PERSON_RIGHT_HAND : ItemTransforms.HandPose.FIRST_PERSON_LEFT_HAND, isRightInt == 0, poseStack, bufferSource, light);
            }

            // Matches the push before the branches, so each call leaves the caller's pose as it
            // found it.
            poseStack.popPose();
         }
      }
   }

   /**
    * Advances both hands once per game tick. The previous heights are saved first so rendering can
    * blend from them. While the player's hands are busy, both heights fall by one step. Otherwise
    * each height moves toward a target by a clamped step; once a height is under the swap
    * threshold, the real stack is adopted and, with Feature2 on, GameSettings is told.
    */
   public void tick() {
      this.prevMainHandHeight = this.mainHandHeight;
      this.prevOffHandHeight = this.offHandHeight;
      ClientPlayer player = this.renderContext.player;
      ItemStack mainStack = player.getMainHandItem();
      ItemStack offStack = player.getOffHandItem();
      // When ItemStack.shouldUpdate accepts the pair, the new stack is taken at once. The identity
      // check below then holds, so no lowering plays.
      if (ItemStack.shouldUpdate(this.mainHandItem, mainStack)) {
         this.mainHandItem = mainStack;
      }

      if (ItemStack.shouldUpdate(this.offHandItem, offStack)) {
         this.offHandItem = offStack;
      }

      // Busy hands drop by the encodedValue116 step each tick and stay clamped to [0, 1].
      if (player.isHandsBusy()) {
         this.mainHandHeight = MathHelper.clamp(this.mainHandHeight - Float.intBitsToFloat((int)(encodedValue116 ^ 0x8ba363aef1cc66dcL)), 0.0F, 1.0F);
         this.offHandHeight = MathHelper.clamp(this.offHandHeight - Float.intBitsToFloat((int)(encodedValue116 ^ 0x8ba363aef1cc66dcL)), 0.0F, 1.0F);
      } else {
         float attackStrength = player.getAttackStrengthScale(1.0F);
         // The optional reequip hook receives the old stack, the new stack and a slot: the
         // selected hotbar slot for the main hand, −1 for the off hand. A false result with
         // unequal stacks adopts the new stack immediately. A true result keeps the stored stack,
         // so unless both are the same object the target below is 0.
         if (ReflectionInvoker.reequipHook.exists()) {
            boolean mainMatches = ReflectionInvoker.callBoolean(ReflectionInvoker.reequipHook, this.mainHandItem, mainStack, PlayerInventory.getSelectedSlot(player.getInventory()));
            boolean offMatches = ReflectionInvoker.callBoolean(ReflectionInvoker.reequipHook, this.offHandItem, offStack, -1);
            if (!mainMatches && !Objects.equals(this.mainHandItem, mainStack)) {
               this.mainHandItem = mainStack;
            }

            if (!offMatches && !Objects.equals(this.offHandItem, offStack)) {
               this.offHandItem = offStack;
            }
         }

         // The main height aims at attackStrength³ while the stored stack is the very same object
         // as the player's, and at 0 otherwise; the off height aims at 1 or 0 the same way. The
         // per-tick change is clamped between the encodedValue117 and encodedValue116 constants.
         // At attack strength 0.5 the main target is 0.125, so after an attack the hand dips and
         // climbs back as strength recovers. Because the check uses ==, a copy with equal contents
         // counts as a change.
         this.mainHandHeight += MathHelper.clamp((this.mainHandItem == mainStack ? attackStrength * attackStrength * attackStrength : 0.0F) - this.mainHandHeight, Float.intBitsToFloat((int)(encodedValue117 ^ 0x8ba363aef1cc66dcL)), Float.intBitsToFloat((int)(encodedValue116 ^ 0x8ba363aef1cc66dcL)));
         this.offHandHeight += MathHelper.clamp((this.offHandItem == offStack ? 1 : 0) - this.offHandHeight, Float.intBitsToFloat((int)(encodedValue117 ^ 0x8ba363aef1cc66dcL)), Float.intBitsToFloat((int)(encodedValue116 ^ 0x8ba363aef1cc66dcL)));
      }

      // Below the threshold the stored stack becomes the player's stack. On the next tick the
      // identity check passes and the target rises again, so the new item comes into view.
      if (this.mainHandHeight < Float.intBitsToFloat((int)(encodedValue118 ^ 0x8ba363aef1cc66dcL))) {
         this.mainHandItem = mainStack;
         // GameSettings is notified on every tick the height stays below the threshold, not only
         // on the tick the stack changes.
         if (Feature2.isEnabled()) {
            GameSettings.onMainHandUpdated(this.mainHandItem);
         }
      }

      if (this.offHandHeight < Float.intBitsToFloat((int)(encodedValue118 ^ 0x8ba363aef1cc66dcL))) {
         this.offHandItem = offStack;
         if (Feature2.isEnabled()) {
            GameSettings.onOffHandUpdated(this.offHandItem);
         }
      }

   }

   /**
    * Drops a hand's height to 0 without touching its previous value, so the next frames blend from
    * the old height down to 0 and later ticks raise it toward its target again. Any value other
    * than MAIN_HAND, null included, resets the off hand.
    */
   public void resetEquipProgress(Hand hand) {
      if (hand == Hand.MAIN_HAND) {
         this.mainHandHeight = 0.0F;
      } else {
         this.offHandHeight = 0.0F;
      }

   }

   /**
    * Static view of renderingHand: true while any instance's renderItem is between setting and
    * clearing it.
    */
   public static boolean isRenderingHand() {
      return renderingHand;
   }

   static {
      // Seed values, then the packed constants derived from them.
      encodedValue236 = 29958078832795346L;
      encodedValue235 = 29958078598451743L;
      encodedValue234 = 29958078791569673L;
      encodedValue233 = 29958078645362386L;
      encodedValue232 = -406785145832723937L;
      encodedValue231 = 406785145870494239L;
      encodedValue230 = 406785145862367775L;
      encodedValue229 = -406785145088497121L;
      encodedValue228 = 406785145134494597L;
      encodedValue227 = -5020201357299406305L;
      encodedValue226 = 4213676157213354527L;
      encodedValue225 = -2532926110035846442L;
      encodedValue224 = 2532926111940106966L;
      encodedValue223 = -7140805888490579242L;
      encodedValue222 = 2532926110046378710L;
      encodedValue221 = 2532926111957046666L;
      encodedValue220 = -2532926109999985188L;
      encodedValue219 = -2532926110034181300L;
      encodedValue218 = -7147561287931634986L;
      encodedValue217 = 2532926110032286989L;
      encodedValue216 = -2532926110027457834L;
      encodedValue215 = 2532926111936714267L;
      encodedValue214 = 2532926110023898381L;
      encodedValue213 = -2532926110050958516L;
      encodedValue212 = 2532926111933383500L;
      encodedValue211 = -2532926111986984234L;
      encodedValue210 = -2532926111941109034L;
      encodedValue209 = -864572416615262296L;
      encodedValue208 = 864572416616961214L;
      encodedValue207 = -864572416606873688L;
      encodedValue206 = 864572416672975983L;
      encodedValue205 = -864572416618233089L;
      encodedValue204 = -864572416628155547L;
      encodedValue203 = -5469447792688161947L;
      encodedValue202 = -864572416667608219L;
      encodedValue201 = 864572416598416229L;
      encodedValue200 = 864572416614407013L;
      encodedValue199 = -7851024249652113801L;
      encodedValue198 = -7851024248495374037L;
      encodedValue197 = 3236838034061528695L;
      encodedValue196 = -7851024248457523593L;
      encodedValue195 = 7851024248508649079L;
      encodedValue194 = -7851024249649033609L;
      encodedValue193 = -2289797327403068325L;
      encodedValue192 = -2289797327384621631L;
      encodedValue191 = 2289797327399508864L;
      encodedValue190 = 2289797328918059158L;
      encodedValue189 = 2289797327407897472L;
      encodedValue188 = -2289797327381292906L;
      encodedValue187 = 2289797328890200912L;
      encodedValue186 = -2289797327409787455L;
      encodedValue185 = -2289797327407807056L;
      encodedValue184 = 2289797327364576347L;
      encodedValue183 = 2289797327370343515L;
      encodedValue182 = -2289797328910920613L;
      encodedValue181 = 6902384651151627355L;
      encodedValue180 = 6902609246802695259L;
      encodedValue179 = 2289797327376897115L;
      encodedValue178 = 2289797327349109851L;
      encodedValue177 = -2289797328954502053L;
      encodedValue176 = 2289797327406458728L;
      encodedValue175 = -5525405702477748288L;
      encodedValue174 = -5525405703278580979L;
      encodedValue173 = -5525405703266589482L;
      encodedValue172 = -5525405702519691328L;
      encodedValue171 = -906682809351296243L;
      encodedValue170 = -5525405702481235305L;
      encodedValue169 = 5525405703275653901L;
      encodedValue168 = -5525405703245812979L;
      encodedValue167 = -5525405703255512307L;
      encodedValue166 = -5525405703258658035L;
      encodedValue165 = -1711073321969421236L;
      encodedValue164 = -1711073322006971497L;
      encodedValue163 = 1711073320729082775L;
      encodedValue162 = 1711073320712305559L;
      encodedValue161 = 1711073320702606231L;
      encodedValue160 = 3430622367838507113L;
      encodedValue159 = -3430622369666018568L;
      encodedValue158 = -3430622369665722918L;
      encodedValue157 = -8035812738929701824L;
      encodedValue156 = -6016719140142038498L;
      encodedValue155 = -841025673567001194L;
      encodedValue154 = -5470811575671905422L;
      encodedValue153 = 3748881694992311154L;
      encodedValue152 = -841025672229562703L;
      encodedValue151 = 841025673508797160L;
      encodedValue150 = -841025672227345362L;
      encodedValue149 = 841025672279748543L;
      encodedValue148 = 841025672248640788L;
      encodedValue147 = 841025672317514013L;
      encodedValue146 = 841025672290301048L;
      encodedValue145 = 841025672237805503L;
      encodedValue144 = 841025673514394482L;
      encodedValue143 = -841025673564262465L;
      encodedValue142 = 841025673546050729L;
      encodedValue141 = 841025673537662121L;
      encodedValue140 = -841025673555873857L;
      encodedValue139 = 841025672300736797L;
      encodedValue138 = -841025673536507327L;
      encodedValue137 = 841025673565512562L;
      encodedValue136 = -841025673560227060L;
      encodedValue135 = 3777560705066804082L;
      encodedValue134 = 3778465713731871602L;
      encodedValue133 = -841025672231659855L;
      encodedValue132 = 841025673516945473L;
      encodedValue131 = 841025673557123954L;
      encodedValue130 = 841025673546638194L;
      encodedValue129 = -841025673534692494L;
      encodedValue128 = 3768820207711888242L;
      encodedValue127 = 3752191169157342066L;
      encodedValue126 = -841025672281906318L;
      encodedValue125 = 3765701968039453554L;
      encodedValue124 = 3781017455807898482L;
      encodedValue123 = 841025673508758386L;
      encodedValue122 = -841025672287542414L;
      encodedValue121 = -8580043764726105289L;
      encodedValue120 = 8580043764128676663L;
      encodedValue119 = -8580043764742882505L;
      // Each derived field n is field 237 − n XOR one shared key, so encodedValue118 comes from
      // encodedValue119 and encodedValue1 from encodedValue236. These lines must stay after the
      // seed assignments, because a seed read before it is set is still 0.
      encodedValue118 = encodedValue119 ^ 0x34eec0961315126L;
      encodedValue117 = encodedValue120 ^ 0x34eec0961315126L;
      encodedValue116 = encodedValue121 ^ 0x34eec0961315126L;
      encodedValue115 = encodedValue122 ^ 0x34eec0961315126L;
      encodedValue114 = encodedValue123 ^ 0x34eec0961315126L;
      encodedValue113 = encodedValue124 ^ 0x34eec0961315126L;
      encodedValue112 = encodedValue125 ^ 0x34eec0961315126L;
      encodedValue111 = encodedValue126 ^ 0x34eec0961315126L;
      encodedValue110 = encodedValue127 ^ 0x34eec0961315126L;
      encodedValue109 = encodedValue128 ^ 0x34eec0961315126L;
      encodedValue108 = encodedValue129 ^ 0x34eec0961315126L;
      encodedValue107 = encodedValue130 ^ 0x34eec0961315126L;
      encodedValue106 = encodedValue131 ^ 0x34eec0961315126L;
      encodedValue105 = encodedValue132 ^ 0x34eec0961315126L;
      encodedValue104 = encodedValue133 ^ 0x34eec0961315126L;
      encodedValue103 = encodedValue134 ^ 0x34eec0961315126L;
      encodedValue102 = encodedValue135 ^ 0x34eec0961315126L;
      encodedValue101 = encodedValue136 ^ 0x34eec0961315126L;
      encodedValue100 = encodedValue137 ^ 0x34eec0961315126L;
      encodedValue99 = encodedValue138 ^ 0x34eec0961315126L;
      encodedValue98 = encodedValue139 ^ 0x34eec0961315126L;
      encodedValue97 = encodedValue140 ^ 0x34eec0961315126L;
      encodedValue96 = encodedValue141 ^ 0x34eec0961315126L;
      encodedValue95 = encodedValue142 ^ 0x34eec0961315126L;
      encodedValue94 = encodedValue143 ^ 0x34eec0961315126L;
      encodedValue93 = encodedValue144 ^ 0x34eec0961315126L;
      encodedValue92 = encodedValue145 ^ 0x34eec0961315126L;
      encodedValue91 = encodedValue146 ^ 0x34eec0961315126L;
      encodedValue90 = encodedValue147 ^ 0x34eec0961315126L;
      encodedValue89 = encodedValue148 ^ 0x34eec0961315126L;
      encodedValue88 = encodedValue149 ^ 0x34eec0961315126L;
      encodedValue87 = encodedValue150 ^ 0x34eec0961315126L;
      encodedValue86 = encodedValue151 ^ 0x34eec0961315126L;
      encodedValue85 = encodedValue152 ^ 0x34eec0961315126L;
      encodedValue84 = encodedValue153 ^ 0x34eec0961315126L;
      encodedValue83 = encodedValue154 ^ 0x34eec0961315126L;
      encodedValue82 = encodedValue155 ^ 0x34eec0961315126L;
      encodedValue81 = encodedValue156 ^ 0x34eec0961315126L;
      encodedValue80 = encodedValue157 ^ 0x34eec0961315126L;
      encodedValue79 = encodedValue158 ^ 0x34eec0961315126L;
      encodedValue78 = encodedValue159 ^ 0x34eec0961315126L;
      encodedValue77 = encodedValue160 ^ 0x34eec0961315126L;
      encodedValue76 = encodedValue161 ^ 0x34eec0961315126L;
      encodedValue75 = encodedValue162 ^ 0x34eec0961315126L;
      encodedValue74 = encodedValue163 ^ 0x34eec0961315126L;
      encodedValue73 = encodedValue164 ^ 0x34eec0961315126L;
      encodedValue72 = encodedValue165 ^ 0x34eec0961315126L;
      encodedValue71 = encodedValue166 ^ 0x34eec0961315126L;
      encodedValue70 = encodedValue167 ^ 0x34eec0961315126L;
      encodedValue69 = encodedValue168 ^ 0x34eec0961315126L;
      encodedValue68 = encodedValue169 ^ 0x34eec0961315126L;
      encodedValue67 = encodedValue170 ^ 0x34eec0961315126L;
      encodedValue66 = encodedValue171 ^ 0x34eec0961315126L;
      encodedValue65 = encodedValue172 ^ 0x34eec0961315126L;
      encodedValue64 = encodedValue173 ^ 0x34eec0961315126L;
      encodedValue63 = encodedValue174 ^ 0x34eec0961315126L;
      encodedValue62 = encodedValue175 ^ 0x34eec0961315126L;
      encodedValue61 = encodedValue176 ^ 0x34eec0961315126L;
      encodedValue60 = encodedValue177 ^ 0x34eec0961315126L;
      encodedValue59 = encodedValue178 ^ 0x34eec0961315126L;
      encodedValue58 = encodedValue179 ^ 0x34eec0961315126L;
      encodedValue57 = encodedValue180 ^ 0x34eec0961315126L;
      encodedValue56 = encodedValue181 ^ 0x34eec0961315126L;
      encodedValue55 = encodedValue182 ^ 0x34eec0961315126L;
      encodedValue54 = encodedValue183 ^ 0x34eec0961315126L;
      encodedValue53 = encodedValue184 ^ 0x34eec0961315126L;
      encodedValue52 = encodedValue185 ^ 0x34eec0961315126L;
      encodedValue51 = encodedValue186 ^ 0x34eec0961315126L;
      encodedValue50 = encodedValue187 ^ 0x34eec0961315126L;
      encodedValue49 = encodedValue188 ^ 0x34eec0961315126L;
      encodedValue48 = encodedValue189 ^ 0x34eec0961315126L;
      encodedValue47 = encodedValue190 ^ 0x34eec0961315126L;
      encodedValue46 = encodedValue191 ^ 0x34eec0961315126L;
      encodedValue45 = encodedValue192 ^ 0x34eec0961315126L;
      encodedValue44 = encodedValue193 ^ 0x34eec0961315126L;
      encodedValue43 = encodedValue194 ^ 0x34eec0961315126L;
      encodedValue42 = encodedValue195 ^ 0x34eec0961315126L;
      encodedValue41 = encodedValue196 ^ 0x34eec0961315126L;
      encodedValue40 = encodedValue197 ^ 0x34eec0961315126L;
      encodedValue39 = encodedValue198 ^ 0x34eec0961315126L;
      encodedValue38 = encodedValue199 ^ 0x34eec0961315126L;
      encodedValue37 = encodedValue200 ^ 0x34eec0961315126L;
      encodedValue36 = encodedValue201 ^ 0x34eec0961315126L;
      encodedValue35 = encodedValue202 ^ 0x34eec0961315126L;
      encodedValue34 = encodedValue203 ^ 0x34eec0961315126L;
      encodedValue33 = encodedValue204 ^ 0x34eec0961315126L;
      encodedValue32 = encodedValue205 ^ 0x34eec0961315126L;
      encodedValue31 = encodedValue206 ^ 0x34eec0961315126L;
      encodedValue30 = encodedValue207 ^ 0x34eec0961315126L;
      encodedValue29 = encodedValue208 ^ 0x34eec0961315126L;
      encodedValue28 = encodedValue209 ^ 0x34eec0961315126L;
      encodedValue27 = encodedValue210 ^ 0x34eec0961315126L;
      encodedValue26 = encodedValue211 ^ 0x34eec0961315126L;
      encodedValue25 = encodedValue212 ^ 0x34eec0961315126L;
      encodedValue24 = encodedValue213 ^ 0x34eec0961315126L;
      encodedValue23 = encodedValue214 ^ 0x34eec0961315126L;
      encodedValue22 = encodedValue215 ^ 0x34eec0961315126L;
      encodedValue21 = encodedValue216 ^ 0x34eec0961315126L;
      encodedValue20 = encodedValue217 ^ 0x34eec0961315126L;
      encodedValue19 = encodedValue218 ^ 0x34eec0961315126L;
      encodedValue18 = encodedValue219 ^ 0x34eec0961315126L;
      encodedValue17 = encodedValue220 ^ 0x34eec0961315126L;
      encodedValue16 = encodedValue221 ^ 0x34eec0961315126L;
      encodedValue15 = encodedValue222 ^ 0x34eec0961315126L;
      encodedValue14 = encodedValue223 ^ 0x34eec0961315126L;
      encodedValue13 = encodedValue224 ^ 0x34eec0961315126L;
      encodedValue12 = encodedValue225 ^ 0x34eec0961315126L;
      encodedValue11 = encodedValue226 ^ 0x34eec0961315126L;
      encodedValue10 = encodedValue227 ^ 0x34eec0961315126L;
      encodedValue9 = encodedValue228 ^ 0x34eec0961315126L;
      encodedValue8 = encodedValue229 ^ 0x34eec0961315126L;
      encodedValue7 = encodedValue230 ^ 0x34eec0961315126L;
      encodedValue6 = encodedValue231 ^ 0x34eec0961315126L;
      encodedValue5 = encodedValue232 ^ 0x34eec0961315126L;
      encodedValue4 = encodedValue233 ^ 0x34eec0961315126L;
      encodedValue3 = encodedValue234 ^ 0x34eec0961315126L;
      encodedValue2 = encodedValue235 ^ 0x34eec0961315126L;
      encodedValue1 = encodedValue236 ^ 0x34eec0961315126L;
      // Both map backgrounds are built after the packed fields; renderMapQuad picks one of them
      // for each map.
      mapBackgroundTexture = RenderType3.textured(new ResourceLocation("textures/map/map_background.png"));
      mapBackgroundCheckerboardTexture = RenderType3.textured(new ResourceLocation("textures/map/map_background_checkerboard.png"));
      // Explicitly sets the shared marker to false at class load.
      renderingHand = false;
   }

   /**
    * Which hands renderHands draws. Each of the three modes enables at least one hand, so a frame
    * never skips both.
    */
   @VisibleForTesting
   static enum HandRenderMode {
      RENDER_BOTH_HANDS(true, true),
      RENDER_MAIN_HAND_ONLY(true, false),
      RENDER_OFF_HAND_ONLY(false, true);

      public final boolean renderMainHand;
      public final boolean renderOffHand;

      private HandRenderMode(boolean renderMainHand, boolean renderOffHand) {
         this.renderMainHand = renderMainHand;
         this.renderOffHand = renderOffHand;
      }

      /**
       * Maps MAIN_HAND to main-only and every other value, null included, to off-only.
       * resolveRenderMode uses it for the hand holding a bow or crossbow.
       */
      public static HandRenderMode fromHand(Hand hand) {
         return hand == Hand.MAIN_HAND ? RENDER_MAIN_HAND_ONLY : RENDER_OFF_HAND_ONLY;
      }
   }
}
