// Stand-in for the base game's shared render buffers (host class, not rebuilt): holds the main buffer source it is given.
package app.core;

public class RenderBuffers {
   private final GoalController.ActiveGoalController bufferSource;

   public RenderBuffers(GoalController.ActiveGoalController bufferSource) {
      this.bufferSource = bufferSource;
   }

   public GoalController.ActiveGoalController getBufferSource() {
      return this.bufferSource;
   }
}
