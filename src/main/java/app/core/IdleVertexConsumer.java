package app.core;

/**
 * The graphics add-on's vertex consumer for idle render types: it takes every vertex and keeps
 * none, but still answers which buffer source it belongs to.
 */
public class IdleVertexConsumer implements VertexConsumer {
   private final GoalController.ActiveGoalController owner;

   public IdleVertexConsumer(GoalController.ActiveGoalController owner) {
      this.owner = owner;
   }

   @Override
   public VertexConsumer vertex(double x, double y, double z) {
      return this;
   }

   @Override
   public VertexConsumer color(int r, int g, int b, int a) {
      return this;
   }

   @Override
   public VertexConsumer uv(float u, float v) {
      return this;
   }

   @Override
   public VertexConsumer overlay(int overlayU, int overlayV) {
      return this;
   }

   @Override
   public VertexConsumer light(int u, int v) {
      return this;
   }

   @Override
   public VertexConsumer normal(float x, float y, float z) {
      return this;
   }

   @Override
   public void endVertex() {
   }

   @Override
   public void setColor(int red, int green, int blue, int alpha) {
   }

   @Override
   public void flush() {
   }

   @Override
   public GoalController.ActiveGoalController getGoalController() {
      return this.owner;
   }
}
