/*
 * Builds the two part trees this humanoid model can be baked from, and drives its arm animation
 * and head visibility. createDefaultLayer lays out head, hat, hat rim, body, arms and legs for a
 * 64 by 64 texture. createLayer lays out head, body and legs for a 64 by 32 texture, and every one
 * of its boxes takes the caller's deformation. Most box sizes and offsets are not literals but are
 * rebuilt on each call from the public static long fields, so reassigning a field changes every
 * layer built afterwards. The constructor expects a hat part with a hat_rim child, and both
 * builders supply one.
 */
package app.core;

public class PlayerModel3<T extends DrownedZombie> extends HumanoidArmedModel<T> implements Activatable {
   /**
    * Fetched once in the constructor so that setActive can toggle it together with head and hat.
    */
   private final ModelPart hatRim;

   // Float constants stored as int bit patterns, XOR-ed with the key used at each read site.
   public static volatile long defaultMinus4;
   /**
    * The default fields are only decoded with the key in createDefaultLayer, and the layer fields
    * only with the key in createLayer; decoding a field with the other group's key gives a
    * different float. Because these fields are public and non-final, any code can reassign them,
    * and each builder's volatile reads see the latest value.
    */
   public static volatile long defaultMinus10;
   public static volatile long default8;
   public static volatile long default10;
   public static volatile long defaultMinus1;
   public static volatile long defaultMinus3;
   public static volatile long defaultMinus6;
   public static volatile long default4;
   public static volatile long defaultHalf;
   public static volatile long defaultMinus8;
   public static volatile long default16;
   public static volatile long defaultMinusHalfPi;
   public static volatile long default12;
   public static volatile long default6;
   public static volatile long default18;
   public static volatile long defaultPoint05;
   public static volatile long defaultMinus2;
   public static volatile long defaultMinus5;
   public static volatile long default5;
   public static volatile long layerMinus4;
   public static volatile long layerMinus10;
   public static volatile long layer8;
   public static volatile long layerMinus2;
   public static volatile long layer12;
   public static volatile long layer4;
   /**
    * This initializer runs before the static block, and both run at class initialization, so every
    * field is set before either builder can be called.
    */
   public static volatile long layerPoint1 = -7883864873758812191L;

   static {
      // Runs once at class initialization and fills every remaining field with its stored pattern.
      layer4 = -7883864875558905044L;
      layer12 = -7883864875563099348L;
      layerMinus2 = 7883864873793346348L;
      layer8 = -7883864875567293652L;
      layerMinus10 = 7883864873774471980L;
      layerMinus4 = 7883864873784957740L;
      default5 = -8794408044944767805L;
      defaultMinus5 = 8794408045724222659L;
      defaultMinus2 = 8794408045730514115L;
      defaultPoint05 = -8794408045689567218L;
      default18 = -8794408044964690749L;
      default6 = -8794408044942670653L;
      default12 = -8794408044951059261L;
      defaultMinusHalfPi = 8794408044937333528L;
      default16 = -8794408044963642173L;
      defaultMinus8 = 8794408045713736899L;
      defaultHalf = -8794408045727005501L;
      default4 = -8794408044946864957L;
      defaultMinus6 = 8794408045726319811L;
      defaultMinus3 = 8794408045734708419L;
      defaultMinus1 = 8794408044933596355L;
      default10 = -8794408044953156413L;
      default8 = -8794408044955253565L;
      defaultMinus10 = 8794408045715834051L;
      defaultMinus4 = 8794408045722125507L;
   }

   /**
    * hat_rim is looked up under the inherited hat part, so the baked tree passed in must hold hat
    * with a hat_rim child, as both builders produce.
    */
   public PlayerModel3(ModelPart modelPart) {
      super(modelPart);
      hatRim = hat.getChild("hat_rim");
   }

   /**
    * Starts from the superclass body layer with zero deformation and adds the parts by name. Each
    * stored value is XOR-ed with one shared key, cast to int so that only the low 32 bits survive,
    * and those bits are read back as a float. The high half of each long therefore has no effect
    * on the result.
    */
   public static FeatureAtPos createDefaultLayer() {

      ContainerHolder pb = HumanoidArmedModel.createBodyLayer(Vector3f.ZERO, 0.0f);
      TreeNode modelPart = pb.getRoot();

      // The head gets two boxes, each after its own texture offset: the first samples from (0, 0)
      // and the second from (24, 0). Both share the zero pose.
      modelPart.addBranch(
         "head", new CuboidBuilder().setTexOffset(0, 0)
            .addBox(Float.intBitsToFloat((int)(defaultMinus4 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(defaultMinus10 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(defaultMinus4 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default8 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default10 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default8 ^ 0x85f3fc7a179ac4c3L)))
            .setTexOffset(24, 0)
            .addBox(Float.intBitsToFloat((int)(defaultMinus1 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(defaultMinus3 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(defaultMinus6 ^ 0x85f3fc7a179ac4c3L)), 2.0f, Float.intBitsToFloat((int)(default4 ^ 0x85f3fc7a179ac4c3L)), 2.0f),
         FloatBounds.ZERO
      );
      // The second addBranch is chained on the node returned for hat, so hat_rim becomes a child
      // of hat, where the constructor looks for it. The hat box uses the same fields as the head's
      // first box, inflated by a uniform deformation built from defaultHalf.
      modelPart.addBranch(
         "hat",
         CuboidBuilder.create()
            .setTexOffset(32, 0)
            .addBox(Float.intBitsToFloat((int)(defaultMinus4 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(defaultMinus10 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(defaultMinus4 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default8 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default10 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default8 ^ 0x85f3fc7a179ac4c3L)), new Vector3f(Float.intBitsToFloat((int)(defaultHalf ^ 0x85f3fc7a179ac4c3L)))),
         FloatBounds.ZERO
      )
         .addBranch(
            "hat_rim",
            CuboidBuilder.create().setTexOffset(30, 47).addBox(Float.intBitsToFloat((int)(defaultMinus8 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(defaultMinus8 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(defaultMinus6 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default16 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default16 ^ 0x85f3fc7a179ac4c3L)), 1.0f),
            FloatBounds.translation(Float.intBitsToFloat((int)(defaultMinusHalfPi ^ 0x85f3fc7a179ac4c3L)), 0.0F, 0.0F)
         );
      // The body has two boxes with the same origin fields. The second, textured from (0, 38),
      // uses default18 instead of default12 for its fifth argument and adds a deformation built
      // from defaultPoint05.
      modelPart.addBranch(
         "body",
         CuboidBuilder.create()
            .setTexOffset(16, 20)
            .addBox(Float.intBitsToFloat((int)(defaultMinus4 ^ 0x85f3fc7a179ac4c3L)), 0.0f, Float.intBitsToFloat((int)(defaultMinus3 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default8 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default12 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default6 ^ 0x85f3fc7a179ac4c3L)))
            .setTexOffset(0, 38)
            .addBox(Float.intBitsToFloat((int)(defaultMinus4 ^ 0x85f3fc7a179ac4c3L)), 0.0f, Float.intBitsToFloat((int)(defaultMinus3 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default8 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default18 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default6 ^ 0x85f3fc7a179ac4c3L)), new Vector3f(Float.intBitsToFloat((int)(defaultPoint05 ^ 0x85f3fc7a179ac4c3L)))),
         FloatBounds.ZERO
      );
      // Each arm is textured from (44, 22), and its box size comes from default4, default12 and
      // default4.
      modelPart.addBranch(
         "right_arm",
         CuboidBuilder.create()
            .setTexOffset(44, 22)
            .addBox(Float.intBitsToFloat((int)(defaultMinus3 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(defaultMinus2 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(defaultMinus2 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default4 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default12 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default4 ^ 0x85f3fc7a179ac4c3L))),
         FloatBounds.rotation(Float.intBitsToFloat((int)(defaultMinus5 ^ 0x85f3fc7a179ac4c3L)), 2.0F, 0.0F)
      );
      // The left arm repeats the right arm's texture offset and size fields, but it is built after
      // mirror(). Its first origin value and its pose use defaultMinus1 and default5 where the
      // right arm uses defaultMinus3 and defaultMinus5.
      modelPart.addBranch(
         "left_arm",
         CuboidBuilder.create()
            .setTexOffset(44, 22)
            .mirror()
            .addBox(Float.intBitsToFloat((int)(defaultMinus1 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(defaultMinus2 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(defaultMinus2 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default4 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default12 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default4 ^ 0x85f3fc7a179ac4c3L))),
         FloatBounds.rotation(Float.intBitsToFloat((int)(default5 ^ 0x85f3fc7a179ac4c3L)), 2.0F, 0.0F)
      );
      // Both legs use the same box fields. Their poses differ only in the first value: the right
      // leg uses defaultMinus2 and the left leg uses a literal 2.0F, and both take default12 as
      // the second.
      modelPart.addBranch(
         "right_leg",
         CuboidBuilder.create()
            .setTexOffset(0, 22)
            .addBox(Float.intBitsToFloat((int)(defaultMinus2 ^ 0x85f3fc7a179ac4c3L)), 0.0f, Float.intBitsToFloat((int)(defaultMinus2 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default4 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default12 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default4 ^ 0x85f3fc7a179ac4c3L))),
         FloatBounds.rotation(Float.intBitsToFloat((int)(defaultMinus2 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default12 ^ 0x85f3fc7a179ac4c3L)), 0.0F)
      );
      modelPart.addBranch(
         "left_leg",
         CuboidBuilder.create()
            .setTexOffset(0, 22)
            .mirror()
            .addBox(Float.intBitsToFloat((int)(defaultMinus2 ^ 0x85f3fc7a179ac4c3L)), 0.0f, Float.intBitsToFloat((int)(defaultMinus2 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default4 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default12 ^ 0x85f3fc7a179ac4c3L)), Float.intBitsToFloat((int)(default4 ^ 0x85f3fc7a179ac4c3L))),
         FloatBounds.rotation(2.0F, Float.intBitsToFloat((int)(default12 ^ 0x85f3fc7a179ac4c3L)), 0.0F)
      );
      // Packs the tree with sizes 64 and 64. createLayer passes 64 and 32, so the two layers
      // expect textures of different sizes.
      return FeatureAtPos.of(pb, 64, 64);
   }

   /**
    * Follows the same decoding as createDefaultLayer, but with the layer fields and a second key.
    * It adds no arms and no hat box, so those parts come only from the superclass layer built with
    * cubeDeformation.
    */
   public static FeatureAtPos createLayer(Vector3f cubeDeformation) {
      ContainerHolder pb = HumanoidArmedModel.createBodyLayer(cubeDeformation, 0.0f);
      TreeNode modelPart = pb.getRoot();
      // All three size fields here are layer8, and the head takes cubeDeformation exactly as
      // given.
      modelPart.addBranch(
         "head", CuboidBuilder.create()
                  .setTexOffset(0, 0)
                  .addBox(Float.intBitsToFloat((int)(layerMinus4 ^ 0x9296e2aacba1db2cL)), Float.intBitsToFloat((int)(layerMinus10 ^ 0x9296e2aacba1db2cL)), Float.intBitsToFloat((int)(layerMinus4 ^ 0x9296e2aacba1db2cL)), Float.intBitsToFloat((int)(layer8 ^ 0x9296e2aacba1db2cL)), Float.intBitsToFloat((int)(layer8 ^ 0x9296e2aacba1db2cL)), Float.intBitsToFloat((int)(layer8 ^ 0x9296e2aacba1db2cL)), cubeDeformation),
         FloatBounds.ZERO
      );
      // The body and both legs take cubeDeformation.add(...) of the value decoded from
      // layerPoint1, not cubeDeformation itself, so their inflation differs from the head's by
      // that amount.
      modelPart.addBranch(
         "body",
         CuboidBuilder.create()
                  .setTexOffset(16, 16)
                  .addBox(Float.intBitsToFloat((int)(layerMinus4 ^ 0x9296e2aacba1db2cL)), 0.0f, Float.intBitsToFloat((int)(layerMinus2 ^ 0x9296e2aacba1db2cL)), Float.intBitsToFloat((int)(layer8 ^ 0x9296e2aacba1db2cL)), Float.intBitsToFloat((int)(layer12 ^ 0x9296e2aacba1db2cL)), Float.intBitsToFloat((int)(layer4 ^ 0x9296e2aacba1db2cL)), cubeDeformation.add(Float.intBitsToFloat((int)(layerPoint1 ^ 0x9296e2aacba1db2cL)))),
         FloatBounds.ZERO
      );
      modelPart.addBranch(
         "right_leg",
         CuboidBuilder.create()
                  .setTexOffset(0, 16)
                  .addBox(Float.intBitsToFloat((int)(layerMinus2 ^ 0x9296e2aacba1db2cL)), 0.0f, Float.intBitsToFloat((int)(layerMinus2 ^ 0x9296e2aacba1db2cL)), Float.intBitsToFloat((int)(layer4 ^ 0x9296e2aacba1db2cL)), Float.intBitsToFloat((int)(layer12 ^ 0x9296e2aacba1db2cL)), Float.intBitsToFloat((int)(layer4 ^ 0x9296e2aacba1db2cL)), cubeDeformation.add(Float.intBitsToFloat((int)(layerPoint1 ^ 0x9296e2aacba1db2cL)))),
         FloatBounds.rotation(Float.intBitsToFloat((int)(layerMinus2 ^ 0x9296e2aacba1db2cL)), Float.intBitsToFloat((int)(layer12 ^ 0x9296e2aacba1db2cL)), 0.0F)
      );
      modelPart.addBranch(
         "left_leg",
         CuboidBuilder.create()
                  .setTexOffset(0, 16)
                  .mirror()
                  .addBox(Float.intBitsToFloat((int)(layerMinus2 ^ 0x9296e2aacba1db2cL)), 0.0f, Float.intBitsToFloat((int)(layerMinus2 ^ 0x9296e2aacba1db2cL)), Float.intBitsToFloat((int)(layer4 ^ 0x9296e2aacba1db2cL)), Float.intBitsToFloat((int)(layer12 ^ 0x9296e2aacba1db2cL)), Float.intBitsToFloat((int)(layer4 ^ 0x9296e2aacba1db2cL)), cubeDeformation.add(Float.intBitsToFloat((int)(layerPoint1 ^ 0x9296e2aacba1db2cL)))),
         FloatBounds.rotation(2.0F, Float.intBitsToFloat((int)(layer12 ^ 0x9296e2aacba1db2cL)), 0.0F)
      );
      // Adds an empty hat_rim under the existing hat so that a model baked from this layer still
      // has the child the constructor fetches.
      modelPart.getBranch("hat").addBranch("hat_rim", CuboidBuilder.create(), FloatBounds.ZERO);
      return FeatureAtPos.of(pb, 64, 32);
   }

   /**
    * Runs the superclass pose first and then passes the arms to ArmAnimations.animateEmptyAttack
    * with the entity's aggressive flag, the inherited swingProgress and the third float argument.
    * Calling it after super makes its arm changes the last ones applied.
    */
   @Override
   public void animate(T drownedZombie, float f, float g, float h, float i, float j) {
      super.animate(drownedZombie, f, g, h, i, j);
      ArmAnimations.animateEmptyAttack(leftArm, rightArm, drownedZombie.isAggressive(), swingProgress, h);
   }

   /**
    * Only head, hat and hat rim change here; body, arms and legs keep whatever visibility they
    * already have.
    */
   @Override
   public void setActive(boolean visible) {
      head.visible = visible;
      hat.visible = visible;
      hatRim.visible = visible;
   }


}
