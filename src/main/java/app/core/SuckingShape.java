/*
 * Container whose default shape joins an inner box with the whole block space directly above it.
 */
package app.core;

public interface SuckingShape extends Container {
   VoxelShape INSIDE = Block2.createShape(2.0D, 11.0D, 2.0D, 14.0D, 16.0D, 14.0D);
   VoxelShape ABOVE = Block2.createShape(0.0D, 16.0D, 0.0D, 16.0D, 32.0D, 16.0D);
   VoxelShape SUCK = VoxelShapes.or(INSIDE, ABOVE);

	default VoxelShape getShape() {
      return SUCK;
   }

   double getSuckRange();

   double getSuckHeight();

   double getSuckDepth();
}
