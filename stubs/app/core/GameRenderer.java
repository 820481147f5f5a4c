// Stand-in for the base game's game renderer (host class, not rebuilt): holds the camera and field of view; loads no shaders; hands the level's players to the entity render dispatcher and draws the overlay's chat; their buffers take the vertices and draw nothing.
package app.core;

public class GameRenderer {
   private final Camera mainCamera = new Camera();
   public double fov = 70.0D;

   public Camera getMainCamera() {
      return this.mainCamera;
   }

   /** One game tick: the camera eases its height toward its entity's eyes. */
   public void tick() {
      this.mainCamera.tick();
   }

   public static float getNightVisionScale(LivingEntity entity, float partialTicks) {
      return 1.0F;
   }

   /** The stand-in loads no shader programs: each shader getter answers null. */
   public static Object getPositionTexShader() {
      return null;
   }

   public static Object getPositionColorShader() {
      return null;
   }

   public static Object getPositionTexColorShader() {
      return null;
   }

   public static Object getTextureShader() {
      return null;
   }

   private MapRenderer mapRenderer;

   public MapRenderer getMapRenderer() {
      if (this.mapRenderer == null) {
         this.mapRenderer = new MapRenderer(Minecraft.getInstance().getTextureManager());
      }
      return this.mapRenderer;
   }

   private final LightTexture lightTexture = new LightTexture();

   public LightTexture lightTexture() {
      return this.lightTexture;
   }

   /** One frame: the light map is updated and, with a level and a camera entity, the camera attached as the options' camera type says, the fog set up, the players and the overlay's chat drawn; then the open screen. */
   public void render(float partialTicks) {
      Minecraft minecraft = Minecraft.getInstance();
      this.lightTexture.updateLightTexture(partialTicks);
      if (minecraft.level != null && minecraft.cameraEntity != null) {
         CameraPerspective cameraType = minecraft.options.getCameraType();
         this.mainCamera.attach(minecraft.level, minecraft.cameraEntity, !cameraType.isFirstPerson(), cameraType.isMirrored(), partialTicks);
         FogRenderer.setupColor(this.mainCamera, partialTicks, minecraft.level, minecraft.options.renderDistance, 0.0F);
         FogRenderer.setupFog(this.mainCamera, FogRenderer.FogType.FOG_TERRAIN, minecraft.options.renderDistance * 16.0F, false, partialTicks);
         this.renderPlayers(minecraft, partialTicks);
         // The overlay's chat, as the host draws its overlay over the level unless the GUI is hidden with no screen open.
         if (!minecraft.options.hideGui || minecraft.screen != null) {
            minecraft.gui.getChat().render(new PoseStack(), minecraft.gui.getTicks());
         }
      }
      // The open screen is drawn each frame, as the host's renderer does.
      if (minecraft.screen != null) {
         minecraft.screen.render(new PoseStack(), 0, 0, partialTicks);
      }
   }

   /** Buffers the world's entities are drawn into when the client has no shared render buffers. */
   private GoalController.ActiveGoalController worldBuffers;

   /**
    * The level's players, drawn as the host's level renderer draws entities: each at its position between ticks, relative
    * to the camera, through the entity render dispatcher; the camera's own player only in third person. The batch is then ended.
    */
   private void renderPlayers(Minecraft minecraft, float partialTicks) {
      RenderBuffers renderBuffers = minecraft.getRenderBuffers();
      if (renderBuffers == null && this.worldBuffers == null) {
         this.worldBuffers = GoalController.create(new BufferBuilder(256));
      }
      GoalController.ActiveGoalController buffers = renderBuffers != null ? renderBuffers.getBufferSource() : this.worldBuffers;
      EntityRenderDispatcher dispatcher = minecraft.getEntityRenderDispatcher();
      Vec32 camera = this.mainCamera.getPosition();
      dispatcher.setCameraPosition(camera);
      dispatcher.setRotation(this.mainCamera.getRotation());
      PoseStack poseStack = new PoseStack();
      for (PlayerEntity player : minecraft.level.getAllEntities()) {
         if (player == this.mainCamera.getTarget() && !this.mainCamera.isThirdPerson()) {
            continue;
         }
         double x = MathHelper.lerp((double)partialTicks, Entity2.getPrevX(player), player.getX());
         double y = MathHelper.lerp((double)partialTicks, Entity2.getPrevY(player), player.getY());
         double z = MathHelper.lerp((double)partialTicks, Entity2.getPrevZ(player), player.getZ());
         float yaw = MathHelper.lerp(partialTicks, Entity2.getYRotO(player), player.getYRot());
         dispatcher.render(player, x - camera.x, y - camera.y, z - camera.z, yaw, partialTicks, poseStack, buffers, dispatcher.getPackedLight(player, partialTicks));
      }
      buffers.stopAll();
   }
}
