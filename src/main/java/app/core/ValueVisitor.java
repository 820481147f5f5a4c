/*
 * Callback interface for seven world-border settings, each delivered with a WorldBorder and one or
 * more values. Adapter applies every callback to the border it was built with and never uses the
 * border argument.
 */
package app.core;

public interface ValueVisitor {
   void visitScalar(WorldBorder border, double value);

   void visitRange(WorldBorder border, double from, double to, long duration);

   void visitPair(WorldBorder border, double x, double z);

   void visitCount(WorldBorder border, int count);

   void visitIndex(WorldBorder border, int index);

   void visitLevel(WorldBorder border, double level);

   void visitRatio(WorldBorder border, double ratio);

   public static class Adapter implements ValueVisitor {
      /**
       * Fixed at construction. Each Adapter method writes to this border instead of the border it
       * is given.
       */
      private final WorldBorder target;

      public Adapter(WorldBorder target) {
         this.target = target;
      }

      @Override
      public void visitScalar(WorldBorder border, double value) {
         // visitScalar sets the border size directly.
         this.target.setSize(value);
      }

      @Override
      public void visitRange(WorldBorder border, double from, double to, long duration) {
         // The duration is forwarded unchanged, so its unit is whatever lerpSizeBetween expects.
         this.target.lerpSizeBetween(from, to, duration);
      }

      @Override
      public void visitPair(WorldBorder border, double x, double z) {
         // The x and z values are passed to setCenter in the same order.
         this.target.setCenter(x, z);
      }

      @Override
      public void visitCount(WorldBorder border, int count) {
         // The count becomes the warning distance in blocks.
         this.target.setWarningBlocks(count);
      }

      @Override
      public void visitIndex(WorldBorder border, int index) {
         // The index becomes the warning time.
         this.target.setWarningTime(index);
      }

      @Override
      public void visitLevel(WorldBorder border, double level) {
         // The level becomes the damage per block.
         this.target.setDamagePerBlock(level);
      }

      @Override
      public void visitRatio(WorldBorder border, double ratio) {
         // The ratio becomes the safe zone value.
         this.target.setSafeZone(ratio);
      }
   }
}
