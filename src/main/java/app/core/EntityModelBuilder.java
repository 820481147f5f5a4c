/*
 * Builds and animates an entity model with a single named part. createLayerDefinition declares the
 * part main as three boxes whose dimensions are computed from the static seed fields at call time,
 * and returns the result with the sizes 64 and 32. The constructor looks the same part up by name.
 * animate rotates only that part from head pitch and yaw, and root itself is never rotated.
 */
package app.core;

public class EntityModelBuilder<T extends Entity2> extends DelegatingRenderer<T> {
   /**
    * Used by both createLayerDefinition and the constructor, so the defined part and the looked-up
    * child always carry the same name.
    */
   private static final String mainLayerName = "main";
   private final ModelPart root;
   private final ModelPart mainPart;
   public static volatile long seedA;
   public static volatile long seedB;
   public static volatile long seedC3;

   static {
      seedA = 5779639742261426837L;
      seedC3 = 7861980731700238448L;
      seedB = -7861980731676469136L;
      // seedD4 is assigned here before its declaration below. Java allows that in a static block,
      // and because the later declaration has no initializer, this value is kept.
      seedD4 = -7861980732532107152L;
   }

   public static volatile long seedD4;

   public EntityModelBuilder(ModelPart root) {
      this.root = root;
      this.mainPart = root.getChild(mainLayerName);
   }

   public static FeatureAtPos createLayerDefinition() {
      ContainerHolder meshdefinition = new ContainerHolder();
      TreeNode partdefinition = meshdefinition.getRoot();
      // Each float argument is a seed XORed with one shared mask, cut to its low 32 bits and
      // reinterpreted as float bits. Only the literal 2.0F values are fixed, and each box puts
      // 2.0F in a different one of its last three slots.
      partdefinition.addBranch(mainLayerName,
         CuboidBuilder.create()
            .setTexOffset(0, 0)
            .addBox(
               Float.intBitsToFloat((int)(seedD4 ^ 0x6d1b5dd266f55870L)),
               Float.intBitsToFloat((int)(seedD4 ^ 0x6d1b5dd266f55870L)),
               Float.intBitsToFloat((int)(seedB ^ 0x6d1b5dd266f55870L)),
               Float.intBitsToFloat((int)(seedC3 ^ 0x6d1b5dd266f55870L)),
               Float.intBitsToFloat((int)(seedC3 ^ 0x6d1b5dd266f55870L)),
               2.0F
            )
            .setTexOffset(0, 10)
            .addBox(
               Float.intBitsToFloat((int)(seedB ^ 0x6d1b5dd266f55870L)),
               Float.intBitsToFloat((int)(seedD4 ^ 0x6d1b5dd266f55870L)),
               Float.intBitsToFloat((int)(seedD4 ^ 0x6d1b5dd266f55870L)),
               2.0F,
               Float.intBitsToFloat((int)(seedC3 ^ 0x6d1b5dd266f55870L)),
               Float.intBitsToFloat((int)(seedC3 ^ 0x6d1b5dd266f55870L))
            )
            .setTexOffset(20, 0)
            .addBox(
               Float.intBitsToFloat((int)(seedD4 ^ 0x6d1b5dd266f55870L)),
               Float.intBitsToFloat((int)(seedB ^ 0x6d1b5dd266f55870L)),
               Float.intBitsToFloat((int)(seedD4 ^ 0x6d1b5dd266f55870L)),
               Float.intBitsToFloat((int)(seedC3 ^ 0x6d1b5dd266f55870L)),
               2.0F,
               Float.intBitsToFloat((int)(seedC3 ^ 0x6d1b5dd266f55870L))
            ),
         FloatBounds.ZERO
      );
      return FeatureAtPos.of(meshdefinition, 64, 32);
   }

   @Override
   public ModelPart getDelegate() {
      // The delegate is the whole root rather than mainPart, so the renderer receives the full
      // part tree.
      return this.root;
   }

   @Override
   public void animate(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
      // Pitch tilts about EAST (xRot) and yaw turns about UP (yRot). Both use the same
      // scale factor from seedA.
      this.mainPart.xRot = headPitch * Float.intBitsToFloat((int)(seedA ^ 0x503567b97bb600a0L));
      this.mainPart.yRot = netHeadYaw * Float.intBitsToFloat((int)(seedA ^ 0x503567b97bb600a0L));
   }
}
