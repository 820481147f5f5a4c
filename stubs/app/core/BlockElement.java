// Stand-in for the base game's block model element (host class, not rebuilt): a box from/to with its faces, rotation and shading flag.
package app.core;

import java.util.Map;
import javax.annotation.Nullable;

public class BlockElement {
   public final FloatVector3 from;
   public final FloatVector3 to;
   public final Map<Direction, BlockModelPart> faces;
   @Nullable
   public final AttachmentInfo rotation;
   public final boolean shade;

   public BlockElement(FloatVector3 from, FloatVector3 to, Map<Direction, BlockModelPart> faces, @Nullable AttachmentInfo rotation, boolean shade) {
      this.from = from;
      this.to = to;
      this.faces = faces;
      this.rotation = rotation;
      this.shade = shade;
   }
}
