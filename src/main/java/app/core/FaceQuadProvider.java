package app.core;

import java.util.List;

/**
 * The graphics add-on's side-face replacement (grass and snow tops drawn down the sides of a
 * block). Replacements come from the add-on's settings; with none configured, the faces are kept.
 */
public class FaceQuadProvider {
   private FaceQuadProvider() {
   }

   /** The quads to draw for one face of the block (the given quads when nothing replaces them). */
   public static List<BakedQuadData> getFaceQuads(Mob level, CachedBlockState state, BlockPos pos, Direction face, List<BakedQuadData> quads) {
      return quads;
   }
}
