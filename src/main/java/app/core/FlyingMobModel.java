/*
 * Defines and poses a bat-shaped part tree: createLayer builds a head with two ears, a two-box
 * body and two wings, each with a tip nested under it, on a 64 by 64 texture. The constructor
 * looks those parts up by the same child names. Each frame, animate sets their rotations and
 * offsets, choosing either a hanging pose or a flapping flight pose. Left-side boxes use mirrored
 * texture, and in animate the left angles are derived from the right side's. createLayer and
 * animate read the static fields through different masks.
 */
package app.core;

public class FlyingMobModel extends DelegatingRenderer<Bat> {
   /**
    * Root of the tree; getDelegate hands it out, and the other part fields are its descendants,
    * fetched once in the constructor.
    */
   private final ModelPart root;
   private final ModelPart head;
   private final ModelPart body;
   private final ModelPart rightWing;
   private final ModelPart leftWing;
   private final ModelPart rightWingTip;
   private final ModelPart leftWingTip;
   // Float constants are stored XOR-masked and decoded with Float.intBitsToFloat where they are used.
   public static volatile long headBoxMin;
   public static volatile long headBoxSize;
   public static volatile long rightEarMinX;
   public static volatile long earMinY;
   public static volatile long earMinZ;
   public static volatile long earWidth;
   public static volatile long earHeight;
   public static volatile long bodyHeight;
   public static volatile long lowerBodyMinX;
   public static volatile long lowerBodyMinY;
   public static volatile long lowerBodyWidth;
   public static volatile long rightWingMinX;
   public static volatile long wingMinZ;
   public static volatile long rightWingTipMinX;
   public static volatile long wingTipWidth;
   public static volatile long angleScale;
   public static volatile long rotationBase;
   public static volatile long restingHeadOffsetY;
   public static volatile long restingRightWingOffsetX;
   public static volatile long restingWingOffset;
   public static volatile long restingWingRotationY;
   public static volatile long restingWingRotationZ;
   public static volatile long restingWingTipRotationZ;
   public static volatile long flyingBodyRotationY;
   public static volatile long bodyBobSpeed;
   public static volatile long bodyBobAmplitude;
   public static volatile long wingFlapSpeed;
   public static volatile long wingFlapAmplitude;
   /**
    * Unlike the other constants, this one gets its value at its declaration rather than in the
    * static block; both run during class initialization, before animate can read it.
    */
   public static volatile long wingTipFactor = 1653960690603562264L;

   /**
    * Child names must match those createLayer registers: head and body under the root, the wings
    * under body, and each tip under its wing.
    */
   public FlyingMobModel(ModelPart root) {
      this.root = root;
      this.head = root.getChild("head");
      this.body = root.getChild("body");
      this.rightWing = this.body.getChild("right_wing");
      this.rightWingTip = this.rightWing.getChild("right_wing_tip");
      this.leftWing = this.body.getChild("left_wing");
      this.leftWingTip = this.leftWing.getChild("left_wing_tip");
   }

   /**
    * Builds the tree top-down: head and body hang off the root, ears off the head, wings off the
    * body and tips off their wings, so each child is posed relative to its parent.
    */
   public static FeatureAtPos createLayer() {
      ContainerHolder mesh = new ContainerHolder();
      TreeNode rootPart = mesh.getRoot();
      // The first three box arguments share one decoded value and the last three share another, so
      // the head box has equal extents on every axis.
      TreeNode headPart = rootPart.addBranch(
         "head",
         CuboidBuilder.create()
            .setTexOffset(0, 0)
            .addBox(
               Float.intBitsToFloat((int)(headBoxMin ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(headBoxMin ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(headBoxMin ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(headBoxSize ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(headBoxSize ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(headBoxSize ^ 0xd27fa7a1be5b69eL))
            ),
         FloatBounds.ZERO
      );
      // Both ears share texture offset 24, 0 and every argument except the first: the right ear
      // takes rightEarMinX, while the left ear takes a literal 1.0F plus the mirror flag for its
      // texture.
      headPart.addBranch(
         "right_ear",
         CuboidBuilder.create()
            .setTexOffset(24, 0)
            .addBox(
               Float.intBitsToFloat((int)(rightEarMinX ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(earMinY ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(earMinZ ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(earWidth ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(earHeight ^ 0xd27fa7a1be5b69eL)),
               1.0F
            ),
         FloatBounds.ZERO
      );
      headPart.addBranch(
         "left_ear",
         CuboidBuilder.create()
            .setTexOffset(24, 0)
            .mirror()
            .addBox(
               1.0F,
               Float.intBitsToFloat((int)(earMinY ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(earMinZ ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(earWidth ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(earHeight ^ 0xd27fa7a1be5b69eL)),
               1.0F
            ),
         FloatBounds.ZERO
      );
      // The body holds two boxes: the first reuses the head's first and third values with
      // bodyHeight in the middle size slot, giving the head's footprint; the second, sampled from
      // 0, 34, starts at lowerBodyMinY.
      TreeNode bodyPart = rootPart.addBranch(
         "body",
         CuboidBuilder.create()
            .setTexOffset(0, 16)
            .addBox(
               Float.intBitsToFloat((int)(headBoxMin ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(earHeight ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(headBoxMin ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(headBoxSize ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(bodyHeight ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(headBoxSize ^ 0xd27fa7a1be5b69eL))
            )
            .setTexOffset(0, 34)
            .addBox(
               Float.intBitsToFloat((int)(lowerBodyMinX ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(lowerBodyMinY ^ 0xd27fa7a1be5b69eL)),
               0.0F,
               Float.intBitsToFloat((int)(lowerBodyWidth ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(headBoxSize ^ 0xd27fa7a1be5b69eL)),
               1.0F
            ),
         FloatBounds.ZERO
      );
      // The right wing samples from 42, 0 and uses lowerBodyWidth and lowerBodyMinY as sizes; the
      // left wing below keeps those sizes but has a literal 2.0F first coordinate and mirrored
      // texture.
      TreeNode rightWingPart = bodyPart.addBranch(
         "right_wing",
         CuboidBuilder.create()
            .setTexOffset(42, 0)
            .addBox(
               Float.intBitsToFloat((int)(rightWingMinX ^ 0xd27fa7a1be5b69eL)),
               1.0F,
               Float.intBitsToFloat((int)(wingMinZ ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(lowerBodyWidth ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(lowerBodyMinY ^ 0xd27fa7a1be5b69eL)),
               1.0F
            ),
         FloatBounds.ZERO
      );
      // Tips sit under their wings, so when animate turns a wing the tip follows and its own yRot
      // adds on top. The right tip is placed with rightWingMinX, 1.0F and wingMinZ, while the left
      // tip uses bodyHeight as its first value.
      rightWingPart.addBranch(
         "right_wing_tip",
         CuboidBuilder.create()
            .setTexOffset(24, 16)
            .addBox(
               Float.intBitsToFloat((int)(rightWingTipMinX ^ 0xd27fa7a1be5b69eL)),
               1.0F,
               0.0F,
               Float.intBitsToFloat((int)(wingTipWidth ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(bodyHeight ^ 0xd27fa7a1be5b69eL)),
               1.0F
            ),
         FloatBounds.rotation(
            Float.intBitsToFloat((int)(rightWingMinX ^ 0xd27fa7a1be5b69eL)),
            1.0F,
            Float.intBitsToFloat((int)(wingMinZ ^ 0xd27fa7a1be5b69eL))
         )
      );
      // addBranch returns the new node, so the chained call attaches left_wing_tip under left_wing
      // rather than under the body.
      bodyPart.addBranch(
         "left_wing",
         CuboidBuilder.create()
            .setTexOffset(42, 0)
            .mirror()
            .addBox(
               2.0F,
               1.0F,
               Float.intBitsToFloat((int)(wingMinZ ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(lowerBodyWidth ^ 0xd27fa7a1be5b69eL)),
               Float.intBitsToFloat((int)(lowerBodyMinY ^ 0xd27fa7a1be5b69eL)),
               1.0F
            ),
         FloatBounds.ZERO
      )
         .addBranch(
            "left_wing_tip",
            CuboidBuilder.create()
               .setTexOffset(24, 16)
               .mirror()
               .addBox(
                  0.0F,
                  1.0F,
                  0.0F,
                  Float.intBitsToFloat((int)(wingTipWidth ^ 0xd27fa7a1be5b69eL)),
                  Float.intBitsToFloat((int)(bodyHeight ^ 0xd27fa7a1be5b69eL)),
                  1.0F
               ),
            FloatBounds.rotation(
               Float.intBitsToFloat((int)(bodyHeight ^ 0xd27fa7a1be5b69eL)),
               1.0F,
               Float.intBitsToFloat((int)(wingMinZ ^ 0xd27fa7a1be5b69eL))
            )
         );
      // The two 64s are passed with the mesh; every setTexOffset above, the largest being 42 and
      // 34, stays inside that range.
      return FeatureAtPos.of(mesh, 64, 64);
   }

   @Override
   public ModelPart getDelegate() {
      // Returns the root, so callers get the whole tree built in createLayer rather than a single
      // part.
      return this.root;
   }

   /**
    * ModelPart state persists between frames. Every position the resting branch sets is reset to
    * zero in the flying branch, and head.zRot is reset there too.
    */
   @Override
   public void animate(Bat entity, float limbAngle, float limbDistance, float age, float headYaw, float headPitch) {
      // isHanging chooses between the two poses on every call; nothing blends them, so a switch
      // takes effect in a single frame.
      if (entity.isHanging()) {
         // Pitch gets the same angleScale factor in both branches.
         this.head.xRot = headPitch * Float.intBitsToFloat((int)(angleScale ^ 0x16f40c7c14e29518L));
         // Yaw differs between the branches: with yaw 10, hanging gives head.yRot = rotationBase −
         // 10 × angleScale, while flying gives 10 × angleScale.
         this.head.yRot = Float.intBitsToFloat((int)(rotationBase ^ 0x16f40c7c14e29518L))
            - headYaw * Float.intBitsToFloat((int)(angleScale ^ 0x16f40c7c14e29518L));
         // rotationBase also drives head.zRot and body.xRot here, so while hanging the head and
         // body tilt by the same decoded angle.
         this.head.zRot = Float.intBitsToFloat((int)(rotationBase ^ 0x16f40c7c14e29518L));
         // Only this branch sets nonzero offsets: the head moves on y only, the right wing on x
         // and z with its own x value, and the left wing uses restingWingOffset for both x and z.
         this.head.setPosition(0.0F, Float.intBitsToFloat((int)(restingHeadOffsetY ^ 0x16f40c7c14e29518L)), 0.0F);
         this.rightWing.setPosition(Float.intBitsToFloat((int)(restingRightWingOffsetX ^ 0x16f40c7c14e29518L)), 0.0F, Float.intBitsToFloat((int)(restingWingOffset ^ 0x16f40c7c14e29518L)));
         this.leftWing.setPosition(Float.intBitsToFloat((int)(restingWingOffset ^ 0x16f40c7c14e29518L)), 0.0F, Float.intBitsToFloat((int)(restingWingOffset ^ 0x16f40c7c14e29518L)));
         // body.yRot is not written in this branch, so it keeps whatever value the flying branch
         // last gave it.
         this.body.xRot = Float.intBitsToFloat((int)(rotationBase ^ 0x16f40c7c14e29518L));
         // The right wing and tip angles are set first because the three lines after copy or
         // negate them.
         this.rightWing.xRot = Float.intBitsToFloat((int)(restingWingRotationY ^ 0x16f40c7c14e29518L));
         this.rightWing.yRot = Float.intBitsToFloat((int)(restingWingRotationZ ^ 0x16f40c7c14e29518L));
         this.rightWingTip.yRot = Float.intBitsToFloat((int)(restingWingTipRotationZ ^ 0x16f40c7c14e29518L));
         // xRot is copied unchanged while the yRot values are negated, mirroring the pose across
         // the body: a right yRot of 0.5 becomes −0.5 on the left.
         this.leftWing.xRot = this.rightWing.xRot;
         this.leftWing.yRot = -this.rightWing.yRot;
         this.leftWingTip.yRot = -this.rightWingTip.yRot;
      } else {
         this.head.xRot = headPitch * Float.intBitsToFloat((int)(angleScale ^ 0x16f40c7c14e29518L));
         this.head.yRot = headYaw * Float.intBitsToFloat((int)(angleScale ^ 0x16f40c7c14e29518L));
         this.head.zRot = 0.0F;
         this.head.setPosition(0.0F, 0.0F, 0.0F);
         this.rightWing.setPosition(0.0F, 0.0F, 0.0F);
         this.leftWing.setPosition(0.0F, 0.0F, 0.0F);
         // Body pitch oscillates around flyingBodyRotationY: at age 0 cos is 1 and the result is
         // base plus bodyBobAmplitude, and half a period later it is base minus it; bodyBobSpeed
         // sets how fast age advances the phase.
         this.body.xRot = Float.intBitsToFloat((int)(flyingBodyRotationY ^ 0x16f40c7c14e29518L))
            + MathHelper.cos(age * Float.intBitsToFloat((int)(bodyBobSpeed ^ 0x16f40c7c14e29518L))) * Float.intBitsToFloat((int)(bodyBobAmplitude ^ 0x16f40c7c14e29518L));
         this.body.yRot = 0.0F;
         // The wing swing is cos(age × wingFlapSpeed × angleScale) scaled by rotationBase and
         // wingFlapAmplitude, so its extremes are ±rotationBase × wingFlapAmplitude; at age 0 the
         // right wing sits at the positive product.
         this.rightWing.yRot = MathHelper.cos(age * Float.intBitsToFloat((int)(wingFlapSpeed ^ 0x16f40c7c14e29518L))
               * Float.intBitsToFloat((int)(angleScale ^ 0x16f40c7c14e29518L)))
            * Float.intBitsToFloat((int)(rotationBase ^ 0x16f40c7c14e29518L))
            * Float.intBitsToFloat((int)(wingFlapAmplitude ^ 0x16f40c7c14e29518L));
         // The left wing and both tips are derived from rightWing.yRot, so that value must be set
         // before these lines.
         this.leftWing.yRot = -this.rightWing.yRot;
         // Each tip bends wingTipFactor times as far as its wing, with the left sign flipped: for
         // a wing yRot of 0.4 and a factor of 0.5, the tips get 0.2 and −0.2.
         this.rightWingTip.yRot = this.rightWing.yRot * Float.intBitsToFloat((int)(wingTipFactor ^ 0x16f40c7c14e29518L));
         this.leftWingTip.yRot = -this.rightWing.yRot * Float.intBitsToFloat((int)(wingTipFactor ^ 0x16f40c7c14e29518L));
      }
   }

   static {
      // Runs at class initialization, before createLayer or animate can read these fields.
      // Geometry fields must hold values encoded for the mask createLayer applies, and animation
      // fields for the mask animate applies; a value paired with the wrong mask decodes to a
      // different float.
      wingFlapAmplitude = 1653960690578396440L;
      wingFlapSpeed = 1653960691317894410L;
      bodyBobAmplitude = 1653960690588388482L;
      bodyBobSpeed = 1653960690558196181L;
      flyingBodyRotationY = 1653960690599959235L;
      restingWingTipRotationZ = -1653960691289178605L;
      restingWingRotationZ = -1653960691289011100L;
      restingWingRotationY = -1653960691297399708L;
      restingWingOffset = 1653960691287233816L;
      restingRightWingOffsetX = -1653960690594835176L;
      restingHeadOffsetY = -1653960690590640872L;
      rotationBase = 1653960691287825091L;
      angleScale = 1653960690545487661L;
      wingTipWidth = 948001650002736798L;
      rightWingTipMinX = -948001649100212578L;
      wingMinZ = 948001649084184222L;
      rightWingMinX = -948001649104406882L;
      lowerBodyWidth = 948001650000639646L;
      lowerBodyMinY = 948001649994348190L;
      lowerBodyMinX = -948001649093921122L;
      bodyHeight = 948001649998542494L;
      earHeight = 948001650011125406L;
      earWidth = 948001650015319710L;
      earMinZ = -948001649083435362L;
      earMinY = -948001649096018274L;
      rightEarMinX = -948001649091823970L;
      headBoxSize = 948001650006931102L;
      headBoxMin = -948001649087629666L;
   }
}
