// Stand-in for the base game's cube rotation group element (a turn or flip of the axes; host class, not rebuilt).
package app.core;

public enum RotationTransform {
   IDENTITY,
   ROT_90_Y_NEG,
   ROT_90_Y_POS,
   ROT_180_FACE_XZ,
   INVERT_X,
   INVERT_Z;

   /** The value turned by this transform; the stand-in keeps the value as it is. */
   public <T> T rotate(T value) { return value; }
}
