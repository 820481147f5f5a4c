package app.core;

/**
 * The add-on's shader state as the game's renderer sets it: the fog (mode, start, end, density,
 * colour) and clear colour that become the programs' uniforms, and the program in use, switched
 * for special passes (the spider-eyes pass) through a stack of programs. Only while shaders are
 * on (Feature2.isShadersEnabled) does a pass switch programs.
 */
public final class Shaders {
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

   private Shaders() {
   }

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

   /** The spider-eyes pass: its program replaces the one in use until endSpiderEyes. */
   public static void beginSpiderEyes() {
      if (Feature2.isShadersEnabled()) {
         programStack.push(activeProgram);
         activeProgram = PROGRAM_SPIDER_EYES;
      }
   }

   public static void endSpiderEyes() {
      if (Feature2.isShadersEnabled()) {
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

   public static float getFogDensity() {
      return fogDensity;
   }

   public static float[] getFogColor() {
      return fogColor.clone();
   }

   public static float[] getClearColor() {
      return clearColor.clone();
   }
}
