// Stand-in for the base game's recipe-book place-recipe packet as the server listener names it (host class, not rebuilt).
package app.core;

public class Dimension2 implements Packet<ObjectVisitor> {
   private final int containerId;
   private final Condition<?> recipe;
   private final boolean shiftDown;

   public Dimension2(int containerId, Condition<?> recipe, boolean shiftDown) {
      this.containerId = containerId;
      this.recipe = recipe;
      this.shiftDown = shiftDown;
   }

   public int getContainerId() { return containerId; }
   public Condition<?> getRecipe() { return recipe; }
   public boolean isShiftDown() { return shiftDown; }

   @Override
   public void write(FriendlyByteBuf buffer) {
      buffer.writeByte(containerId);
      buffer.writeBoolean(shiftDown);
   }

   @Override
   public void handle(ObjectVisitor listener) { listener.visit(this); }
}
