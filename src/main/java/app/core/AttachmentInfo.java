/*
 * Holds a vector, an axis, a float strength and a visibility flag, with each constructor argument
 * stored unchanged in its own final field.
 */
package app.core;

public class AttachmentInfo {
   public final FloatVector3 state;
   public final Direction.Axis type;
   public final float strength;
   public final boolean visible;

   public AttachmentInfo(FloatVector3 distortion, Direction.Axis type, float intensity, boolean appearance) {
      this.state = distortion;
      this.type = type;
      this.strength = intensity;
      this.visible = appearance;
   }
}
