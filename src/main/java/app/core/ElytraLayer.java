/*
 * Draws a wing model on the back of a living entity when shouldRender accepts its chest item.
 * render picks a texture, applies the parent model's cape transform when that model is a
 * PlayerModel2, then draws either glowModel with a parallax or end-portal render type, or
 * elytraModel with an armor cutout of the chosen texture. Before each draw the parent model's pose
 * is copied into the target model and then animated. The cape transform restore and popPose both
 * run after drawing, so these pose changes stay within this layer.
 */
package app.core;

public class ElytraLayer<T extends LivingEntity, M extends ModelAnimator<T>> extends EntityRendererBase<T, M> {
   /**
    * Default texture, returned by getTexture.
    */
   private static final ResourceLocation ELYTRA_TEXTURE = new ResourceLocation("textures/entity/elytra.png");
   /**
    * Built once from the ELYTRA model layer and reused on every frame; glowModel is drawn only for
    * the parallax and end-portal styles.
    */
   private final WingModel<T> elytraModel;
   private final BoatModel2<T> glowModel = new BoatModel2<>();

   public ElytraLayer(EntityTrackingSource<T, M> renderer, LayerModelHolder modelSet) {
      super(renderer);
      this.elytraModel = new WingModel<>(modelSet.getModel(ModelLayers.ELYTRA));
   }

   @Override
   public void render(PoseStack poseStack, GoalController buffers, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
      // The chest item decides both whether anything is drawn and, through hasFoil, whether the
      // glint buffer is used.
      ItemStack itemstack = entity.getItemBySlot(EquipmentSlot.CHEST);
      if (this.shouldRender(itemstack, entity)) {
         ResourceLocation resourcelocation;
         if (entity instanceof Deadmau5Entity) {
            Deadmau5Entity abstractclientplayer = (Deadmau5Entity)entity;
            // Texture priority for players: the player-info elytra texture first, then an active custom cape
            // override, then the elytra item texture.
            if (abstractclientplayer.hasPlayerInfo() && abstractclientplayer.getElytraTextureLocation() != null) {
               resourcelocation = abstractclientplayer.getElytraTextureLocation();
            } else if (abstractclientplayer.hasActiveCapeOverride() && abstractclientplayer.hasCustomCape() && abstractclientplayer.getCapeTexture() != null && abstractclientplayer.isModelPartShown(PlayerModelPart.CAPE)) {
               resourcelocation = abstractclientplayer.getCapeLocation();
            } else {
               // When the feature flag is on, CustomItemTextures gets the default texture and may
               // return a replacement.
               resourcelocation = this.getTexture(itemstack, entity);
               if (Feature2.customItemTexturesEnabled()) {
                  resourcelocation = CustomItemTextures.getElytraTexture(itemstack, resourcelocation);
               }
            }
         } else {
            resourcelocation = this.getTexture(itemstack, entity);
            if (Feature2.customItemTexturesEnabled()) {
               resourcelocation = CustomItemTextures.getElytraTexture(itemstack, resourcelocation);
            }
         }

         // applyCapeTransform here must stay paired with restoreCapeTransform after drawing; both
         // run only for a PlayerModel2 parent.
         if (this.getModel() instanceof PlayerModel2) {
            PlayerModel2 playerModel = (PlayerModel2)this.getModel();
            playerModel.applyCapeTransform(poseStack);
         }

         poseStack.pushPose();
         // This translation lies inside the pushed pose, so popPose undoes it; its amount is
         // derived from scrambleKeyB on each render.
         poseStack.translate(0.0D, 0.0D, Double.longBitsToDouble(scrambleKeyB ^ 0x7bc99ce2f19e0115L));
         // Null for other entity types and for entities without a cape profile, which sends
         // rendering to the default elytra path below.
         CapeProfile layer = entity instanceof Deadmau5Entity c ? c.getCapeTexture() : null;
         if (layer != null) {
            // Parallax and end-portal capes are drawn only when the style is TEXTURE or the
            // parallax setting is on. Otherwise the profile's primary cape is drawn.
            if (layer.getStyle() == CapeRenderType.TEXTURE || Minecraft.getInstance().options.config.cosmetics.parallaxCapes) {
               if (layer.getStyle() == CapeRenderType.PARALLAX) {
                  // Copying the parent's pose before animate keeps the glow model aligned with the
                  // body it is attached to.
                  this.getModel().copyTo(this.glowModel);
                  this.glowModel.animate(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
                  // Parallax uses the profile's front cape texture, while the end-portal type
                  // below takes no texture at all.
                  VertexConsumer vertexConsumer = buffers.getBuffer(RenderType3.parallax(layer.getFrontCape()));
                  this.glowModel.render(poseStack, vertexConsumer, packedLight, DamageOverlay.OVERLAY_VALUE, 1.0F, 1.0F, 1.0F, 1.0F);
               } else if (layer.getStyle() == CapeRenderType.END_PORTAL) {
                  this.getModel().copyTo(this.glowModel);
                  this.glowModel.animate(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
                  VertexConsumer vertexConsumer = buffers.getBuffer(RenderType3.endPortal());
                  this.glowModel.render(poseStack, vertexConsumer, packedLight, DamageOverlay.OVERLAY_VALUE, 1.0F, 1.0F, 1.0F, 1.0F);
               } else {
                  // TEXTURE style draws the texture chosen above, with glint when the chest item
                  // has foil.
                  this.getModel().copyTo(this.elytraModel);
                  this.elytraModel.animate(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
                  VertexConsumer vertexConsumer1 = ItemRenderer.getFoilBuffer(buffers, RenderType3.armorCutout(resourcelocation), false, itemstack.hasFoil());
                  this.elytraModel.render(poseStack, vertexConsumer1, packedLight, DamageOverlay.OVERLAY_VALUE, 1.0F, 1.0F, 1.0F, 1.0F);
               }
            } else {
               // Parallax setting is off, so the non-texture style falls back to the profile's
               // primary cape.
               ResourceLocation cape = layer.getPrimaryCape();
               this.getModel().copyTo(this.elytraModel);
               this.elytraModel.animate(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
               VertexConsumer vertexConsumer = ItemRenderer.getFoilBuffer(buffers, RenderType3.armorCutout(cape), false, itemstack.hasFoil());
               this.elytraModel.render(poseStack, vertexConsumer, packedLight, DamageOverlay.OVERLAY_VALUE, 1.0F, 1.0F, 1.0F, 1.0F);
            }
         } else {
            // Default path, used when no cape profile is present.
            this.getModel().copyTo(this.elytraModel);
            this.elytraModel.animate(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            VertexConsumer vertexConsumer2 = ItemRenderer.getFoilBuffer(buffers, RenderType3.armorCutout(resourcelocation), false, itemstack.hasFoil());
            this.elytraModel.render(poseStack, vertexConsumer2, packedLight, DamageOverlay.OVERLAY_VALUE, 1.0F, 1.0F, 1.0F, 1.0F);
         }

         if (this.getModel() instanceof PlayerModel2) {
            PlayerModel2 playerModel = (PlayerModel2)this.getModel();
            playerModel.restoreCapeTransform(poseStack);
         }
         poseStack.popPose();
      }
   }

   /**
    * Accepts only the elytra item; entity is ignored here.
    */
   public boolean shouldRender(ItemStack stack, T entity) {
      return stack.is(Items.elytra);
   }

   /**
    * Returns the same texture whatever the stack or entity.
    */
   public ResourceLocation getTexture(ItemStack stack, T entity) {
      return ELYTRA_TEXTURE;
   }


	    /**
	     * scrambleKeyB is read on every render for the z translation.
	     */
	    public static volatile long scrambleKeyA = 1228744493536436469L;
	    public static volatile long scrambleKeyB = 1228744493536436469L ^ 0x5504fc79a16ae1e0L;
}
