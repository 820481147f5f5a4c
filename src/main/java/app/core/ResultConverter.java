/*
 * Declares adding a structure piece and finding a piece for a bounding box, a lookup that may
 * return null.
 */
package app.core;

import javax.annotation.Nullable;

public interface ResultConverter {
   void addPiece(StructurePiece piece);

   @Nullable
   StructurePiece findCollisionPiece(final BoundingBox boundingBox);
}
