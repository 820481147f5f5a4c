// Stand-in for one of the base game's network packets, named so by the packet listener that receives it (host class, not rebuilt).
package app.core;

public class Painting implements Packet<ObjectVisitor> {
   public Painting() {}

   private int id;

   /** The add-painting packet for a painting entity: keeps its entity id. */
   public Painting(Painting2 painting) {
      this.id = painting.getId();
   }

   public int getId() {
      return this.id;
   }

   public Painting(FriendlyByteBuf buffer) {}

   @Override
   public void write(FriendlyByteBuf buffer) {}

   @Override
   public void handle(ObjectVisitor listener) { listener.visit(this); }
}
