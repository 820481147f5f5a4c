/*
 * Renders a player-shaped entity with a slim or standard player model plus a stack of layers for
 * armor, held items, head gear, cape, elytra and more. Before each full render and each
 * first-person arm draw, applyPoseState copies visibility of the outer model parts and the two arm
 * poses from the entity onto the shared model. renderName can add a score line above the name and
 * a glyph in front of it. setupRotations tilts the body for gliding and swimming, then applies any
 * active emote's offset and rotation.
 */
package app.core;

public class HumanoidHeldItemLayer extends LivingEntityRenderer<Deadmau5Entity, PlayerModel2<Deadmau5Entity>>
{
  public HumanoidHeldItemLayer(ProcessorFactory.ProcessorContext context, boolean slim)
  {
    super(context,
          new PlayerModel2<>(context.resolve(slim ? ModelLayers.PLAYER_SLIM : ModelLayers.PLAYER), slim),
          0.5F);
    this.addLayer(new HumanoidArmorLayer<>(this,
                                           new HumanoidArmedModel<>(context.resolve(slim ? ModelLayers.PLAYER_SLIM_INNER_ARMOR : ModelLayers.PLAYER_INNER_ARMOR)),
                                           new HumanoidArmedModel<>(context.resolve(slim ? ModelLayers.PLAYER_SLIM_OUTER_ARMOR : ModelLayers.PLAYER_OUTER_ARMOR))));
    this.addLayer(new OffhandItemLayer(this));
    this.addLayer(new HeadAccessoryLayer(context, this));
    this.addLayer(new Deadmau5EarsLayer(this));
    this.addLayer(new CapeLayer(this));
    this.addLayer(new HeadLayer<>(this, context.getLookup()));
    this.addLayer(new HatLayer(this));
    this.addLayer(new PlayerDecorationLayer(this));
    this.addLayer(new ElytraLayer<>(this, context.getLookup()));
    this.addLayer(new ModelSetLayer<>(this, context.getLookup()));
    this.addLayer(new TridentRiptideRenderer<>(this, context.getLookup()));
    this.addLayer(new BeeStingerLayer<>(this));
    this.addLayer(new DebugEntityRenderer(this));
  }

  @Override
  public void render(Deadmau5Entity player, float entityYaw, float partialTick, PoseStack poseStack, GoalController buffer, int packedLight)
  {
    // Poses must be applied before super.render so the model draws with this frame's visibility
    // and arm poses.
    this.applyPoseState(player);
    super.render(player, entityYaw, partialTick, poseStack, buffer, packedLight);
  }

  @Override
  public Vec32 getRenderOffset(Deadmau5Entity player, float partialTick)
  {
    // A crouching entity is drawn 0.125 lower; otherwise the base offset is used.
    return player.isCrouching() ? new Vec32(0.0D, -0.125D, 0.0D) : super.getRenderOffset(player, partialTick);
  }

  private void applyPoseState(Deadmau5Entity player)
  {
    PlayerModel2<Deadmau5Entity> playermodel = this.getContainer();
    // Spectators show only head and hat; every other part is hidden.
    if (player.isSpectator2())
    {
      playermodel.setAllVisible(false);
      playermodel.head.visible = true;
      playermodel.hat.visible = true;
    }
    else
    {
      // Everything is made visible first, then each outer skin part follows the entity's own part
      // settings.
      playermodel.setAllVisible(true);
      playermodel.hat.visible = player.isModelPartVisible(PlayerModelPart.HAT);
      playermodel.jacket.visible = player.isModelPartVisible(PlayerModelPart.JACKET);
      playermodel.leftPants.visible = player.isModelPartVisible(PlayerModelPart.LEFT_PANTS_LEG);
      playermodel.rightPants.visible = player.isModelPartVisible(PlayerModelPart.RIGHT_PANTS_LEG);
      playermodel.leftSleeve.visible = player.isModelPartVisible(PlayerModelPart.LEFT_SLEEVE);
      playermodel.rightSleeve.visible = player.isModelPartVisible(PlayerModelPart.RIGHT_SLEEVE);
      playermodel.sneaking = player.isCrouching();
      HumanoidArmedModel.ArmPose mainPose = resolveHandPose(player, Hand.MAIN_HAND);
      HumanoidArmedModel.ArmPose offPose = resolveHandPose(player, Hand.OFF_HAND);
      // A two-handed main pose takes over the off hand, which falls back to EMPTY or ITEM whatever
      // that hand is doing.
      if (mainPose.isTwoHanded())
      {
        offPose = player.getOffHandItem().isEmpty() ? HumanoidArmedModel.ArmPose.EMPTY : HumanoidArmedModel.ArmPose.ITEM;
      }

      // When getMainHandSide() is RIGHT the two poses are stored swapped across the fields;
      // otherwise each goes to its same-named field.
      if (player.getMainHandSide() == MainHand.RIGHT)
      {
        playermodel.offHandPose = mainPose;
        playermodel.mainHandPose = offPose;
      }
      else
      {
        playermodel.offHandPose = offPose;
        playermodel.mainHandPose = mainPose;
      }
    }

  }

  /**
   * An empty hand gives EMPTY. While this hand is the active one with use ticks above 0, the
   * item's use animation picks BLOCK, BOW_AND_ARROW, THROW_SPEAR, CROSSBOW_CHARGE or SPYGLASS.
   * Outside active use, a charged crossbow held while not swimming gives CROSSBOW_HOLD. Every
   * other case, including an unlisted animation during use, gives ITEM.
   */
  private static HumanoidArmedModel.ArmPose resolveHandPose(Deadmau5Entity player, Hand hand)
  {
    ItemStack itemstack = player.getItemInHand(hand);
    if (itemstack.isEmpty())
    {
      return HumanoidArmedModel.ArmPose.EMPTY;
    }
    else
    {
      if (player.getActiveHand() == hand && player.getUseTicks() > 0)
      {
        UseAnimation anim = itemstack.getUseAnimation();
        if (anim == UseAnimation.BLOCK)
        {
          return HumanoidArmedModel.ArmPose.BLOCK;
        }

        if (anim == UseAnimation.BOW)
        {
          return HumanoidArmedModel.ArmPose.BOW_AND_ARROW;
        }

        if (anim == UseAnimation.SPEAR)
        {
          return HumanoidArmedModel.ArmPose.THROW_SPEAR;
        }

        if (anim == UseAnimation.CROSSBOW && hand == player.getActiveHand())
        {
          return HumanoidArmedModel.ArmPose.CROSSBOW_CHARGE;
        }

        if (anim == UseAnimation.SPYGLASS)
        {
          return HumanoidArmedModel.ArmPose.SPYGLASS;
        }
      }
      else if (!LivingEntity.isSwimming(player) && itemstack.is(Items.crossbow) && CrossbowItem.isCharged(itemstack))
      {
        return HumanoidArmedModel.ArmPose.CROSSBOW_HOLD;
      }

      return HumanoidArmedModel.ArmPose.ITEM;
    }
  }

  @Override
  public ResourceLocation getTextureLocation(Deadmau5Entity player)
  {
    return player.getSkinTexture();
  }

  @Override
  protected void scale(Deadmau5Entity player, PoseStack poseStack, float partialTick)
  {
    float scaleFactor = 0.9375F;
    // Uniform scale on all three axes; a unit cube becomes 0.9375 on a side.
    poseStack.scale(0.9375F, 0.9375F, 0.9375F);
  }

  @Override
  protected void renderName(Deadmau5Entity player, Component displayName, PoseStack poseStack, GoalController buffer, int packedLight)
  {
    double distance = this.model.getDistanceToCamera(player);
    // The push/pop pair confines the score line's translation to this name render.
    poseStack.pushPose();
    if (distance < 100.0D)
    {
      Scoreboard scoreboard = player.getScoreboard();
      // Only the objective in display slot 2 is shown, as "<score> " followed by the objective's
      // state text.
      ZoneTracker objective = scoreboard.getDisplayObjective(2);
      if (objective != null)
      {
        Score score = scoreboard.getOrCreateScore(player.getScoreboardName(), objective);
        super.renderName(player, (new LiteralText2(Integer.toString(score.getScore()))).appendText(" ").append(objective.getState()), poseStack, buffer, packedLight);
        // Moves the following name 9 × 1.15 × 0.025 = 0.25875 along y so it does not overlap the
        // score line.
        poseStack.translate(0.0D, (double)(9.0F * 1.15F * 0.025F), 0.0D);
      }
    }

    // Marked players get a glyph in front of their name
    if (Minecraft.getInstance().markedPlayerNames.contains(player.getSkinName()))
    {
      LiteralText2 text = new LiteralText2("糖");
      text.append(displayName);
      displayName = text;
    }

    super.renderName(player, displayName, poseStack, buffer, packedLight);
    poseStack.popPose();
  }

  // HeldItemRenderer3 calls this one for the left side and renderLeftHand for the right side.
  public void renderRightHand(PoseStack poseStack, GoalController buffer, int packedLight, Deadmau5Entity player)
  {
    this.renderHands(poseStack, buffer, packedLight, player, (this.model2).leftArm, (this.model2).leftSleeve);
  }

  public void renderLeftHand(PoseStack poseStack, GoalController buffer, int packedLight, Deadmau5Entity player)
  {
    this.renderHands(poseStack, buffer, packedLight, player, (this.model2).rightArm, (this.model2).rightSleeve);
  }

  private void renderHands(PoseStack poseStack, GoalController buffer, int packedLight, Deadmau5Entity player, ModelPart arm, ModelPart forearm)
  {
    PlayerModel2<Deadmau5Entity> playermodel = this.getContainer();
    // applyPoseState sets sneaking from crouching, so the resets below must follow it to leave the
    // arm in a neutral pose.
    this.applyPoseState(player);
    playermodel.animationSpeed = 0.0F;
    playermodel.sneaking = false;
    playermodel.swingProgress = 0.0F;
    // Animating with all-zero inputs, after zeroing speed and swing, puts the arm at rest before
    // its z rotation is cleared.
    playermodel.animate(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
    arm.zRot = 0.0F;
    arm.render(poseStack, buffer.getBuffer(RenderType3.armSkin(player.getSkinTexture())), packedLight, DamageOverlay.OVERLAY_VALUE);
    forearm.zRot = 0.0F;
    forearm.render(poseStack, buffer.getBuffer(RenderType3.sleeveSkin(player.getSkinTexture())), packedLight, DamageOverlay.OVERLAY_VALUE);
  }

  @Override
  protected void setupRotations(Deadmau5Entity player, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick)
  {
    // The value from clampHealth drives the swim tilt below; above 0 it selects that branch.
    float swimAmount = player.clampHealth(partialTick);
    if (player.isFallFlying())
    {
      super.setupRotations(player, poseStack, ageInTicks, rotationYaw, partialTick);
      float flightTicks = (float)player.getFallFlyingTicks() + partialTick;
      // Squared ramp clamped to 0..1, e.g. 5 ticks gives 25 / 100 = 0.25 and 10 or more ticks
      // gives 1.
      float flightProgress = MathHelper.clamp(flightTicks * flightTicks / 100.0F, 0.0F, 1.0F);
      if (!player.isSpinAttacking())
      {
        // Pitches the body toward -90 - xRot, scaled by the ramp, except during a spin attack.
        poseStack.mulPose(FloatVector3.EAST.rotationDegrees(flightProgress * (-90.0F - player.getXRot())));
      }

      Vec32 view = player.getViewVector(partialTick);
      Vec32 motion = player.getDeltaMovement();
      double motionLengthSq = motion.horizontalLengthSquared();
      double viewLengthSq = view.horizontalLengthSquared();
      // Skipped when either horizontal vector has zero length, which would divide by zero.
      if (motionLengthSq > 0.0D && viewLengthSq > 0.0D)
      {
        // The dot product over the length product is the cosine of the angle between motion and
        // view, and the cross term gives its sign. For motion (1,0) and view (0,1): cos = 0 and
        // cross = 1, so the yaw is +π/2.
        double cosAngle = (motion.x * view.x + motion.z * view.z) / Math.sqrt(motionLengthSq * viewLengthSq);
        double cross = motion.x * view.z - motion.z * view.x;
        poseStack.mulPose(FloatVector3.UP.rotation((float)(Math.signum(cross) * Math.acos(cosAngle))));
      }
    }
    else if (swimAmount > 0.0F)
    {
      super.setupRotations(player, poseStack, ageInTicks, rotationYaw, partialTick);
      float maxAngle = player.isFlying() ? -90.0F - player.getXRot() : -90.0F;
      // Interpolates from 0 to maxAngle, e.g. 0.5 while not flying gives -45 degrees.
      float angle = MathHelper.lerp(swimAmount, 0.0F, maxAngle);
      poseStack.mulPose(FloatVector3.EAST.rotationDegrees(angle));
      if (player.isSwimming())
      {
        // Swimming also shifts the body 1 down and 0.3 along z.
        poseStack.translate(0.0D, -1.0D, (double) 0.3F);
      }
    }
    else
    {
      super.setupRotations(player, poseStack, ageInTicks, rotationYaw, partialTick);
    }

    // Apply the active emote's offset and rotation
    AnimationPlayer emote = player.getCurrentEmote();
    if (emote != null)
    {
      FloatVector3 pos = emote.getPosition();
      FloatVector3 rot = emote.getRotation();

      // The +0.7 here and the -0.7 below make the emote's rotations pivot about a point 0.7 up
      // rather than at the origin. The rotations apply in Z, Y, X order.
      poseStack.translate((double)pos.getX(), (double)(pos.getY() + 0.7F), (double)pos.getZ());
      poseStack.mulPose(FloatVector3.SOUTH.rotation(rot.getZ()));
      poseStack.mulPose(FloatVector3.UP.rotation(rot.getY()));
      poseStack.mulPose(FloatVector3.EAST.rotation(rot.getX()));
      poseStack.translate(0.0D, (double) -0.7F, 0.0D);
    }
  }
}
