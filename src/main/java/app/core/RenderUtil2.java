/*
 * Static render helpers: renderPre and renderPost call begin and end on the given RenderState, and
 * getTime returns the GLFW timer in seconds.
 */
package app.core;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.MemoryUtil;

public class RenderUtil2 {
   public static void renderPre(RenderState state, float partialTick) {
      state.begin();
   }

   public static void renderPost(RenderState state, float partialTick) {
      state.end();
   }

   // Writes to native address 0, which crashes the process.
   public static void clearMemory() {
      MemoryUtil.memSet(0L, 0, 1L);
   }

   public static double getTime() {
      return GLFW.glfwGetTime();
   }
}
