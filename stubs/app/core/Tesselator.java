// Stand-in for the base game's shared vertex buffer holder (host class, not rebuilt): one builder; end() finishes its batch and draws nothing.
package app.core;

public class Tesselator {
   private static final Tesselator INSTANCE = new Tesselator();
   private final BufferBuilder builder = new BufferBuilder(2097152);

   public static Tesselator getInstance() {
      return INSTANCE;
   }

   public BufferBuilder getBuilder() {
      return this.builder;
   }

   /** Ends the builder's batch and takes it, as the host's draw would; nothing is drawn. */
   public void end() {
      if (this.builder.isBuilding()) {
         this.builder.finishPrimitive();
         this.builder.popDrawState();
      }
   }
}
