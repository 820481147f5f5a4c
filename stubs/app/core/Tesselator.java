// Stand-in for the base game's shared vertex buffer holder (host class, not rebuilt): one builder; end() draws nothing.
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

   public void end() {
   }
}
