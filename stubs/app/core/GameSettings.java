// Stand-in for the graphics add-on's static shader settings and state (host-side settings, not rebuilt): plain static fields with neutral defaults; every call only records state, nothing is drawn.
package app.core;

public final class GameSettings {
   public static boolean shadersActive;
   public static boolean ambientOcclusion = true;
   public static boolean normalMapEnabled;
   public static boolean specularMapEnabled;
   public static boolean normalMap = true;
   public static boolean specularMap = true;
   public static boolean useVariantQuads;
   public static boolean emitVertexTail;
   public static boolean tweakBlockDamage;
   public static boolean trackVelocity;
   public static boolean suppressTracking;
   public static boolean suppressFlags;
   public static boolean skipFrameItems;
   public static boolean skipDebugRender;
   public static boolean shadowClipFrustrum = true;
   public static boolean renderLeashes = true;
   public static boolean cloudShadow = true;
   public static boolean breakContinuity;
   public static int antialiasing;
   public static int velocityAttrib = 14;
   public static int tangentAttrib = 12;
   public static int midTexCoordAttrib = 11;
   public static int blockIdAttrib = 10;
   public static int activeAtlasWidth;
   public static int activeAtlasHeight;
   public static final int[] minFilterModes = new int[]{9728, 9729};
   public static final int[] magFilterModes = new int[]{9728, 9729};
   public static int baseMinFilter;
   public static int baseMagFilter;
   public static int normalMinFilter;
   public static int normalMagFilter;
   public static int specularMinFilter;
   public static int specularMagFilter;
   public static float renderResMul = 1.0F;
   public static float shadowResMul = 1.0F;
   public static float handDepthMul = 0.125F;
   public static float tiltDegrees;
   public static float cameraPitch;
   private static final float[] color = new float[]{1.0F, 1.0F, 1.0F, 1.0F};
   private static final float[] colorOverlay = new float[4];
   private static Matrix4f modelView = new Matrix4f();
   private static Matrix4f projection = new Matrix4f();
   private static Matrix4f textureMatrix = new Matrix4f();
   private static Entity2 cameraEntity;
   private static Entity2 renderedEntity;
   private static ItemStack mainHandItem;
   private static ItemStack offHandItem;
   private static int pass;

   private GameSettings() {
   }

   /** Translation of an option text; the stand-in has no language table and answers the default. */
   public static String translate(String key, String defaultValue) {
      return defaultValue;
   }

   public static String getLocalized(String key, String defaultValue) {
      return defaultValue;
   }

   public static String getOptionValue(Object option) {
      return String.valueOf(option);
   }

   public static boolean isFancyGraphics() {
      return true;
   }

   public static boolean isHandHidden(Hand hand) {
      return false;
   }

   public static float getCameraRange() {
      return 256.0F;
   }

   public static int getProgramId(String name) {
      return 0;
   }

   public static void setColor(float red, float green, float blue, float alpha) {
      color[0] = red;
      color[1] = green;
      color[2] = blue;
      color[3] = alpha;
   }

   public static void setColor(float[] rgba) {
      setColor(rgba[0], rgba[1], rgba[2], rgba[3]);
   }

   public static float[] getColor() {
      return color.clone();
   }

   public static void setColorOverlay(float red, float green, float blue, float alpha) {
      colorOverlay[0] = red;
      colorOverlay[1] = green;
      colorOverlay[2] = blue;
      colorOverlay[3] = alpha;
   }

   public static void setModelView(Matrix4f matrix) {
      modelView = matrix;
   }

   public static void setProjection(Matrix4f matrix) {
      projection = matrix;
   }

   public static void setTextureMatrix(Matrix4f matrix) {
      textureMatrix = matrix;
   }

   public static void setCameraEntity(Entity2 entity) {
      cameraEntity = entity;
   }

   public static void setRenderedEntity(Entity2 entity) {
      renderedEntity = entity;
   }

   public static void onMainHandUpdated(ItemStack stack) {
      mainHandItem = stack;
   }

   public static void onOffHandUpdated(ItemStack stack) {
      offHandItem = stack;
   }

   public static void beginTransparentPass() {
      pass = 1;
   }

   public static void endTransparentPass() {
      pass = 0;
   }

   public static void beginLines() {
   }

   public static void endLines() {
   }

   public static void beginLeashPass() {
      pass = 2;
   }

   public static void endLeashPass() {
      pass = 0;
   }

   public static void flush() {
   }

   /** A three-way option (default, on, off) of the add-on. */
   public enum Tristate {
      DEFAULT("Default"),
      ON("On"),
      OFF("Off");

      private final String name;

      Tristate(String name) {
         this.name = name;
      }

      public String getName() {
         return this.name;
      }
   }

   public static Tristate oldHandLight = Tristate.DEFAULT;
   public static Tristate oldLighting = Tristate.DEFAULT;
   public static NodeState savedRenderState;

   public static void restoreRenderState(NodeState state) {
      savedRenderState = state;
   }

   // Fog and clear colour as the renderer sets them, and the program in use: a special pass (spider eyes)
   // switches programs through a stack while shaders are active.
   private static final BufferManager programs = new BufferManager();
   public static final NodeState PROGRAM_TEXTURED = programs.addGbuffer("gbuffers_textured", null);
   public static final NodeState PROGRAM_SPIDER_EYES = programs.addGbuffer("gbuffers_spidereyes", PROGRAM_TEXTURED);
   private static final ProgramStack programStack = new ProgramStack();
   private static NodeState activeProgram = PROGRAM_TEXTURED;
   private static int fogMode;
   private static float fogStart;
   private static float fogEnd;
   private static float fogDensity;
   private static final float[] fogColor = new float[3];
   private static final float[] clearColor = new float[4];

   public static void setFogMode(int mode) {
      fogMode = mode;
   }

   public static void setFogStart(float start) {
      fogStart = start;
   }

   public static void setFogEnd(float end) {
      fogEnd = end;
   }

   public static void setFogDensity(float density) {
      fogDensity = density;
   }

   public static void setFogColor(float red, float green, float blue) {
      fogColor[0] = red;
      fogColor[1] = green;
      fogColor[2] = blue;
   }

   public static void setClearColor(float red, float green, float blue, float alpha) {
      clearColor[0] = red;
      clearColor[1] = green;
      clearColor[2] = blue;
      clearColor[3] = alpha;
   }

   public static void beginSpiderEyes() {
      if (Feature2.isShaders()) {
         programStack.push(activeProgram);
         activeProgram = PROGRAM_SPIDER_EYES;
      }
   }

   public static void endSpiderEyes() {
      if (Feature2.isShaders()) {
         activeProgram = programStack.pop();
      }
   }

   public static NodeState getActiveProgram() {
      return activeProgram;
   }

   public static int getFogMode() {
      return fogMode;
   }

   public static float getFogStart() {
      return fogStart;
   }

   public static float getFogEnd() {
      return fogEnd;
   }
}
