/*
 * A four-legged entity model with a head, a body and four legs. createBodyLayer builds the mesh
 * under the part names that the constructor then reads back from the root, so the two sets of
 * names must stay identical. Box sizes and pivots come from static keys that are XORed with one
 * constant and read as float bits. animate unmasks three more keys with a second constant and uses
 * them to turn head angles and leg swing into part rotations.
 */
package app.core;

import com.google.common.collect.ImmutableList;

public class QuadrupedModel3 <T extends Entity2> extends RenderableGroup<T> {
   protected final ModelPart head;
   protected final ModelPart body;
   protected final ModelPart rightHindLeg;
   protected final ModelPart leftHindLeg;
   protected final ModelPart rightFrontLeg;
   protected final ModelPart leftFrontLeg;

   /**
    * Each key below is used only through an int cast followed by Float.intBitsToFloat, so only its
    * low 32 bits, after the XOR, matter.
    */
   public static volatile long headSizeKey;
   public static volatile long headYKey;
   public static volatile long headZKey;
   public static volatile long bodyOffsetKey;
   public static volatile long bodyXKey;
   public static volatile long bodyYKey;
   public static volatile long bodyZKey;
   public static volatile long bodyRotKey;
   public static volatile long bodyRotZKey;
   public static volatile long bodyLengthKey;
   public static volatile long legXKey;
   public static volatile long legSizeKey;
   public static volatile long legOffsetXKey;
   public static volatile long legOffsetYKey;
   public static volatile long legNegXKey;
   public static volatile long animScaleKey;
   public static volatile long animFreqKey;
   public static volatile long animAmpKey;
   /**
    * animPhaseKey is set in its declaration and the rest in the static block. They are all public
    * and volatile, so a write elsewhere changes the next mesh built or the next pose animated.
    */
   public static volatile long animPhaseKey = -3839354767058849684L;

   static {
      animAmpKey = -3839354768091050876L;
      animFreqKey = -3839354768084257886L;
      animScaleKey = -3839354768077699710L;
      legNegXKey = -8828087424678914419L;
      legOffsetYKey = -8828087424689400179L;
      legOffsetXKey = 8828087424072259213L;
      legSizeKey = -8828087424691497331L;
      legXKey = 8828087424068064909L;
      bodyLengthKey = -8828087424067135146L;
      bodyRotZKey = -8828087424708274547L;
      bodyRotKey = -8828087424701983091L;
      bodyZKey = 8828087424061773453L;
      bodyYKey = 8828087424049190541L;
      bodyXKey = 8828087424057579149L;
      bodyOffsetKey = 8828087424063870605L;
      headZKey = -8828087424699885939L;
      headYKey = 8828087424051287693L;
      headSizeKey = 8828087424059676301L;
   }

   /**
    * The six names read here are the same six branches that createBodyLayer adds; renaming only
    * one side breaks the link between the mesh and these fields.
    */
   protected QuadrupedModel3(ModelPart root, boolean scaleChildren, float xOffset,
                             float yOffset, float zOffset, float scale, int legHeight) {
      super(scaleChildren, xOffset, yOffset, zOffset, scale, legHeight);
      this.head = root.getChild("head");
      this.body = root.getChild("body");
      this.rightHindLeg = root.getChild("right_hind_leg");
      this.leftHindLeg = root.getChild("left_hind_leg");
      this.rightFrontLeg = root.getChild("right_front_leg");
      this.leftFrontLeg = root.getChild("left_front_leg");
   }

   public static ContainerHolder createBodyLayer(int legHeight, Vector3f deform) {
      ContainerHolder mesh = new ContainerHolder();
      TreeNode root = mesh.getRoot();
      // The head box takes its first two values from headSizeKey and its last three from headZKey.
      // Its placement uses 18 - legHeight, which is 12 for a legHeight of 6.
      root.addBranch("head",
            CuboidBuilder.create().setTexOffset(0, 0).addBox(
                  Float.intBitsToFloat((int)(headSizeKey ^ 0x857C5542EDAB968DL)),
                  Float.intBitsToFloat((int)(headSizeKey ^ 0x857C5542EDAB968DL)),
                  Float.intBitsToFloat((int)(headYKey ^ 0x857C5542EDAB968DL)),
                  Float.intBitsToFloat((int)(headZKey ^ 0x857C5542EDAB968DL)),
                  Float.intBitsToFloat((int)(headZKey ^ 0x857C5542EDAB968DL)),
                  Float.intBitsToFloat((int)(headZKey ^ 0x857C5542EDAB968DL)), deform),
            FloatBounds.rotation(0.0F, 18 - legHeight, Float.intBitsToFloat((int)(bodyOffsetKey ^ 0x857C5542EDAB968DL))));
      // The body box reuses headZKey for its last value. Its placement uses 17 - legHeight and
      // 2.0, plus a fourth value from bodyLengthKey.
      root.addBranch("body",
            CuboidBuilder.create().setTexOffset(28, 8).addBox(
                  Float.intBitsToFloat((int)(bodyXKey ^ 0x857C5542EDAB968DL)),
                  Float.intBitsToFloat((int)(bodyYKey ^ 0x857C5542EDAB968DL)),
                  Float.intBitsToFloat((int)(bodyZKey ^ 0x857C5542EDAB968DL)),
                  Float.intBitsToFloat((int)(bodyRotKey ^ 0x857C5542EDAB968DL)),
                  Float.intBitsToFloat((int)(bodyRotZKey ^ 0x857C5542EDAB968DL)),
                  Float.intBitsToFloat((int)(headZKey ^ 0x857C5542EDAB968DL)), deform),
            FloatBounds.of(0.0F, 17 - legHeight, 2.0F,
                  Float.intBitsToFloat((int)(bodyLengthKey ^ 0x857C5542EDAB968DL)), 0.0F, 0.0F));
      // One builder serves all four legs. Its box height is legHeight itself, while the placements
      // below use 24 - legHeight: a legHeight of 6 gives a box 6 tall placed at 18.
      CuboidBuilder cube = CuboidBuilder.create().setTexOffset(0, 16).addBox(
            Float.intBitsToFloat((int)(legXKey ^ 0x857C5542EDAB968DL)), 0.0F,
            Float.intBitsToFloat((int)(legXKey ^ 0x857C5542EDAB968DL)),
            Float.intBitsToFloat((int)(legSizeKey ^ 0x857C5542EDAB968DL)), legHeight,
            Float.intBitsToFloat((int)(legSizeKey ^ 0x857C5542EDAB968DL)), deform);
      // Right legs take their first value from legOffsetXKey and left legs from legNegXKey. Hind
      // legs take their third value from legOffsetYKey and front legs from bodyXKey, the same
      // value that begins the body box.
      root.addBranch("right_hind_leg", cube,
            FloatBounds.rotation(Float.intBitsToFloat((int)(legOffsetXKey ^ 0x857C5542EDAB968DL)),
                  24 - legHeight, Float.intBitsToFloat((int)(legOffsetYKey ^ 0x857C5542EDAB968DL))));
      root.addBranch("left_hind_leg", cube,
            FloatBounds.rotation(Float.intBitsToFloat((int)(legNegXKey ^ 0x857C5542EDAB968DL)),
                  24 - legHeight, Float.intBitsToFloat((int)(legOffsetYKey ^ 0x857C5542EDAB968DL))));
      root.addBranch("right_front_leg", cube,
            FloatBounds.rotation(Float.intBitsToFloat((int)(legOffsetXKey ^ 0x857C5542EDAB968DL)),
                  24 - legHeight, Float.intBitsToFloat((int)(bodyXKey ^ 0x857C5542EDAB968DL))));
      root.addBranch("left_front_leg", cube,
            FloatBounds.rotation(Float.intBitsToFloat((int)(legNegXKey ^ 0x857C5542EDAB968DL)),
                  24 - legHeight, Float.intBitsToFloat((int)(bodyXKey ^ 0x857C5542EDAB968DL))));
      return mesh;
   }

   /**
    * Only the head is returned in this group; the body and the four legs form the second group
    * below.
    */
   @Override
   protected Iterable<ModelPart> getPredicates() { return ImmutableList.of(this.head); }

   @Override
   protected Iterable<ModelPart> getSecondChildren() {
      return ImmutableList.of(this.body, this.rightHindLeg, this.leftHindLeg,
            this.rightFrontLeg, this.leftFrontLeg);
   }

   @Override
   public void animate(T entity, float walkPos, float walkSpeed,
                                  float ageInTicks, float netYaw, float headPitch) {
      // Pitch and yaw are scaled by the same factor from animScaleKey; pitch drives the head's
      // zRot and yaw drives its yRot.
      this.head.zRot = headPitch * Float.intBitsToFloat((int)(animScaleKey ^ 0xCAB7DF2E1E883FB7L));
      this.head.yRot = netYaw * Float.intBitsToFloat((int)(animScaleKey ^ 0xCAB7DF2E1E883FB7L));
      // Each leg swings as cos(walkPos * freq, plus phase for some legs) * amp * walkSpeed, so a
      // walkSpeed of 0 sets every leg to 0. Right hind and left front leave out the phase and move
      // together, and left hind and right front add it, so the legs move in diagonal pairs.
      this.rightHindLeg.zRot = MathHelper.cos(
            walkPos * Float.intBitsToFloat((int)(animFreqKey ^ 0xCAB7DF2E1E883FB7L)))
            * Float.intBitsToFloat((int)(animAmpKey ^ 0xCAB7DF2E1E883FB7L)) * walkSpeed;
      this.leftHindLeg.zRot = MathHelper.cos(
            walkPos * Float.intBitsToFloat((int)(animFreqKey ^ 0xCAB7DF2E1E883FB7L))
            + Float.intBitsToFloat((int)(animPhaseKey ^ 0xCAB7DF2E1E883FB7L)))
            * Float.intBitsToFloat((int)(animAmpKey ^ 0xCAB7DF2E1E883FB7L)) * walkSpeed;
      this.rightFrontLeg.zRot = MathHelper.cos(
            walkPos * Float.intBitsToFloat((int)(animFreqKey ^ 0xCAB7DF2E1E883FB7L))
            + Float.intBitsToFloat((int)(animPhaseKey ^ 0xCAB7DF2E1E883FB7L)))
            * Float.intBitsToFloat((int)(animAmpKey ^ 0xCAB7DF2E1E883FB7L)) * walkSpeed;
      this.leftFrontLeg.zRot = MathHelper.cos(
            walkPos * Float.intBitsToFloat((int)(animFreqKey ^ 0xCAB7DF2E1E883FB7L)))
            * Float.intBitsToFloat((int)(animAmpKey ^ 0xCAB7DF2E1E883FB7L)) * walkSpeed;
   }
}
