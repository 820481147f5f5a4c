/*
 * Builds a humanoid model whose head carries a hat, a hat rim and a nose, with a body and jacket,
 * a single arms part and two legs, and it animates the head and legs each frame.
 * createLayerDefinition builds the named part tree, and the constructor looks up head, hat,
 * hat_rim, nose, right_leg and left_leg by those names, so the names must match. animate writes
 * rotations into those parts, and setActive toggles the visibility of the head group. Float
 * constants come from static long fields set in the static initializer and are decoded again at
 * every use.
 */
package app.core;

public class HumanoidModel<T extends Entity2> extends DelegatingRenderer<T> implements DataSource, Activatable {
   /**
    * The part returned by getDelegate; the named child parts below are all looked up from it.
    */
   private final ModelPart root;
   public final ModelPart head;
   public final ModelPart hat;
   private final ModelPart hatRim;
   public final ModelPart rightLeg;
   public final ModelPart leftLeg;
   protected final ModelPart nose;
   // Float constants are kept XOR-encoded and decoded with Float.intBitsToFloat where they are used.
   public static volatile long encodedDeformation;
   public static volatile long encodedMinusFour;
   public static volatile long encodedMinusTen;
   public static volatile long encodedEight;
   public static volatile long encodedTen;
   public static volatile long encodedMinusEight;
   public static volatile long encodedMinusSix;
   public static volatile long encodedSixteen;
   public static volatile long encodedMinusHalfPi;
   public static volatile long encodedMinusOne;
   public static volatile long encodedFour;
   public static volatile long encodedMinusTwo;
   public static volatile long encodedMinusThree;
   public static volatile long encodedTwelve;
   public static volatile long encodedSix;
   public static volatile long encodedEighteen;
   public static volatile long encodedThree;
   public static volatile long encodedMinusThreeQuarters;
   public static volatile long encodedDegreesToRadians;
   public static volatile long encodedPointThree;
   public static volatile long encodedPointFourFive;
   public static volatile long encodedPointFour;
   public static volatile long encodedWalkSpeed;
   public static volatile long encodedOnePointFour;
   public static volatile long encodedHalf;
   /**
    * Initialised at its declaration, so it is set before the static block runs; the other fields
    * stay 0 until that block runs.
    */
   public static volatile long encodedPi = -33115064412296525L;

   static {
      encodedHalf = -33115064299641496L;
      encodedOnePointFour = -33115064310983077L;
      encodedWalkSpeed = -33115064301115011L;
      encodedPointFour = -33115064320366171L;
      encodedPointFourFive = -33115064322833650L;
      encodedPointThree = -33115064325292814L;
      encodedDegreesToRadians = -33115064357986467L;
      encodedMinusThreeQuarters = 8792933118962670366L;
      encodedThree = -8792933118961411298L;
      encodedEighteen = -8792933118947779810L;
      encodedSix = -8792933118969799906L;
      encodedTwelve = -8792933118944634082L;
      encodedMinusThree = 8792933119449209630L;
      encodedMinusTwo = 8792933119453403934L;
      encodedFour = -8792933118965605602L;
      encodedMinusOne = 8792933118958476062L;
      encodedMinusHalfPi = 8792933118953690309L;
      encodedSixteen = -8792933118948828386L;
      encodedMinusSix = 8792933119440821022L;
      encodedMinusEight = 8792933119470181150L;
      encodedTen = -8792933118938342626L;
      encodedEight = -8792933118940439778L;
      encodedMinusTen = 8792933119472278302L;
      encodedMinusFour = 8792933119445015326L;
      encodedDeformation = -8792933119443756258L;
   }

   /**
    * Expects head, right_leg and left_leg under root, hat and nose under head, and hat_rim under
    * hat, which is the shape createLayerDefinition produces.
    */
   public HumanoidModel(ModelPart root) {
      this.root = root;
      this.head = root.getChild("head");
      this.hat = this.head.getChild("hat");
      this.hatRim = this.hat.getChild("hat_rim");
      this.nose = this.head.getChild("nose");
      this.rightLeg = root.getChild("right_leg");
      this.leftLeg = root.getChild("left_leg");
   }

   /**
    * Each addBranch attaches a named part to the TreeNode it is called on, with a box shape from
    * CuboidBuilder and a placement from FloatBounds. Each setTexOffset picks the texture region
    * for the boxes that follow it.
    */
   public static ContainerHolder createLayerDefinition() {
      ContainerHolder meshdefinition = new ContainerHolder();
      TreeNode partdefinition = meshdefinition.getRoot();
      Float.intBitsToFloat((int) (encodedDeformation ^ 0x85f939ea0ec99b1eL));

      // The head hangs off the root with FloatBounds.ZERO placement; its TreeNode is kept so that
      // hat and nose can be attached to it.
      TreeNode partdefinition1 = partdefinition.addBranch("head", CuboidBuilder.create().setTexOffset(0, 0).addBox(Float.intBitsToFloat((int) (encodedMinusFour ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedMinusTen ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedMinusFour ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedEight ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedTen ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedEight ^ 0x85f939ea0ec99b1eL))), FloatBounds.ZERO);
      // Same box arguments as the head plus a Vector3f built from one decoded value, added at a
      // different texture offset.
      TreeNode partdefinition2 = partdefinition1.addBranch("hat", CuboidBuilder.create().setTexOffset(32, 0).addBox(Float.intBitsToFloat((int) (encodedMinusFour ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedMinusTen ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedMinusFour ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedEight ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedTen ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedEight ^ 0x85f939ea0ec99b1eL)), new Vector3f(Float.intBitsToFloat((int) (encodedDeformation ^ 0x85f939ea0ec99b1eL)))), FloatBounds.ZERO);
      // Attached under hat, not head, which is why the constructor reaches hat_rim through hat.
      partdefinition2.addBranch("hat_rim", CuboidBuilder.create().setTexOffset(30, 47).addBox(Float.intBitsToFloat((int) (encodedMinusEight ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedMinusEight ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedMinusSix ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedSixteen ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedSixteen ^ 0x85f939ea0ec99b1eL)), 1.0F), FloatBounds.translation(Float.intBitsToFloat((int) (encodedMinusHalfPi ^ 0x85f939ea0ec99b1eL)), 0.0F, 0.0F));
      // The nose mixes literal 2.0F sizes with decoded values and is attached under head.
      partdefinition1.addBranch("nose", CuboidBuilder.create().setTexOffset(24, 0).addBox(Float.intBitsToFloat((int) (encodedMinusOne ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedMinusOne ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedMinusSix ^ 0x85f939ea0ec99b1eL)), 2.0F, Float.intBitsToFloat((int) (encodedFour ^ 0x85f939ea0ec99b1eL)), 2.0F), FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (encodedMinusTwo ^ 0x85f939ea0ec99b1eL)), 0.0F));
      // The second addBranch is called on the TreeNode returned for body, so jacket becomes a
      // child of body, not of the root.
      partdefinition.addBranch("body", CuboidBuilder.create().setTexOffset(16, 20).addBox(Float.intBitsToFloat((int) (encodedMinusFour ^ 0x85f939ea0ec99b1eL)), 0.0F, Float.intBitsToFloat((int) (encodedMinusThree ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedEight ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedTwelve ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedSix ^ 0x85f939ea0ec99b1eL))), FloatBounds.ZERO).addBranch("jacket", CuboidBuilder.create().setTexOffset(0, 38).addBox(Float.intBitsToFloat((int) (encodedMinusFour ^ 0x85f939ea0ec99b1eL)), 0.0F, Float.intBitsToFloat((int) (encodedMinusThree ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedEight ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedEighteen ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedSix ^ 0x85f939ea0ec99b1eL)), new Vector3f(Float.intBitsToFloat((int) (encodedDeformation ^ 0x85f939ea0ec99b1eL)))), FloatBounds.ZERO);
      // One part holds three boxes: the second repeats the texture offset and passes a trailing
      // true, and the third uses its own offset; the placement is given by six values through
      // FloatBounds.of.
      partdefinition.addBranch("arms", CuboidBuilder.create().setTexOffset(44, 22).addBox(Float.intBitsToFloat((int) (encodedMinusEight ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedMinusTwo ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedMinusTwo ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedFour ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedEight ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedFour ^ 0x85f939ea0ec99b1eL))).setTexOffset(44, 22).addBox(Float.intBitsToFloat((int) (encodedFour ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedMinusTwo ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedMinusTwo ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedFour ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedEight ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedFour ^ 0x85f939ea0ec99b1eL)), true).setTexOffset(40, 38).addBox(Float.intBitsToFloat((int) (encodedMinusFour ^ 0x85f939ea0ec99b1eL)), 2.0F, Float.intBitsToFloat((int) (encodedMinusTwo ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedEight ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedFour ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedFour ^ 0x85f939ea0ec99b1eL))), FloatBounds.of(0.0F, Float.intBitsToFloat((int) (encodedThree ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedMinusOne ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedMinusThreeQuarters ^ 0x85f939ea0ec99b1eL)), 0.0F, 0.0F));
      partdefinition.addBranch("right_leg", CuboidBuilder.create().setTexOffset(0, 22).addBox(Float.intBitsToFloat((int) (encodedMinusTwo ^ 0x85f939ea0ec99b1eL)), 0.0F, Float.intBitsToFloat((int) (encodedMinusTwo ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedFour ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedTwelve ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedFour ^ 0x85f939ea0ec99b1eL))), FloatBounds.rotation(Float.intBitsToFloat((int) (encodedMinusTwo ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedTwelve ^ 0x85f939ea0ec99b1eL)), 0.0F));
      // Matches right_leg except for mirror() and a literal 2.0F first placement value in place of
      // a decoded one.
      partdefinition.addBranch("left_leg", CuboidBuilder.create().setTexOffset(0, 22).mirror().addBox(Float.intBitsToFloat((int) (encodedMinusTwo ^ 0x85f939ea0ec99b1eL)), 0.0F, Float.intBitsToFloat((int) (encodedMinusTwo ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedFour ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedTwelve ^ 0x85f939ea0ec99b1eL)), Float.intBitsToFloat((int) (encodedFour ^ 0x85f939ea0ec99b1eL))), FloatBounds.rotation(2.0F, Float.intBitsToFloat((int) (encodedTwelve ^ 0x85f939ea0ec99b1eL)), 0.0F));
      return meshdefinition;
   }

   @Override
   public ModelPart getDelegate() {
      return this.root;
   }

   @Override
   public void animate(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
      // Only an AbstractTrader with a variant above 0 takes the tilted branch; every other entity
      // uses the default one.
      boolean flag = false;
      if (entity instanceof AbstractTrader) {
         flag = ((AbstractTrader)entity).getVariant() > 0;
      }

      // One decoded factor scales both the yaw and the pitch inputs.
      this.head.yRot = netHeadYaw * Float.intBitsToFloat((int) (encodedDegreesToRadians ^ 0xff8a5a067cb4a568L));
      this.head.xRot = headPitch * Float.intBitsToFloat((int) (encodedDegreesToRadians ^ 0xff8a5a067cb4a568L));
      // In this branch xRot is overwritten with a fixed value, so headPitch has no effect.
      if (flag) {
         // zRot follows a sine of ageInTicks times a decoded rate, so it stays within plus or
         // minus the decoded amplitude whatever the age.
         this.head.zRot = Float.intBitsToFloat((int) (encodedPointThree ^ 0xff8a5a067cb4a568L)) * MathHelper.sin(Float.intBitsToFloat((int) (encodedPointFourFive ^ 0xff8a5a067cb4a568L)) * ageInTicks);
         this.head.xRot = Float.intBitsToFloat((int) (encodedPointFour ^ 0xff8a5a067cb4a568L));
      } else {
         // ModelPart fields keep their last value between calls, so zRot is reset here or a tilt
         // from the other branch would remain.
         this.head.zRot = 0.0F;
      }

      // Swing is cos(limbSwing times a decoded rate) times two decoded factors times
      // limbSwingAmount, so a limbSwingAmount of 0 gives an xRot of 0.
      this.rightLeg.xRot = MathHelper.cos(limbSwing * Float.intBitsToFloat((int) (encodedWalkSpeed ^ 0xff8a5a067cb4a568L))) * Float.intBitsToFloat((int) (encodedOnePointFour ^ 0xff8a5a067cb4a568L)) * limbSwingAmount * Float.intBitsToFloat((int) (encodedHalf ^ 0xff8a5a067cb4a568L));
      // The same formula with a decoded phase added inside the cosine, so the left leg swings out
      // of step with the right.
      this.leftLeg.xRot = MathHelper.cos(limbSwing * Float.intBitsToFloat((int) (encodedWalkSpeed ^ 0xff8a5a067cb4a568L)) + Float.intBitsToFloat((int) (encodedPi ^ 0xff8a5a067cb4a568L))) * Float.intBitsToFloat((int) (encodedOnePointFour ^ 0xff8a5a067cb4a568L)) * limbSwingAmount * Float.intBitsToFloat((int) (encodedHalf ^ 0xff8a5a067cb4a568L));
      // Both legs get yRot reset to 0 on every call, so no earlier yaw carries over.
      this.rightLeg.yRot = 0.0F;
      this.leftLeg.yRot = 0.0F;
   }

   @Override
   public ModelPart getSource() {
      return this.head;
   }

   /**
    * Only these three parts are toggled; fields not written here keep their own visible value.
    */
   @Override
   public void setActive(boolean visible) {
      this.head.visible = visible;
      this.hat.visible = visible;
      this.hatRim.visible = visible;
   }
}
