/*
 * Draws a posed player model with an optional cape, hat and backpack onto a pose stack and buffer
 * source. updateLook and updateSneakState store the head angles and the sneaking flag on the
 * model. render then calls applyPose, which resets the pose but keeps those head angles, adds the
 * sneak, swing and emote poses, and copies the result to the overlay parts, before the body and
 * accessories are drawn. The normal and slim models are built together on the first getModel call,
 * and the skin picks one on every call. An emote animator is kept until it stops running, then
 * cleared during a render.
 */
package app.core;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class PlayerRenderer {
   private static final Quaternion FLIP_ROTATION = FloatVector3.UP.rotationDegrees(135.0F);
   /**
    * Length of one animation tick in nanoseconds (50 ms = 50,000,000); dividing System.nanoTime by
    * it gives the tick count that drives the arm swing.
    */
   private static final float ANIMATION_STEP_NANOS = (float)TimeUnit.MILLISECONDS.toNanos(50L);
   public SkinTexture skin;
   public CapeProfile cape;
   public HatModel hat;
   public BackpackModel backpack;
   public boolean sneaking;
   private PlayerModel2<?> normalModel;
   private PlayerModel2<?> slimModel;
   /**
    * Last mouse position that was not negative, reused by updateLook when a caller passes a
    * negative coordinate; both start at 0.
    */
   private int lastX;
   private int lastY;
   /**
    * Set by playEmote and cleared by applyPose once it stops running.
    */
   private AnimationPlayer emoteAnimator;

   /**
    * Maps the mouse position linearly to a yaw from -14.66 to 20 degrees and a pitch from -13 to
    * 15 degrees; for example, x=50 with width 100 gives -14.66 + 34.66*0.5 = 2.67 degrees, and
    * positions past the width or height go past those limits.
    */
   public void updateLook(int mouseX, int mouseY, int width, int height) {
      // A negative coordinate keeps the last known position.
      int currentX = mouseX < 0 ? this.lastX : mouseX;
      int currentY = mouseY < 0 ? this.lastY : mouseY;
      this.lastX = currentX;
      this.lastY = currentY;
      float maxYaw = 20.0F;
      float minYaw = -14.66F;
      float yaw = minYaw + (maxYaw - minYaw) * ((float)currentX / (float)width);
      float maxPitch = 15.0F;
      float minPitch = -13.0F;
      float pitch = minPitch + (maxPitch - minPitch) * ((float)currentY / (float)height);
      // The negated yaw goes to xRot and the pitch to zRot, both in radians; applyPose keeps
      // exactly these two fields across its reset.
      this.getModel().head.xRot = -yaw * MathHelper.DEG_TO_RAD;
      this.getModel().head.zRot = pitch * MathHelper.DEG_TO_RAD;
   }

   public void updateSneakState() {
      // Reads the shift key at call time into the sneaking flag of whichever model getModel
      // currently returns.
      this.getModel().sneaking = Screen.hasShiftDown();
   }

   public void playEmote(PlayerEmote emote) {
      // Replaces any emote already playing; the new animator takes effect at the next render.
      this.emoteAnimator = new AnimationPlayer(emote);
   }

   public boolean isEmotePlaying() {
      AnimationPlayer animator = this.emoteAnimator;
      return animator != null && animator.isRunning();
   }

   public void render(PoseStack stack, GoalController.ActiveGoalController buffer) {
      // Pose and overlay visibility must be set before drawing, because the model parts are shared
      // state read by every draw call below.
      this.applyPose();
      this.updateOverlays();
      // Uses the same condition as applyPose, so the emote offset appears only when the animated
      // pose does.
      if (this.emoteAnimator != null && !this.getModel().sneaking) {
         FloatVector3 position = this.emoteAnimator.getPosition();
         FloatVector3 rotation = this.emoteAnimator.getRotation();
         // Moves by the emote position with Y flipped and raised 0.7, rotates about Z, Y, then X,
         // and lowers 0.7 again, so the rotations pivot 0.7 above the origin; render pushes no
         // pose of its own, so these changes stay on the caller's current pose entry.
         stack.translate(
         (double)position.getX(),
         (double)(-position.getY() + 0.7F),
         (double)position.getZ()
         );
         stack.mulPose(FloatVector3.SOUTH.rotation(rotation.getZ()));
         stack.mulPose(FloatVector3.UP.rotation(rotation.getY()));
         stack.mulPose(FloatVector3.EAST.rotation(-rotation.getX()));
         stack.translate(0.0D, -0.699999988079071D, 0.0D);
      }

      PlayerModel2<?> model = this.getModel();
      // Draws the body at full brightness, with the default overlay and white opaque color, using
      // the render type the model picks for the skin texture.
      model.render(
         stack,
         buffer.getBuffer(model.getTexture(this.getSkinTexture())),
         LightUtil.PACKED_LIGHT,
         DamageOverlay.OVERLAY_VALUE,
         1.0F,
         1.0F,
         1.0F,
         1.0F
      );
      CapeProfile cape = this.cape;
      // The cape is drawn only with no backpack, or with a backpack that shows the cape.
      if (cape != null && (this.backpack == null || this.backpack.isShowCape())) {
         model.applyCapeTransform(stack);
         this.renderCape(stack, buffer, cape);
         model.restoreCapeTransform(stack);
      }

      HatModel hat = this.hat;
      // The hat and backpack use the same applyCapeTransform and restoreCapeTransform bracket as
      // the cape.
      if (hat != null) {
         model.applyCapeTransform(stack);
         this.renderHat(stack, buffer, hat);
         model.restoreCapeTransform(stack);
      }

      BackpackModel backpack = this.backpack;
      if (backpack != null) {
         model.applyCapeTransform(stack);
         this.renderBackpack(stack, buffer, backpack);
         model.restoreCapeTransform(stack);
      }

   }

   /**
    * Moves 0.125 along Z, tilts 6 degrees about the east axis (31 when sneaking) and turns 180
    * degrees, then draws by style: TEXTURE uses the current frame, END_PORTAL the portal render
    * type, and PARALLAX a front layer plus a back layer only when a back cape exists.
    */
   private void renderCape(PoseStack stack, GoalController.ActiveGoalController buffer, CapeProfile cape) {
      PlayerModel2<?> model = this.getModel();
      stack.pushPose();
      stack.translate(0.0D, 0.0D, 0.125D);
      stack.mulPose(FloatVector3.EAST.rotationDegrees(6.0F + (model.sneaking ? 25.0F : 0.0F)));
      stack.mulPose(FloatVector3.UP.rotationDegrees(180.0F));
      switch (cape.getStyle()) {
         case TEXTURE:
            VertexConsumer consumer = buffer.getBuffer(RenderType3.cape(cape.getFrame()));
            this.renderLayer(stack, consumer);
            break;
         case END_PORTAL:
            VertexConsumer portal = buffer.getBuffer(RenderType3.endPortal());
            model.renderCape(stack, portal, LightUtil.PACKED_LIGHT, DamageOverlay.OVERLAY_VALUE, 1.0F, 1.0F, 1.0F);
            break;
         case PARALLAX:
            VertexConsumer front = buffer.getBuffer(RenderType3.parallaxFront(cape.getFrontCape()));
            this.renderLayer(stack, front);
            if (cape.getBackCape() != null) {
               VertexConsumer back = buffer.getBuffer(RenderType3.parallaxBack(cape.getBackCape()));
               this.renderLayer(stack, back);
            }
      }

      // Runs for every style, so the pushed pose is always popped.
      stack.popPose();
   }

   private void renderLayer(PoseStack stack, VertexConsumer consumer) {
      this.getModel().renderCape(stack, consumer, LightUtil.PACKED_LIGHT, DamageOverlay.OVERLAY_VALUE, 1.0F, 1.0F, 1.0F);
   }

   /**
    * Follows the head part's transform, lifts 0.25, turns 180 degrees and scales by 0.625 with Y
    * and Z negated before the hat draws itself.
    */
   private void renderHat(PoseStack stack, GoalController.ActiveGoalController buffer, HatModel hat) {
      PlayerModel2<?> model = this.getModel();
      stack.pushPose();
      model.head.applyTransform(stack);
      stack.translate(0.0D, -0.25D, 0.0D);
      stack.mulPose(FloatVector3.UP.rotationDegrees(180.0F));
      stack.scale(0.625F, -0.625F, -0.625F);
      hat.render(stack, buffer, LightUtil.PACKED_LIGHT);
      stack.popPose();
   }

   private void renderBackpack(PoseStack stack, GoalController.ActiveGoalController buffer, BackpackModel backpack) {
      PlayerModel2<?> model = this.getModel();
      stack.pushPose();
      // Same steps as renderHat, but attached to the body part instead of the head.
      model.body.applyTransform(stack);
      stack.translate(0.0D, -0.25D, 0.0D);
      stack.mulPose(FloatVector3.UP.rotationDegrees(180.0F));
      stack.scale(0.625F, -0.625F, -0.625F);
      backpack.render(stack, buffer, LightUtil.PACKED_LIGHT);
      stack.popPose();
   }

   private ResourceLocation getSkinTexture() {
      if (this.skin != null) {
         return this.skin.getTexture().getResource();
      } else {
         // With no skin, the logged-in user's own skin is used.
         return SkinTextures.getTexture(Minecraft.getInstance().getUser().toGameProfile().getId());
      }
   }

   private boolean isSlimModel() {
      if (this.skin != null) {
         return this.skin.getSkin().isSlim();
      } else {
         return SkinTextures.getModelName(Minecraft.getInstance().getUser().toGameProfile().getId()).equals("slim");
      }
   }

   /**
    * Both variants are created at once with playing off, so the null check on normalModel alone
    * covers slimModel too.
    */
   private PlayerModel2<?> getModel() {
      if (this.normalModel == null) {
         ProcessorFactory.ProcessorContext context = Minecraft.getInstance().getEntityRenderDispatcher().getContext();
         this.normalModel = new PlayerModel2(context.resolve(ModelLayers.PLAYER), false);
         this.normalModel.playing = false;
         this.slimModel = new PlayerModel2(context.resolve(ModelLayers.PLAYER_SLIM), true);
         this.slimModel.playing = false;
      }

      return this.isSlimModel() ? this.slimModel : this.normalModel;
   }

   private void applyPose() {
      PlayerModel2<?> model = this.getModel();
      // The look angles from updateLook are saved before resetPose and written back after it, so
      // the reset does not erase them.
      float savedHeadYRot = model.head.xRot;
      float savedHeadXRot = model.head.zRot;
      ModelPoseExporter.resetPose(model);
      model.head.xRot = savedHeadYRot;
      model.head.zRot = savedHeadXRot;
      // The model's sneaking flag (set from the shift key) picks a crouched or upright set of
      // offsets; both branches assign the same positions, so nothing from the other pose is left
      // over.
      if (model.sneaking) {
         model.body.zRot = 0.5F;
         model.rightArm.zRot += 0.4F;
         model.leftArm.zRot += 0.4F;
         model.rightLeg.posZ = 4.0F;
         model.leftLeg.posZ = 4.0F;
         model.rightLeg.posY = 12.2F;
         model.leftLeg.posY = 12.2F;
         model.head.posY = 4.2F;
         model.body.posY = 3.2F;
         model.leftArm.posY = 5.2F;
         model.rightArm.posY = 5.2F;
         model.cloak.posZ = 1.4F;
         model.cloak.posY = 1.85F;
      } else {
         model.body.zRot = 0.0F;
         model.rightLeg.posZ = 0.1F;
         model.leftLeg.posZ = 0.1F;
         model.rightLeg.posY = 12.0F;
         model.leftLeg.posY = 12.0F;
         model.head.posY = 0.0F;
         model.body.posY = 0.0F;
         model.leftArm.posY = 2.0F;
         model.rightArm.posY = 2.0F;
         model.cloak.posZ = 0.0F;
         model.cloak.posY = 0.0F;
      }

      // This public sneaking field is separate from the model's flag; it sets a fixed 12-degree
      // spread of arms and legs and replaces the 0.4 arm offsets added above.
      if (this.sneaking) {
         float swingAngle = -12.0F * MathHelper.DEG_TO_RAD;
         model.rightArm.zRot = swingAngle;
         model.leftArm.zRot = -swingAngle;
         model.rightLeg.zRot = -swingAngle;
         model.leftLeg.zRot = swingAngle;
      }

      // The swing phase follows elapsed wall-clock time in 50 ms ticks, not the frame count.
      float time = System.nanoTime() / ANIMATION_STEP_NANOS;
      ArmSwing.swingArms(model.rightArm, model.leftArm, time);
      // Emotes apply only when the model is not crouched, matching the emote transform check in
      // render.
      if (this.emoteAnimator != null && !this.getModel().sneaking) {
         if (this.emoteAnimator.isRunning()) {
            this.emoteAnimator.applyPose(model);
         } else {
            // Dropping the finished animator makes isEmotePlaying report false.
            this.emoteAnimator = null;
         }
      }

      // The overlay layers copy their base part's final pose, so this must come after every pose
      // change, including the emote.
      model.hat.copyPoseFrom(model.head);
      model.leftPants.copyPoseFrom(model.leftLeg);
      model.rightPants.copyPoseFrom(model.rightLeg);
      model.leftSleeve.copyPoseFrom(model.leftArm);
      model.rightSleeve.copyPoseFrom(model.rightArm);
      model.jacket.copyPoseFrom(model.body);
   }

   /**
    * Shows each second-layer part only if the game's visible-parts option enables it, and this
    * option is read again on every render.
    */
   private void updateOverlays() {
      PlayerModel2<?> model = this.getModel();
      Set<PlayerModelPart> visibleParts = Minecraft.getInstance().options.getVisibleParts();
      model.hat.visible = visibleParts.contains(PlayerModelPart.HAT);
      model.jacket.visible = visibleParts.contains(PlayerModelPart.JACKET);
      model.leftPants.visible = visibleParts.contains(PlayerModelPart.LEFT_PANTS_LEG);
      model.rightPants.visible = visibleParts.contains(PlayerModelPart.RIGHT_PANTS_LEG);
      model.leftSleeve.visible = visibleParts.contains(PlayerModelPart.LEFT_SLEEVE);
      model.rightSleeve.visible = visibleParts.contains(PlayerModelPart.RIGHT_SLEEVE);
   }
}
