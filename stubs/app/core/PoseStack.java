// Stand-in for the base game's matrix stack (host class, not rebuilt): a stack of pose and normal matrices.
package app.core;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
   private final Deque<PoseStack.PoseEntry> poseStack = new ArrayDeque<>();

   public PoseStack() {
      Matrix4f pose = new Matrix4f();
      pose.setIdentity();
      Matrix3f normal = new Matrix3f();
      normal.setIdentity();
      this.poseStack.addLast(new PoseStack.PoseEntry(pose, normal));
   }

   public void translate(double x, double y, double z) {
      this.poseStack.getLast().pose.translate((float)x, (float)y, (float)z);
   }

   /**
    * Unlike the base game, which keeps the normal matrix at unit scale (skipping a uniform
    * positive scale and normalizing the reciprocals), this stub multiplies the normals by the raw
    * reciprocals, so scale(2, 2, 2) halves every normal.
    */
   public void scale(float x, float y, float z) {
      PoseStack.PoseEntry entry = this.poseStack.getLast();
      entry.pose.multiply(Matrix4f.createScaleMatrix(x, y, z));
      entry.normal.multiply(Matrix3f.createScaleMatrix(1.0F / x, 1.0F / y, 1.0F / z));
   }

   public void mulPose(Quaternion rotation) {
      PoseStack.PoseEntry entry = this.poseStack.getLast();
      entry.pose.applyQuaternion(rotation);
      entry.normal.multiply(rotation);
   }


   public void pushPose() {
      PoseStack.PoseEntry entry = this.poseStack.getLast();
      this.poseStack.addLast(new PoseStack.PoseEntry(entry.pose.copy(), entry.normal.copy()));
   }

   public void popPose() {
      this.poseStack.removeLast();
   }

   public PoseStack.PoseEntry last() {
      return this.poseStack.getLast();
   }

   public PoseStack.PoseEntry peek() {
      return this.poseStack.getLast();
   }

   public boolean isEmpty() {
      return this.poseStack.size() == 1;
   }

   public void setIdentity() {
      PoseStack.PoseEntry entry = this.poseStack.getLast();
      entry.pose.setIdentity();
      entry.normal.setIdentity();
   }

   public static final class PoseEntry {
      final Matrix4f pose;
      final Matrix3f normal;

      PoseEntry(Matrix4f pose, Matrix3f normal) {
         this.pose = pose;
         this.normal = normal;
      }

      public Matrix4f getPose() {
         return this.pose;
      }

      public Matrix3f getNormal() {
         return this.normal;
      }
   }
}
