// Stand-in for the graphics add-on's lookup of a humanoid model's part by index (host-side helper, not rebuilt): finds none, so the held part draws untransformed.
package app.core;

public class ModelPartFinder {
   public static ModelPart find(HumanoidArmedModel model, int index) {
      return null;
   }
}
