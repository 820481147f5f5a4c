// Stand-in for the base game's baked model interface (host interface, not rebuilt): quads per side, its flags, particle sprite, transforms and overrides.
package app.core;

import java.util.List;
import java.util.Random;
import javax.annotation.Nullable;

public interface BlockDropSource {
   /** The quads of one side (null side: the unculled quads). */
   List<BakedQuadData> getDrops(@Nullable CachedBlockState state, @Nullable Direction side, Random random);

   /** Uses ambient occlusion. */
   boolean requiresTool();

   /** Is drawn as a 3D item in the GUI. */
   boolean isFixed();

   /** Uses block light. */
   boolean isSilky();

   /** Is drawn by a custom renderer. */
   boolean isEmpty();

   /** The particle sprite. */
   BakedQuad getLootTable();

   /** The display transforms key. */
   ResourceKey getKey();

   ItemOverrides getOverrides();

   default ItemTransforms getTransforms() {
      return ItemTransforms.NO_TRANSFORMS;
   }
}
