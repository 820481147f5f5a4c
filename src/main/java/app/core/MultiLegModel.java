/*
 * Builds and animates a model of a head plus twelve identical leg cuboids arranged in three rings
 * of four. createMeshDefinition creates the named child parts, and the constructor must then be
 * given a root that contains "head" and "part0" to "part11", since it looks each one up by name.
 * In every frame, animate rewrites the position of each leg from ageInTicks and sets the head
 * rotation from yaw and pitch. Both methods use the same index ranges, 0–3, 4–7 and 8–11, for the
 * three rings. They decode their float constants from the static fields.
 */
package app.core;

import java.util.Arrays;

public class MultiLegModel<T extends Entity2> extends DelegatingRenderer<T> {
   private final ModelPart root;
   private final ModelPart head;
   private final ModelPart[] parts;
   // Float constants are kept as masked bit patterns and decoded where they are used.
   public static volatile long headMinX;
   public static volatile long headSize;
   public static volatile long ringRadius;
   public static volatile long legOffsetX;
   public static volatile long legAngleStep;
   public static volatile long startAngle;
   public static volatile long ringRadiusBack;
   public static volatile long upperLegStart;
   public static volatile long legRadiusTop;
   public static volatile long legOffsetY;
   public static volatile long bendFactor;
   public static volatile long bendOffset;
   public static volatile long animSpeed;
   public static volatile long animScale;
   public static volatile long hipOffset;
   public static volatile long stepFrequency;
   public static volatile long amplitudeX;
   public static volatile long frontOffset;
   public static volatile long frontScale;
   public static volatile long rearAmplitude;
   public static volatile long rearOffset;
   public static volatile long rearScale;
   public static volatile long midOffset;
   public static volatile long midPhase;
   public static volatile long midFrequency;
   public static volatile long midAmplitude;
   /**
    * Only animate uses this factor, for both head yaw and head pitch.
    */
   public static volatile long bodyScale = 371373385594006064L;

   static {
      // All these assignments must run before either method uses the fields, and the static
      // initializer guarantees this.
      midAmplitude = 371373384320389125L;
      midFrequency = 371373385551417349L;
      midPhase = 371373385538834437L;
      midOffset = 371373384310951941L;
      rearScale = -371373384285594424L;
      rearOffset = 371373385556612670L;
      rearAmplitude = 371373384316194821L;
      frontScale = 371373385590395530L;
      frontOffset = 371373385547685854L;
      amplitudeX = 371373384308854789L;
      stepFrequency = 371373385559805957L;
      hipOffset = -371373385540464635L;
      animScale = -371373384293983032L;
      animSpeed = 371373384322949086L;
      bendOffset = 7399747734678507529L;
      bendFactor = 7399747734691090441L;
      legOffsetY = 7399747733037486089L;
      legRadiusTop = 7399747733028048905L;
      upperLegStart = 7399747734677411378L;
      ringRadiusBack = 7399747733032243209L;
      startAngle = 7399747734683164626L;
      legAngleStep = 7399747734670118921L;
      legOffsetX = -7399747734694817783L;
      ringRadius = 7399747733035388937L;
      headSize = 7399747733034340361L;
      headMinX = -7399747734686429175L;
   }

   public MultiLegModel(ModelPart root) {
      this.root = root;
      this.head = root.getChild("head");

      // The array size must agree with the loop bounds below, since animate indexes parts up to
      // 11.
      this.parts = new ModelPart[12];
      Arrays.setAll(this.parts, (i) -> {
         // getChild is asked for each name that partName produces, so the mesh must contain all
         // twelve.
         return root.getChild(partName(i));
      });
   }

   /**
    * Gives 0 → "part0" and 11 → "part11", and both the mesh builder and the constructor use it so
    * that names agree.
    */
   private static String partName(int i) {
      return "part" + i;
   }

   public static FeatureAtPos createMeshDefinition() {
      ContainerHolder meshDefinition = new ContainerHolder();
      TreeNode partDefinition = meshDefinition.getRoot();
      // The three minimum-corner coordinates use one decoded value and the three extents use
      // another, so the head box is a cube.
      partDefinition.addBranch("head", CuboidBuilder.create().setTexOffset(0, 0).addBox(Float.intBitsToFloat((int)(headMinX ^ 0x66b12f5bce039009L)), Float.intBitsToFloat((int)(headMinX ^ 0x66b12f5bce039009L)), Float.intBitsToFloat((int)(headMinX ^ 0x66b12f5bce039009L)), Float.intBitsToFloat((int)(headSize ^ 0x66b12f5bce039009L)), Float.intBitsToFloat((int)(headSize ^ 0x66b12f5bce039009L)), Float.intBitsToFloat((int)(headSize ^ 0x66b12f5bce039009L))), FloatBounds.ZERO);
      // The ring angle starts at 0 and rises by one radian per leg, which puts the four legs one
      // radian apart on the circle.
      float legRot = 0.0F;
      // This single builder is shared by all twelve leg branches, so every leg has the same 2×h×2
      // box and texture offset.
      CuboidBuilder leg = CuboidBuilder.create().setTexOffset(0, 16).addBox(0.0F, 0.0F, 0.0F, 2.0F, Float.intBitsToFloat((int)(headSize ^ 0x66b12f5bce039009L)), 2.0F);

      int i;
      for(i = 0; i < 4; ++i) {
         // x and z lie on a circle of the decoded radius, so for i=0 the angle is 0, x=0 and
         // z=radius, and for i=1 the angle is 1, x≈0.841·radius and z≈0.540·radius.
         float x = MathHelper.sin(legRot) * Float.intBitsToFloat((int)(ringRadius ^ 0x66b12f5bce039009L));
         // The height term changes with the leg index through sin(2i·step), so legs in one ring
         // sit at different heights.
         float y = Float.intBitsToFloat((int)(legOffsetX ^ 0x66b12f5bce039009L)) + MathHelper.sin((float)(i * 2) * Float.intBitsToFloat((int)(legAngleStep ^ 0x66b12f5bce039009L)));
         float z = MathHelper.cos(legRot) * Float.intBitsToFloat((int)(ringRadius ^ 0x66b12f5bce039009L));
         partDefinition.addBranch(partName(i), leg, FloatBounds.rotation(x, y, z));
         ++legRot;
      }

      // The second ring starts from its own decoded angle and uses its own radius, with a base
      // height of 2.
      legRot = Float.intBitsToFloat((int)(startAngle ^ 0x66b12f5bce039009L));

      for(i = 4; i < 8; ++i) {
         float x = MathHelper.sin(legRot) * Float.intBitsToFloat((int)(ringRadiusBack ^ 0x66b12f5bce039009L));
         float y = 2.0F + MathHelper.sin((float)(i * 2) * Float.intBitsToFloat((int)(legAngleStep ^ 0x66b12f5bce039009L)));
         float z = MathHelper.cos(legRot) * Float.intBitsToFloat((int)(ringRadiusBack ^ 0x66b12f5bce039009L));
         partDefinition.addBranch(partName(i), leg, FloatBounds.rotation(x, y, z));
         ++legRot;
      }

      legRot = Float.intBitsToFloat((int)(upperLegStart ^ 0x66b12f5bce039009L));

      // The third ring computes its height term from i·bendFactor·bendOffset and not from 2i·step.
      for(i = 8; i < 12; ++i) {
         float x = MathHelper.sin(legRot) * Float.intBitsToFloat((int)(legRadiusTop ^ 0x66b12f5bce039009L));
         float y = Float.intBitsToFloat((int)(legOffsetY ^ 0x66b12f5bce039009L)) + MathHelper.sin((float)i * Float.intBitsToFloat((int)(bendFactor ^ 0x66b12f5bce039009L)) * Float.intBitsToFloat((int)(bendOffset ^ 0x66b12f5bce039009L)));
         float z = MathHelper.cos(legRot) * Float.intBitsToFloat((int)(legRadiusTop ^ 0x66b12f5bce039009L));
         partDefinition.addBranch(partName(i), leg, FloatBounds.rotation(x, y, z));
         ++legRot;
      }

      // The texture sheet size is set to 64 by 32.
      return FeatureAtPos.of(meshDefinition, 64, 32);
   }

   @Override
   public ModelPart getDelegate() {
      return this.root;
   }

   @Override
   public void animate(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
      // a is the phase of the first ring; it grows in proportion to ageInTicks, which makes the
      // legs circle over time.
      float a = ageInTicks * Float.intBitsToFloat((int)(animSpeed ^ 0x52762205bd39005L)) * Float.intBitsToFloat((int)(animScale ^ 0x52762205bd39005L));

      int i;
      for(i = 0; i < 4; ++i) {
         // posY bobs with sin((2i + ageInTicks)·frequency), and the index term offsets each leg's
         // bob within the shared rhythm.
         this.parts[i].posY = Float.intBitsToFloat((int)(hipOffset ^ 0x52762205bd39005L)) + MathHelper.sin(((float)(i * 2) + ageInTicks) * Float.intBitsToFloat((int)(stepFrequency ^ 0x52762205bd39005L)));
         this.parts[i].posX = MathHelper.sin(a) * Float.intBitsToFloat((int)(amplitudeX ^ 0x52762205bd39005L));
         this.parts[i].posZ = MathHelper.cos(a) * Float.intBitsToFloat((int)(amplitudeX ^ 0x52762205bd39005L));
         // Each following leg is one radian ahead of the previous one on the circle, which matches
         // the spacing used in the mesh.
         ++a;
      }

      // The second ring's phase gets a constant offset and its own rate factor, so it turns
      // independently of the first ring.
      a = Float.intBitsToFloat((int)(frontOffset ^ 0x52762205bd39005L)) + ageInTicks * Float.intBitsToFloat((int)(animSpeed ^ 0x52762205bd39005L)) * Float.intBitsToFloat((int)(frontScale ^ 0x52762205bd39005L));

      for(i = 4; i < 8; ++i) {
         this.parts[i].posY = 2.0F + MathHelper.sin(((float)(i * 2) + ageInTicks) * Float.intBitsToFloat((int)(stepFrequency ^ 0x52762205bd39005L)));
         this.parts[i].posX = MathHelper.sin(a) * Float.intBitsToFloat((int)(rearAmplitude ^ 0x52762205bd39005L));
         this.parts[i].posZ = MathHelper.cos(a) * Float.intBitsToFloat((int)(rearAmplitude ^ 0x52762205bd39005L));
         ++a;
      }

      // The third ring likewise has its own offset and rate, and its posY below uses a separate
      // phase and frequency.
      a = Float.intBitsToFloat((int)(rearOffset ^ 0x52762205bd39005L)) + ageInTicks * Float.intBitsToFloat((int)(animSpeed ^ 0x52762205bd39005L)) * Float.intBitsToFloat((int)(rearScale ^ 0x52762205bd39005L));

      for(i = 8; i < 12; ++i) {
         this.parts[i].posY = Float.intBitsToFloat((int)(midOffset ^ 0x52762205bd39005L)) + MathHelper.sin(((float)i * Float.intBitsToFloat((int)(midPhase ^ 0x52762205bd39005L)) + ageInTicks) * Float.intBitsToFloat((int)(midFrequency ^ 0x52762205bd39005L)));
         this.parts[i].posX = MathHelper.sin(a) * Float.intBitsToFloat((int)(midAmplitude ^ 0x52762205bd39005L));
         this.parts[i].posZ = MathHelper.cos(a) * Float.intBitsToFloat((int)(midAmplitude ^ 0x52762205bd39005L));
         ++a;
      }

      // Yaw and pitch are scaled by the same factor and written to yRot and xRot as
      // given.
      this.head.yRot = netHeadYaw * Float.intBitsToFloat((int)(bodyScale ^ 0x52762205bd39005L));
      this.head.xRot = headPitch * Float.intBitsToFloat((int)(bodyScale ^ 0x52762205bd39005L));
   }
}
