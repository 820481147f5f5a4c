// Stand-in for the base game's block face UV (host class, not rebuilt): the face's four UV bounds and its rotation in degrees.
package app.core;

import com.google.gson.annotations.SerializedName;
import javax.annotation.Nullable;

public class BakedFaceUv {
   @Nullable
   @SerializedName("uv")
   public float[] uvs;
   public final int rotation;

   public BakedFaceUv(@Nullable float[] uvs, int rotation) {
      this.uvs = uvs;
      this.rotation = rotation;
   }

   /** U of a corner (0..3), after the face rotation. */
   public float getU(int vertex) {
      int i = this.getShiftedIndex(vertex);
      return this.uvs[i != 0 && i != 1 ? 2 : 0];
   }

   /** V of a corner (0..3), after the face rotation. */
   public float getV(int vertex) {
      int i = this.getShiftedIndex(vertex);
      return this.uvs[i != 0 && i != 3 ? 3 : 1];
   }

   /** The corner that lands on the given one when the rotation is undone. */
   public int getRotatedIndex(int vertex) {
      return (vertex + 4 - this.rotation / 90) % 4;
   }

   private int getShiftedIndex(int vertex) {
      return (vertex + this.rotation / 90) % 4;
   }
}
