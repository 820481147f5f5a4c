package app.core;

import javax.annotation.Nullable;

public interface ResultConverter {
   void accept(StructurePiece debugSink);

   /**
    * May return null, so callers must check before use.
    */
   @Nullable
   StructurePiece convert(final BoundingBox boundingBox);
}
