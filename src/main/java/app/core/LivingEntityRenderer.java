/*
 * Draws a living entity for one frame. It derives interpolated body and head angles, pushes pose
 * transforms, and feeds limb swing, bob and head values into the model's animation. It then picks
 * a render type from visibility, draws the model, draws each added layer, and runs the base
 * renderer's pass. A pre-render event that reports true skips the whole draw; otherwise a
 * post-render event fires afterwards when active. Protected hooks let subclasses change rotations,
 * scale, bob, flip degrees and flash intensity. isVisibleTo decides whether the name tag is shown,
 * using distance, team visibility rules and player visibility.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends ModelAnimator<T>> extends BlockEntityRenderer<T> implements EntityTrackingSource<T, M> {
   private static final Logger LOGGER = LogManager.getLogger();
   private static final float SMALL_OFFSET = 0.1F;
   /**
    * The model that render animates and draws; getContainer returns it.
    */
   public M model2;
   /**
    * Layers are drawn in insertion order after the body, and only when the entity is not
    * invisible.
    */
   protected final List<EntityRendererBase<T, M>> layers = Lists.newArrayList();
   /**
    * These fields, down to partialTicks, copy the last frame's animation inputs and are written
    * only while Feature2.isEnabled() is true.
    */
   public float swingProgress;
   public float limbSwing;
   public float bob;
   public float headYaw;
   public float headPitch;
   public float partialTicks;
   /**
    * Read once from a JVM system property at class load. When true, render sets the limb swing
    * amount to 1 before animating.
    */
   public static final boolean ANIMATE_LIVING = Boolean.getBoolean("animate.model.living");

   public LivingEntityRenderer(ProcessorFactory.ProcessorContext context, M model2, float shadowRadius) {
      super(context);
      this.model2 = model2;
      this.shadowSize = shadowRadius;
   }

   public final boolean addLayer(EntityRendererBase<T, M> layer) {
      return this.layers.add(layer);
   }

   @Override
   public M getContainer() {
      return this.model2;
   }

   public void render(T entity, float frameTime, float partialTicks, PoseStack poseStack, GoalController buffers, int packedLight) {
      // The event fires only when active. A true result cancels the frame: no pose is pushed,
      // nothing is drawn and no post event fires.
      if(ReflectionInvoker.PRE_RENDER_EVENT.isActive() && ReflectionInvoker.fireEvent(ReflectionInvoker.PRE_RENDER_EVENT, entity, this, Float.valueOf(partialTicks), poseStack, buffers, Integer.valueOf(packedLight))) {
         ;
      } else {
         if(ANIMATE_LIVING) {
            LivingEntity.setLimbSwingAmount1(entity, 1.0F);
         }
         // Popped after the layers and before super.render, so the base pass gets the caller's
         // transform.
         poseStack.pushPose();
         this.model2.animationSpeed = this.getPartialTickHealth(entity, partialTicks);
         this.model2.looping = entity.isPassenger();
         // When the vehicle rule is active it replaces the plain passenger flag. looping then
         // holds only if the entity rides a vehicle whose reflected field is true.
         if(ReflectionInvoker.vehicleHoldRule.isActive()) {
            this.model2.looping = entity.isPassenger() && entity.getVehicle() != null && ReflectionInvoker.getFieldValue(entity.getVehicle(), ReflectionInvoker.vehicleHoldRule);
         }
         this.model2.playing = entity.isUsingItemFreely();
         float bodyYaw = MathHelper.lerpAngle(partialTicks, LivingEntity.getPrevBodyYaw(entity), LivingEntity.getBodyYaw(entity));
         float headYaw = MathHelper.lerpAngle(partialTicks, LivingEntity.getPrevHeadYaw(entity), LivingEntity.getHeadYaw(entity));
         // netHeadYaw is the head's yaw relative to the body, for example a head at 30 and a body
         // at 10 gives 20.
         float netHeadYaw = headYaw - bodyYaw;
         // On a living mount, the head's offset from the mount's body is clamped between two
         // limits. Body yaw is then set so the head keeps that clamped offset, and a large offset
         // turns the body further by a fraction of it.
         if(this.model2.looping && entity.getVehicle() instanceof LivingEntity) {
            LivingEntity animAge = (LivingEntity)entity.getVehicle();
            float headPitch = MathHelper.wrapDegrees(headYaw - MathHelper.lerpAngle(partialTicks, LivingEntity.getPrevBodyYaw(animAge), LivingEntity.getBodyYaw(animAge)));
            if(headPitch < Float.intBitsToFloat((int)(encodedValue1 ^ 0x5af834f660139fcL))) {
               headPitch = Float.intBitsToFloat((int)(encodedValue1 ^ 0x5af834f660139fcL));
            }

            if(headPitch >= Float.intBitsToFloat((int)(encodedValue2 ^ 0x5af834f660139fcL))) {
               headPitch = Float.intBitsToFloat((int)(encodedValue2 ^ 0x5af834f660139fcL));
            }

            bodyYaw = headYaw - headPitch;
            if(headPitch * headPitch > Float.intBitsToFloat((int)(encodedValue3 ^ 0x5af834f660139fcL))) {
               bodyYaw += headPitch * Float.intBitsToFloat((int)(encodedValue4 ^ 0x5af834f660139fcL));
            }

            netHeadYaw = headYaw - bodyYaw;
         }

         float pitch = MathHelper.lerp(partialTicks, Entity2.getTickAge(entity), entity.getXRot());
         // Pitch and netHeadYaw are multiplied by the same constant used below for the X and Y
         // scale.
         if(LivingEntityRenderer.hasUpsideDownName(entity)) {
            pitch *= Float.intBitsToFloat((int)(encodedValue5 ^ 0x5af834f660139fcL));
            netHeadYaw *= Float.intBitsToFloat((int)(encodedValue5 ^ 0x5af834f660139fcL));
         }

         // A sleeping entity with a bed direction is shifted opposite that direction's step, by
         // its standing eye height minus a constant.
         if(entity.getPose() == Pose.SLEEPING) {
            Direction direction = entity.getBedSpawnLocation();
            if(direction != null) {
               float quadrupedal = entity.getEyeHeightForPose(Pose.STANDING) - Float.intBitsToFloat((int)(encodedValue6 ^ 0x5af834f660139fcL));
               poseStack.translate(-direction.getStepX() * quadrupedal, 0.0D, -direction.getStepZ() * quadrupedal);
            }
         }

         // The same bob value goes to setupRotations as ageFactor, to the model's animate call and
         // to every layer.
         float bobOffset = this.getBobOffset(entity, partialTicks);
         // The order matters because pose operations apply to everything after them. Rotations
         // come first, then the fixed XY scale, then the subclass scale hook, then the final
         // translate.
         this.setupRotations(entity, poseStack, bobOffset, bodyYaw, partialTicks);
         poseStack.scale(Float.intBitsToFloat((int)(encodedValue5 ^ 0x5af834f660139fcL)), Float.intBitsToFloat((int)(encodedValue5 ^ 0x5af834f660139fcL)), 1.0F);
         this.scale(entity, poseStack, partialTicks);
         poseStack.translate(0.0D, Double.longBitsToDouble(encodedValue7 ^ 0x5af834f660139fcL), 0.0D);
         // Both stay 0 for passengers and dead entities, so the limbs hold still.
         float swingAmount = 0.0F;
         float swing = 0.0F;
         if(!this.model2.looping && entity.isAlive()) {
            swingAmount = MathHelper.lerp(partialTicks, LivingEntity.getLimbSwing(entity), LivingEntity.getLimbSwingAmount(entity));
            swing = LivingEntity.getSwingProgress(entity) - LivingEntity.getLimbSwingAmount(entity) * (1.0F - partialTicks);
            if(entity.isUsingItemFreely()) {
               swing *= Float.intBitsToFloat((int)(encodedValue8 ^ 0x5af834f660139fcL));
            }

            // Only an upper cap is applied; swingAmount has no lower bound here.
            if(swingAmount > 1.0F) {
               swingAmount = 1.0F;
            }
         }

         this.model2.animateBase(entity, swing, swingAmount, partialTicks);
         this.model2.animate(entity, swing, swingAmount, bobOffset, netHeadYaw, pitch);
         if(Feature2.isEnabled()) {
            this.swingProgress = swing;
            this.limbSwing = swingAmount;
            this.bob = bobOffset;
            this.headYaw = netHeadYaw;
            this.headPitch = pitch;
            this.partialTicks = partialTicks;
         }

         // The color reset after the layers re-reads isFabulous instead of using this value.
         boolean fabulous = Feature2.isFabulous();
         Minecraft minecraft = Minecraft.getInstance();
         boolean bodyVisible = this.isBodyVisible(entity);
         // translucent is true only when the body is not visible and the local player cannot see the
         // entity. It chooses the render type below and lowers the alpha passed to model2.render.
         boolean translucent = !bodyVisible && !entity.isInvisibleTo(minecraft.player);
         // bodyVisible goes in the second position and translucent in the third; getRenderType's
         // positional rules decide the type.
         RenderType3 type = this.getRenderType(entity, bodyVisible, translucent, minecraft.shouldEntityGlow(entity));
         // A null type skips only the body; layers below still draw.
         if(type != null) {
            VertexConsumer vertexconsumer = buffers.getBuffer(type);
            float flash = this.getFlashIntensity(entity, partialTicks);
            if(fabulous) {
               // When fabulous, hurt entities or entities with arrows get a red tint, and a
               // positive flash then overrides it with gray, because the later setColor call wins.
               if(LivingEntity.getAge(entity) > 0 || LivingEntity.getArrowCount(entity) > 0) {
                  GameSettings.setColor(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(encodedValue9 ^ 0x5af834f660139fcL)));
               }

               if(flash > 0.0F) {
                  GameSettings.setColor(flash, flash, flash, Float.intBitsToFloat((int)(encodedValue10 ^ 0x5af834f660139fcL)));
               }
            }

            int i = LivingEntityRenderer.getOverlayCoords(entity, flash);
            // The alpha drops to a constant only for the translucent case; full color otherwise.
            this.model2.render(poseStack, vertexconsumer, packedLight, i, 1.0F, 1.0F, 1.0F, translucent?Float.intBitsToFloat((int)(encodedValue11 ^ 0x5af834f660139fcL)):1.0F);
         }

         if(!entity.isInvisible()) {
            Iterator iterator = this.layers.iterator();

            while(iterator.hasNext()) {
               EntityRendererBase layer = (EntityRendererBase)iterator.next();
               layer.render(poseStack, buffers, packedLight, entity, swing, swingAmount, partialTicks, bobOffset, netHeadYaw, pitch);
            }
         }

         // Clears the global tint so it does not carry over into later draws.
         if(Feature2.isFabulous()) {
            GameSettings.setColor(0.0F, 0.0F, 0.0F, 0.0F);
         }

         poseStack.popPose();
         super.render(entity, frameTime, partialTicks, poseStack, buffers, packedLight);
         if(ReflectionInvoker.POST_RENDER_EVENT.isActive()) {
            ReflectionInvoker.fireEvent(ReflectionInvoker.POST_RENDER_EVENT, entity, this, Float.valueOf(partialTicks), poseStack, buffers, Integer.valueOf(packedLight));
         }
      }
   }

   /**
    * Arguments are checked by position. A true third argument gives the translucent type. Otherwise a
    * true second argument gives the model's type. Otherwise a true fourth argument gives the
    * model's type without fancy graphics and the translucent type with them. Anything else returns
    * null. A non-null getState() replaces the tracker location.
    */
   @Nullable
   protected RenderType3 getRenderType(T entity, boolean translucent, boolean isBodyVisible, boolean glowing) {
      ResourceLocation trackId = this.getTextureLocation(entity);
      if(this.getState() != null) {
         trackId = this.getState();
      }

      return isBodyVisible?RenderType3.entityTranslucent(trackId):(translucent?this.model2.getTexture(trackId):(glowing && !Feature2.getSettingsHolder().options.isFancyGraphics()?this.model2.getTexture(trackId):(glowing?RenderType3.entityTranslucent(trackId):null)));
   }

   /**
    * The second argument is the flash value from render. U comes from that value scaled to pixels,
    * and V from whether the entity is hurt or has arrows.
    */
   public static int getOverlayCoords(LivingEntity entity, float partialTicks) {
      return DamageOverlay.packUV(DamageOverlay.scaleToPixels(partialTicks), DamageOverlay.overlayLength(LivingEntity.getAge(entity) > 0 || LivingEntity.getArrowCount(entity) > 0));
   }

   protected boolean isBodyVisible(T entity) {
      return !entity.isInvisible();
   }

   /**
    * Maps a bed direction to the sleeping yaw; WEST and any other direction give 0.
    */
   private static float getSleepAngle(Direction direction) {
      switch (direction) {
         case SOUTH:
            return Float.intBitsToFloat((int)(encodedValue12 ^ 0xb912dd2fe46d57f3L));
         case WEST:
            return 0.0F;
         case NORTH:
            return Float.intBitsToFloat((int)(encodedValue13 ^ 0xb912dd2fe46d57f3L));
         case EAST:
            return Float.intBitsToFloat((int)(encodedValue14 ^ 0xb912dd2fe46d57f3L));
         default:
            return 0.0F;
      }
   }

   /**
    * Frozen entities make setupRotations add a cosine shake, based on age, to the body yaw.
    */
   protected boolean isAnimated(T entity) {
      return entity.isFullyFrozen();
   }

   protected void setupRotations(T entity, PoseStack poseStack, float ageFactor, float bodyYaw, float partialTicks) {
      if(this.isAnimated(entity)) {
         bodyYaw += (float)(Math.cos(Entity2.getAgeInTicks(entity) * Double.longBitsToDouble(encodedValue15 ^ 0x6a02969b708d05b9L)) * Double.longBitsToDouble(encodedValue16 ^ 0x6a02969b708d05b9L) * Double.longBitsToDouble(encodedValue17 ^ 0x6a02969b708d05b9L));
      }

      Pose pose = entity.getPose();
      if(pose != Pose.SLEEPING) {
         // The sleeping branch below sets its own yaw, so this base turn is skipped while
         // sleeping.
         poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int)(encodedValue18 ^ 0x6a02969b708d05b9L)) - bodyYaw));
      }

      // Only the first matching case applies: arrow count, then spin attack, then sleeping, then
      // the upside-down name check. An entity with arrows and an upside-down name gets only the
      // arrow tilt.
      if(LivingEntity.getArrowCount(entity) > 0) {
         // A sine of the progress, capped at 1, scales getFlipDegrees into a tilt about the SOUTH
         // axis.
         float df = MathHelper.sin((LivingEntity.getArrowCount(entity) + partialTicks - 1.0F) / Float.intBitsToFloat((int)(encodedValue19 ^ 0x6a02969b708d05b9L)) * Float.intBitsToFloat((int)(encodedValue20 ^ 0x6a02969b708d05b9L)));
         if(df > 1.0F) {
            df = 1.0F;
         }

         poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(df * this.getFlipDegrees(entity)));
      } else if(entity.isSpinAttacking()) {
         poseStack.mulPose(FloatVector3.EAST.rotationDegrees(Float.intBitsToFloat((int)(encodedValue21 ^ 0x6a02969b708d05b9L)) - entity.getXRot()));
         poseStack.mulPose(FloatVector3.UP.rotationDegrees((Entity2.getAgeInTicks(entity) + partialTicks) * Float.intBitsToFloat((int)(encodedValue22 ^ 0x6a02969b708d05b9L))));
      } else if(pose == Pose.SLEEPING) {
         Direction direction = entity.getBedSpawnLocation();
         // With no bed direction the interpolated body yaw is kept.
         float bodyYaw1 = direction != null?LivingEntityRenderer.getSleepAngle(direction):bodyYaw;
         poseStack.mulPose(FloatVector3.UP.rotationDegrees(bodyYaw1));
         poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(this.getFlipDegrees(entity)));
         poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int)(encodedValue23 ^ 0x6a02969b708d05b9L))));
      } else if(LivingEntityRenderer.hasUpsideDownName(entity)) {
         // Lifts the pose by the bounding box height plus a constant, then flips it about the
         // SOUTH axis.
         poseStack.translate(0.0D, entity.getBbHeight() + Float.intBitsToFloat((int)(encodedValue24 ^ 0x6a02969b708d05b9L)), 0.0D);
         poseStack.mulPose(FloatVector3.SOUTH.rotationDegrees(Float.intBitsToFloat((int)(encodedValue18 ^ 0x6a02969b708d05b9L))));
      }

   }

   /**
    * The result becomes the model's animationSpeed; subclasses can override it.
    */
   protected float getPartialTickHealth(T entity, float partialTicks) {
      return entity.getInterpolatedRotation(partialTicks);
   }

   /**
    * Age in ticks plus the partial tick, so age 40 at partial 0.25 gives 40.25.
    */
   protected float getBobOffset(T entity, float partialTicks) {
      return Entity2.getAgeInTicks(entity) + partialTicks;
   }

   protected float getFlipDegrees(T entity) {
      return Float.intBitsToFloat((int)(encodedValue25 ^ 0x173ff9d5df14e22aL));
   }

   /**
    * Returns 0 by default, so there is no flash tint and the overlay U stays at its zero position
    * unless a subclass overrides this.
    */
   protected float getFlashIntensity(T entity, float partialTicks) {
      return 0.0F;
   }

   /**
    * An empty hook, applied after the fixed X/Y scale and before the final translate.
    */
   protected void scale(T entity, PoseStack poseStack, float partialTicks) {
   }

   protected boolean isVisibleTo(T entity) {
      double distance = this.model.getDistanceToCamera(entity);
      float f = entity.isCrouching()?Float.intBitsToFloat((int)(encodedValue26 ^ 0x780a605efd9d51ccL)):Float.intBitsToFloat((int)(encodedValue27 ^ 0x780a605efd9d51ccL));
      // The distance is compared against f * f, so it is treated as squared; crouching chooses a
      // different limit.
      if(distance >= f * f) {
         return false;
      } else {
         Minecraft minecraft = Minecraft.getInstance();
         ClientPlayer player = minecraft.player;
         boolean visibleToPlayer = !entity.isInvisibleTo(player);
         // The entity that is the local player skips the team rules and goes straight to the final
         // check.
         if(entity != player) {
            Team team = entity.getTeam();
            Team playerTeam = player.getTeam();
            // Team rules apply only when the entity has a team. ALWAYS uses player visibility,
            // NEVER hides the tag, and any other visibility value shows it.
            if(team != null) {
               Team.Visibility visibility = team.getNameTagVisibility();
               switch (visibility) {
                  case ALWAYS:
                     return visibleToPlayer;
                  case NEVER:
                     return false;
                  case HIDE_FOR_OTHER_TEAMS:
                     // A player with no team falls back to visibleToPlayer. Otherwise the teams must be
                     // allied, and friendly invisibles must be visible or visibleToPlayer must hold.
                     return playerTeam == null?visibleToPlayer:team.isAlliedTo(playerTeam) && (team.canSeeFriendlyInvisibles() || visibleToPlayer);
                  case HIDE_FOR_OWN_TEAM:
                     // A player with no team falls back to visibleToPlayer. Otherwise the teams must not be
                     // allied and visibleToPlayer must hold.
                     return playerTeam == null?visibleToPlayer:!team.isAlliedTo(playerTeam) && visibleToPlayer;
                  default:
                     return true;
               }
            }
         }

         // The final rule needs name tags enabled, an entity that is not the camera entity,
         // visibility to the player, and no spectator hiding.
         return Minecraft.shouldRenderNameTags() && entity != minecraft.getCameraEntity() && visibleToPlayer && !Entity2.isSpectatorHidden(entity);
      }
   }

   /**
    * True only for players, or entities allowed to have such a name, whose formatting-stripped
    * name matches one of two fixed names. A player also needs the cape part shown.
    */
   public static boolean hasUpsideDownName(LivingEntity entity) {
      if(entity instanceof PlayerEntity || entity.canHaveUpsideDownName()) {
         String s = ChatFormatting.stripFormatting(entity.getName().getString());
         if("ExampleUser".equals(s) || "SampleUser".equals(s)) {
            return !(entity instanceof PlayerEntity) || ((PlayerEntity)entity).isModelPartShown(PlayerModelPart.CAPE);
         }
      }

      return false;
   }

   public List<EntityRendererBase> getLayers() {
      // A raw-typed view of the same list, not a copy; changes through it change what render
      // draws.
      return (List)this.layers;
   }

   public static volatile long encodedValue1;
   public static volatile long encodedValue16;
   public static volatile long encodedValue5;
   public static volatile long encodedValue10;
   public static volatile long encodedValue23;
   public static volatile long encodedValue45;
   public static volatile long encodedValue28;
   public static volatile long encodedValue34;
   public static volatile long encodedValue38;
   public static volatile long encodedValue8;
   public static volatile long encodedValue52;
   public static volatile long encodedValue26;
   public static volatile long encodedValue46;
   public static volatile long encodedValue20;
   public static volatile long encodedValue40;
   public static volatile long encodedValue7;
   public static volatile long encodedValue13;
   public static volatile long encodedValue35;
   public static volatile long encodedValue48;
   public static volatile long encodedValue30;
   public static volatile long encodedValue11;
   public static volatile long encodedValue37;
   public static volatile long encodedValue4;
   public static volatile long encodedValue15;
   public static volatile long encodedValue29;
   public static volatile long encodedValue49;
   public static volatile long encodedValue3;
   public static volatile long encodedValue21;
   public static volatile long encodedValue43;
   public static volatile long encodedValue17;
   public static volatile long encodedValue31;
   public static volatile long encodedValue25;
   public static volatile long encodedValue39;
   public static volatile long encodedValue53;
   public static volatile long encodedValue24;
   public static volatile long encodedValue41;
   public static volatile long encodedValue22;
   public static volatile long encodedValue19;
   public static volatile long encodedValue27;
   public static volatile long encodedValue9;
   public static volatile long encodedValue33;
   public static volatile long encodedValue51;
   public static volatile long encodedValue47;
   public static volatile long encodedValue36;
   public static volatile long encodedValue32;
   public static volatile long encodedValue2;
   public static volatile long encodedValue18;
   public static volatile long encodedValue12;
   public static volatile long encodedValue44;
   public static volatile long encodedValue50;
   public static volatile long encodedValue42;
   public static volatile long encodedValue14;
   public static volatile long encodedValue6;
   public static volatile long KEY_SEED = -662031026588046947L;

   static {
      // The first values are assigned directly, and the rest are each derived by XOR with one mask
      // from a field assigned earlier. Reordering these lines would make a derived field read a
      // value that is still 0.
      encodedValue53 = 662031028397713821L;
      encodedValue52 = 662031028337568157L;
      encodedValue51 = 662031026570683728L;
      encodedValue50 = -662031028419516003L;
      encodedValue49 = 662031026595849552L;
      encodedValue48 = -5275960716044228195L;
      encodedValue47 = 662031028415932829L;
      encodedValue46 = 662031026584629255L;
      encodedValue45 = 662031026557856157L;
      encodedValue44 = 662031026576240647L;
      encodedValue43 = -5364526204246505582L;
      encodedValue42 = -5364526204262037614L;
      encodedValue41 = -5364526204271671406L;
      encodedValue40 = 2780713706630714840L;
      encodedValue39 = 2779905803212863680L;
      encodedValue38 = 6432422279145625048L;
      encodedValue37 = 7394088576012293592L;
      encodedValue36 = 7394088575969039832L;
      encodedValue35 = 7394088574855174421L;
      encodedValue34 = -7394088574829947432L;
      encodedValue33 = -7394088574831913512L;
      encodedValue32 = 7394088576000955864L;
      encodedValue31 = 7394088574821619989L;
      encodedValue30 = 1990726467644125771L;
      encodedValue29 = 8400869890824126893L;
      encodedValue28 = 8400869890815738285L;
      encodedValue27 = encodedValue28 ^ 0xc9f82f951459061L;
      encodedValue26 = encodedValue29 ^ 0xc9f82f951459061L;
      encodedValue25 = encodedValue30 ^ 0xc9f82f951459061L;
      encodedValue24 = encodedValue31 ^ 0xc9f82f951459061L;
      encodedValue23 = encodedValue32 ^ 0xc9f82f951459061L;
      encodedValue22 = encodedValue33 ^ 0xc9f82f951459061L;
      encodedValue21 = encodedValue34 ^ 0xc9f82f951459061L;
      encodedValue20 = encodedValue35 ^ 0xc9f82f951459061L;
      encodedValue19 = encodedValue36 ^ 0xc9f82f951459061L;
      encodedValue18 = encodedValue37 ^ 0xc9f82f951459061L;
      encodedValue17 = encodedValue38 ^ 0xc9f82f951459061L;
      encodedValue16 = encodedValue39 ^ 0xc9f82f951459061L;
      encodedValue15 = encodedValue40 ^ 0xc9f82f951459061L;
      encodedValue14 = encodedValue41 ^ 0xc9f82f951459061L;
      encodedValue13 = encodedValue42 ^ 0xc9f82f951459061L;
      encodedValue12 = encodedValue43 ^ 0xc9f82f951459061L;
      encodedValue11 = encodedValue44 ^ 0xc9f82f951459061L;
      encodedValue10 = encodedValue45 ^ 0xc9f82f951459061L;
      encodedValue9 = encodedValue46 ^ 0xc9f82f951459061L;
      encodedValue8 = encodedValue47 ^ 0xc9f82f951459061L;
      encodedValue7 = encodedValue48 ^ 0xc9f82f951459061L;
      encodedValue6 = encodedValue49 ^ 0xc9f82f951459061L;
      encodedValue5 = encodedValue50 ^ 0xc9f82f951459061L;
      encodedValue4 = encodedValue51 ^ 0xc9f82f951459061L;
      encodedValue3 = encodedValue52 ^ 0xc9f82f951459061L;
      encodedValue2 = encodedValue53 ^ 0xc9f82f951459061L;
      encodedValue1 = KEY_SEED ^ 0xc9f82f951459061L;
   }

   @Override
   protected boolean shouldShowName(T entity) {
      // Name tag display follows isVisibleTo exactly.
      return this.isVisibleTo((T)(LivingEntity)entity);
   }

}
