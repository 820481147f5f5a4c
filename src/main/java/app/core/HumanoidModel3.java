/*
 * Defines and animates a humanoid model made of nested ModelParts for an AbstractIllager.
 * createBodyLayer builds the part tree under names that the constructor later looks up, so the two
 * must stay in step. Every size, offset and angle that is not a literal is read from a public
 * static volatile long at the point of use, so assigning one changes the next build or animation.
 * animate sets the head first, then the legs and arms from walking or from a fixed looping pose.
 * It then lets the entity's arm pose overwrite the arms and finally chooses between the
 * crossed-arms part and the separate arms.
 */
package app.core;

public class HumanoidModel3<T extends AbstractIllager> extends DelegatingRenderer<T> implements Callback, DataSource {
   /**
    * The tree passed to the constructor and returned by getDelegate; every other part field is a
    * child looked up from it.
    */
   private final ModelPart root;
   private final ModelPart head;
   /**
    * Child of head, hidden in the constructor; getHat exposes it so a caller can switch visible
    * back on.
    */
   private final ModelPart hat;
   /**
    * Single part for the crossed pose, shown only when the arm pose is CROSSED, and then in place
    * of leftArm and rightArm.
    */
   private final ModelPart arms;
   private final ModelPart leftLeg;
   private final ModelPart rightLeg;
   private final ModelPart rightArm;
   private final ModelPart leftArm;
   // Float constants stored as encoded bits; decoded with XOR and Float.intBitsToFloat where used.
   public static volatile long boxSizeA;
   public static volatile long boxSizeB;
   public static volatile long boxSizeC;
   public static volatile long boxSizeD;
   public static volatile long boxSizeE;
   public static volatile long earSize;
   public static volatile long noseOffset;
   public static volatile long noseSize;
   public static volatile long limbSize;
   public static volatile long limbOffsetY;
   public static volatile long bodyDepth;
   public static volatile long bodyHeight;
   public static volatile long bodyWidthB;
   public static volatile long bodyInflate;
   public static volatile long armOffsetA;
   public static volatile long armOffsetB;
   public static volatile long armPivotX;
   public static volatile long legPivotX;
   public static volatile long armPivotZ;
   public static volatile long swingScale;
   public static volatile long armSwingRate;
   public static volatile long legSwingRate;
   public static volatile long legSwingLift;
   public static volatile long legSwingDepth;
   public static volatile long legBendLength;
   public static volatile long legBendDepth;
   public static volatile long walkSpeed;
   public static volatile long walkPhaseOffset;
   public static volatile long walkAmplitudeArm;
   public static volatile long walkAmplitudeLeg;
   public static volatile long spellArmX;
   public static volatile long spellArmZ;
   public static volatile long spellSwing;
   public static volatile long spellArmRollA;
   public static volatile long spellArmRollB;
   public static volatile long bowArmBase;
   public static volatile long bowArmX;
   public static volatile long bowArmY;
   public static volatile long bowArmOffset;
   public static volatile long bowArmRoll;
   public static volatile long celebrateSwing;
   /**
    * This one field is set in its declaration and the rest in the static block; both run once at
    * class initialisation, in text order, before any method can read them.
    */
   public static volatile long celebrateRoll = -4311798424671688865L;

   static {
      // Each assignment sets an independent field, so their order here does not matter.
      celebrateSwing = -4311798426603041658L;
      bowArmRoll = -4311798426628452464L;
      bowArmOffset = -4311798426644984698L;
      bowArmY = 4311798424660952688L;
      bowArmX = 4311798424672997264L;
      bowArmBase = 4311798424706796678L;
      spellArmRollB = 4311798426630540207L;
      spellArmRollA = -4311798424670909521L;
      spellSwing = -4311798426641629109L;
      spellArmZ = -4311798424664014773L;
      spellArmX = 4311798426637434955L;
      walkAmplitudeLeg = -4311798426627787912L;
      walkAmplitudeArm = -4311798426633240501L;
      walkPhaseOffset = -4311798424673906800L;
      walkSpeed = -4311798426634646434L;
      legBendDepth = 4311798424708110647L;
      legBendLength = 4311798424657778999L;
      legSwingDepth = -4311798426593339081L;
      legSwingLift = -4311798426643670729L;
      legSwingRate = 4311798424673776864L;
      armSwingRate = 4311798424666167607L;
      swingScale = -4311798426607093122L;
      armPivotZ = 8623202038895126629L;
      legPivotX = -8623202040412854171L;
      armPivotX = -8623202038896613275L;
      armOffsetB = 8623202038884640869L;
      armOffsetA = -8623202040402368411L;
      bodyInflate = 8623202040415561829L;
      bodyWidthB = 8623202038915049573L;
      bodyHeight = 8623202038893029477L;
      bodyDepth = -8623202040423339931L;
      limbOffsetY = -8623202040419145627L;
      limbSize = 8623202038897223781L;
      noseSize = -8623202040414951323L;
      noseOffset = -8623202038884030363L;
      earSize = 8623202040400760323L;
      boxSizeE = 8623202038901418085L;
      boxSizeD = 8623202038903515237L;
      boxSizeC = 8623202038905612389L;
      boxSizeB = -8623202040404465563L;
      boxSizeA = -8623202040410757019L;
   }

   /**
    * Looks up each part by the names createBodyLayer uses. root must have head (with a hat child),
    * arms, left_leg, right_leg, left_arm and right_arm. The body child is built there but is not
    * held in any field.
    */
   public HumanoidModel3(ModelPart root) {
      this.root = root;
      this.head = root.getChild("head");
      this.hat = this.head.getChild("hat");
      // Hidden at once, so the hat stays invisible until a caller changes it through getHat.
      this.hat.visible = false;
      this.arms = root.getChild("arms");
      this.leftLeg = root.getChild("left_leg");
      this.rightLeg = root.getChild("right_leg");
      this.leftArm = root.getChild("left_arm");
      this.rightArm = root.getChild("right_arm");
   }

   /**
    * Every non-literal float below is Float.intBitsToFloat of the low 32 bits of a field XOR
    * 0x77abc4915264a865L. animate decodes its fields with a different mask, so changing a value
    * here means re-encoding its float bits with this mask.
    */
   public static FeatureAtPos createBodyLayer() {
      ContainerHolder meshdefinition = new ContainerHolder();
      TreeNode partdefinition = meshdefinition.getRoot();
      // hat and nose are added to partdefinition1, not to the root, so they are children of head;
      // the constructor's head.getChild("hat") relies on this.
      TreeNode partdefinition1 = partdefinition.addBranch("head", CuboidBuilder.create().setTexOffset(0, 0).addBox(Float.intBitsToFloat((int) (boxSizeA ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (boxSizeB ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (boxSizeA ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (boxSizeC ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (boxSizeD ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (boxSizeC ^ 0x77abc4915264a865L))), FloatBounds.rotation(0.0F, 0.0F, 0.0F));
      // The hat repeats the head's first four and last box arguments but uses boxSizeE as its
      // fifth and adds a Vector3f built from earSize; its texture starts at 32,0 instead of 0,0.
      partdefinition1.addBranch("hat", CuboidBuilder.create().setTexOffset(32, 0).addBox(Float.intBitsToFloat((int) (boxSizeA ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (boxSizeB ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (boxSizeA ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (boxSizeC ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (boxSizeE ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (boxSizeC ^ 0x77abc4915264a865L)), new Vector3f(Float.intBitsToFloat((int) (earSize ^ 0x77abc4915264a865L)))), FloatBounds.ZERO);
      // The nose mixes literal 2.0F widths with decoded values and takes its second placement
      // value from limbOffsetY.
      partdefinition1.addBranch("nose", CuboidBuilder.create().setTexOffset(24, 0).addBox(Float.intBitsToFloat((int) (noseOffset ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (noseOffset ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (noseSize ^ 0x77abc4915264a865L)), 2.0F, Float.intBitsToFloat((int) (limbSize ^ 0x77abc4915264a865L)), 2.0F), FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (limbOffsetY ^ 0x77abc4915264a865L)), 0.0F));
      // The body is one part with two boxes: the second, at texture 0,38, uses bodyWidthB as its
      // fifth argument and adds a Vector3f from bodyInflate.
      partdefinition.addBranch("body", CuboidBuilder.create().setTexOffset(16, 20).addBox(Float.intBitsToFloat((int) (boxSizeA ^ 0x77abc4915264a865L)), 0.0F, Float.intBitsToFloat((int) (bodyDepth ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (boxSizeC ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (boxSizeE ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (bodyHeight ^ 0x77abc4915264a865L))).setTexOffset(0, 38).addBox(Float.intBitsToFloat((int) (boxSizeA ^ 0x77abc4915264a865L)), 0.0F, Float.intBitsToFloat((int) (bodyDepth ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (boxSizeC ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (bodyWidthB ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (bodyHeight ^ 0x77abc4915264a865L)), new Vector3f(Float.intBitsToFloat((int) (bodyInflate ^ 0x77abc4915264a865L)))), FloatBounds.rotation(0.0F, 0.0F, 0.0F));
      // The trailing addBranch is called on the node returned for arms, so left_shoulder is a
      // child of arms. It reuses the arm texture at 44,22, mirrored, with the same sizes as the
      // first arms box.
      partdefinition.addBranch("arms", CuboidBuilder.create().setTexOffset(44, 22).addBox(Float.intBitsToFloat((int) (armOffsetA ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbOffsetY ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbOffsetY ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbSize ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (boxSizeC ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbSize ^ 0x77abc4915264a865L))).setTexOffset(40, 38).addBox(Float.intBitsToFloat((int) (boxSizeA ^ 0x77abc4915264a865L)), 2.0F, Float.intBitsToFloat((int) (limbOffsetY ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (boxSizeC ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbSize ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbSize ^ 0x77abc4915264a865L))), FloatBounds.of(0.0F, Float.intBitsToFloat((int) (armOffsetB ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (noseOffset ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (armPivotX ^ 0x77abc4915264a865L)), 0.0F, 0.0F)).addBranch("left_shoulder", CuboidBuilder.create().setTexOffset(44, 22).mirror().addBox(Float.intBitsToFloat((int) (limbSize ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbOffsetY ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbOffsetY ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbSize ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (boxSizeC ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbSize ^ 0x77abc4915264a865L))), FloatBounds.ZERO);
      // Both legs use the same box; left_leg differs only by mirror() and by a literal 2.0F as the
      // first placement value instead of limbOffsetY.
      partdefinition.addBranch("right_leg", CuboidBuilder.create().setTexOffset(0, 22).addBox(Float.intBitsToFloat((int) (limbOffsetY ^ 0x77abc4915264a865L)), 0.0F, Float.intBitsToFloat((int) (limbOffsetY ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbSize ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (boxSizeE ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbSize ^ 0x77abc4915264a865L))), FloatBounds.rotation(Float.intBitsToFloat((int) (limbOffsetY ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (boxSizeE ^ 0x77abc4915264a865L)), 0.0F));
      partdefinition.addBranch("left_leg", CuboidBuilder.create().setTexOffset(0, 22).mirror().addBox(Float.intBitsToFloat((int) (limbOffsetY ^ 0x77abc4915264a865L)), 0.0F, Float.intBitsToFloat((int) (limbOffsetY ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbSize ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (boxSizeE ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbSize ^ 0x77abc4915264a865L))), FloatBounds.rotation(2.0F, Float.intBitsToFloat((int) (boxSizeE ^ 0x77abc4915264a865L)), 0.0F));
      // right_arm and left_arm share texture 40,46 and box sizes; they differ in the first box
      // argument, in mirroring and in the first placement value (legPivotX versus armPivotZ).
      partdefinition.addBranch("right_arm", CuboidBuilder.create().setTexOffset(40, 46).addBox(Float.intBitsToFloat((int) (bodyDepth ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbOffsetY ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbOffsetY ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbSize ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (boxSizeE ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbSize ^ 0x77abc4915264a865L))), FloatBounds.rotation(Float.intBitsToFloat((int) (legPivotX ^ 0x77abc4915264a865L)), 2.0F, 0.0F));
      partdefinition.addBranch("left_arm", CuboidBuilder.create().setTexOffset(40, 46).mirror().addBox(Float.intBitsToFloat((int) (noseOffset ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbOffsetY ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbOffsetY ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbSize ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (boxSizeE ^ 0x77abc4915264a865L)), Float.intBitsToFloat((int) (limbSize ^ 0x77abc4915264a865L))), FloatBounds.rotation(Float.intBitsToFloat((int) (armPivotZ ^ 0x77abc4915264a865L)), 2.0F, 0.0F));
      // Wraps the finished mesh with the values 64 and 64.
      return FeatureAtPos.of(meshdefinition, 64, 64);
   }

   /**
    * Returns the whole tree, so a caller working through the delegate gets every part, including
    * the body.
    */
   @Override
   public ModelPart getDelegate() {
      return this.root;
   }

   /**
    * Writes rotations into the shared parts in place, so each value stays until a later call
    * overwrites it. pLimbSwing and pLimbSwingAmount drive walking, pAgeInTicks drives the
    * time-based poses, and pYRot and pXRot drive the head.
    */
   @Override
   public void animate(T pEntity, float pLimbSwing, float pLimbSwingAmount, float pAgeInTicks, float pYRot, float pXRot) {
      // The head is set first because the BOW_AND_ARROW branch and the crossbow hold call below
      // read head.yRot and head.xRot.
      this.head.yRot = pYRot * Float.intBitsToFloat((int) (swingScale ^ 0xc4296a2d3a70004bL));
      this.head.xRot = pXRot * Float.intBitsToFloat((int) (swingScale ^ 0xc4296a2d3a70004bL));
      // The looping pose ignores the walk inputs. Both arms get the same xRot, and the legs share
      // xRot but take different yRot and zRot constants.
      if (this.looping) {
         this.rightArm.xRot = Float.intBitsToFloat((int) (armSwingRate ^ 0xc4296a2d3a70004bL));
         this.rightArm.yRot = 0.0F;
         this.rightArm.zRot = 0.0F;
         this.leftArm.xRot = Float.intBitsToFloat((int) (armSwingRate ^ 0xc4296a2d3a70004bL));
         this.leftArm.yRot = 0.0F;
         this.leftArm.zRot = 0.0F;
         this.rightLeg.xRot = Float.intBitsToFloat((int) (legSwingRate ^ 0xc4296a2d3a70004bL));
         this.rightLeg.yRot = Float.intBitsToFloat((int) (legSwingLift ^ 0xc4296a2d3a70004bL));
         this.rightLeg.zRot = Float.intBitsToFloat((int) (legSwingDepth ^ 0xc4296a2d3a70004bL));
         this.leftLeg.xRot = Float.intBitsToFloat((int) (legSwingRate ^ 0xc4296a2d3a70004bL));
         this.leftLeg.yRot = Float.intBitsToFloat((int) (legBendLength ^ 0xc4296a2d3a70004bL));
         this.leftLeg.zRot = Float.intBitsToFloat((int) (legBendDepth ^ 0xc4296a2d3a70004bL));
      } else {
         // rightArm and leftLeg add walkPhaseOffset inside the cosine, while leftArm and rightLeg
         // do not, so each diagonal pair shares a phase. With pLimbSwingAmount 0, every xRot in
         // this block becomes 0 whatever pLimbSwing is.
         this.rightArm.xRot = MathHelper.cos(pLimbSwing * Float.intBitsToFloat((int) (walkSpeed ^ 0xc4296a2d3a70004bL)) + Float.intBitsToFloat((int) (walkPhaseOffset ^ 0xc4296a2d3a70004bL))) * 2.0F * pLimbSwingAmount * Float.intBitsToFloat((int) (walkAmplitudeArm ^ 0xc4296a2d3a70004bL));
         this.rightArm.yRot = 0.0F;
         this.rightArm.zRot = 0.0F;
         this.leftArm.xRot = MathHelper.cos(pLimbSwing * Float.intBitsToFloat((int) (walkSpeed ^ 0xc4296a2d3a70004bL))) * 2.0F * pLimbSwingAmount * Float.intBitsToFloat((int) (walkAmplitudeArm ^ 0xc4296a2d3a70004bL));
         this.leftArm.yRot = 0.0F;
         this.leftArm.zRot = 0.0F;
         // The legs use walkAmplitudeLeg where the arms use the literal 2.0F, and then still
         // multiply by walkAmplitudeArm.
         this.rightLeg.xRot = MathHelper.cos(pLimbSwing * Float.intBitsToFloat((int) (walkSpeed ^ 0xc4296a2d3a70004bL))) * Float.intBitsToFloat((int) (walkAmplitudeLeg ^ 0xc4296a2d3a70004bL)) * pLimbSwingAmount * Float.intBitsToFloat((int) (walkAmplitudeArm ^ 0xc4296a2d3a70004bL));
         this.rightLeg.yRot = 0.0F;
         this.rightLeg.zRot = 0.0F;
         this.leftLeg.xRot = MathHelper.cos(pLimbSwing * Float.intBitsToFloat((int) (walkSpeed ^ 0xc4296a2d3a70004bL)) + Float.intBitsToFloat((int) (walkPhaseOffset ^ 0xc4296a2d3a70004bL))) * Float.intBitsToFloat((int) (walkAmplitudeLeg ^ 0xc4296a2d3a70004bL)) * pLimbSwingAmount * Float.intBitsToFloat((int) (walkAmplitudeArm ^ 0xc4296a2d3a70004bL));
         this.leftLeg.yRot = 0.0F;
         this.leftLeg.zRot = 0.0F;
      }

      // The poses run after the block above, so a matching pose replaces the arm values while the
      // legs keep their walk or looping values. A pose with no branch here, such as CROSSED, keeps
      // the arm values set above.
      AbstractIllager.ArmPose armPose = pEntity.getArmPose();
      if (armPose == AbstractIllager.ArmPose.ATTACKING) {
         // An empty main hand picks the empty-hand animation. The two calls also take the arms in
         // opposite order: leftArm first when the hand is empty, rightArm first otherwise.
         if (pEntity.getMainHandItem().isEmpty()) {
            ArmAnimations.animateEmptyAttack(this.leftArm, this.rightArm, true, this.animationSpeed, pAgeInTicks);
         } else {
            ArmAnimations.animateAttack(this.rightArm, this.leftArm, pEntity, this.animationSpeed, pAgeInTicks);
         }
      } else if (armPose == AbstractIllager.ArmPose.SPELLCASTING) {
         // Spellcasting moves both arms by setting posZ to 0 and posX from spellArmX and
         // spellArmZ. Both arms then swing in phase from pAgeInTicks, so they move even while
         // standing still, and they roll by different constants.
         this.rightArm.posZ = 0.0F;
         this.rightArm.posX = Float.intBitsToFloat((int) (spellArmX ^ 0xc4296a2d3a70004bL));
         this.leftArm.posZ = 0.0F;
         this.leftArm.posX = Float.intBitsToFloat((int) (spellArmZ ^ 0xc4296a2d3a70004bL));
         this.rightArm.xRot = MathHelper.cos(pAgeInTicks * Float.intBitsToFloat((int) (walkSpeed ^ 0xc4296a2d3a70004bL))) * Float.intBitsToFloat((int) (spellSwing ^ 0xc4296a2d3a70004bL));
         this.leftArm.xRot = MathHelper.cos(pAgeInTicks * Float.intBitsToFloat((int) (walkSpeed ^ 0xc4296a2d3a70004bL))) * Float.intBitsToFloat((int) (spellSwing ^ 0xc4296a2d3a70004bL));
         this.rightArm.zRot = Float.intBitsToFloat((int) (spellArmRollA ^ 0xc4296a2d3a70004bL));
         this.leftArm.zRot = Float.intBitsToFloat((int) (spellArmRollB ^ 0xc4296a2d3a70004bL));
         this.rightArm.yRot = 0.0F;
         this.leftArm.yRot = 0.0F;
      } else if (armPose == AbstractIllager.ArmPose.BOW_AND_ARROW) {
         // Both arms add the head's angles to constants so they track where the head faces.
         // rightArm.zRot is not set here, so it keeps the 0 that both branches above assign.
         this.rightArm.yRot = Float.intBitsToFloat((int) (bowArmBase ^ 0xc4296a2d3a70004bL)) + this.head.yRot;
         this.rightArm.xRot = Float.intBitsToFloat((int) (bowArmX ^ 0xc4296a2d3a70004bL)) + this.head.xRot;
         this.leftArm.xRot = Float.intBitsToFloat((int) (bowArmY ^ 0xc4296a2d3a70004bL)) + this.head.xRot;
         this.leftArm.yRot = this.head.yRot - Float.intBitsToFloat((int) (bowArmOffset ^ 0xc4296a2d3a70004bL));
         this.leftArm.zRot = Float.intBitsToFloat((int) (bowArmRoll ^ 0xc4296a2d3a70004bL));
      } else if (armPose == AbstractIllager.ArmPose.CROSSBOW_HOLD) {
         // Receives head so the crossbow hold can follow the head's rotation set at the top of
         // this method.
         ArmAnimations.animateCrossbowHold(this.rightArm, this.leftArm, this.head, true);
      } else if (armPose == AbstractIllager.ArmPose.CROSSBOW_CHARGE) {
         ArmAnimations.animateCrossbowCharge(this.rightArm, this.leftArm, pEntity, true);
      } else if (armPose == AbstractIllager.ArmPose.CELEBRATING) {
         // Celebrating uses the same arm positions as spellcasting and the same time-based cosine,
         // but scales it by celebrateSwing. The right arm rolls by celebrateRoll, and the left arm
         // reuses spellArmRollB.
         this.rightArm.posZ = 0.0F;
         this.rightArm.posX = Float.intBitsToFloat((int) (spellArmX ^ 0xc4296a2d3a70004bL));
         this.rightArm.xRot = MathHelper.cos(pAgeInTicks * Float.intBitsToFloat((int) (walkSpeed ^ 0xc4296a2d3a70004bL))) * Float.intBitsToFloat((int) (celebrateSwing ^ 0xc4296a2d3a70004bL));
         this.rightArm.zRot = Float.intBitsToFloat((int) (celebrateRoll ^ 0xc4296a2d3a70004bL));
         this.rightArm.yRot = 0.0F;
         this.leftArm.posZ = 0.0F;
         this.leftArm.posX = Float.intBitsToFloat((int) (spellArmZ ^ 0xc4296a2d3a70004bL));
         this.leftArm.xRot = MathHelper.cos(pAgeInTicks * Float.intBitsToFloat((int) (walkSpeed ^ 0xc4296a2d3a70004bL))) * Float.intBitsToFloat((int) (celebrateSwing ^ 0xc4296a2d3a70004bL));
         this.leftArm.zRot = Float.intBitsToFloat((int) (spellArmRollB ^ 0xc4296a2d3a70004bL));
         this.leftArm.yRot = 0.0F;
      }

      // Visibility is rewritten on every call, so leaving CROSSED brings the separate arms back
      // and hides the arms part again.
      boolean flag = armPose == AbstractIllager.ArmPose.CROSSED;
      this.arms.visible = flag;
      this.leftArm.visible = !flag;
      this.rightArm.visible = !flag;
   }

   /**
    * Any value other than MainHand.LEFT, including null, selects rightArm.
    */
   private ModelPart getArm(MainHand pSide) {
      return pSide == MainHand.LEFT ? this.leftArm : this.rightArm;
   }

   /**
    * The hat is hidden at construction; this accessor is the only way shown to reach it.
    */
   public ModelPart getHat() {
      return this.hat;
   }

   /**
    * The head is the part handed out through the DataSource interface.
    */
   @Override
   public ModelPart getSource() {
      return this.head;
   }

   /**
    * Applies the chosen arm's current transform to the pose stack, using whatever rotations the
    * latest animate call left on it.
    */
   @Override
   public void handle(MainHand pSide, PoseStack pPoseStack) {
      this.getArm(pSide).applyTransform(pPoseStack);
   }
}
