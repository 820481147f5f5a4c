// Stand-in for the base game's game renderer (host class, not rebuilt): holds the camera and field of view; loads no shaders, draws nothing.
package app.core;

public class GameRenderer {
   private final Camera mainCamera = new Camera();
   public double fov = 70.0D;

   public Camera getMainCamera() {
      return this.mainCamera;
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

   /** One frame: the light map is updated and, with a level and a camera entity, the fog set up; nothing is drawn. */
   public void render(float partialTicks) {
      Minecraft minecraft = Minecraft.getInstance();
      this.lightTexture.updateLightTexture(partialTicks);
      if (minecraft.level != null && minecraft.cameraEntity != null) {
         this.mainCamera.attach(minecraft.level, minecraft.cameraEntity, false, false, partialTicks);
         FogRenderer.setupColor(this.mainCamera, partialTicks, minecraft.level, minecraft.options.renderDistance, 0.0F);
         FogRenderer.setupFog(this.mainCamera, FogRenderer.FogType.FOG_TERRAIN, minecraft.options.renderDistance * 16.0F, false, partialTicks);
      }
      // The open screen is drawn each frame, as the host's renderer does.
      if (minecraft.screen != null) {
         minecraft.screen.render(new PoseStack(), 0, 0, partialTicks);
      }
   }
}
